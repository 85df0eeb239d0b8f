/*
 * Loads the booth feed from Parse and carries out the feed's writes. The online load goes from the
 * user's GroupFollowing relation to the Posts in those groups and then to the user's Polls for
 * those posts. It pins posts under "off_posts_booths" and polls under "off_polls_booths" and
 * normally ends in LikeWorks; the local load replays the same chain from those pins. Both loads
 * build rows through toSetterGetters and markPolls and report through GroupFeed's static
 * callbacks. Votes, edits and deletes change the server and the static lists of GroupFeed and
 * ListAdapterBooth, and a failed vote is rolled back in the adapter row at its position.
 */
package com.teltavex.pollstap.ParseWorks;

import android.content.Context;
import android.util.Log;

import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.teltavex.pollstap.Booths.BoothView;
import com.teltavex.pollstap.Booths.Booths;
import com.teltavex.pollstap.Dashboard;
import com.teltavex.pollstap.FirstRun.FirstRuncheck;
import com.teltavex.pollstap.GroupFeed;
import com.teltavex.pollstap.ListAdapterBooth;
import com.teltavex.pollstap.SetterGetters.SetterGetterClass;

import java.util.ArrayList;
import java.util.List;

/**
 * The booth feed (GroupFeed): posts of the booths in the user's GroupFollowing, pinned as
 * "off_posts_booths" for the cached load, and the booth feed's votes, edits and deletes.
 */
public class ParseBoothsFeedingWorks {

