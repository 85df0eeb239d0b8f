/*
 * Loads one group's poll posts from the Parse "Posts" class and turns them into SetterGetterClass
 * rows. It then marks on each row which options the signed-in user has already picked and hands
 * the list to LikeWorks.getLikesForBoothView; a failed or empty post query goes to
 * BoothView.parseRetreivingCallback instead. The same query object travels with the list, so the
 * later lookups only cover posts of that group. The pollHitsUpdate overloads, one each for two,
 * three, four and five options, save a vote: they change the matching rows in PublicFeed and
 * GroupFeed at once, write a "Polls" record, add the change in counts to the post, and put the old
 * values back in every list when a fetch or save fails. The static row lists of PublicFeed,
 * GroupFeed and ListAdapterBoothView are shared state changed from these callbacks, and the booth
 * row's isFirstPoll flag decides whether a vote record is created or updated.
 */
package com.teltavex.pollstap.ParseWorks;

import android.content.Context;
import android.util.Log;

import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.teltavex.pollstap.Booths.BoothView;
import com.teltavex.pollstap.GroupFeed;
import com.teltavex.pollstap.ListAdapterBoothView;
import com.teltavex.pollstap.PublicFeed;
import com.teltavex.pollstap.SetterGetters.SetterGetterClass;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and the class keeps no fields of its own. The state it reads and writes
 * is the static row lists of PublicFeed, GroupFeed and ListAdapterBoothView and the adapters that
 * draw them, so what a call changes depends on which of those screens have already been built.
 */
public class ParseWorksForBooths {


