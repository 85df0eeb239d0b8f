/*
 * Background Parse edits started from the feed and booth screens: changing a post's question, a
 * booth's description, leaving a booth and deleting a booth. Each fetches the object by ID,
 * changes it, saves or deletes it, and reports through static members of the calling screen. The
 * question edits dismiss a progress dialog owned by the list adapter and update the in-memory list
 * at the given position. The booth actions report through BoothView's editCallback or
 * unfollowCallback.
 */
package com.teltavex.pollstap.ParseWorks;

import com.parse.DeleteCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseRelation;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.teltavex.pollstap.Booths.BoothView;
import com.teltavex.pollstap.Dashboard;
import com.teltavex.pollstap.ListAdapter;
import com.teltavex.pollstap.ListAdapterBoothView;
import com.teltavex.pollstap.PublicFeed;

public class ParseCalls {
    /**
     * position must index the same post in PublicFeed.SetterGetterClassList that object_id names,
     * because the local copy is updated by position after the save.
     */
    public static void editQuestion(final int position, String object_id, final String puttingText){
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Posts");
        parseQuery.getInBackground(object_id, new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject parseObject, ParseException e) {
                if (e == null && parseObject != null){
                    // Only "Question" is changed; the other fields of the post stay as fetched.
                    parseObject.put("Question", puttingText);
                    parseObject.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null){
                                ListAdapter.mProgressDialog.dismiss();
                                PublicFeed.SetterGetterClassList.get(position).setQuestion(puttingText);
                                // The list's child views are cleared before notifying the adapter,
                                // so every row is rebuilt from the updated data.
                                PublicFeed.mListView.removeAllViews();
                                PublicFeed.listAdapter.notifyDataSetChanged();
                                Dashboard.showSnackBar("Done");
                            }else {
                                ListAdapter.mProgressDialog.dismiss();
                                Dashboard.showSnackBar(e.getMessage());
                            }
                        }
                    });
                }else {
                    // This branch runs when the fetch failed, and the dialog is always dismissed
                    // before the message is shown.
                    ListAdapter.mProgressDialog.dismiss();
                    Dashboard.showSnackBar(e.getMessage());
                }
            }
        });
    }

    /**
     * Same flow as editQuestion, but it updates BoothView's list, adapter and snackbar and
     * dismisses ListAdapterBoothView's dialog.
     */
    public static void editQuestionInBoothView(final int position, String object_id, final String puttingText){
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Posts");
        parseQuery.getInBackground(object_id, new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject parseObject, ParseException e) {
                if (e == null && parseObject != null){
                    parseObject.put("Question", puttingText);
                    parseObject.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null){
                                ListAdapterBoothView.mProgressDialog.dismiss();
                                BoothView.SetterGetterClassListBoothView.get(position).setQuestion(puttingText);
                                BoothView.mainList.removeAllViews();
                                BoothView.listAdapterBoothView.notifyDataSetChanged();
                                BoothView.showSnackBar("Done");
                            }else {
                                ListAdapterBoothView.mProgressDialog.dismiss();
                                BoothView.showSnackBar(e.getMessage());
                            }
                        }
                    });
                }else {
                    ListAdapterBoothView.mProgressDialog.dismiss();
                    BoothView.showSnackBar(e.getMessage());
                }
            }
        });
    }

    /**
     * Sets a booth's "Description" and reports success or failure, with the new text, through
     * BoothView.editCallback.
     */
    public static void changeDiscription(String groupId, final String newPuttingText){
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Groups");
        parseQuery.getInBackground(groupId, new GetCallback<ParseObject>() {
            public void done(ParseObject parseObject, ParseException e) {
                if (e == null) {
                    if (parseObject != null) {
                        parseObject.put("Description", newPuttingText);
                        parseObject.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {
                                    BoothView.editCallback(true, newPuttingText);
                                } else
                                    BoothView.editCallback(false, newPuttingText);
                            }
                        });
                    }
                } else {
                    BoothView.editCallback(false, newPuttingText);
                }
            }
        });
    }

    /**
     * Leaving a booth takes two saves in order: first the booth loses the user and one from its
     * member count, then the user loses the booth from "GroupFollowing".
     */
    public static void unfollowBooth(String groupId, final ParseUser currentUser){
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Groups");
        parseQuery.getInBackground(groupId, new GetCallback<ParseObject>() {
            public void done(final ParseObject parseObject, ParseException e) {
                if (e == null) {
                    if (parseObject != null) {
                        ParseRelation<ParseObject> relation = parseObject.getRelation("GroupMembers");
                        relation.remove(currentUser);
                        // The count is lowered by one on the server side, whatever value was
                        // fetched.
                        parseObject.increment("TotalMembers", -1);

                        parseObject.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e==null){
                                    // This step runs only after the booth save succeeds. If the
                                    // user save fails, the booth side is restored before false is
                                    // reported.
                                    ParseRelation<ParseObject> userRelation = currentUser.getRelation("GroupFollowing");
                                    userRelation.remove(parseObject);
                                    currentUser.saveInBackground(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            if (e == null){
                                                BoothView.unfollowCallback(true);
                                            }else {
                                                ParseRelation<ParseObject> relation = parseObject.getRelation("GroupMembers");
                                                relation.add(currentUser);
                                                parseObject.increment("TotalMembers");
                                                parseObject.saveInBackground(new SaveCallback() {
                                                    @Override
                                                    public void done(ParseException e) {
                                                        BoothView.unfollowCallback(false);
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }else BoothView.unfollowCallback(false);
                            }
                        });
                    }
                } else {
                    BoothView.unfollowCallback(false);
                }
            }
        });
    }

    /**
     * Deletes a booth and reports the outcome through BoothView.unfollowCallback, the same
     * callback used for leaving a booth.
     */
    public static void deleteBooth(String groupId, final ParseUser currentUser){
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Groups");
        // The Admin constraint limits the lookup to booths run by the current user, so for any
        // other booth the get fails and false is reported.
        parseQuery.whereEqualTo("Admin",currentUser.getUsername());
        parseQuery.getInBackground(groupId, new GetCallback<ParseObject>() {
            public void done(final ParseObject parseObject, ParseException e) {
                if (e == null) {
                    if (parseObject != null) {
                        parseObject.deleteInBackground(new DeleteCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null){
                                    BoothView.unfollowCallback(true);
                                }else BoothView.unfollowCallback(false);
                            }
                        });
                    }
                } else {
                    BoothView.unfollowCallback(false);
                }
            }
        });
    }
}
