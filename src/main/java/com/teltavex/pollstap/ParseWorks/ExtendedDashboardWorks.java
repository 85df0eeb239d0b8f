/*
 * Builds suggestion lists for the public feed in chains of background Parse queries, each ending
 * in a static callback on PublicFeed. People suggestions first fetch up to ten recent "Posts" by
 * other users, collect their "User" names, and then load those users' profiles as Peoples items.
 * Booth suggestions fetch up to six public "Groups" that the current user neither belongs to nor
 * runs, and map them to Booths items. Each method needs a signed-in user, returns at once, and
 * gives no result when a query fails or finds nothing.
 */
package com.teltavex.pollstap.ParseWorks;

import android.content.Context;
import android.util.Log;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.teltavex.pollstap.Booths.Booths;
import com.teltavex.pollstap.PublicFeed;
import com.teltavex.pollstap.SetterGetters.Peoples;

import java.util.ArrayList;
import java.util.List;

public class ExtendedDashboardWorks {
    /**
     * Returns at once; results arrive later through PublicFeed.peopleSuggestionsCallback, and only
     * when both queries succeed and find something.
     */
    public static void loadPeopleSuggestions(final Context con) throws Exception{
        final ParseUser parseUser = ParseUser.getCurrentUser();
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Posts");
        // The limit caps posts, not people: ten posts by the same author give one suggestion,
        // because the second query matches distinct users.
        query.setLimit(10);
        // Posts by the current user are excluded, so the user never suggests themselves.
        query.whereNotEqualTo("User", parseUser.getUsername());
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                // This callback only reads list.size() when e is null, which is the case where the
                // SDK supplies a list.
                if (e == null && list.size()>0){

                    final List<String> users = new ArrayList<>();

                    if (list.size()>0){
                        Log.d("Webi", "Found posts");

                        for (int i = 0; i < list.size(); i++) {
                            String user = list.get(i).getString("User");
                            users.add(user);
                        }

                        ParseQuery<ParseUser> query = ParseUser.getQuery();
                        // Duplicate names in users do no harm: whereContainedIn returns each
                        // matching user once.
                        query.whereContainedIn("username", users);
                        query.findInBackground(new FindCallback<ParseUser>() {
                            @Override
                            public void done(List<ParseUser> list, ParseException e) {
                                if (e == null){
                                    List<Peoples> peoplesList = new ArrayList<>();
                                    // If no user matches, no callback is made, so the feed keeps
                                    // whatever it showed before.
                                    if (list != null && list.size()>0){
                                        Log.d("Webi", "Found peoples");
                                        for (int i = 0; i < list.size(); i++) {
                                            Peoples peoples = new Peoples();
                                            // "FullName" and "Bio" come from the user object
                                            // itself, so a user without them gives null fields in
                                            // the Peoples item.
                                            peoples.setFullName(list.get(i).getString("FullName"));
                                            peoples.setUsername(list.get(i).getUsername());
                                            peoples.setBio(list.get(i).getString("Bio"));
                                            peoplesList.add(peoples);
                                        }
                                        // Callback accessed
                                        PublicFeed.peopleSuggestionsCallback(con, peoplesList);
                                    }
                                }else Log.d("Webi", "Peoples error "+e.getMessage());
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Returns at once; results arrive through PublicFeed.boothsSuggestionCallback only when the
     * query finds at least one group.
     */
    public static void loadBoothsSuggestions(final Context con) throws Exception{
        final ParseUser parseUser = ParseUser.getCurrentUser();
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Groups");
        query.setLimit(6);
        // whereNotEqualTo on the "GroupMembers" relation keeps only groups whose member relation
        // does not contain the current user.
        query.whereNotEqualTo("GroupMembers", parseUser);
        // A not-equal-to-true test also keeps groups where "secret" is missing.
        query.whereNotEqualTo("secret", true);
        // Groups run by the current user are excluded by comparing "Admin" with their username.
        query.whereNotEqualTo("Admin",ParseUser.getCurrentUser().getUsername());
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (e == null && list.size()>0){

                    List<Booths> boothses = new ArrayList<>();

                    if (list.size()>0){
                        Log.d("Webi", "Reachedhere");
                        for (int i = 0;i<list.size();i++){
                            Booths booths = new Booths();

                            String groupId = list.get(i).getObjectId();
                            String name = list.get(i).getString("GroupName");
                            String admin = list.get(i).getString("Admin");
                            // getInt gives 0 when "TotalMembers" is absent, so such groups show
                            // zero members.
                            int members = list.get(i).getInt("TotalMembers");

                            ParseFile groupPic = list.get(i).getParseFile("GroupPic");
                            // The picture URL is read from the "GroupPic" file when one is stored.
                            String picUrl = groupPic != null ? groupPic.getUrl() : null;

                            booths.setAdmin(admin);
                            booths.setGroupName(name);
                            booths.setGroupPicUrl(picUrl);
                            booths.setTotalMembers(members);
                            booths.setGroupId(groupId);

                            boothses.add(booths);
                        }
                        PublicFeed.boothsSuggestionCallback(con, boothses);
                    }
                }
            }
        });
    }

    /**
     * Same two-step search as loadPeopleSuggestions, except that posts by anyone in friends are
     * also skipped. Results go to peopleInPostSuggestionsCallback.
     */
    public static void downloadInPostPeopleSuggestions(final Context con, List<String> friends)  throws Exception{
        final ParseUser parseUser = ParseUser.getCurrentUser();
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Posts");
        query.setLimit(10);
        // The friends list excludes authors on the posts query; the current user is excluded again
        // on the next line.
        query.whereNotContainedIn("User", friends);
        query.whereNotEqualTo("User", parseUser.getUsername());
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (e == null && list.size()>0){

                    final List<String> users = new ArrayList<>();

                    if (list.size()>0){
                        Log.d("Webi", "Found posts");

                        for (int i = 0; i < list.size(); i++) {
                            String user = list.get(i).getString("User");
                            users.add(user);
                        }

                        ParseQuery<ParseUser> query = ParseUser.getQuery();
                        query.whereContainedIn("username", users);
                        query.findInBackground(new FindCallback<ParseUser>() {
                            @Override
                            public void done(List<ParseUser> list, ParseException e) {
                                if (e == null){
                                    List<Peoples> peoplesList = new ArrayList<>();
                                    if (list != null && list.size()>0){
                                        Log.d("Webi", "Found peoples");
                                        for (int i = 0; i < list.size(); i++) {
                                            Peoples peoples = new Peoples();
                                            peoples.setFullName(list.get(i).getString("FullName"));
                                            peoples.setUsername(list.get(i).getUsername());
                                            peoples.setBio(list.get(i).getString("Bio"));
                                            peoplesList.add(peoples);
                                        }
                                        // Callback accessed
                                        PublicFeed.peopleInPostSuggestionsCallback(con, peoplesList);
                                    }
                                }else Log.d("Webi", "Peoples error "+e.getMessage());
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Uses the same filters and limit as loadBoothsSuggestions, but hands the result to
     * boothsInPostSuggestionCallback.
     */
    public static void downloadInPostBoothSuggestions(final Context con, List<String> groups)  throws Exception{
        final ParseUser parseUser = ParseUser.getCurrentUser();
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Groups");
        query.setLimit(6);
        query.whereNotEqualTo("GroupMembers", parseUser);
        query.whereNotEqualTo("secret", true);
        query.whereNotEqualTo("Admin",ParseUser.getCurrentUser().getUsername());
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (e == null && list.size()>0){

                    List<Booths> boothses = new ArrayList<>();

                    if (list.size()>0){
                        Log.d("Webi", "Reachedhere");
                        for (int i = 0;i<list.size();i++){
                            Booths booths = new Booths();

                            String groupId = list.get(i).getObjectId();
                            String name = list.get(i).getString("GroupName");
                            String admin = list.get(i).getString("Admin");
                            int members = list.get(i).getInt("TotalMembers");

                            ParseFile groupPic = list.get(i).getParseFile("GroupPic");
                            String picUrl = groupPic != null ? groupPic.getUrl() : null;

                            booths.setAdmin(admin);
                            booths.setGroupName(name);
                            booths.setGroupPicUrl(picUrl);
                            booths.setTotalMembers(members);
                            booths.setGroupId(groupId);

                            boothses.add(booths);
                        }
                        // Each call replaces the in-post booth suggestions with the full list
                        // built from this query.
                        PublicFeed.boothsInPostSuggestionCallback(con, boothses);
                    }
                }
            }
        });
    }
}