    /**
     * Chains four background steps, each started from the previous callback: groups followed,
     * posts in them, the cache swap, then the user's polls. Any failure reports null lists with a
     * message, and an empty result clears the cache through nothingFound.
     */
    public static void retrievePostFromParse(final Context con, final boolean is_refreshing, final String userLoogedIn, ParseUser parseUser) {

        ParseQuery<ParseObject> groupsQuery = parseUser.getRelation("GroupFollowing").getQuery();
        groupsQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> listGroups, ParseException e) {
                if (e != null) {
                    GroupFeed.parseRetreivingCallback(null, null, is_refreshing, "Unable to contact the server.");
                    return;
                } else if (listGroups.size() == 0) {
                    // An empty "in" would match the posts that have no GroupId.
                    nothingFound(con, is_refreshing);
                    return;
                }
                // Collects group objectIds, because posts store their group as a plain GroupId
                // string, not as a pointer.
                List<String> groups = new ArrayList<>();
                for (int i = 0; i < listGroups.size(); i++)
                    groups.add(listGroups.get(i).getObjectId());

                final ParseQuery<ParseObject> mainQuery = ParseQuery.getQuery("Posts");
                mainQuery.whereContainedIn("GroupId", groups);
                // Including UserProfile fetches the author profile with each post, so
                // toSetterGetters can read its ImageFile without another query.
                mainQuery.include("UserProfile");
                mainQuery.orderByAscending("createdAt");
                mainQuery.findInBackground(new FindCallback<ParseObject>() {
                    @Override
                    public void done(final List<ParseObject> posts, ParseException e) {
                        if (e != null) {
                            GroupFeed.parseRetreivingCallback(null, null, is_refreshing, "Unable to contact the server.");
                        } else if (posts.size() > 0) {
                            // The rows are built from the full result, but the pin below stores
                            // every post, including expired weekly ones, so the local load filters
                            // them again.
                            final List<SetterGetterClass> SetterGetterClassList = toSetterGetters(posts);
                            // The old pin is cleared first and the new posts are pinned only in
                            // its callback. Running the two in the other order would wipe the
                            // fresh cache, and the next step runs whatever either call returns.
                            ParseObject.unpinAllInBackground("off_posts_booths", new DeleteCallback() {
                                @Override
                                public void done(ParseException e) {
                                    ParseObject.pinAllInBackground("off_posts_booths", posts, new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            // mainQuery is passed on so the polls query can match
                                            // posts through whereMatchesQuery rather than through
                                            // a list of ids.
                                            getTheUserIfPolledThePost(mainQuery, userLoogedIn, SetterGetterClassList, is_refreshing);
                                        }
                                    });
                                }
                            });
                        } else {
                            nothingFound(con, is_refreshing);
                        }
                    }
                });
            }
        });
    }

    /**
     * Clears both booth-feed pins, so a later local load cannot show posts or polls from groups
     * the user no longer follows, then reports "nothing_found" to GroupFeed.
     */
    private static void nothingFound(final Context con, final boolean is_refreshing) {
        ParseObject.unpinAllInBackground("off_posts_booths", new DeleteCallback() {
            @Override
            public void done(ParseException e) {
                ParseObject.unpinAllInBackground("off_polls_booths", new DeleteCallback() {
                    @Override
                    public void done(ParseException e) {
                        new FirstRuncheck().setThisFirstRunBooth(con);
                        GroupFeed.parseRetreivingCallback(null, null, is_refreshing, "nothing_found");
                    }
                });
            }
        });
    }

    /**
     * Rebuilds the feed offline from the "off_posts_booths" pin in the same order and with the
     * same filtering as the online load, then hands it to LikeWorks for locally stored likes.
     */
    public static void retrievePostFromParseLocally(final boolean is_refreshing, final String userLoogedIn) {

        final ParseQuery<ParseObject> mainQuery = ParseQuery.getQuery("Posts");
        mainQuery.fromPin("off_posts_booths");
        mainQuery.orderByAscending("createdAt");
        mainQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> posts, ParseException e) {
                // A query error and an empty pin both fall to the else branch and give the same
                // message.
                if (e == null && posts.size() > 0) {
                    final List<SetterGetterClass> SetterGetterClassList = toSetterGetters(posts);
                    ParseQuery<ParseObject> pollsQuery = ParseQuery.getQuery("Polls");
                    pollsQuery.whereMatchesQuery("post", mainQuery);
                    pollsQuery.whereEqualTo("polledUser", userLoogedIn);
                    pollsQuery.fromLocalDatastore();
                    pollsQuery.findInBackground(new FindCallback<ParseObject>() {
                        @Override
                        public void done(List<ParseObject> list, ParseException e) {
                            // If the local polls lookup fails, the rows keep their unpolled flags,
                            // but the likes still load, so the feed is shown anyway.
                            if (e == null)
                                markPolls(list, SetterGetterClassList);
                            LikeWorks.getLikesBoothLocally(mainQuery, userLoogedIn, SetterGetterClassList, null,
                                    is_refreshing, "Polls read locally.");
                        }
                    });
                } else {
                    GroupFeed.parseRetreivingCallbackLocally(null, null, is_refreshing, "No polls done by user.");
                }
            }
        });
    }

    /**
     * Finds the Polls rows the user made on the fetched posts, marks the rows, swaps the
     * "off_polls_booths" pin, and then passes control to LikeWorks. On a lookup error it goes to
     * LikeWorks straight away, with no flags set and the old poll pin left in place.
     */
    private static void getTheUserIfPolledThePost(final ParseQuery<ParseObject> mainQuery, final String polledUser,
                                                  final List<SetterGetterClass> SetterGetterClassList, final boolean is_refreshing) {
        ParseQuery<ParseObject> pollsQuery = ParseQuery.getQuery("Polls");
        pollsQuery.whereMatchesQuery("post", mainQuery);
        pollsQuery.whereEqualTo("polledUser", polledUser);
        pollsQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(final List<ParseObject> list, ParseException e) {
                if (e != null) {
                    LikeWorks.getLikesForBoothFeed(mainQuery, polledUser, SetterGetterClassList, null, is_refreshing,
                            "Can't retreive the polls.");
                    return;
                }
                markPolls(list, SetterGetterClassList);
                // Same unpin-then-pin order as the posts cache, so the pin holds only this load's
                // polls.
                ParseObject.unpinAllInBackground("off_polls_booths", new DeleteCallback() {
                    @Override
                    public void done(ParseException e) {
                        ParseObject.pinAllInBackground("off_polls_booths", list, new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                LikeWorks.getLikesForBoothFeed(mainQuery, polledUser, SetterGetterClassList, null,
                                        is_refreshing, "Polls read.");
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Turns posts into display rows, newest first, and drops weekly posts that are a week old or
     * older.
     */
    private static List<SetterGetterClass> toSetterGetters(List<ParseObject> posts) {
        List<SetterGetterClass> SetterGetterClassList = new ArrayList<>();
        // The queries sort by ascending createdAt, so walking backwards puts the newest post at
        // index 0.
        for (int i = posts.size() - 1; i >= 0; i--) {
            ParseObject post = posts.get(i);
            long post_time = post.getLong("PostTime");
            // 1000·60·60·24·7 = 604,800,000 ms, which still fits in an int.
            long aWeek = 1000 * 60 * 60 * 24 * 7;
            // Keeps a post if it is not weekly, or if its age (now minus PostTime) is under a
            // week. A weekly post eight days old has an age of 691,200,000 ms, which makes the
            // difference negative, so it is skipped.
            if (aWeek - (System.currentTimeMillis() - post_time) > 0 || !post.getBoolean("IsWeekly")) {
                SetterGetterClass setterGetter = new SetterGetterClass();
                String profileUrl = "http://www.google.com";
                ParseObject profileObject = post.getParseObject("UserProfile");
                // The default URL is kept when the profile was not fetched or has no ImageFile.
                if (profileObject != null && profileObject.isDataAvailable()) {
                    ParseFile parseFile = profileObject.getParseFile("ImageFile");
                    if (parseFile != null)
                        profileUrl = parseFile.getUrl();
                }
                setterGetter.setUser(post.getString("User"));
                setterGetter.setQuestion(post.getString("Question"));
                setterGetter.setGroupName(post.getString("GroupName"));
                setterGetter.setIsWeekly(post.getBoolean("IsWeekly"));
                setterGetter.setCommentCount(post.getInt("CommentCount"));
                setterGetter.setLikeCount(post.getInt("LikeCount"));

                setterGetter.setOption1(post.getString("Option1"));
                setterGetter.setOption2(post.getString("Option2"));
                setterGetter.setOption3(post.getString("Option3"));
                setterGetter.setOption4(post.getString("Option4"));
                setterGetter.setOption5(post.getString("Option5"));

                setterGetter.setOption1Hit(post.getInt("Option1Hit"));
                setterGetter.setOption2Hit(post.getInt("Option2Hit"));
                setterGetter.setOption3hit(post.getInt("Option3Hit"));
                setterGetter.setOption4hit(post.getInt("Option4Hit"));
                setterGetter.setOption5hit(post.getInt("Option5Hit"));

                setterGetter.setUserProfilePicUrl(profileUrl);
                setterGetter.setPostTime(post_time);
                setterGetter.setPostId(post.getObjectId());
                setterGetter.setTotalHit(post.getInt("TotalHit"));
                SetterGetterClassList.add(setterGetter);
            }
        }
        return SetterGetterClassList;
    }

    /**
     * For each Polls row, finds the first display row whose postId equals the poll's
     * objectIdPolled and copies the five option flags onto it. Posts the user never voted on keep
     * their default flags. The search takes polls × rows comparisons.
     */
    private static void markPolls(List<ParseObject> list, List<SetterGetterClass> SetterGetterClassList) {
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < SetterGetterClassList.size(); j++) {
                if (SetterGetterClassList.get(j).getPostId().equals(list.get(i).getString("objectIdPolled"))) {
                    SetterGetterClassList.get(j).setOption1Polled(list.get(i).getBoolean("Option1Polled"));
                    SetterGetterClassList.get(j).setOption2Polled(list.get(i).getBoolean("Option2Polled"));
                    SetterGetterClassList.get(j).setOption3Polled(list.get(i).getBoolean("Option3Polled"));
                    SetterGetterClassList.get(j).setOption4Polled(list.get(i).getBoolean("Option4Polled"));
                    SetterGetterClassList.get(j).setOption5Polled(list.get(i).getBoolean("Option5Polled"));
                    // The row's objectId becomes the Polls row's id, not the post's id, which is
                    // kept in postId.
                    SetterGetterClassList.get(j).setObjectId(list.get(i).getObjectId());
                    break;
                }
            }
        }
    }

    /**
     * The booths row's booths, picked as ExtendedDashboardWorks.downloadInPostBoothSuggestions picks
     * them, for GroupFeed.boothReload, or boothReloadRefresh after a refresh.
     */
    public static void downloadBoothSuggestions(final Context con, final boolean is_refreshing) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Groups");
        // At most six suggestions come back, and these filters skip groups the user already
        // belongs to, secret groups and groups the user administers.
        query.setLimit(6);
        query.whereNotEqualTo("GroupMembers", ParseUser.getCurrentUser());
        query.whereNotEqualTo("secret", true);
        query.whereNotEqualTo("Admin", ParseUser.getCurrentUser().getUsername());
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                // An error or an empty result returns quietly, so GroupFeed keeps whatever booth
                // row it already shows.
                if (e != null || list.size() == 0)
                    return;
                List<Booths> boothses = new ArrayList<>();
                for (ParseObject group : list) {
                    Booths booths = new Booths();
                    booths.setAdmin(group.getString("Admin"));
                    booths.setGroupName(group.getString("GroupName"));
                    ParseFile groupPic = group.getParseFile("GroupPic");
                    // Groups without a picture get a null URL rather than a missing entry.
                    booths.setGroupPicUrl(groupPic != null ? groupPic.getUrl() : null);
                    booths.setTotalMembers(group.getInt("TotalMembers"));
                    booths.setGroupId(group.getObjectId());
                    boothses.add(booths);
                }
                // is_refreshing picks the GroupFeed entry point, so a pull-to-refresh and a first
                // load update the row in different ways.
                if (is_refreshing)
                    GroupFeed.boothReloadRefresh(con, boothses);
                else
                    GroupFeed.boothReload(con, boothses);
            }
        });
    }

    /**
     * Same flow as ParseCalls.editQuestion, for the booth feed's list and dialog.
     */
    public static void editQuestion(final int position, String object_id, final String puttingText) {
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Posts");
        parseQuery.getInBackground(object_id, new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject parseObject, ParseException e) {
                if (e == null && parseObject != null) {
                    parseObject.put("Question", puttingText);
                    parseObject.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            // The progress dialog is dismissed before the outcome is checked, so
                            // it closes on success and on failure.
                            ListAdapterBooth.mProgressDialog.dismiss();
                            if (e == null) {
                                // position must index GroupFeed.SetterGetterClassListBooth, the
                                // list the adapter shows, so that the local row changes only after
                                // the server save succeeds.
                                GroupFeed.SetterGetterClassListBooth.get(position).setQuestion(puttingText);
                                // The list container's views are dropped before the adapter is
                                // told the data changed.
                                GroupFeed.mListView2.removeAllViews();
                                GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                Dashboard.showSnackBar("Done");
                            } else Dashboard.showSnackBar(e.getMessage());
                        }
                    });
                } else {
                    ListAdapterBooth.mProgressDialog.dismiss();
                    Dashboard.showSnackBar(e.getMessage());
                }
            }
        });
    }

    /**
     * Deletes the post and its Polls, as ParseFeedingWorks.deletePostFromParse does, and reports to
     * BoothView, or to GroupFeed when fromBoothView is false.
     */
    public static void deletePostFromParse(final String objectID, final Context con, final int itemToBeDeleted) {
        // The three-argument form always reports to BoothView.
        deletePostFromParse(objectID, con, itemToBeDeleted, true);
    }

    /**
     * Deletes the post first and its Polls rows only after that. A failure at either post step
     * reports false and stops, so no polls are removed for a post that still exists.
     */
    public static void deletePostFromParse(final String objectID, Context con, final int itemToBeDeleted, final boolean fromBoothView) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Posts");
        query.getInBackground(objectID, new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject parseObject, ParseException e) {
                if (e != null) {
                    deleted(fromBoothView, "Post not found.", false, itemToBeDeleted, objectID);
                    return;
                }
                parseObject.deleteInBackground(new DeleteCallback() {
                    @Override
                    public void done(ParseException e) {
                        if (e != null) {
                            deleted(fromBoothView, "Can't delete this post.", false, itemToBeDeleted, objectID);
                            return;
                        }
                        ParseQuery<ParseObject> query = ParseQuery.getQuery("Polls");
                        query.whereEqualTo("objectIdPolled", objectID);
                        query.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(List<ParseObject> list, ParseException e) {
                                // A failed or empty Polls lookup does not change the outcome: the
                                // post is already gone, so success is reported. The Polls delete
                                // runs in the background without a callback, and its outcome is
                                // not waited for.
                                if (e == null && list.size() > 0)
                                    ParseObject.deleteAllInBackground(list);
                                deleted(fromBoothView, "Post deleted successfully.", true, itemToBeDeleted, objectID);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Routes each result to the screen that asked for it, so a delete from one screen never
     * refreshes the other.
     */
    private static void deleted(boolean fromBoothView, String message, boolean success, int item, String objectID) {
        if (fromBoothView)
            BoothView.parseDeletingCallback(message, success, item, objectID);
        else
            GroupFeed.parseDeletingCallback(message, success, item, objectID);
    }

    /**
     * Packs the per-option values, in option order, into arrays whose length is the option count
     * (two here) and forwards them to the shared private method.
     */
    public static void pollHitsUpdate(int oldHit1, int oldHit2, int oldTotal, boolean oldOption1Polled, boolean oldOption2Polled,
                                      int pos, String post_id, ListAdapterBooth.MyViewHolder holder, boolean isThisFirstPollOfUser,
                                      String userLoggedIn, boolean polled1, boolean polled2, String pid,
                                      int newHit1, int newHit2, int newTotalhit, String poll_id) {
        pollHitsUpdate(pos, userLoggedIn, pid, poll_id, new int[]{oldHit1, oldHit2}, oldTotal,
                new boolean[]{oldOption1Polled, oldOption2Polled}, new int[]{newHit1, newHit2}, newTotalhit,
                new boolean[]{polled1, polled2});
    }

    /**
     * Three-option form; every array passed on has length three.
     */
    public static void pollHitsUpdate(int oldHit1, int oldHit2, int oldHit3, int oldTotal,
                                      boolean oldOption1Polled, boolean oldOption2Polled, boolean oldOption3Polled,
                                      int pos, String post_id, ListAdapterBooth.MyViewHolder holder, boolean isThisFirstPollOfUser,
                                      String userLoggedIn, boolean polled1, boolean polled2, boolean polled3, String pid,
                                      int newHit1, int newHit2, int newHit3, int newTotalhit, String poll_id) {
        pollHitsUpdate(pos, userLoggedIn, pid, poll_id, new int[]{oldHit1, oldHit2, oldHit3}, oldTotal,
                new boolean[]{oldOption1Polled, oldOption2Polled, oldOption3Polled}, new int[]{newHit1, newHit2, newHit3},
                newTotalhit, new boolean[]{polled1, polled2, polled3});
    }

    /**
     * Four-option form; every array passed on has length four.
     */
    public static void pollHitsUpdate(int oldHit1, int oldHit2, int oldHit3, int oldHit4, int oldTotal,
                                      boolean oldOption1Polled, boolean oldOption2Polled, boolean oldOption3Polled,
                                      boolean oldOption4Polled, int pos, String post_id, ListAdapterBooth.MyViewHolder holder,
                                      boolean isThisFirstPollOfUser, String userLoggedIn,
                                      boolean polled1, boolean polled2, boolean polled3, boolean polled4, String pid,
                                      int newHit1, int newHit2, int newHit3, int newHit4, int newTotalhit, String poll_id) {
        pollHitsUpdate(pos, userLoggedIn, pid, poll_id, new int[]{oldHit1, oldHit2, oldHit3, oldHit4}, oldTotal,
                new boolean[]{oldOption1Polled, oldOption2Polled, oldOption3Polled, oldOption4Polled},
                new int[]{newHit1, newHit2, newHit3, newHit4}, newTotalhit,
                new boolean[]{polled1, polled2, polled3, polled4});
    }

    /**
     * Five-option form; every array passed on has length five, the most the row type holds.
     */
    public static void pollHitsUpdate(int oldHit1, int oldHit2, int oldHit3, int oldHit4, int oldHit5, int oldTotal,
                                      boolean oldOption1Polled, boolean oldOption2Polled, boolean oldOption3Polled,
                                      boolean oldOption4Polled, boolean oldOption5Polled, int pos, String post_id,
                                      ListAdapterBooth.MyViewHolder holder, boolean isThisFirstPollOfUser, String userLoggedIn,
                                      boolean polled1, boolean polled2, boolean polled3, boolean polled4, boolean polled5,
                                      String pid, int newHit1, int newHit2, int newHit3, int newHit4, int newHit5,
                                      int newTotalhit, String poll_id) {
        pollHitsUpdate(pos, userLoggedIn, pid, poll_id, new int[]{oldHit1, oldHit2, oldHit3, oldHit4, oldHit5}, oldTotal,
                new boolean[]{oldOption1Polled, oldOption2Polled, oldOption3Polled, oldOption4Polled, oldOption5Polled},
                new int[]{newHit1, newHit2, newHit3, newHit4, newHit5}, newTotalhit,
                new boolean[]{polled1, polled2, polled3, polled4, polled5});
    }

    /**
     * The Polls and Posts writes of ParseFeedingWorks.pollHitsUpdate for the n options given: a new
     * Polls row on the first vote, else the row poll_id; the booth feed's row at pos is set back to
     * the old values when a step fails.
     */
    private static void pollHitsUpdate(final int pos, final String userLoggedIn, final String pid, final String poll_id,
                                       final int[] oldHits, final int oldTotal, final boolean[] oldPolled,
                                       final int[] newHits, final int newTotalhit, final boolean[] polled) {
        // The first-poll decision comes from the adapter row, not from a parameter, and counts as
        // false when the adapter list is null. The flag is cleared before any network call, and
        // revert sets it back if a step fails.
        final boolean firstPoll = ListAdapterBooth.sgcl != null && ListAdapterBooth.sgcl.get(pos).isFirstPoll();
        if (firstPoll)
            ListAdapterBooth.sgcl.get(pos).setFirstPoll(false);

        // The post is fetched first because the new Polls row points to it and the hit counters
        // are incremented on it.
        ParseQuery<ParseObject> postQuery = ParseQuery.getQuery("Posts");
        postQuery.getInBackground(pid, new GetCallback<ParseObject>() {
            @Override
            public void done(final ParseObject parseObject, ParseException e) {
                if (e != null || parseObject == null) {
                    revert(pos, oldHits, oldTotal, oldPolled, firstPoll);
                } else if (firstPoll) {
                    // objectIdPolled is the string that markPolls and deletePostFromParse match
                    // on, and the post pointer is what whereMatchesQuery matches in the feed
                    // loads.
                    ParseObject pollsObject = new ParseObject("Polls");
                    pollsObject.put("polledUser", userLoggedIn);
                    pollsObject.put("objectIdPolled", pid);
                    pollsObject.put("post", parseObject);
                    savePoll(pollsObject, parseObject, pos, oldHits, oldTotal, oldPolled, newHits, newTotalhit, polled, true);
                } else {
                    // On later votes the user's existing Polls row, poll_id, is fetched and
                    // overwritten rather than a second row being created.
                    ParseQuery.getQuery("Polls").getInBackground(poll_id, new GetCallback<ParseObject>() {
                        @Override
                        public void done(ParseObject pollsObject, ParseException e) {
                            if (e == null)
                                savePoll(pollsObject, parseObject, pos, oldHits, oldTotal, oldPolled, newHits, newTotalhit,
                                        polled, false);
                            else
                                revert(pos, oldHits, oldTotal, oldPolled, false);
                        }
                    });
                }
            }
        });
    }

    /**
     * Writes the option flags, saves the Polls row, and only after that save succeeds applies the
     * hit changes to the post. A failed poll save therefore never moves the counters.
     */
    private static void savePoll(final ParseObject pollsObject, final ParseObject parseObject, final int pos,
                                 final int[] oldHits, final int oldTotal, final boolean[] oldPolled,
                                 final int[] newHits, final int newTotalhit, boolean[] polled, final boolean firstPoll) {
        // Only keys 1 to n are written. With three options, Option1Polled to Option3Polled are set
        // and Option4Polled and Option5Polled are left untouched.
        for (int i = 0; i < polled.length; i++)
            pollsObject.put("Option" + (i + 1) + "Polled", polled[i]);
        pollsObject.saveEventually(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e != null) {
                    revert(pos, oldHits, oldTotal, oldPolled, firstPoll);
                    return;
                }
                // Storing the new Polls id in the row lets the next vote on this row take the
                // update path with that id.
                if (firstPoll && ListAdapterBooth.sgcl != null)
                    ListAdapterBooth.sgcl.get(pos).setObjectId(pollsObject.getObjectId());
                // This pin uses the label "off_polls", which is separate from the
                // "off_polls_booths" pin that the online load rebuilds.
                pollsObject.pinInBackground("off_polls");
                // The counters move by the difference from the old values, using Parse's atomic
                // increment, so votes by other users are not overwritten. For example, old hits
                // {3,5} and new hits {4,4} add +1 to Option1Hit and −1 to Option2Hit, and an old
                // and new total of 8 adds 0 to TotalHit.
                for (int i = 0; i < newHits.length; i++)
                    parseObject.increment("Option" + (i + 1) + "Hit", newHits[i] - oldHits[i]);
                parseObject.increment("TotalHit", newTotalhit - oldTotal);
                parseObject.saveEventually(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        // The result of the post save is only logged. If the counters fail to
                        // save, the row is not reverted.
                        Log.d("LIKE", "Changed post count after polling");
                    }
                });
            }
        });
    }

    /**
     * Restores the adapter row at pos to the values it had before the vote and redraws the list.
     * It does nothing to the row when the adapter list is null.
     */
    private static void revert(int pos, int[] oldHits, int oldTotal, boolean[] oldPolled, boolean firstPoll) {
        Log.d("LIKE", "Can't poll at this time.");
        if (ListAdapterBooth.sgcl == null)
            return;
        SetterGetterClass row = ListAdapterBooth.sgcl.get(pos);
        // Setting the flag back means the next tap creates a Polls row again instead of looking up
        // one that was never saved.
        if (firstPoll)
            row.setFirstPoll(true);
        // Options one and two are always restored, since even the smallest overload sends
        // two-element arrays.
        row.setOption1Hit(oldHits[0]);
        row.setOption2Hit(oldHits[1]);
        row.setOption1Polled(oldPolled[0]);
        row.setOption2Polled(oldPolled[1]);
        // Each higher option is restored only if the arrays reach it. A three-option vote restores
        // option three and skips four and five.
        if (oldHits.length > 2) { row.setOption3hit(oldHits[2]); row.setOption3Polled(oldPolled[2]); }
        if (oldHits.length > 3) { row.setOption4hit(oldHits[3]); row.setOption4Polled(oldPolled[3]); }
        if (oldHits.length > 4) { row.setOption5hit(oldHits[4]); row.setOption5Polled(oldPolled[4]); }
        row.setTotalHit(oldTotal);
        if (GroupFeed.listAdapterBooth != null)
            GroupFeed.listAdapterBooth.notifyDataSetChanged();
    }
}