    /**
     * Starts the chain that fills the booth view. It only builds and sends the query; the result
     * arrives later in the callback, which passes the rows on instead of returning them. groupId
     * filters the query, userLoogedIn is carried on to the poll and like lookups, and
     * is_refreshing is handed unchanged to every later step and to
     * BoothView.parseRetreivingCallback.
     */
    public static void retrievePosts(final Context con, final boolean is_refreshing, final String userLoogedIn, final ParseUser parseUser, final String groupId) {

        // Declared final because the callback hands this same object to getTheUserIfPolledThePost,
        // which nests it inside the Polls query. Any constraint added here therefore also narrows
        // which vote records are found later.
        final ParseQuery<ParseObject> query = ParseQuery.getQuery("Posts");
        query.whereEqualTo("GroupId", groupId);

        // Ascending creation order, combined with the backwards loop in the callback, yields a
        // list with the newest post first. Changing only one of the two flips the order shown.
        query.orderByAscending("createdAt");

        // Including UserProfile makes the server send the linked profile object with each post.
        // getParseObject and getParseFile in the loop can then read its image without another
        // request.
        query.include("UserProfile");
        // The callback runs once the request finishes. Everything after it, including the poll and
        // like lookups, happens inside this callback chain and not after retrievePosts returns.
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                // A fresh list is built on every call, so rows from an earlier load are never
                // mixed in. Only posts that pass the weekly filter below are added to it.
                List<SetterGetterClass> SetterGetterClassListBoothView = new ArrayList<SetterGetterClass>();
                // A failed request skips building the list and is reported through the else branch
                // at the end of this callback.
                if (e == null) {
                    // Zero posts is reported with the same message as an error, so the poll and
                    // like lookups are not run for an empty group.
                    if (objects.size() > 0) {

                        // Walks from the last index down to 0. With three posts created at times
                        // 1, 2 and 3, the query returns them in that order and the loop appends 3,
                        // 2, 1, so the newest row sits at index 0.
                        for (int i = objects.size() - 1; i >= 0; i--) {
                            SetterGetterClass setterGetter = new SetterGetterClass();

                            // Starting value for the picture address. It is kept when the post has
                            // no linked profile or the profile has no ImageFile, so every row gets
                            // some address from this method.
                            String profileUrl = "http://www.google.com";


                            // getParseObject returns null when the post has no UserProfile
                            // pointer; the check keeps the default address for such posts.
                            ParseObject profileObject = objects.get(i).getParseObject("UserProfile");
                            if (profileObject != null) {
                                ParseFile parseFile = profileObject.getParseFile("ImageFile");


                                // Only a profile that actually holds an ImageFile replaces the
                                // default; the address is then taken from the file as stored on
                                // the server.
                                if (parseFile != null) {
                                    profileUrl = parseFile.getUrl();

                                }
                            }


                            // Text fields are copied as read. For a post with fewer than five
                            // options, the unused OptionN keys come back null and are stored on
                            // the row as null.
                            String question = objects.get(i).getString("Question");
                            String groupNameLitst = objects.get(i).getString("GroupName");
                            // IsWeekly decides below whether the age check applies. A post without
                            // the key reads as false and is therefore always kept.
                            boolean isWeekly = objects.get(i).getBoolean("IsWeekly");
                            // Parse's getInt gives 0 for a missing key, so a post without these
                            // counters starts at zero and does not fail.
                            int commentCount = objects.get(i).getInt("CommentCount");
                            int likeCount = objects.get(i).getInt("LikeCount");

                            String option1 = objects.get(i).getString("Option1");
                            String option2 = objects.get(i).getString("Option2");
                            String option3 = objects.get(i).getString("Option3");
                            String option4 = objects.get(i).getString("Option4");
                            String option5 = objects.get(i).getString("Option5");

                            // Per-option vote counts. TotalHit is read separately and is not
                            // recomputed from these five, so the row shows whatever sum the server
                            // holds.
                            int option1Hit = objects.get(i).getInt("Option1Hit");
                            int option2Hit = objects.get(i).getInt("Option2Hit");
                            int option3Hit = objects.get(i).getInt("Option3Hit");
                            int option4Hit = objects.get(i).getInt("Option4Hit");
                            int option5Hit = objects.get(i).getInt("Option5Hit");
                            int totalHit = objects.get(i).getInt("TotalHit");


                            // PostTime is compared with System.currentTimeMillis below, so it must
                            // be stored in epoch milliseconds for the age check to give sensible
                            // results.
                            long post_time = objects.get(i).getLong("PostTime");
                            // The object id becomes the row's post id. getTheUserIfPolledThePost
                            // and the pollHitsUpdate overloads match rows by this key.
                            String post_id = objects.get(i).getObjectId().toString();

                            String user = objects.get(i).getString("User").toString();


                            // Age of the post in milliseconds. A PostTime in the future gives a
                            // negative age, which passes the check below. A missing PostTime reads
                            // as 0, which makes the age about the whole epoch, so a weekly post
                            // without it is dropped.
                            long time_diff = System.currentTimeMillis() - post_time;
                            // 1000 × 60 × 60 × 24 × 7 = 604,800,000 ms, computed in int
                            // arithmetic. It stays below the int limit of 2,147,483,647, so the
                            // product is exact before it is widened to long.
                            long one_week = 1000 * 60 * 60 * 24 * 7;
                            // Weekly polls are only shown for one week after posting
                            if (one_week - time_diff > 0 || !isWeekly) {


                                // Worked case: a weekly post 3 days old has time_diff 259,200,000
                                // and one_week - time_diff = 345,600,000 > 0, so it is kept. At 8
                                // days the difference is -86,400,000, and only a non-weekly post
                                // would reach this point.
                                setterGetter.setUser(user);
                                setterGetter.setQuestion(question);
                                setterGetter.setGroupName(groupNameLitst);
                                setterGetter.setIsWeekly(isWeekly);
                                setterGetter.setCommentCount(commentCount);
                                setterGetter.setLikeCount(likeCount);
                                setterGetter.setOption1(option1);
                                setterGetter.setOption2(option2);
                                setterGetter.setOption3(option3);
                                setterGetter.setOption4(option4);
                                setterGetter.setOption5(option5);


                                // The polled flags are not set here. getTheUserIfPolledThePost
                                // fills them later from the user's Polls records, and only for
                                // rows that such a record matches.
                                setterGetter.setOption1Hit(option1Hit);
                                setterGetter.setOption2Hit(option2Hit);
                                setterGetter.setOption3hit(option3Hit);
                                setterGetter.setOption4hit(option4Hit);
                                setterGetter.setOption5hit(option5Hit);

                                // Either the profile image's address or the default chosen above;
                                // the row always gets a value.
                                setterGetter.setUserProfilePicUrl(profileUrl);

                                // PostId is the key every later step in this class uses to find
                                // this row again, both on load and when a vote is saved.
                                setterGetter.setPostTime(post_time);
                                setterGetter.setPostId(post_id);

                                // TotalHit is copied as the server holds it; later vote updates
                                // set it from the caller's new total.
                                setterGetter.setTotalHit(totalHit);


                                // Rows are only added inside the filter. An expired weekly post
                                // leaves no row, and later lookups by its post id simply find no
                                // match.
                                SetterGetterClassListBoothView.add(setterGetter);

                            }
                        }

                        // Both branches hand the same arguments to getTheUserIfPolledThePost,
                        // including the current is_refreshing. The list may be empty here when
                        // every post was an expired weekly poll, and it still goes down the chain.
                        if (!is_refreshing) {

                            getTheUserIfPolledThePost(query, userLoogedIn, SetterGetterClassListBoothView, is_refreshing);


                        } else {

                            getTheUserIfPolledThePost(query, userLoogedIn, SetterGetterClassListBoothView, is_refreshing);


                        }
                    } else {
                        // Passes null for both list arguments, so
                        // BoothView.parseRetreivingCallback has to treat null as no data;
                        // is_refreshing is still sent so the caller can end a refresh.
                        BoothView.parseRetreivingCallback(null, null, is_refreshing, "Can't retreive the polls.!!");
                    }
                } else {
                    // A request error uses the same callback and message as an empty result.
                    BoothView.parseRetreivingCallback(null, null, is_refreshing, "Can't retreive the polls.!!");
                }
            }
        });

    }

    /**
     * Second step of the load chain. It marks, on the rows built by retrievePosts, which options
     * the signed-in user has chosen, then hands the list to LikeWorks.getLikesForBoothView whether
     * the lookup found records, found none or failed; the last argument tells which of these
     * happened. The rows are changed in place, so the list object passed on is the caller's own.
     */
    public static void getTheUserIfPolledThePost(final ParseQuery<ParseObject> fullQuery, final String userLoogedIn, final List<SetterGetterClass> SetterGetterClassListBoothView, final boolean is_refreshing) {

        // Looks in the Polls class, where each record holds one user's choices for one post; the
        // pollHitsUpdate overloads below create and update these records.
        final ParseQuery<ParseObject> querylikes = ParseQuery.getQuery("Polls");
        // whereMatchesQuery keeps only records whose post pointer points at a post the full Posts
        // query would return, so votes on posts of other groups are not fetched.
        querylikes.whereMatchesQuery("post", fullQuery);
        // polledUser is compared with the string the caller passes; pollHitsUpdate writes its
        // userLoggedIn value into the same field.
        querylikes.whereEqualTo("polledUser", userLoogedIn);
        // The rest of the chain, including the call into LikeWorks, runs inside this callback.
        querylikes.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {

                // On a query error the rows go on with no polled flags set, through the last
                // branch below.
                if (e == null) {

                    // The null check covers a callback that gives no list; an empty list also
                    // takes the no-polls branch.
                    if (objects != null && objects.size() > 0) {
                        Log.d("Webi", "USER LIKED SOME POSTS" + objects.size());

                        // One pass per vote record. With p records and n rows, the nested search
                        // below costs at most p × n comparisons.
                        for (int i = 0; i < objects.size(); i++) {

                            // objectIdPolled holds the post's object id as plain text, which is
                            // what a row's getPostId returns, so the two can be compared with
                            // equals.
                            String postId = objects.get(i).getString("objectIdPolled");
                            // The Polls record's own id. It is stored on the matching row through
                            // setObjectId, the same setter pollHitsUpdate uses after creating a
                            // record.
                            String likeId = objects.get(i).getObjectId();

                            // getBoolean reads a missing key as false, so a record for a
                            // two-option post, which has no Option3Polled to Option5Polled, leaves
                            // those three flags false.
                            boolean isPolledOption1 = objects.get(i).getBoolean("Option1Polled");
                            boolean isPolledOption2 = objects.get(i).getBoolean("Option2Polled");
                            boolean isPolledOption3 = objects.get(i).getBoolean("Option3Polled");
                            boolean isPolledOption4 = objects.get(i).getBoolean("Option4Polled");
                            boolean isPolledOption5 = objects.get(i).getBoolean("Option5Polled");


                            for (int j = 0; j < SetterGetterClassListBoothView.size(); j++) {
                                // getPostId comes from getObjectId in retrievePosts, so every row
                                // has one. A record whose post was filtered out, such as an
                                // expired weekly poll, finds no row and is ignored.
                                if (SetterGetterClassListBoothView.get(j).getPostId().equals(postId)) {
                                    SetterGetterClassListBoothView.get(j).setOption1Polled(isPolledOption1);
                                    SetterGetterClassListBoothView.get(j).setOption2Polled(isPolledOption2);
                                    SetterGetterClassListBoothView.get(j).setOption3Polled(isPolledOption3);
                                    SetterGetterClassListBoothView.get(j).setOption4Polled(isPolledOption4);
                                    SetterGetterClassListBoothView.get(j).setOption5Polled(isPolledOption5);
                                    // From here the row's object id refers to the Polls record,
                                    // not the post; the post id stays in its own field.
                                    SetterGetterClassListBoothView.get(j).setObjectId(likeId);
                                    // Object ids are unique within one query result, so the search
                                    // stops at the first match.
                                    break;
                                }
                            }

                        }

                        // Records that at least one vote record was found. The list and
                        // is_refreshing go on with a null fourth argument in all three calls.
                        LikeWorks.getLikesForBoothView(fullQuery, userLoogedIn, SetterGetterClassListBoothView, null, is_refreshing, "Some polls done by user.");


                    } else {
                        // No records for this user in this group; the rows go on unchanged.
                        LikeWorks.getLikesForBoothView(fullQuery, userLoogedIn, SetterGetterClassListBoothView, null, is_refreshing, "No polls done by user.");

                    }
                } else {
                    // A failed Polls lookup still continues the chain, so the posts are shown
                    // without polled flags, and the message carries the failure downstream.
                    LikeWorks.getLikesForBoothView(fullQuery, userLoogedIn, SetterGetterClassListBoothView, null, is_refreshing, "Can't retreive the polls.!!");

                }
            }
        });

    }

    /**
     * Records one vote change on a two-option post. The caller passes the counts and flags before
     * the change (old*) and after it (new*, polled1, polled2). The new values go into the matching
     * PublicFeed and GroupFeed rows at once; then the change is saved, and any failed fetch or
     * save restores the old values in those rows and in ListAdapterBoothView.sgcl at pos. pos must
     * be a valid index into that list whenever it is not null. post_id is matched against row post
     * ids, pid is the Posts id to fetch, and poll_id names the existing record.
     */
    public static void pollHitsUpdate(final int oldHit1, final int oldHit2, final int oldTotal, final boolean oldOption1Polled, final boolean oldOption2Polled, final int pos, final String post_id, final ListAdapterBoothView.MyViewHolder holder, final boolean isThisFirstPollOfUser, final String userLoggedIn, final boolean polled1, final boolean polled2, final String pid, final int newHit1, final int newHit2, final int newTotalhit, final String poll_id) {

        // Update the other feeds right away; reverted below if saving fails
        if (PublicFeed.listAdapter != null && PublicFeed.listAdapter.sgcl != null) {

            // Linear search over the public feed's rows. It runs only when that screen's adapter
            // and list exist, so a feed that was never opened is left alone.
            for (int i = 0; i < PublicFeed.listAdapter.sgcl.size(); i++) {

                // Rows are found by post id and not by pos, because pos indexes the booth view's
                // list and the same post may sit at another place, or not at all, in this feed.
                if (PublicFeed.listAdapter.sgcl.get(i).getPostId().equals(post_id)) {

                    // Absolute values are written, not increments, so the row ends up exactly as
                    // the caller computed, for example counts 3 and 6 with total 9.
                    PublicFeed.listAdapter.sgcl.get(i).setOption1Hit(newHit1);
                    PublicFeed.listAdapter.sgcl.get(i).setOption2Hit(newHit2);
                    PublicFeed.listAdapter.sgcl.get(i).setTotalHit(newTotalhit);
                    // The flags mark which option this user now holds, so the row can show the
                    // chosen option before the server answers.
                    PublicFeed.listAdapter.sgcl.get(i).setOption1Polled(polled1);
                    PublicFeed.listAdapter.sgcl.get(i).setOption2Polled(polled2);

                    // Redraws the whole public list; it is reached only when a matching row was
                    // found.
                    PublicFeed.listAdapter.notifyDataSetChanged();
                    break;


                }
            }

        }

        // The same update for the group feed, whose list is searched and changed separately from
        // the public feed's.
        if (GroupFeed.listAdapterBooth != null && GroupFeed.listAdapterBooth.sgcl != null) {

            for (int i = 0; i < GroupFeed.listAdapterBooth.sgcl.size(); i++) {

                if (GroupFeed.listAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {

                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Hit(newHit1);
                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Hit(newHit2);
                    GroupFeed.listAdapterBooth.sgcl.get(i).setTotalHit(newTotalhit);
                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Polled(polled1);
                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Polled(polled2);

                    // Redraws the group list after its matching row has changed.
                    GroupFeed.listAdapterBooth.notifyDataSetChanged();
                    break;


                }
            }

        }

        // The booth row's isFirstPoll flag picks the path. True means this user has no Polls
        // record for the post yet and one is created; false means the record named by poll_id is
        // fetched and updated. When ListAdapterBoothView.sgcl is null, the update path is taken.
        if (ListAdapterBoothView.sgcl != null && ListAdapterBoothView.sgcl.get(pos).isFirstPoll()) {
            // Cleared at once, before any request, so a second vote on this row while the first is
            // still in flight takes the update path and does not create a second record. Each
            // failure branch of this path sets it back to true.
            ListAdapterBoothView.sgcl.get(pos).setFirstPoll(false);


            // The post is fetched first because the new Polls record stores a pointer to it and
            // because its counters are incremented once the vote is saved.
            ParseQuery<ParseObject> postQuery = ParseQuery.getQuery("Posts");
            postQuery.getInBackground(pid, new GetCallback<ParseObject>() {
                @Override
                public void done(final ParseObject parseObject, ParseException e) {
                    // A fetch error or a missing post skips the save and goes to the revert branch
                    // at the end of this callback.
                    if (e == null && parseObject != null) {


                        // New record for this user and post. polledUser and objectIdPolled are the
                        // fields getTheUserIfPolledThePost filters and matches on when the feed is
                        // loaded again.
                        final ParseObject pollsObject = new ParseObject("Polls");
                        pollsObject.put("polledUser", userLoggedIn);
                        pollsObject.put("objectIdPolled", pid);
                        // The post pointer is what whereMatchesQuery in getTheUserIfPolledThePost
                        // follows to keep records to one group.
                        pollsObject.put("post", parseObject);

                        // Only the two flags of this overload are written; a later load reads the
                        // absent Option3Polled to Option5Polled as false.
                        pollsObject.put("Option1Polled", polled1);
                        pollsObject.put("Option2Polled", polled2);


                        // saveEventually may hold the save until the device is online, so this
                        // callback can run long after the vote was cast. The counter update waits
                        // for it, so counts only move once the vote record exists.
                        pollsObject.saveEventually(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                // Success: the record now has a server id, and the counters can
                                // follow.
                                if (e == null) {

                                    if (ListAdapterBoothView.sgcl != null) {

                                        // Stores the new record's id on the booth row, so the next
                                        // vote on this row can fetch this record by id through
                                        // poll_id.
                                        ListAdapterBoothView.sgcl.get(pos).setObjectId(pollsObject.getObjectId());

                                    }
                                    // Pins the saved record in Parse's local datastore under the
                                    // off_polls label.
                                    pollsObject.pinInBackground("off_polls");

                                    // The counts are sent as increments of the caller's change, so
                                    // a concurrent vote from another device is kept.
                                    parseObject.increment("Option1Hit", newHit1 - oldHit1);
                                    // Worked case, a first vote for option 2: old counts 3 and 5
                                    // with total 8, new counts 3 and 6 with total 9, so the
                                    // increments sent are 0, 1 and 1.
                                    parseObject.increment("Option2Hit", newHit2 - oldHit2);
                                    parseObject.increment("TotalHit", newTotalhit - oldTotal);

                                    // The post's counters are saved with saveEventually as well.
                                    // This callback only logs, and the lists keep the new counts
                                    // whatever it reports.
                                    parseObject.saveEventually(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            Log.d("LIKE", "Changed post count after polling");
                                        }
                                    });


                                } else {
                                    // Reached when the new Polls record could not be saved; e is
                                    // non-null on this branch, so its message is logged.
                                    Log.d("LIKE", "revert poll bcz " + e.getMessage());


                                    // Restores the booth row at pos, setting isFirstPoll back to
                                    // true so the next attempt creates the record again.
                                    if (ListAdapterBoothView.sgcl != null) {
                                        ListAdapterBoothView.sgcl.get(pos).setFirstPoll(true);
                                        ListAdapterBoothView.sgcl.get(pos).setOption1Hit(oldHit1);
                                        ListAdapterBoothView.sgcl.get(pos).setOption2Hit(oldHit2);
                                        ListAdapterBoothView.sgcl.get(pos).setTotalHit(oldTotal);
                                        ListAdapterBoothView.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                                        ListAdapterBoothView.sgcl.get(pos).setOption2Polled(oldOption2Polled);


                                        // The booth adapter is only redrawn when BoothView has
                                        // created it; the row is restored either way.
                                        if (BoothView.listAdapterBoothView != null) {
                                            BoothView.listAdapterBoothView.notifyDataSetChanged();
                                        }
                                    }

                                    // Undoes the early public-feed change by writing back every
                                    // old count and flag. isFirstPoll is reset here too, so this
                                    // row agrees with the booth row.
                                    if (PublicFeed.listAdapter != null && PublicFeed.listAdapter.sgcl != null) {
                                        for (int i = 0; i < PublicFeed.listAdapter.sgcl.size(); i++) {

                                            if (PublicFeed.listAdapter.sgcl.get(i).getPostId().equals(post_id)) {

                                                PublicFeed.listAdapter.sgcl.get(i).setFirstPoll(true);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                                PublicFeed.listAdapter.sgcl.get(i).setTotalHit(oldTotal);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);


                                                PublicFeed.listAdapter.notifyDataSetChanged();

                                                break;


                                            }
                                        }
                                    }

                                    // The group feed is restored the same way, searched on its own
                                    // by post id.
                                    if (GroupFeed.listAdapterBooth != null && GroupFeed.listAdapterBooth.sgcl != null) {

                                        for (int i = 0; i < GroupFeed.listAdapterBooth.sgcl.size(); i++) {

                                            if (GroupFeed.listAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {

                                                GroupFeed.listAdapterBooth.sgcl.get(i).setFirstPoll(true);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);

                                                GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                break;


                                            }
                                        }

                                    }

                                }
                            }
                        });

                    } else {
                        // The post could not be fetched, so nothing was written on the server.
                        // Only the local rows need to be put back, and isFirstPoll returns to
                        // true.
                        Log.d("LIKE", "Can't poll at this time.");

                        // The booth row goes back to its counts and flags from before the vote,
                        // and is redrawn if its adapter exists.
                        if (ListAdapterBoothView.sgcl != null) {
                            ListAdapterBoothView.sgcl.get(pos).setFirstPoll(true);
                            ListAdapterBoothView.sgcl.get(pos).setOption1Hit(oldHit1);
                            ListAdapterBoothView.sgcl.get(pos).setOption2Hit(oldHit2);
                            ListAdapterBoothView.sgcl.get(pos).setTotalHit(oldTotal);
                            ListAdapterBoothView.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                            ListAdapterBoothView.sgcl.get(pos).setOption2Polled(oldOption2Polled);


                            if (BoothView.listAdapterBoothView != null) {
                                BoothView.listAdapterBoothView.notifyDataSetChanged();
                            }
                        }

                        // Public feed row restored to the old values; the loop stops at the first
                        // row with this post id.
                        if (PublicFeed.listAdapter != null && PublicFeed.listAdapter.sgcl != null) {
                            for (int i = 0; i < PublicFeed.listAdapter.sgcl.size(); i++) {

                                if (PublicFeed.listAdapter.sgcl.get(i).getPostId().equals(post_id)) {

                                    PublicFeed.listAdapter.sgcl.get(i).setFirstPoll(true);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                    PublicFeed.listAdapter.sgcl.get(i).setTotalHit(oldTotal);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);


                                    PublicFeed.listAdapter.notifyDataSetChanged();

                                    break;


                                }
                            }
                        }

                        // Group feed row restored last, in the same order as in the other failure
                        // branches.
                        if (GroupFeed.listAdapterBooth != null && GroupFeed.listAdapterBooth.sgcl != null) {

                            for (int i = 0; i < GroupFeed.listAdapterBooth.sgcl.size(); i++) {

                                if (GroupFeed.listAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {

                                    GroupFeed.listAdapterBooth.sgcl.get(i).setFirstPoll(true);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);

                                    GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                    break;


                                }
                            }

                        }

                    }
                }


            });

        } else {

            // Update path: the user already has a Polls record for this post, named by poll_id.
            // The post is fetched again so its counters can be incremented after the record is
            // saved.
            ParseQuery<ParseObject> postQuery = ParseQuery.getQuery("Posts");
            postQuery.getInBackground(pid, new GetCallback<ParseObject>() {
                @Override
                public void done(final ParseObject parseObject, ParseException e) {
                    if (e == null && parseObject != null) {


                        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Polls");
                        // Fetches the existing vote record by id. Nothing is created on this path,
                        // so isFirstPoll is left as it is in every branch below.
                        parseQuery.getInBackground(poll_id, new GetCallback<ParseObject>() {
                            @Override
                            public void done(final ParseObject pollsObject, ParseException e) {
                                // This check reads the post fetched in the outer callback together
                                // with this fetch's error, so a failed record fetch takes the else
                                // branch below.
                                if (e == null && parseObject != null) {


                                    // Overwrites both flags, so switching from option 1 to option
                                    // 2 sends false for Option1Polled and true for Option2Polled
                                    // in one save.
                                    pollsObject.put("Option1Polled", polled1);
                                    pollsObject.put("Option2Polled", polled2);


                                    // The counters are only changed after this save succeeds, as
                                    // on the first-vote path.
                                    pollsObject.saveEventually(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            if (e == null) {

                                                // After the record saves, it is pinned again under
                                                // off_polls and the counter changes are sent.
                                                pollsObject.pinInBackground("off_polls");
                                                // Changing a vote moves counts between options: old
                                                // 4 and 5 with total 9, new 3 and 6 with total 9,
                                                // gives increments -1, +1 and 0, so TotalHit stays
                                                // the same.
                                                parseObject.increment("Option1Hit", newHit1 - oldHit1);
                                                parseObject.increment("Option2Hit", newHit2 - oldHit2);
                                                parseObject.increment("TotalHit", newTotalhit - oldTotal);

                                                // Counter save for the update path; its callback
                                                // only logs.
                                                parseObject.saveEventually(new SaveCallback() {
                                                    @Override
                                                    public void done(ParseException e) {
                                                        Log.d("LIKE", "Changed post count after polling");
                                                    }
                                                });


                                            } else {
                                                // The record save failed, so all three lists are set
                                                // back to the old counts and flags. isFirstPoll is
                                                // not touched, because the record already exists.
                                                Log.d("LIKE", "revert poll bcz " + e.getMessage());


                                                // The booth row at pos gets its old counts and flags
                                                // back.
                                                if (ListAdapterBoothView.sgcl != null) {

                                                    ListAdapterBoothView.sgcl.get(pos).setOption1Hit(oldHit1);
                                                    ListAdapterBoothView.sgcl.get(pos).setOption2Hit(oldHit2);
                                                    ListAdapterBoothView.sgcl.get(pos).setTotalHit(oldTotal);
                                                    ListAdapterBoothView.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                                                    ListAdapterBoothView.sgcl.get(pos).setOption2Polled(oldOption2Polled);


                                                    if (BoothView.listAdapterBoothView != null) {
                                                        BoothView.listAdapterBoothView.notifyDataSetChanged();
                                                    }
                                                }

                                                // Public feed row for this post restored.
                                                if (PublicFeed.listAdapter != null && PublicFeed.listAdapter.sgcl != null) {
                                                    for (int i = 0; i < PublicFeed.listAdapter.sgcl.size(); i++) {

                                                        if (PublicFeed.listAdapter.sgcl.get(i).getPostId().equals(post_id)) {

                                                            PublicFeed.listAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                                            PublicFeed.listAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                                            PublicFeed.listAdapter.sgcl.get(i).setTotalHit(oldTotal);
                                                            PublicFeed.listAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                            PublicFeed.listAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);


                                                            PublicFeed.listAdapter.notifyDataSetChanged();

                                                            break;


                                                        }
                                                    }
                                                }

                                                // Group feed row for this post restored.
                                                if (GroupFeed.listAdapterBooth != null && GroupFeed.listAdapterBooth.sgcl != null) {

                                                    for (int i = 0; i < GroupFeed.listAdapterBooth.sgcl.size(); i++) {

                                                        if (GroupFeed.listAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {

                                                            GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                            GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                            GroupFeed.listAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);
                                                            GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                            GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                            GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                            break;


                                                        }
                                                    }

                                                }

                                            }
                                        }
                                    });

                                } else {


                                    // Reached when fetching the Polls record reports an error. The
                                    // local rows are restored exactly as when the save fails, and
                                    // the server is not touched.
                                    if (ListAdapterBoothView.sgcl != null) {

                                        ListAdapterBoothView.sgcl.get(pos).setOption1Hit(oldHit1);
                                        ListAdapterBoothView.sgcl.get(pos).setOption2Hit(oldHit2);
                                        ListAdapterBoothView.sgcl.get(pos).setTotalHit(oldTotal);
                                        ListAdapterBoothView.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                                        ListAdapterBoothView.sgcl.get(pos).setOption2Polled(oldOption2Polled);


                                        if (BoothView.listAdapterBoothView != null) {
                                            BoothView.listAdapterBoothView.notifyDataSetChanged();
                                        }
                                    }

                                    // Public feed restore for a failed record fetch.
                                    if (PublicFeed.listAdapter != null && PublicFeed.listAdapter.sgcl != null) {
                                        for (int i = 0; i < PublicFeed.listAdapter.sgcl.size(); i++) {

                                            if (PublicFeed.listAdapter.sgcl.get(i).getPostId().equals(post_id)) {

                                                PublicFeed.listAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                                PublicFeed.listAdapter.sgcl.get(i).setTotalHit(oldTotal);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);


                                                PublicFeed.listAdapter.notifyDataSetChanged();

                                                break;


                                            }
                                        }
                                    }

                                    // Group feed restore for a failed record fetch.
                                    if (GroupFeed.listAdapterBooth != null && GroupFeed.listAdapterBooth.sgcl != null) {

                                        for (int i = 0; i < GroupFeed.listAdapterBooth.sgcl.size(); i++) {

                                            if (GroupFeed.listAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {

                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                break;


                                            }
                                        }

                                    }

                                }
                            }


                        });

                    } else {
                        // The post could not be fetched, so the Polls record was not read either.
                        // Every list goes back to its state before the vote.
                        Log.d("LIKE", "Can't poll at this time.");

                        // Booth row restore; isFirstPoll stays false on this path.
                        if (ListAdapterBoothView.sgcl != null) {

                            ListAdapterBoothView.sgcl.get(pos).setOption1Hit(oldHit1);
                            ListAdapterBoothView.sgcl.get(pos).setOption2Hit(oldHit2);
                            ListAdapterBoothView.sgcl.get(pos).setTotalHit(oldTotal);
                            ListAdapterBoothView.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                            ListAdapterBoothView.sgcl.get(pos).setOption2Polled(oldOption2Polled);


                            if (BoothView.listAdapterBoothView != null) {
                                BoothView.listAdapterBoothView.notifyDataSetChanged();
                            }
                        }

                        // Public feed row restored to the old counts and flags.
                        if (PublicFeed.listAdapter != null && PublicFeed.listAdapter.sgcl != null) {
                            for (int i = 0; i < PublicFeed.listAdapter.sgcl.size(); i++) {

                                if (PublicFeed.listAdapter.sgcl.get(i).getPostId().equals(post_id)) {

                                    PublicFeed.listAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                    PublicFeed.listAdapter.sgcl.get(i).setTotalHit(oldTotal);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);


                                    PublicFeed.listAdapter.notifyDataSetChanged();

                                    break;


                                }
                            }
                        }

                        // Group feed row restored to the old counts and flags.
                        if (GroupFeed.listAdapterBooth != null && GroupFeed.listAdapterBooth.sgcl != null) {

                            for (int i = 0; i < GroupFeed.listAdapterBooth.sgcl.size(); i++) {

                                if (GroupFeed.listAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {

                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                    GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                    break;


                                }
                            }

                        }

                    }
                }


            });

        }
    }

    /**
     * Three-option form of the same vote flow. It adds oldHit3, newHit3 and the third polled flag,
     * and every write, increment and revert also covers option 3. The early feed update, fetch,
     * save, increment and revert otherwise follow the same order as the two-option overload, so a
     * change to one path usually needs the same change in all four overloads.
     */
    public static void pollHitsUpdate(final int oldHit1, final int oldHit2, final int oldHit3, final int oldTotal, final boolean oldOption1Polled, final boolean oldOption2Polled, final boolean oldOption3Polled, final int pos, final String post_id, final ListAdapterBoothView.MyViewHolder holder, final boolean isThisFirstPollOfUser, final String userLoggedIn, final boolean polled1, final boolean polled2, final boolean polled3, final String pid, final int newHit1, final int newHit2, final int newHit3, final int newTotalhit, final String poll_id) {


        // The public feed row for this post gets the three new counts, the new total and the three
        // flags before any request is made.
        if (PublicFeed.listAdapter != null && PublicFeed.listAdapter.sgcl != null) {

            for (int i = 0; i < PublicFeed.listAdapter.sgcl.size(); i++) {

                if (PublicFeed.listAdapter.sgcl.get(i).getPostId().equals(post_id)) {

                    PublicFeed.listAdapter.sgcl.get(i).setOption1Hit(newHit1);
                    PublicFeed.listAdapter.sgcl.get(i).setOption2Hit(newHit2);
                    PublicFeed.listAdapter.sgcl.get(i).setOption3hit(newHit3);
                    PublicFeed.listAdapter.sgcl.get(i).setTotalHit(newTotalhit);

                    PublicFeed.listAdapter.sgcl.get(i).setOption1Polled(polled1);
                    PublicFeed.listAdapter.sgcl.get(i).setOption2Polled(polled2);
                    PublicFeed.listAdapter.sgcl.get(i).setOption3Polled(polled3);

                    // Redraws the public list once the matching row has changed; the break stops
                    // the search there.
                    PublicFeed.listAdapter.notifyDataSetChanged();
                    break;


                }
            }

        }

        // The group feed gets the same three counts and flags, searched on its own by post id.
        if (GroupFeed.listAdapterBooth != null && GroupFeed.listAdapterBooth.sgcl != null) {

            for (int i = 0; i < GroupFeed.listAdapterBooth.sgcl.size(); i++) {

                if (GroupFeed.listAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {

                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Hit(newHit1);
                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Hit(newHit2);
                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption3hit(newHit3);
                    GroupFeed.listAdapterBooth.sgcl.get(i).setTotalHit(newTotalhit);

                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Polled(polled1);
                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Polled(polled2);
                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption3Polled(polled3);

                    // Redraws the group list after its matching row has changed.
                    GroupFeed.listAdapterBooth.notifyDataSetChanged();
                    break;


                }
            }

        }


        // isFirstPoll chooses between creating and updating the Polls record. A null booth list
        // sends this vote to the update path with poll_id.
        if (ListAdapterBoothView.sgcl != null && ListAdapterBoothView.sgcl.get(pos).isFirstPoll()) {
            // Cleared before the request so an overlapping vote on the same row updates the record
            // and does not create another; the failure branches set it back to true.
            ListAdapterBoothView.sgcl.get(pos).setFirstPoll(false);


            // The post is fetched both to point the new record at it and to increment its counters
            // later.
            ParseQuery<ParseObject> postQuery = ParseQuery.getQuery("Posts");
            postQuery.getInBackground(pid, new GetCallback<ParseObject>() {
                @Override
                public void done(final ParseObject parseObject, ParseException e) {
                    // A missing post or a fetch error goes straight to the revert branch.
                    if (e == null && parseObject != null) {


                        // New vote record holding the user, the post id as text and a pointer to
                        // the post, the three fields the load chain reads back.
                        final ParseObject pollsObject = new ParseObject("Polls");
                        pollsObject.put("polledUser", userLoggedIn);
                        pollsObject.put("objectIdPolled", pid);
                        pollsObject.put("post", parseObject);

                        // Three flags are written; for a three-option post, Option4Polled and
                        // Option5Polled are absent and read as false on the next load.
                        pollsObject.put("Option1Polled", polled1);
                        pollsObject.put("Option2Polled", polled2);
                        pollsObject.put("Option3Polled", polled3);

                        // The save may be queued while offline; this callback runs whenever it
                        // finishes.
                        pollsObject.saveEventually(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {

                                    if (ListAdapterBoothView.sgcl != null) {

                                        // The booth row keeps the new record's id for a later
                                        // update of this vote.
                                        ListAdapterBoothView.sgcl.get(pos).setObjectId(pollsObject.getObjectId());

                                    }
                                    // Pins the saved record under off_polls in the local
                                    // datastore.
                                    pollsObject.pinInBackground("off_polls");

                                    // The counts are sent as increments of the caller's change, so
                                    // a concurrent vote from another device is kept.
                                    parseObject.increment("Option1Hit", newHit1 - oldHit1);
                                    parseObject.increment("Option2Hit", newHit2 - oldHit2);
                                    // Worked case, a first vote for option 3: old 2, 2 and 1 with
                                    // total 5, new 2, 2 and 2 with total 6, give increments 0, 0,
                                    // 1 and 1.
                                    parseObject.increment("Option3Hit", newHit3 - oldHit3);
                                    parseObject.increment("TotalHit", newTotalhit - oldTotal);

                                    // The post's counter save only logs when it completes; the
                                    // lists keep the new values.
                                    parseObject.saveEventually(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            Log.d("LIKE", "Changed post count after polling");
                                        }
                                    });

                                } else {
                                    // Record save failed: every list is restored and isFirstPoll
                                    // goes back to true.
                                    Log.d("LIKE", "revert poll bcz " + e.getMessage());


                                    // The booth row at pos gets back all three old counts, the old
                                    // total and the three old flags.
                                    if (ListAdapterBoothView.sgcl != null) {
                                        ListAdapterBoothView.sgcl.get(pos).setFirstPoll(true);
                                        ListAdapterBoothView.sgcl.get(pos).setOption1Hit(oldHit1);
                                        ListAdapterBoothView.sgcl.get(pos).setOption2Hit(oldHit2);
                                        ListAdapterBoothView.sgcl.get(pos).setOption3hit(oldHit3);
                                        ListAdapterBoothView.sgcl.get(pos).setTotalHit(oldTotal);

                                        ListAdapterBoothView.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                                        ListAdapterBoothView.sgcl.get(pos).setOption2Polled(oldOption2Polled);
                                        ListAdapterBoothView.sgcl.get(pos).setOption3Polled(oldOption3Polled);

                                        if (BoothView.listAdapterBoothView != null) {
                                            BoothView.listAdapterBoothView.notifyDataSetChanged();
                                        }
                                    }

                                    // The public feed row is restored, including isFirstPoll, so
                                    // it agrees with the booth row.
                                    if (PublicFeed.listAdapter != null && PublicFeed.listAdapter.sgcl != null) {
                                        for (int i = 0; i < PublicFeed.listAdapter.sgcl.size(); i++) {

                                            if (PublicFeed.listAdapter.sgcl.get(i).getPostId().equals(post_id)) {

                                                PublicFeed.listAdapter.sgcl.get(i).setFirstPoll(true);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption3hit(oldHit3);
                                                PublicFeed.listAdapter.sgcl.get(i).setTotalHit(oldTotal);

                                                PublicFeed.listAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption3Polled(oldOption3Polled);

                                                PublicFeed.listAdapter.notifyDataSetChanged();

                                                break;


                                            }
                                        }
                                    }

                                    // The group feed row is restored the same way.
                                    if (GroupFeed.listAdapterBooth != null && GroupFeed.listAdapterBooth.sgcl != null) {

                                        for (int i = 0; i < GroupFeed.listAdapterBooth.sgcl.size(); i++) {

                                            if (GroupFeed.listAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {

                                                GroupFeed.listAdapterBooth.sgcl.get(i).setFirstPoll(true);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);


                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);


                                                GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                break;


                                            }
                                        }

                                    }

                                }
                            }
                        });

                    } else {
                        // The post fetch failed before anything was written; the local rows are
                        // put back and the record will be created on the next try.
                        Log.d("LIKE", "Can't poll at this time.");

                        // Booth row restored, with isFirstPoll back to true.
                        if (ListAdapterBoothView.sgcl != null) {

                            ListAdapterBoothView.sgcl.get(pos).setFirstPoll(true);
                            ListAdapterBoothView.sgcl.get(pos).setOption1Hit(oldHit1);
                            ListAdapterBoothView.sgcl.get(pos).setOption2Hit(oldHit2);
                            ListAdapterBoothView.sgcl.get(pos).setOption3hit(oldHit3);
                            ListAdapterBoothView.sgcl.get(pos).setTotalHit(oldTotal);

                            ListAdapterBoothView.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                            ListAdapterBoothView.sgcl.get(pos).setOption2Polled(oldOption2Polled);
                            ListAdapterBoothView.sgcl.get(pos).setOption3Polled(oldOption3Polled);

                            if (BoothView.listAdapterBoothView != null) {
                                BoothView.listAdapterBoothView.notifyDataSetChanged();
                            }
                        }

                        // Public feed row restored to the three old counts and flags.
                        if (PublicFeed.listAdapter != null && PublicFeed.listAdapter.sgcl != null) {
                            for (int i = 0; i < PublicFeed.listAdapter.sgcl.size(); i++) {

                                if (PublicFeed.listAdapter.sgcl.get(i).getPostId().equals(post_id)) {

                                    PublicFeed.listAdapter.sgcl.get(i).setFirstPoll(true);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption3hit(oldHit3);
                                    PublicFeed.listAdapter.sgcl.get(i).setTotalHit(oldTotal);

                                    PublicFeed.listAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption3Polled(oldOption3Polled);

                                    PublicFeed.listAdapter.notifyDataSetChanged();

                                    break;


                                }
                            }
                        }

                        // Group feed row restored to the three old counts and flags.
                        if (GroupFeed.listAdapterBooth != null && GroupFeed.listAdapterBooth.sgcl != null) {

                            for (int i = 0; i < GroupFeed.listAdapterBooth.sgcl.size(); i++) {

                                if (GroupFeed.listAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {

                                    GroupFeed.listAdapterBooth.sgcl.get(i).setFirstPoll(true);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);


                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);


                                    GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                    break;


                                }
                            }

                        }

                    }
                }


            });


        } else {

            // Update path for three options: the post is fetched, then the record named by
            // poll_id, and both must succeed before anything is saved.
            ParseQuery<ParseObject> postQuery = ParseQuery.getQuery("Posts");
            postQuery.getInBackground(pid, new GetCallback<ParseObject>() {
                @Override
                public void done(final ParseObject parseObject, ParseException e) {
                    if (e == null && parseObject != null) {

                        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Polls");
                        // The existing record is fetched by id; isFirstPoll is not changed
                        // anywhere on this path.
                        parseQuery.getInBackground(poll_id, new GetCallback<ParseObject>() {
                            @Override
                            public void done(final ParseObject pollsObject, ParseException e) {
                                // The error checked here is this fetch's own; a failed record
                                // fetch goes to the restore branch below.
                                if (e == null && parseObject != null) {

                                    // All three flags are overwritten together, so a switched vote
                                    // clears the old option and sets the new one in one save.
                                    pollsObject.put("Option1Polled", polled1);
                                    pollsObject.put("Option2Polled", polled2);
                                    pollsObject.put("Option3Polled", polled3);

                                    // The counters wait for this save to succeed.
                                    pollsObject.saveEventually(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            if (e == null) {

                                                // The updated record is pinned again under
                                                // off_polls.
                                                pollsObject.pinInBackground("off_polls");


                                                // Moving a vote from option 1 to option 3: old 4, 1
                                                // and 2 with total 7, new 3, 1 and 3 with total 7,
                                                // give increments -1, 0, +1 and 0.
                                                parseObject.increment("Option1Hit", newHit1 - oldHit1);
                                                parseObject.increment("Option2Hit", newHit2 - oldHit2);
                                                parseObject.increment("Option3Hit", newHit3 - oldHit3);
                                                parseObject.increment("TotalHit", newTotalhit - oldTotal);

                                                // Counter save; its callback only logs.
                                                parseObject.saveEventually(new SaveCallback() {
                                                    @Override
                                                    public void done(ParseException e) {
                                                        Log.d("LIKE", "Changed post count after polling");
                                                    }
                                                });

                                            } else {
                                                // Record save failed: the three lists get their old
                                                // values back, and isFirstPoll stays false because
                                                // the record exists.
                                                Log.d("LIKE", "revert poll bcz " + e.getMessage());


                                                // Booth row at pos restored.
                                                if (ListAdapterBoothView.sgcl != null) {

                                                    ListAdapterBoothView.sgcl.get(pos).setOption1Hit(oldHit1);
                                                    ListAdapterBoothView.sgcl.get(pos).setOption2Hit(oldHit2);
                                                    ListAdapterBoothView.sgcl.get(pos).setOption3hit(oldHit3);
                                                    ListAdapterBoothView.sgcl.get(pos).setTotalHit(oldTotal);

                                                    ListAdapterBoothView.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                                                    ListAdapterBoothView.sgcl.get(pos).setOption2Polled(oldOption2Polled);
                                                    ListAdapterBoothView.sgcl.get(pos).setOption3Polled(oldOption3Polled);

                                                    if (BoothView.listAdapterBoothView != null) {
                                                        BoothView.listAdapterBoothView.notifyDataSetChanged();
                                                    }
                                                }

                                                // Public feed row restored.
                                                if (PublicFeed.listAdapter != null && PublicFeed.listAdapter.sgcl != null) {
                                                    for (int i = 0; i < PublicFeed.listAdapter.sgcl.size(); i++) {

                                                        if (PublicFeed.listAdapter.sgcl.get(i).getPostId().equals(post_id)) {

                                                            PublicFeed.listAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                                            PublicFeed.listAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                                            PublicFeed.listAdapter.sgcl.get(i).setOption3hit(oldHit3);
                                                            PublicFeed.listAdapter.sgcl.get(i).setTotalHit(oldTotal);

                                                            PublicFeed.listAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                            PublicFeed.listAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                            PublicFeed.listAdapter.sgcl.get(i).setOption3Polled(oldOption3Polled);

                                                            PublicFeed.listAdapter.notifyDataSetChanged();

                                                            break;


                                                        }
                                                    }
                                                }

                                                // Group feed row restored.
                                                if (GroupFeed.listAdapterBooth != null && GroupFeed.listAdapterBooth.sgcl != null) {

                                                    for (int i = 0; i < GroupFeed.listAdapterBooth.sgcl.size(); i++) {

                                                        if (GroupFeed.listAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {

                                                            GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                            GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                            GroupFeed.listAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                                            GroupFeed.listAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);


                                                            GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                            GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                            GroupFeed.listAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);


                                                            GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                            break;


                                                        }
                                                    }

                                                }

                                            }
                                        }
                                    });

                                } else {

                                    // The Polls record could not be fetched; the rows are restored
                                    // with no server write.
                                    if (ListAdapterBoothView.sgcl != null) {

                                        ListAdapterBoothView.sgcl.get(pos).setOption1Hit(oldHit1);
                                        ListAdapterBoothView.sgcl.get(pos).setOption2Hit(oldHit2);
                                        ListAdapterBoothView.sgcl.get(pos).setOption3hit(oldHit3);
                                        ListAdapterBoothView.sgcl.get(pos).setTotalHit(oldTotal);

                                        ListAdapterBoothView.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                                        ListAdapterBoothView.sgcl.get(pos).setOption2Polled(oldOption2Polled);
                                        ListAdapterBoothView.sgcl.get(pos).setOption3Polled(oldOption3Polled);

                                        if (BoothView.listAdapterBoothView != null) {
                                            BoothView.listAdapterBoothView.notifyDataSetChanged();
                                        }
                                    }

                                    // Public feed restore after a failed record fetch.
                                    if (PublicFeed.listAdapter != null && PublicFeed.listAdapter.sgcl != null) {
                                        for (int i = 0; i < PublicFeed.listAdapter.sgcl.size(); i++) {

                                            if (PublicFeed.listAdapter.sgcl.get(i).getPostId().equals(post_id)) {

                                                PublicFeed.listAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption3hit(oldHit3);
                                                PublicFeed.listAdapter.sgcl.get(i).setTotalHit(oldTotal);

                                                PublicFeed.listAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption3Polled(oldOption3Polled);

                                                PublicFeed.listAdapter.notifyDataSetChanged();

                                                break;


                                            }
                                        }
                                    }

                                    // Group feed restore after a failed record fetch.
                                    if (GroupFeed.listAdapterBooth != null && GroupFeed.listAdapterBooth.sgcl != null) {

                                        for (int i = 0; i < GroupFeed.listAdapterBooth.sgcl.size(); i++) {

                                            if (GroupFeed.listAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {

                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);


                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);


                                                GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                break;


                                            }
                                        }

                                    }

                                }
                            }


                        });

                    } else {
                        // The post could not be fetched, so the record was never read; every list
                        // goes back to its state before the vote.
                        Log.d("LIKE", "Can't poll at this time.");

                        // Booth row restore without touching isFirstPoll.
                        if (ListAdapterBoothView.sgcl != null) {

                            ListAdapterBoothView.sgcl.get(pos).setOption1Hit(oldHit1);
                            ListAdapterBoothView.sgcl.get(pos).setOption2Hit(oldHit2);
                            ListAdapterBoothView.sgcl.get(pos).setOption3hit(oldHit3);
                            ListAdapterBoothView.sgcl.get(pos).setTotalHit(oldTotal);

                            ListAdapterBoothView.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                            ListAdapterBoothView.sgcl.get(pos).setOption2Polled(oldOption2Polled);
                            ListAdapterBoothView.sgcl.get(pos).setOption3Polled(oldOption3Polled);

                            if (BoothView.listAdapterBoothView != null) {
                                BoothView.listAdapterBoothView.notifyDataSetChanged();
                            }
                        }

                        // Public feed row restored.
                        if (PublicFeed.listAdapter != null && PublicFeed.listAdapter.sgcl != null) {
                            for (int i = 0; i < PublicFeed.listAdapter.sgcl.size(); i++) {

                                if (PublicFeed.listAdapter.sgcl.get(i).getPostId().equals(post_id)) {

                                    PublicFeed.listAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption3hit(oldHit3);
                                    PublicFeed.listAdapter.sgcl.get(i).setTotalHit(oldTotal);

                                    PublicFeed.listAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption3Polled(oldOption3Polled);

                                    PublicFeed.listAdapter.notifyDataSetChanged();

                                    break;


                                }
                            }
                        }

                        // Group feed row restored.
                        if (GroupFeed.listAdapterBooth != null && GroupFeed.listAdapterBooth.sgcl != null) {

                            for (int i = 0; i < GroupFeed.listAdapterBooth.sgcl.size(); i++) {

                                if (GroupFeed.listAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {

                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);


                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);


                                    GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                    break;


                                }
                            }

                        }

                    }
                }


            });

        }
    }

    /**
     * Four-option form of the vote flow. It carries old and new counts, old and new flags for four
     * options and the total, and follows the same order as the other overloads: change the public
     * and group rows, create or update the Polls record, then increment the post, restoring the
     * rows on any failure. The fifth option's count and flag are neither written nor restored
     * here.
     */
    public static void pollHitsUpdate(final int oldHit1, final int oldHit2, final int oldHit3, final int oldHit4, final int oldTotal, final boolean oldOption1Polled, final boolean oldOption2Polled, final boolean oldOption3Polled, final boolean oldOption4polled, final int pos, final String post_id, final ListAdapterBoothView.MyViewHolder holder, final boolean isThisFirstPollOfUser, final String userLoggedIn, final boolean polled1, final boolean polled2, final boolean polled3, final boolean polled4, final String pid, final int newHit1, final int newHit2, final int newHit3, final int newHit4, final int newTotalhit, final String poll_id) {


        // The public feed row for this post gets four new counts, the total and four flags before
        // any request starts.
        if (PublicFeed.listAdapter != null && PublicFeed.listAdapter.sgcl != null) {

            for (int i = 0; i < PublicFeed.listAdapter.sgcl.size(); i++) {

                if (PublicFeed.listAdapter.sgcl.get(i).getPostId().equals(post_id)) {

                    PublicFeed.listAdapter.sgcl.get(i).setOption1Hit(newHit1);
                    PublicFeed.listAdapter.sgcl.get(i).setOption2Hit(newHit2);
                    PublicFeed.listAdapter.sgcl.get(i).setOption3hit(newHit3);
                    PublicFeed.listAdapter.sgcl.get(i).setOption4hit(newHit4);
                    PublicFeed.listAdapter.sgcl.get(i).setTotalHit(newTotalhit);

                    PublicFeed.listAdapter.sgcl.get(i).setOption1Polled(polled1);
                    PublicFeed.listAdapter.sgcl.get(i).setOption2Polled(polled2);
                    PublicFeed.listAdapter.sgcl.get(i).setOption3Polled(polled3);
                    PublicFeed.listAdapter.sgcl.get(i).setOption4Polled(polled4);

                    // Redraws the public list after its matching row has changed.
                    PublicFeed.listAdapter.notifyDataSetChanged();
                    break;


                }
            }

        }

        // The group feed gets the same four counts and flags, found by post id.
        if (GroupFeed.listAdapterBooth != null && GroupFeed.listAdapterBooth.sgcl != null) {

            for (int i = 0; i < GroupFeed.listAdapterBooth.sgcl.size(); i++) {

                if (GroupFeed.listAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {

                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Hit(newHit1);
                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Hit(newHit2);
                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption3hit(newHit3);
                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption4hit(newHit4);
                    GroupFeed.listAdapterBooth.sgcl.get(i).setTotalHit(newTotalhit);

                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Polled(polled1);
                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Polled(polled2);
                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption3Polled(polled3);
                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption4Polled(polled4);

                    // Redraws the group list after its matching row has changed.
                    GroupFeed.listAdapterBooth.notifyDataSetChanged();
                    break;


                }
            }

        }


        // isFirstPoll on the booth row picks between creating a record and updating the one named
        // by poll_id; with a null booth list the update path runs.
        if (ListAdapterBoothView.sgcl != null && ListAdapterBoothView.sgcl.get(pos).isFirstPoll()) {
            // Cleared before the request so a second tap while this one is pending updates the
            // record and does not create another.
            ListAdapterBoothView.sgcl.get(pos).setFirstPoll(false);


            // The post is fetched to link the new record to it and to increment its counters
            // later.
            ParseQuery<ParseObject> postQuery = ParseQuery.getQuery("Posts");
            postQuery.getInBackground(pid, new GetCallback<ParseObject>() {
                @Override
                public void done(final ParseObject parseObject, ParseException e) {
                    // On a fetch error or a missing post, the revert branch at the end runs
                    // instead.
                    if (e == null && parseObject != null) {


                        // New vote record with the user, the post id as text and the post pointer,
                        // which are the fields the load chain reads back.
                        final ParseObject pollsObject = new ParseObject("Polls");
                        pollsObject.put("polledUser", userLoggedIn);
                        pollsObject.put("objectIdPolled", pid);
                        pollsObject.put("post", parseObject);

                        // Four flags are written; Option5Polled is absent and reads as false on
                        // the next load.
                        pollsObject.put("Option1Polled", polled1);
                        pollsObject.put("Option2Polled", polled2);
                        pollsObject.put("Option3Polled", polled3);
                        pollsObject.put("Option4Polled", polled4);

                        // The save may be queued while offline; the counter update waits for this
                        // callback.
                        pollsObject.saveEventually(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {


                                    if (ListAdapterBoothView.sgcl != null) {
                                        // The booth row keeps the new record's id so the next vote
                                        // on it takes the update path with this id.
                                        ListAdapterBoothView.sgcl.get(pos).setObjectId(pollsObject.getObjectId());


                                    }
                                    // Pins the saved record under off_polls.
                                    pollsObject.pinInBackground("off_polls");

                                    // The counters, including TotalHit, are sent as increments of
                                    // the caller's change, so the server's own values are added to.
                                    parseObject.increment("Option1Hit", newHit1 - oldHit1);
                                    // Worked case, a first vote for option 4: old 1, 3, 0 and 2
                                    // with total 6, new 1, 3, 0 and 3 with total 7, give
                                    // increments 0, 0, 0, 1 and 1.
                                    parseObject.increment("Option2Hit", newHit2 - oldHit2);
                                    parseObject.increment("Option3Hit", newHit3 - oldHit3);
                                    parseObject.increment("Option4Hit", newHit4 - oldHit4);
                                    parseObject.increment("TotalHit", newTotalhit - oldTotal);


                                    // Counter save; the callback only logs and the lists keep the
                                    // new counts.
                                    parseObject.saveEventually(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            Log.d("LIKE", "Changed post count after polling");
                                        }
                                    });

                                } else {
                                    // Record save failed; e is non-null here, and every list is
                                    // restored with isFirstPoll back to true.
                                    Log.d("LIKE", "revert poll bcz " + e.getMessage());

                                    // The booth row at pos gets its four old counts, old total and
                                    // four old flags back.
                                    if (ListAdapterBoothView.sgcl != null) {
                                        ListAdapterBoothView.sgcl.get(pos).setFirstPoll(true);
                                        ListAdapterBoothView.sgcl.get(pos).setOption1Hit(oldHit1);
                                        ListAdapterBoothView.sgcl.get(pos).setOption2Hit(oldHit2);
                                        ListAdapterBoothView.sgcl.get(pos).setOption3hit(oldHit3);
                                        ListAdapterBoothView.sgcl.get(pos).setOption4hit(oldHit4);
                                        ListAdapterBoothView.sgcl.get(pos).setTotalHit(oldTotal);

                                        ListAdapterBoothView.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                                        ListAdapterBoothView.sgcl.get(pos).setOption2Polled(oldOption2Polled);
                                        ListAdapterBoothView.sgcl.get(pos).setOption3Polled(oldOption3Polled);
                                        ListAdapterBoothView.sgcl.get(pos).setOption4Polled(oldOption4polled);
                                        if (BoothView.listAdapterBoothView != null) {
                                            BoothView.listAdapterBoothView.notifyDataSetChanged();
                                        }
                                    }

                                    // Public feed row restored, isFirstPoll included.
                                    if (PublicFeed.listAdapter != null && PublicFeed.listAdapter.sgcl != null) {
                                        for (int i = 0; i < PublicFeed.listAdapter.sgcl.size(); i++) {

                                            if (PublicFeed.listAdapter.sgcl.get(i).getPostId().equals(post_id)) {

                                                PublicFeed.listAdapter.sgcl.get(i).setFirstPoll(true);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption3hit(oldHit3);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption4hit(oldHit4);
                                                PublicFeed.listAdapter.sgcl.get(i).setTotalHit(oldTotal);

                                                PublicFeed.listAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption4Polled(oldOption4polled);


                                                PublicFeed.listAdapter.notifyDataSetChanged();

                                                break;


                                            }
                                        }
                                    }

                                    // Group feed row restored, isFirstPoll included.
                                    if (GroupFeed.listAdapterBooth != null && GroupFeed.listAdapterBooth.sgcl != null) {

                                        for (int i = 0; i < GroupFeed.listAdapterBooth.sgcl.size(); i++) {

                                            if (GroupFeed.listAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {

                                                GroupFeed.listAdapterBooth.sgcl.get(i).setFirstPoll(true);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption4hit(oldHit4);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);


                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption4Polled(oldOption4polled);


                                                GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                break;


                                            }
                                        }

                                    }

                                }
                            }
                        });

                    } else {
                        // The post fetch failed before anything was written; the rows are put back
                        // so the vote can be tried again as a first vote.
                        Log.d("LIKE", "Can't poll at this time.");

                        // Booth row restored with isFirstPoll true.
                        if (ListAdapterBoothView.sgcl != null) {

                            ListAdapterBoothView.sgcl.get(pos).setFirstPoll(true);
                            ListAdapterBoothView.sgcl.get(pos).setOption1Hit(oldHit1);
                            ListAdapterBoothView.sgcl.get(pos).setOption2Hit(oldHit2);
                            ListAdapterBoothView.sgcl.get(pos).setOption3hit(oldHit3);
                            ListAdapterBoothView.sgcl.get(pos).setOption4hit(oldHit4);
                            ListAdapterBoothView.sgcl.get(pos).setTotalHit(oldTotal);

                            ListAdapterBoothView.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                            ListAdapterBoothView.sgcl.get(pos).setOption2Polled(oldOption2Polled);
                            ListAdapterBoothView.sgcl.get(pos).setOption3Polled(oldOption3Polled);
                            ListAdapterBoothView.sgcl.get(pos).setOption4Polled(oldOption4polled);
                            if (BoothView.listAdapterBoothView != null) {
                                BoothView.listAdapterBoothView.notifyDataSetChanged();
                            }
                        }

                        // Public feed row restored to the old four counts and flags.
                        if (PublicFeed.listAdapter != null && PublicFeed.listAdapter.sgcl != null) {
                            for (int i = 0; i < PublicFeed.listAdapter.sgcl.size(); i++) {

                                if (PublicFeed.listAdapter.sgcl.get(i).getPostId().equals(post_id)) {

                                    PublicFeed.listAdapter.sgcl.get(i).setFirstPoll(true);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption3hit(oldHit3);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption4hit(oldHit4);
                                    PublicFeed.listAdapter.sgcl.get(i).setTotalHit(oldTotal);

                                    PublicFeed.listAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption4Polled(oldOption4polled);


                                    PublicFeed.listAdapter.notifyDataSetChanged();

                                    break;


                                }
                            }
                        }

                        // Group feed row restored to the old four counts and flags.
                        if (GroupFeed.listAdapterBooth != null && GroupFeed.listAdapterBooth.sgcl != null) {

                            for (int i = 0; i < GroupFeed.listAdapterBooth.sgcl.size(); i++) {

                                if (GroupFeed.listAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {

                                    GroupFeed.listAdapterBooth.sgcl.get(i).setFirstPoll(true);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption4hit(oldHit4);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);


                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption4Polled(oldOption4polled);

                                    GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                    break;


                                }
                            }

                        }

                    }
                }


            });


        } else {

            // Update path for four options: the post is fetched, then the record named by poll_id,
            // before anything is saved.
            ParseQuery<ParseObject> postQuery = ParseQuery.getQuery("Posts");
            postQuery.getInBackground(pid, new GetCallback<ParseObject>() {
                @Override
                public void done(final ParseObject parseObject, ParseException e) {
                    if (e == null && parseObject != null) {

                        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Polls");
                        // The existing record is fetched by id; isFirstPoll stays as it is on this
                        // path.
                        parseQuery.getInBackground(poll_id, new GetCallback<ParseObject>() {
                            @Override
                            public void done(final ParseObject pollsObject, ParseException e) {
                                // The error checked is this fetch's own; a failed record fetch
                                // goes to the restore branch.
                                if (e == null && parseObject != null) {

                                    // Four flags are overwritten together, so a switched vote
                                    // clears the old option and sets the new one in one save.
                                    pollsObject.put("Option1Polled", polled1);
                                    pollsObject.put("Option2Polled", polled2);
                                    pollsObject.put("Option3Polled", polled3);
                                    pollsObject.put("Option4Polled", polled4);

                                    // The counter changes wait for this save.
                                    pollsObject.saveEventually(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            if (e == null) {

                                                // The updated record is pinned again under
                                                // off_polls.
                                                pollsObject.pinInBackground("off_polls");

                                                // Moving a vote from option 2 to option 4: old 2, 5,
                                                // 1 and 3 with total 11, new 2, 4, 1 and 4 with
                                                // total 11, give increments 0, -1, 0, +1 and 0.
                                                parseObject.increment("Option1Hit", newHit1 - oldHit1);
                                                parseObject.increment("Option2Hit", newHit2 - oldHit2);
                                                parseObject.increment("Option3Hit", newHit3 - oldHit3);
                                                parseObject.increment("Option4Hit", newHit4 - oldHit4);
                                                parseObject.increment("TotalHit", newTotalhit - oldTotal);

                                                // Counter save; its callback only logs.
                                                parseObject.saveEventually(new SaveCallback() {
                                                    @Override
                                                    public void done(ParseException e) {
                                                        Log.d("LIKE", "Changed post count after polling");
                                                    }
                                                });

                                            } else {
                                                // Record save failed: the lists get the old counts
                                                // and flags back, and isFirstPoll is not changed.
                                                Log.d("LIKE", "revert poll bcz " + e.getMessage());


                                                // Booth row at pos restored.
                                                if (ListAdapterBoothView.sgcl != null) {

                                                    ListAdapterBoothView.sgcl.get(pos).setOption1Hit(oldHit1);
                                                    ListAdapterBoothView.sgcl.get(pos).setOption2Hit(oldHit2);
                                                    ListAdapterBoothView.sgcl.get(pos).setOption3hit(oldHit3);
                                                    ListAdapterBoothView.sgcl.get(pos).setOption4hit(oldHit4);
                                                    ListAdapterBoothView.sgcl.get(pos).setTotalHit(oldTotal);

                                                    ListAdapterBoothView.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                                                    ListAdapterBoothView.sgcl.get(pos).setOption2Polled(oldOption2Polled);
                                                    ListAdapterBoothView.sgcl.get(pos).setOption3Polled(oldOption3Polled);
                                                    ListAdapterBoothView.sgcl.get(pos).setOption4Polled(oldOption4polled);
                                                    if (BoothView.listAdapterBoothView != null) {
                                                        BoothView.listAdapterBoothView.notifyDataSetChanged();
                                                    }
                                                }

                                                // Public feed row restored.
                                                if (PublicFeed.listAdapter != null && PublicFeed.listAdapter.sgcl != null) {
                                                    for (int i = 0; i < PublicFeed.listAdapter.sgcl.size(); i++) {

                                                        if (PublicFeed.listAdapter.sgcl.get(i).getPostId().equals(post_id)) {

                                                            PublicFeed.listAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                                            PublicFeed.listAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                                            PublicFeed.listAdapter.sgcl.get(i).setOption3hit(oldHit3);
                                                            PublicFeed.listAdapter.sgcl.get(i).setOption4hit(oldHit4);
                                                            PublicFeed.listAdapter.sgcl.get(i).setTotalHit(oldTotal);

                                                            PublicFeed.listAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                            PublicFeed.listAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                            PublicFeed.listAdapter.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                            PublicFeed.listAdapter.sgcl.get(i).setOption4Polled(oldOption4polled);


                                                            PublicFeed.listAdapter.notifyDataSetChanged();

                                                            break;


                                                        }
                                                    }
                                                }

                                                // Group feed row restored.
                                                if (GroupFeed.listAdapterBooth != null && GroupFeed.listAdapterBooth.sgcl != null) {

                                                    for (int i = 0; i < GroupFeed.listAdapterBooth.sgcl.size(); i++) {

                                                        if (GroupFeed.listAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {

                                                            GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                            GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                            GroupFeed.listAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                                            GroupFeed.listAdapterBooth.sgcl.get(i).setOption4hit(oldHit4);
                                                            GroupFeed.listAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);


                                                            GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                            GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                            GroupFeed.listAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                            GroupFeed.listAdapterBooth.sgcl.get(i).setOption4Polled(oldOption4polled);


                                                            GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                            break;


                                                        }
                                                    }

                                                }

                                            }
                                        }
                                    });

                                } else {

                                    // The record fetch failed; the rows are restored and the
                                    // server is not touched.
                                    if (ListAdapterBoothView.sgcl != null) {

                                        ListAdapterBoothView.sgcl.get(pos).setOption1Hit(oldHit1);
                                        ListAdapterBoothView.sgcl.get(pos).setOption2Hit(oldHit2);
                                        ListAdapterBoothView.sgcl.get(pos).setOption3hit(oldHit3);
                                        ListAdapterBoothView.sgcl.get(pos).setOption4hit(oldHit4);
                                        ListAdapterBoothView.sgcl.get(pos).setTotalHit(oldTotal);

                                        ListAdapterBoothView.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                                        ListAdapterBoothView.sgcl.get(pos).setOption2Polled(oldOption2Polled);
                                        ListAdapterBoothView.sgcl.get(pos).setOption3Polled(oldOption3Polled);
                                        ListAdapterBoothView.sgcl.get(pos).setOption4Polled(oldOption4polled);

                                        if (BoothView.listAdapterBoothView != null) {
                                            BoothView.listAdapterBoothView.notifyDataSetChanged();
                                        }
                                    }

                                    // Public feed restore after a failed record fetch.
                                    if (PublicFeed.listAdapter != null && PublicFeed.listAdapter.sgcl != null) {
                                        for (int i = 0; i < PublicFeed.listAdapter.sgcl.size(); i++) {

                                            if (PublicFeed.listAdapter.sgcl.get(i).getPostId().equals(post_id)) {

                                                PublicFeed.listAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption3hit(oldHit3);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption4hit(oldHit4);
                                                PublicFeed.listAdapter.sgcl.get(i).setTotalHit(oldTotal);

                                                PublicFeed.listAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption4Polled(oldOption4polled);


                                                PublicFeed.listAdapter.notifyDataSetChanged();

                                                break;


                                            }
                                        }
                                    }

                                    // Group feed restore after a failed record fetch.
                                    if (GroupFeed.listAdapterBooth != null && GroupFeed.listAdapterBooth.sgcl != null) {

                                        for (int i = 0; i < GroupFeed.listAdapterBooth.sgcl.size(); i++) {

                                            if (GroupFeed.listAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {

                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption4hit(oldHit4);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);


                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption4Polled(oldOption4polled);


                                                GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                break;


                                            }
                                        }

                                    }

                                }
                            }


                        });

                    } else {
                        // The post could not be fetched, so every list returns to its state before
                        // the vote.
                        Log.d("LIKE", "Can't poll at this time.");

                        // Booth row restore; isFirstPoll stays false.
                        if (ListAdapterBoothView.sgcl != null) {

                            ListAdapterBoothView.sgcl.get(pos).setOption1Hit(oldHit1);
                            ListAdapterBoothView.sgcl.get(pos).setOption2Hit(oldHit2);
                            ListAdapterBoothView.sgcl.get(pos).setOption3hit(oldHit3);
                            ListAdapterBoothView.sgcl.get(pos).setOption4hit(oldHit4);
                            ListAdapterBoothView.sgcl.get(pos).setTotalHit(oldTotal);

                            ListAdapterBoothView.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                            ListAdapterBoothView.sgcl.get(pos).setOption2Polled(oldOption2Polled);
                            ListAdapterBoothView.sgcl.get(pos).setOption3Polled(oldOption3Polled);
                            ListAdapterBoothView.sgcl.get(pos).setOption4Polled(oldOption4polled);

                            if (BoothView.listAdapterBoothView != null) {
                                BoothView.listAdapterBoothView.notifyDataSetChanged();
                            }
                        }

                        // Public feed row restored.
                        if (PublicFeed.listAdapter != null && PublicFeed.listAdapter.sgcl != null) {
                            for (int i = 0; i < PublicFeed.listAdapter.sgcl.size(); i++) {

                                if (PublicFeed.listAdapter.sgcl.get(i).getPostId().equals(post_id)) {

                                    PublicFeed.listAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption3hit(oldHit3);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption4hit(oldHit4);
                                    PublicFeed.listAdapter.sgcl.get(i).setTotalHit(oldTotal);

                                    PublicFeed.listAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption4Polled(oldOption4polled);

                                    PublicFeed.listAdapter.notifyDataSetChanged();

                                    break;


                                }
                            }
                        }

                        // Group feed row restored.
                        if (GroupFeed.listAdapterBooth != null && GroupFeed.listAdapterBooth.sgcl != null) {

                            for (int i = 0; i < GroupFeed.listAdapterBooth.sgcl.size(); i++) {

                                if (GroupFeed.listAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {

                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption4hit(oldHit4);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);


                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption4Polled(oldOption4polled);


                                    GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                    break;


                                }
                            }

                        }

                    }
                }


            });

        }
    }

    /**
     * Five-option form of the vote flow, covering every option a post can hold. It writes,
     * increments and restores five counts, the total and five flags, in the same order as the
     * smaller overloads: the early change to the public and group rows, then the create or update
     * of the Polls record, then the post's counters, with the old values put back on any failed
     * fetch or save.
     */
    public static void pollHitsUpdate(final int oldHit1, final int oldHit2, final int oldHit3, final int oldHit4, final int oldHit5, final int oldTotal, final boolean oldOption1Polled, final boolean oldOption2Polled, final boolean oldOption3Polled, final boolean oldOption4polled, final boolean oldOption5Polled, final int pos, final String post_id, final ListAdapterBoothView.MyViewHolder holder, final boolean isThisFirstPollOfUser, final String userLoggedIn, final boolean polled1, final boolean polled2, final boolean polled3, final boolean polled4, final boolean polled5, final String pid, final int newHit1, final int newHit2, final int newHit3, final int newHit4, final int newHit5, final int newTotalhit, final String poll_id) {


        // The public feed row for this post gets all five new counts, the total and five flags at
        // once.
        if (PublicFeed.listAdapter != null && PublicFeed.listAdapter.sgcl != null) {

            for (int i = 0; i < PublicFeed.listAdapter.sgcl.size(); i++) {

                if (PublicFeed.listAdapter.sgcl.get(i).getPostId().equals(post_id)) {

                    PublicFeed.listAdapter.sgcl.get(i).setOption1Hit(newHit1);
                    PublicFeed.listAdapter.sgcl.get(i).setOption2Hit(newHit2);
                    PublicFeed.listAdapter.sgcl.get(i).setOption3hit(newHit3);
                    PublicFeed.listAdapter.sgcl.get(i).setOption4hit(newHit4);
                    PublicFeed.listAdapter.sgcl.get(i).setOption5hit(newHit5);
                    PublicFeed.listAdapter.sgcl.get(i).setTotalHit(newTotalhit);


                    PublicFeed.listAdapter.sgcl.get(i).setOption1Polled(polled1);
                    PublicFeed.listAdapter.sgcl.get(i).setOption2Polled(polled2);
                    PublicFeed.listAdapter.sgcl.get(i).setOption3Polled(polled3);
                    PublicFeed.listAdapter.sgcl.get(i).setOption4Polled(polled4);
                    PublicFeed.listAdapter.sgcl.get(i).setOption5Polled(polled5);

                    // Redraws the public list after its matching row has changed.
                    PublicFeed.listAdapter.notifyDataSetChanged();
                    break;


                }
            }

        }

        // The group feed gets the same five counts and flags, found by post id.
        if (GroupFeed.listAdapterBooth != null && GroupFeed.listAdapterBooth.sgcl != null) {

            for (int i = 0; i < GroupFeed.listAdapterBooth.sgcl.size(); i++) {

                if (GroupFeed.listAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {

                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Hit(newHit1);
                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Hit(newHit2);
                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption3hit(newHit3);
                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption4hit(newHit4);
                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption5hit(newHit5);
                    GroupFeed.listAdapterBooth.sgcl.get(i).setTotalHit(newTotalhit);

                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Polled(polled1);
                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Polled(polled2);
                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption3Polled(polled3);
                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption4Polled(polled4);
                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption5Polled(polled5);

                    // Redraws the group list after its matching row has changed.
                    GroupFeed.listAdapterBooth.notifyDataSetChanged();
                    break;


                }
            }

        }


        // isFirstPoll on the booth row picks between creating the record and updating the one
        // named by poll_id; with a null booth list, the update path runs.
        if (ListAdapterBoothView.sgcl != null && ListAdapterBoothView.sgcl.get(pos).isFirstPoll()) {
            // Cleared before the request so an overlapping vote on this row updates the record and
            // does not create another.
            ListAdapterBoothView.sgcl.get(pos).setFirstPoll(false);


            // The post is fetched to point the new record at it and to increment its counters
            // after the save.
            ParseQuery<ParseObject> postQuery = ParseQuery.getQuery("Posts");
            postQuery.getInBackground(pid, new GetCallback<ParseObject>() {
                @Override
                public void done(final ParseObject parseObject, ParseException e) {
                    // A fetch error or a missing post goes to the revert branch at the end.
                    if (e == null && parseObject != null) {


                        // New vote record with the user, the post id as text and the post pointer,
                        // the fields the load chain reads back.
                        final ParseObject pollsObject = new ParseObject("Polls");
                        pollsObject.put("polledUser", userLoggedIn);
                        pollsObject.put("objectIdPolled", pid);
                        pollsObject.put("post", parseObject);

                        // All five flags are written, so a later load reads every one from this
                        // record.
                        pollsObject.put("Option1Polled", polled1);
                        pollsObject.put("Option2Polled", polled2);
                        pollsObject.put("Option3Polled", polled3);
                        pollsObject.put("Option4Polled", polled4);
                        pollsObject.put("Option5Polled", polled5);

                        // The save may wait until the device is online; the counters move only
                        // once it succeeds.
                        pollsObject.saveEventually(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {


                                    if (ListAdapterBoothView.sgcl != null) {

                                        // The booth row keeps the new record's id for later
                                        // updates of this vote.
                                        ListAdapterBoothView.sgcl.get(pos).setObjectId(pollsObject.getObjectId());

                                    }
                                    // Pins the saved record under off_polls.
                                    pollsObject.pinInBackground("off_polls");


                                    // All five option counts and the total are sent as increments
                                    // of the caller's change.
                                    parseObject.increment("Option1Hit", newHit1 - oldHit1);
                                    // Worked case, a first vote for option 5: old 1, 1, 1, 1 and 0
                                    // with total 4, new 1, 1, 1, 1 and 1 with total 5, give
                                    // increments 0, 0, 0, 0, 1 and 1.
                                    parseObject.increment("Option2Hit", newHit2 - oldHit2);
                                    parseObject.increment("Option3Hit", newHit3 - oldHit3);
                                    parseObject.increment("Option4Hit", newHit4 - oldHit4);
                                    parseObject.increment("Option5Hit", newHit5 - oldHit5);
                                    parseObject.increment("TotalHit", newTotalhit - oldTotal);


                                    // Counter save; the callback only logs and the lists keep the
                                    // new counts.
                                    parseObject.saveEventually(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            Log.d("LIKE", "Changed post count after polling");
                                        }
                                    });

                                } else {
                                    // Record save failed: every list is restored and isFirstPoll
                                    // goes back to true.
                                    Log.d("LIKE", "revert poll bcz " + e.getMessage());

                                    // The booth row at pos gets all five old counts, the old total
                                    // and five old flags back.
                                    if (ListAdapterBoothView.sgcl != null) {
                                        ListAdapterBoothView.sgcl.get(pos).setFirstPoll(true);
                                        ListAdapterBoothView.sgcl.get(pos).setOption1Hit(oldHit1);
                                        ListAdapterBoothView.sgcl.get(pos).setOption2Hit(oldHit2);
                                        ListAdapterBoothView.sgcl.get(pos).setOption3hit(oldHit3);
                                        ListAdapterBoothView.sgcl.get(pos).setOption4hit(oldHit4);
                                        ListAdapterBoothView.sgcl.get(pos).setOption5hit(oldHit5);
                                        ListAdapterBoothView.sgcl.get(pos).setTotalHit(oldTotal);

                                        ListAdapterBoothView.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                                        ListAdapterBoothView.sgcl.get(pos).setOption2Polled(oldOption2Polled);
                                        ListAdapterBoothView.sgcl.get(pos).setOption3Polled(oldOption3Polled);
                                        ListAdapterBoothView.sgcl.get(pos).setOption4Polled(oldOption4polled);
                                        ListAdapterBoothView.sgcl.get(pos).setOption5Polled(oldOption5Polled);

                                        if (BoothView.listAdapterBoothView != null) {
                                            BoothView.listAdapterBoothView.notifyDataSetChanged();
                                        }
                                    }

                                    // Public feed row restored, isFirstPoll included.
                                    if (PublicFeed.listAdapter != null && PublicFeed.listAdapter.sgcl != null) {
                                        for (int i = 0; i < PublicFeed.listAdapter.sgcl.size(); i++) {

                                            if (PublicFeed.listAdapter.sgcl.get(i).getPostId().equals(post_id)) {

                                                PublicFeed.listAdapter.sgcl.get(i).setFirstPoll(true);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption3hit(oldHit3);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption4hit(oldHit4);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption5hit(oldHit5);
                                                PublicFeed.listAdapter.sgcl.get(i).setTotalHit(oldTotal);

                                                PublicFeed.listAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption4Polled(oldOption4polled);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption5Polled(oldOption5Polled);


                                                PublicFeed.listAdapter.notifyDataSetChanged();

                                                break;


                                            }
                                        }
                                    }

                                    // Group feed row restored, isFirstPoll included.
                                    if (GroupFeed.listAdapterBooth != null && GroupFeed.listAdapterBooth.sgcl != null) {

                                        for (int i = 0; i < GroupFeed.listAdapterBooth.sgcl.size(); i++) {

                                            if (GroupFeed.listAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {

                                                GroupFeed.listAdapterBooth.sgcl.get(i).setFirstPoll(true);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption4hit(oldHit4);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption5hit(oldHit5);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);


                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption4Polled(oldOption4polled);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption5Polled(oldOption5Polled);


                                                GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                break;


                                            }
                                        }

                                    }

                                }
                            }
                        });

                    } else {
                        // The post fetch failed before anything was written; the rows are put back
                        // so the next vote is again a first vote.
                        Log.d("LIKE", "Can't poll at this time.");

                        // Booth row restored with isFirstPoll true.
                        if (ListAdapterBoothView.sgcl != null) {

                            ListAdapterBoothView.sgcl.get(pos).setFirstPoll(true);
                            ListAdapterBoothView.sgcl.get(pos).setOption1Hit(oldHit1);
                            ListAdapterBoothView.sgcl.get(pos).setOption2Hit(oldHit2);
                            ListAdapterBoothView.sgcl.get(pos).setOption3hit(oldHit3);
                            ListAdapterBoothView.sgcl.get(pos).setOption4hit(oldHit4);
                            ListAdapterBoothView.sgcl.get(pos).setOption5hit(oldHit5);
                            ListAdapterBoothView.sgcl.get(pos).setTotalHit(oldTotal);

                            ListAdapterBoothView.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                            ListAdapterBoothView.sgcl.get(pos).setOption2Polled(oldOption2Polled);
                            ListAdapterBoothView.sgcl.get(pos).setOption3Polled(oldOption3Polled);
                            ListAdapterBoothView.sgcl.get(pos).setOption4Polled(oldOption4polled);
                            ListAdapterBoothView.sgcl.get(pos).setOption5Polled(oldOption5Polled);

                            if (BoothView.listAdapterBoothView != null) {
                                BoothView.listAdapterBoothView.notifyDataSetChanged();
                            }
                        }

                        // Public feed row restored to the five old counts and flags.
                        if (PublicFeed.listAdapter != null && PublicFeed.listAdapter.sgcl != null) {
                            for (int i = 0; i < PublicFeed.listAdapter.sgcl.size(); i++) {

                                if (PublicFeed.listAdapter.sgcl.get(i).getPostId().equals(post_id)) {

                                    PublicFeed.listAdapter.sgcl.get(i).setFirstPoll(true);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption3hit(oldHit3);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption4hit(oldHit4);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption5hit(oldHit5);
                                    PublicFeed.listAdapter.sgcl.get(i).setTotalHit(oldTotal);

                                    PublicFeed.listAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption4Polled(oldOption4polled);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption5Polled(oldOption5Polled);


                                    PublicFeed.listAdapter.notifyDataSetChanged();

                                    break;


                                }
                            }
                        }

                        // Group feed row restored to the five old counts and flags.
                        if (GroupFeed.listAdapterBooth != null && GroupFeed.listAdapterBooth.sgcl != null) {

                            for (int i = 0; i < GroupFeed.listAdapterBooth.sgcl.size(); i++) {

                                if (GroupFeed.listAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {

                                    GroupFeed.listAdapterBooth.sgcl.get(i).setFirstPoll(true);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption4hit(oldHit4);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption5hit(oldHit5);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);


                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption4Polled(oldOption4polled);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption5Polled(oldOption5Polled);


                                    GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                    break;


                                }
                            }

                        }

                    }
                }


            });


        } else {

            // Update path for five options: the post is fetched, then the record named by poll_id,
            // before the flags are saved.
            ParseQuery<ParseObject> postQuery = ParseQuery.getQuery("Posts");
            postQuery.getInBackground(pid, new GetCallback<ParseObject>() {
                @Override
                public void done(final ParseObject parseObject, ParseException e) {
                    if (e == null && parseObject != null) {

                        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Polls");
                        // The existing record is fetched by id; isFirstPoll is left unchanged on
                        // this path.
                        parseQuery.getInBackground(poll_id, new GetCallback<ParseObject>() {
                            @Override
                            public void done(final ParseObject pollsObject, ParseException e) {
                                // The error checked is this fetch's own; a failed record fetch
                                // goes to the restore branch.
                                if (e == null && parseObject != null) {

                                    // All five flags are overwritten in one save, so the old
                                    // choice is cleared and the new one set together.
                                    pollsObject.put("Option1Polled", polled1);
                                    pollsObject.put("Option2Polled", polled2);
                                    pollsObject.put("Option3Polled", polled3);
                                    pollsObject.put("Option4Polled", polled4);
                                    pollsObject.put("Option5Polled", polled5);

                                    // The counter changes wait for this save.
                                    pollsObject.saveEventually(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            if (e == null) {

                                                // The updated record is pinned again under
                                                // off_polls.
                                                pollsObject.pinInBackground("off_polls");

                                                // Moving a vote from option 1 to option 5: old 6, 2,
                                                // 2, 1 and 0 with total 11, new 5, 2, 2, 1 and 1
                                                // with total 11, give increments -1, 0, 0, 0, +1 and
                                                // 0.
                                                parseObject.increment("Option1Hit", newHit1 - oldHit1);
                                                parseObject.increment("Option2Hit", newHit2 - oldHit2);
                                                parseObject.increment("Option3Hit", newHit3 - oldHit3);
                                                parseObject.increment("Option4Hit", newHit4 - oldHit4);
                                                parseObject.increment("Option5Hit", newHit5 - oldHit5);
                                                parseObject.increment("TotalHit", newTotalhit - oldTotal);

                                                // Counter save; its callback only logs.
                                                parseObject.saveEventually(new SaveCallback() {
                                                    @Override
                                                    public void done(ParseException e) {
                                                        Log.d("LIKE", "Changed post count after polling");
                                                    }
                                                });

                                            } else {
                                                // Record save failed: the lists get the old counts
                                                // and flags back, and isFirstPoll is not changed
                                                // because the record exists.
                                                Log.d("LIKE", "revert poll bcz " + e.getMessage());


                                                // Booth row at pos restored.
                                                if (ListAdapterBoothView.sgcl != null) {

                                                    ListAdapterBoothView.sgcl.get(pos).setOption1Hit(oldHit1);
                                                    ListAdapterBoothView.sgcl.get(pos).setOption2Hit(oldHit2);
                                                    ListAdapterBoothView.sgcl.get(pos).setOption3hit(oldHit3);
                                                    ListAdapterBoothView.sgcl.get(pos).setOption4hit(oldHit4);
                                                    ListAdapterBoothView.sgcl.get(pos).setOption5hit(oldHit5);
                                                    ListAdapterBoothView.sgcl.get(pos).setTotalHit(oldTotal);

                                                    ListAdapterBoothView.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                                                    ListAdapterBoothView.sgcl.get(pos).setOption2Polled(oldOption2Polled);
                                                    ListAdapterBoothView.sgcl.get(pos).setOption3Polled(oldOption3Polled);
                                                    ListAdapterBoothView.sgcl.get(pos).setOption4Polled(oldOption4polled);
                                                    ListAdapterBoothView.sgcl.get(pos).setOption5Polled(oldOption5Polled);

                                                    if (BoothView.listAdapterBoothView != null) {
                                                        BoothView.listAdapterBoothView.notifyDataSetChanged();
                                                    }
                                                }

                                                // Public feed row restored.
                                                if (PublicFeed.listAdapter != null && PublicFeed.listAdapter.sgcl != null) {
                                                    for (int i = 0; i < PublicFeed.listAdapter.sgcl.size(); i++) {

                                                        if (PublicFeed.listAdapter.sgcl.get(i).getPostId().equals(post_id)) {

                                                            PublicFeed.listAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                                            PublicFeed.listAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                                            PublicFeed.listAdapter.sgcl.get(i).setOption3hit(oldHit3);
                                                            PublicFeed.listAdapter.sgcl.get(i).setOption4hit(oldHit4);
                                                            PublicFeed.listAdapter.sgcl.get(i).setOption5hit(oldHit5);
                                                            PublicFeed.listAdapter.sgcl.get(i).setTotalHit(oldTotal);

                                                            PublicFeed.listAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                            PublicFeed.listAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                            PublicFeed.listAdapter.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                            PublicFeed.listAdapter.sgcl.get(i).setOption4Polled(oldOption4polled);
                                                            PublicFeed.listAdapter.sgcl.get(i).setOption5Polled(oldOption5Polled);

                                                            PublicFeed.listAdapter.notifyDataSetChanged();

                                                            break;


                                                        }
                                                    }
                                                }

                                                // Group feed row restored.
                                                if (GroupFeed.listAdapterBooth != null && GroupFeed.listAdapterBooth.sgcl != null) {

                                                    for (int i = 0; i < GroupFeed.listAdapterBooth.sgcl.size(); i++) {

                                                        if (GroupFeed.listAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {

                                                            GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                            GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                            GroupFeed.listAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                                            GroupFeed.listAdapterBooth.sgcl.get(i).setOption4hit(oldHit4);
                                                            GroupFeed.listAdapterBooth.sgcl.get(i).setOption5hit(oldHit5);
                                                            GroupFeed.listAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);


                                                            GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                            GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                            GroupFeed.listAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                            GroupFeed.listAdapterBooth.sgcl.get(i).setOption4Polled(oldOption4polled);
                                                            GroupFeed.listAdapterBooth.sgcl.get(i).setOption5Polled(oldOption5Polled);


                                                            GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                            break;


                                                        }
                                                    }

                                                }

                                            }
                                        }
                                    });

                                } else {

                                    // The record fetch failed; the rows are restored with no
                                    // server write.
                                    if (ListAdapterBoothView.sgcl != null) {

                                        ListAdapterBoothView.sgcl.get(pos).setOption1Hit(oldHit1);
                                        ListAdapterBoothView.sgcl.get(pos).setOption2Hit(oldHit2);
                                        ListAdapterBoothView.sgcl.get(pos).setOption3hit(oldHit3);
                                        ListAdapterBoothView.sgcl.get(pos).setOption4hit(oldHit4);
                                        ListAdapterBoothView.sgcl.get(pos).setOption5hit(oldHit5);
                                        ListAdapterBoothView.sgcl.get(pos).setTotalHit(oldTotal);

                                        ListAdapterBoothView.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                                        ListAdapterBoothView.sgcl.get(pos).setOption2Polled(oldOption2Polled);
                                        ListAdapterBoothView.sgcl.get(pos).setOption3Polled(oldOption3Polled);
                                        ListAdapterBoothView.sgcl.get(pos).setOption4Polled(oldOption4polled);
                                        ListAdapterBoothView.sgcl.get(pos).setOption5Polled(oldOption5Polled);


                                        if (BoothView.listAdapterBoothView != null) {
                                            BoothView.listAdapterBoothView.notifyDataSetChanged();
                                        }
                                    }

                                    // Public feed restore after a failed record fetch.
                                    if (PublicFeed.listAdapter != null && PublicFeed.listAdapter.sgcl != null) {
                                        for (int i = 0; i < PublicFeed.listAdapter.sgcl.size(); i++) {

                                            if (PublicFeed.listAdapter.sgcl.get(i).getPostId().equals(post_id)) {

                                                PublicFeed.listAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption3hit(oldHit3);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption4hit(oldHit4);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption5hit(oldHit5);
                                                PublicFeed.listAdapter.sgcl.get(i).setTotalHit(oldTotal);

                                                PublicFeed.listAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption4Polled(oldOption4polled);
                                                PublicFeed.listAdapter.sgcl.get(i).setOption5Polled(oldOption5Polled);


                                                PublicFeed.listAdapter.notifyDataSetChanged();

                                                break;


                                            }
                                        }
                                    }

                                    // Group feed restore after a failed record fetch.
                                    if (GroupFeed.listAdapterBooth != null && GroupFeed.listAdapterBooth.sgcl != null) {

                                        for (int i = 0; i < GroupFeed.listAdapterBooth.sgcl.size(); i++) {

                                            if (GroupFeed.listAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {

                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption4hit(oldHit4);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption5hit(oldHit5);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);


                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption4Polled(oldOption4polled);
                                                GroupFeed.listAdapterBooth.sgcl.get(i).setOption5Polled(oldOption5Polled);


                                                GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                break;


                                            }
                                        }

                                    }

                                }
                            }


                        });

                    } else {
                        // The post could not be fetched, so the record was never read; every list
                        // returns to its state before the vote.
                        Log.d("LIKE", "Can't poll at this time.");

                        // Booth row restore; isFirstPoll stays false.
                        if (ListAdapterBoothView.sgcl != null) {

                            ListAdapterBoothView.sgcl.get(pos).setOption1Hit(oldHit1);
                            ListAdapterBoothView.sgcl.get(pos).setOption2Hit(oldHit2);
                            ListAdapterBoothView.sgcl.get(pos).setOption3hit(oldHit3);
                            ListAdapterBoothView.sgcl.get(pos).setOption4hit(oldHit4);
                            ListAdapterBoothView.sgcl.get(pos).setOption5hit(oldHit5);
                            ListAdapterBoothView.sgcl.get(pos).setTotalHit(oldTotal);

                            ListAdapterBoothView.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                            ListAdapterBoothView.sgcl.get(pos).setOption2Polled(oldOption2Polled);
                            ListAdapterBoothView.sgcl.get(pos).setOption3Polled(oldOption3Polled);
                            ListAdapterBoothView.sgcl.get(pos).setOption4Polled(oldOption4polled);
                            ListAdapterBoothView.sgcl.get(pos).setOption5Polled(oldOption5Polled);


                            if (BoothView.listAdapterBoothView != null) {
                                BoothView.listAdapterBoothView.notifyDataSetChanged();
                            }
                        }

                        // Public feed row restored to the five old counts and flags.
                        if (PublicFeed.listAdapter != null && PublicFeed.listAdapter.sgcl != null) {
                            for (int i = 0; i < PublicFeed.listAdapter.sgcl.size(); i++) {

                                if (PublicFeed.listAdapter.sgcl.get(i).getPostId().equals(post_id)) {

                                    PublicFeed.listAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption3hit(oldHit3);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption4hit(oldHit4);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption5hit(oldHit5);
                                    PublicFeed.listAdapter.sgcl.get(i).setTotalHit(oldTotal);

                                    PublicFeed.listAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption4Polled(oldOption4polled);
                                    PublicFeed.listAdapter.sgcl.get(i).setOption5Polled(oldOption5Polled);

                                    PublicFeed.listAdapter.notifyDataSetChanged();

                                    break;


                                }
                            }
                        }

                        // Group feed row restored last, ending the restore for this path.
                        if (GroupFeed.listAdapterBooth != null && GroupFeed.listAdapterBooth.sgcl != null) {

                            for (int i = 0; i < GroupFeed.listAdapterBooth.sgcl.size(); i++) {

                                if (GroupFeed.listAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {

                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption4hit(oldHit4);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption5hit(oldHit5);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);


                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption4Polled(oldOption4polled);
                                    GroupFeed.listAdapterBooth.sgcl.get(i).setOption5Polled(oldOption5Polled);


                                    GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                    break;


                                }
                            }

                        }

                    }
                }


            });

        }


    }

}
