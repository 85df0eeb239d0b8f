/*
 * Moves poll posts, votes and profiles between the app and a Parse backend, and mirrors what it
 * reads into Parse's local datastore for offline use. Posting runs a chain of background calls:
 * profile lookup, save, pin under off_posts, an optional group link, then a notification update
 * and a static callback on Post_Activity. Feed loading picks its queries from the user's Friends
 * and GroupFollowing relations, turns each kept post into a SetterGetterClass and re-pins the
 * results. getTheUserIfPolledThePost then marks the user's earlier votes before LikeWorks
 * continues. Vote updates write to Parse and restore the shared adapter lists when a call fails.
 */
package com.teltavex.pollstap.ParseWorks;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseRelation;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.teltavex.pollstap.DrawerActions.Profile_Activity;
import com.teltavex.pollstap.FinishSignUp;
import com.teltavex.pollstap.FirstRun.FirstRuncheck;
import com.teltavex.pollstap.GroupFeed;
import com.teltavex.pollstap.ListAdapter;
import com.teltavex.pollstap.ListAdapterBooth;
import com.teltavex.pollstap.Post_Activity;
import com.teltavex.pollstap.Profile.ChangeProfilePic;
import com.teltavex.pollstap.PublicFeed;
import com.teltavex.pollstap.R;
import com.teltavex.pollstap.SetterGetters.Peoples;
import com.teltavex.pollstap.SetterGetters.SetterGetterClass;
import com.teltavex.pollstap.SuperFinishing;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no fields. Each method returns void, starts one or more Parse
 * background calls and continues inside nested callbacks, so any step that needs a result has to
 * sit inside the callback that delivers it. The shared state lives elsewhere: ListAdapter.sgcl,
 * ListAdapterBooth.sgcl, the adapters and views on PublicFeed and GroupFeed, and the local
 * datastore pins off_posts, off_polls, offline_profiles, friends_following and user_profile.
 */
public class ParseFeedingWorks {

    /**
     * Publishes a two-option poll. The steps run strictly one after another: find the author's
     * Profiles row, save the Posts row, pin it under off_posts, optionally add it to the group's
     * GroupPosts relation, then update notification 1234 and call
     * Post_Activity.parseSavingCallback. Only a failed post save leads to the failure path, where
     * the notification gains a RETRY action whose extras carry the call's arguments.
     */
    public static void uploadPostToParse(final Context con, final String user, final String postQue, final String op1,
                                         final String op2, Bitmap bitmap, final boolean first_post, final String group_id,
                                         final String groupName,
                                         final boolean fromBoothView, final boolean isWeekly, final boolean secret) {

        // Read once, so the PostTime stored on the server and the PostTime handed to Post_Activity
        // are the same value. The feed loaders later subtract PostTime from the clock to drop
        // weekly polls older than seven days, so this timestamp sets when a weekly poll expires.
        final long now = System.currentTimeMillis();

        // The new Posts object exists only on the client until saveInBackground below succeeds,
        // and until then getObjectId has no value. That is why the SetterGetterClass for the
        // callback is filled only after the save has finished.
        final ParseObject webiObject = new ParseObject("Posts");
        webiObject.put("User", user);
        webiObject.put("PostTime", now);
        webiObject.put("Question", postQue);

        // GroupId and GroupName are stored even when null or blank. The feed queries select group
        // posts with whereContainedIn on GroupId, so a post without a group id is reached only
        // through the author or friend queries.
        webiObject.put("GroupId", group_id);
        webiObject.put("GroupName", groupName);

        // Each option starts with zero hits and TotalHit starts at 0, which equals 0 + 0.
        // pollHitsUpdate later moves these counters by increments rather than overwriting them, so
        // they have to start consistent.
        webiObject.put("Option1", op1);
        webiObject.put("Option1Hit", 0);
        webiObject.put("Option2", op2);
        webiObject.put("Option2Hit", 0);
        webiObject.put("TotalHit", 0);

        // IsWeekly drives the seven-day cut-off in the feed loaders. secret = true hides the post
        // from the friends query, which filters with whereNotEqualTo("secret", true); the author's
        // own-posts query and the group query do not filter on it.
        webiObject.put("IsWeekly", isWeekly);
        webiObject.put("secret", secret);

        // The launcher mipmap is cast to BitmapDrawable so that its Bitmap can serve as the
        // notification's large icon. The cast needs that resource to decode to a bitmap drawable.
        Drawable drawable = con.getResources().getDrawable(R.mipmap.ic_launcher);
        BitmapDrawable bdrawable = (BitmapDrawable) drawable;
        final Bitmap icon = bdrawable.getBitmap();


        // Notification id 1234 is used for every state of this upload. Each later notify call
        // therefore replaces the progress message instead of adding a second notification.
        final NotificationManager mNotifyManager =
                (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(con);
        mBuilder.setContentTitle("PollsTap")
                .setContentText("Post upload in progress.")
                .setLargeIcon(icon)
                .setSmallIcon(R.drawable.ic_notif_mini);
        // setProgress(0, 0, true) shows an indeterminate bar, because the chain of background
        // calls reports no measurable progress. The completion and failure branches call
        // setProgress(0, 0, false), which removes the bar.
        mBuilder.setProgress(0, 0, true);
        mNotifyManager.notify(1234, mBuilder.build());


        // The author's Profiles row is looked up before saving, so the post can carry a
        // UserProfile pointer. The feed queries fetch that pointer with include("UserProfile") to
        // read the author's image URL.
        ParseQuery<ParseObject> profileObject = ParseQuery.getQuery("Profiles");
        profileObject.whereEqualTo("User", user);
        // Any error here, including no matching profile, is ignored. The callback still saves the
        // post, just without UserProfile, and the feed readers then keep their default profile URL
        // for it.
        profileObject.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject userProfileObject, ParseException e) {
                if (userProfileObject != null)
                    webiObject.put("UserProfile", userProfileObject);
                // Saving happens inside the profile callback, so the pointer, when it was found,
                // is part of the same save.
                webiObject.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        // Only a failed save leads to the retry notification. Every later step in
                        // the chain ends as a reported success, because by then the post itself is
                        // stored on the server.
                        if (e == null) {

                            // Pinning under off_posts lets retrievePostFromParseLocally show the
                            // new post while offline. The online loaders clear and refill that
                            // same label on each load, so this pin lasts until the next successful
                            // online fetch.
                            webiObject.pinInBackground("off_posts", new SaveCallback() {
                                @Override
                                public void done(ParseException e) {

                                    // A failed pin is only logged. The unlabeled block after this
                                    // if runs in both cases, so the caller is told about the
                                    // upload whether or not the local copy exists.
                                    if (e != null) {
                                        Log.d("Webi", "Unable to save offline data.");
                                    }
                                    {
                                        // Built here, after the save, so setPostId receives the
                                        // objectId the server has just assigned. The counters
                                        // mirror the zero values saved above, and this object is
                                        // what Post_Activity receives on success.
                                        final SetterGetterClass setterGetter = new SetterGetterClass();

                                        setterGetter.setUser(user);
                                        setterGetter.setQuestion(postQue);
                                        setterGetter.setGroupName(groupName);
                                        setterGetter.setOption1(op1);
                                        setterGetter.setOption2(op2);

                                        setterGetter.setOption1Hit(0);
                                        setterGetter.setOption2Hit(0);

                                        // A single space is stored as the image URL of the new
                                        // entry, in every upload overload.
                                        setterGetter.setImageUrl(" ");
                                        setterGetter.setPostTime(now);
                                        setterGetter.setPostId(webiObject.getObjectId());
                                        setterGetter.setTotalHit(0);

                                        setterGetter.setIsWeekly(isWeekly);

                                        // trim() makes a whitespace-only id count as no group, so
                                        // "   " skips the group lookup. The three-, four- and
                                        // five-option overloads test only length() > 0.
                                        if (group_id != null && group_id.trim().length() > 0) {
                                            ParseQuery<ParseObject> groupQuery = ParseQuery.getQuery("Groups");
                                            // The group is fetched by objectId and the post is
                                            // added to its GroupPosts relation. relation.add
                                            // changes only the group object in memory, so the
                                            // group has to be saved afterwards for the link to
                                            // reach the server.
                                            groupQuery.getInBackground(group_id, new GetCallback<ParseObject>() {
                                                @Override
                                                public void done(ParseObject object, ParseException e) {
                                                    if (e == null && object != null) {
                                                        ParseRelation relation = object.getRelation("GroupPosts");
                                                        relation.add(webiObject);
                                                        object.saveInBackground(new SaveCallback() {
                                                            @Override
                                                            public void done(ParseException e) {
                                                                // The exception from the group save is not examined.
                                                                // The post is already stored, so the notification
                                                                // and the callback report success whether or not the
                                                                // relation itself was saved.
                                                                mBuilder.setContentText("Upload complete")
                                                                        .setProgress(0, 0, false);
                                                                mNotifyManager.notify(1234, mBuilder.build());

                                                                try {

                                                                    // Exceptions thrown by the Post_Activity callback
                                                                    // are caught and printed, so they do not escape into
                                                                    // the Parse callback that runs this code.
                                                                    Post_Activity.parseSavingCallback(
                                                                            true,
                                                                            con,
                                                                            setterGetter, first_post, fromBoothView);
                                                                } catch (Exception e1) {
                                                                    e1.printStackTrace();
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        // Reached when the group fetch raised an exception
                                                        // or returned nothing. The post is still saved and
                                                        // pinned, so this branch reports the same success as
                                                        // the linked case, only without the relation.
                                                        mBuilder.setContentText("Upload complete")
                                                                .setProgress(0, 0, false);
                                                        mNotifyManager.notify(1234, mBuilder.build());

                                                        try {

                                                            Post_Activity.parseSavingCallback(
                                                                    true,
                                                                    con,
                                                                    setterGetter, first_post, fromBoothView);
                                                        } catch (Exception e1) {
                                                            e1.printStackTrace();
                                                        }
                                                    }

                                                }
                                            });
                                        } else {
                                            // No group id was given, so the post needs no relation
                                            // and completion is reported straight after the pin.
                                            mBuilder.setContentText("Upload complete")
                                                    .setProgress(0, 0, false);
                                            mNotifyManager.notify(1234, mBuilder.build());

                                            try {

                                                Post_Activity.parseSavingCallback(
                                                        true,
                                                        con,
                                                        setterGetter, first_post, fromBoothView);
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                        }

                                    }
                                }
                            });
                        } else {
                            // The post save itself failed, so nothing was stored or pinned, and
                            // the notification is turned into a retry prompt.
                            mBuilder.setContentText("Failed to upload.")
                                    .setProgress(0, 0, false);


                            // The extras carry the original arguments, so whatever handles the
                            // RETRY broadcast can rebuild the call. ToCall = 1 marks this
                            // two-option overload; the three-, four- and five-option overloads
                            // send 2, 3 and 4.
                            Intent intent = new Intent();
                            intent.putExtra("ToCall", 1);
                            intent.putExtra("User", user);
                            intent.putExtra("Question", postQue);
                            intent.putExtra("GroupId", group_id);
                            intent.putExtra("GroupName", groupName);
                            intent.putExtra("Option1", op1);
                            intent.putExtra("Option2", op2);
                            intent.putExtra("IsWeekly", isWeekly);
                            intent.putExtra("secret", secret);
                            intent.putExtra("FromBoothView", fromBoothView);
                            intent.putExtra("first_post", first_post);
                            // The intent has an action but no explicit component, so it is
                            // delivered to any receiver registered for RETRY.
                            intent.setAction("RETRY");

                            // Request code 1234 matches this method's notification id.
                            // FLAG_UPDATE_CURRENT keeps a single PendingIntent for this request
                            // code and action and replaces its extras with those of the latest
                            // failure.
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(con,
                                    1234, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            mBuilder.addAction(R.drawable.ic_redo, "RETRY", pendingIntent);

                            // Re-posting under id 1234 turns the progress notification into the
                            // failure message with its RETRY button.
                            mNotifyManager.notify(1234, mBuilder.build());

                            try {

                                // false with a null SetterGetterClass tells Post_Activity that no
                                // post was created. first_post and fromBoothView are passed
                                // through as they are on success.
                                Post_Activity.parseSavingCallback(
                                        false,
                                        con,
                                        null, first_post, fromBoothView);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                });
            }
        });
    }


    /**
     * Publishes a three-option poll through the same chain as the two-option overload: profile
     * lookup, save, off_posts pin, optional GroupPosts link, then the callback. It differs in
     * storing Option3 and Option3Hit, in using 1 instead of 1234 as notification id and
     * PendingIntent request code, and in sending ToCall = 2 with the retry broadcast.
     */
    public static void uploadPostToParse(final Context con, final String user, final String postQue, final String op1,
                                         final String op2,
                                         final String op3,
                                         Bitmap bitmap, final boolean first_post, final String group_id, final String
                                                 groupName,
                                         final boolean fromBoothView, final boolean isWeekly, final boolean secret) {

        // One timestamp serves both the saved PostTime and the PostTime of the callback's entry,
        // so they cannot drift apart.
        final long now = System.currentTimeMillis();

        // Nothing reaches the server until saveInBackground below, so the order of the put calls
        // that follow does not matter.
        final ParseObject webiObject = new ParseObject("Posts");
        webiObject.put("User", user);
        webiObject.put("PostTime", now);
        webiObject.put("Question", postQue);

        webiObject.put("GroupId", group_id);
        webiObject.put("GroupName", groupName);

        // IsWeekly and secret are set before the options here. The result is the same because the
        // fields are only sent when the object is saved.
        webiObject.put("IsWeekly", isWeekly);
        webiObject.put("secret", secret);


        // All three option counters and TotalHit start at zero, so TotalHit equals 0 + 0 + 0 from
        // the start.
        webiObject.put("Option1", op1);
        webiObject.put("Option1Hit", 0);
        webiObject.put("Option2", op2);
        webiObject.put("Option2Hit", 0);
        webiObject.put("Option3", op3);
        webiObject.put("Option3Hit", 0);
        webiObject.put("TotalHit", 0);


        // Same large-icon source as the other upload methods; the BitmapDrawable cast needs the
        // launcher mipmap to be a bitmap.
        Drawable drawable = con.getResources().getDrawable(R.mipmap.ic_launcher);
        BitmapDrawable bdrawable = (BitmapDrawable) drawable;
        final Bitmap icon = bdrawable.getBitmap();


        // The notification service handle is final, so the nested callbacks can update the same
        // notification later.
        final NotificationManager mNotifyManager =
                (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(con);
        mBuilder.setContentTitle("PollsTap")
                .setContentText("Post upload in progress.")
                .setLargeIcon(icon)
                .setSmallIcon(R.drawable.ic_notif_mini);
        mBuilder.setProgress(0, 0, true);
        // Id 1 is shared with the four- and five-option overloads, so two of those uploads running
        // at the same time update one notification.
        mNotifyManager.notify(1, mBuilder.build());


        // The author's profile is looked up first, so the saved post can point at it. A failed
        // lookup leaves the pointer unset and the save still goes ahead.
        ParseQuery<ParseObject> profileObject = ParseQuery.getQuery("Profiles");
        profileObject.whereEqualTo("User", user);
        profileObject.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject parseProfileObject, ParseException e) {
                if (parseProfileObject != null)
                    webiObject.put("UserProfile", parseProfileObject);
                webiObject.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        // Success continues into pinning; a failed save jumps to the retry
                        // notification.
                        if (e == null) {

                            webiObject.pinInBackground("off_posts", new SaveCallback() {
                                @Override
                                public void done(ParseException e) {

                                    // Pin errors are only logged; the block below builds the
                                    // callback entry in either case.
                                    if (e != null) {
                                        Log.d("Webi", "Unable to save offline data.");
                                    }
                                    {
                                        // Filled after the save, so getObjectId already holds the
                                        // server id. The log line below records the id that this
                                        // entry will carry.
                                        final SetterGetterClass setterGetter = new SetterGetterClass();

                                        setterGetter.setUser(user);
                                        setterGetter.setQuestion(postQue);
                                        setterGetter.setGroupName(groupName);
                                        setterGetter.setIsWeekly(isWeekly);
                                        setterGetter.setOption1(op1);
                                        setterGetter.setOption2(op2);
                                        setterGetter.setOption3(op3);

                                        setterGetter.setOption1Hit(0);
                                        setterGetter.setOption2Hit(0);
                                        // setOption3hit has a lower-case h, unlike setOption1Hit
                                        // and setOption2Hit; these are the setter names
                                        // SetterGetterClass offers, and the same spelling is used
                                        // for options 4 and 5.
                                        setterGetter.setOption3hit(0);

                                        setterGetter.setImageUrl(" ");
                                        setterGetter.setPostTime(now);
                                        setterGetter.setPostId(webiObject.getObjectId());
                                        Log.d("Webi", "Set this object id: " + webiObject.getObjectId());
                                        setterGetter.setTotalHit(0);

                                        // Unlike the two-option overload this tests length()
                                        // without trim(), so an id made only of spaces still
                                        // starts a Groups lookup.
                                        if (group_id != null && group_id.length() > 0) {
                                            ParseQuery<ParseObject> groupQuery = ParseQuery.getQuery("Groups");
                                            // The group is fetched by id. On success the post
                                            // joins its GroupPosts relation, and the group is
                                            // saved so the link reaches the server.
                                            groupQuery.getInBackground(group_id, new GetCallback<ParseObject>() {
                                                @Override
                                                public void done(ParseObject object, ParseException e) {
                                                    if (e == null && object != null) {
                                                        ParseRelation relation = object.getRelation("GroupPosts");
                                                        relation.add(webiObject);
                                                        object.saveInBackground(new SaveCallback() {
                                                            @Override
                                                            public void done(ParseException e) {
                                                                // Completion is reported after the group save
                                                                // without checking that save's exception, because
                                                                // the post is already stored.
                                                                mBuilder.setContentText("Upload complete")
                                                                        .setProgress(0, 0, false);
                                                                mNotifyManager.notify(1, mBuilder.build());

                                                                try {

                                                                    Post_Activity.parseSavingCallback(
                                                                            true,
                                                                            con,
                                                                            setterGetter, first_post, fromBoothView);
                                                                } catch (Exception e1) {
                                                                    e1.printStackTrace();
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        // A missing group or a failed fetch does not undo
                                                        // the post; completion is still reported with the
                                                        // new entry.
                                                        mBuilder.setContentText("Upload complete")
                                                                .setProgress(0, 0, false);
                                                        mNotifyManager.notify(1, mBuilder.build());

                                                        try {

                                                            Post_Activity.parseSavingCallback(
                                                                    true,
                                                                    con,
                                                                    setterGetter, first_post, fromBoothView);
                                                        } catch (Exception e1) {
                                                            e1.printStackTrace();
                                                        }
                                                    }

                                                }
                                            });
                                        } else {
                                            // Without a group id the chain ends here with a
                                            // success report.
                                            mBuilder.setContentText("Upload complete")
                                                    .setProgress(0, 0, false);
                                            mNotifyManager.notify(1, mBuilder.build());

                                            try {

                                                Post_Activity.parseSavingCallback(
                                                        true,
                                                        con,
                                                        setterGetter, first_post, fromBoothView);
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                        }

                                    }
                                }
                            });
                        } else {
                            // Only a failed post save reaches this branch. Nothing was stored, so
                            // the user is offered a retry instead.
                            mBuilder.setContentText("Failed to upload.")
                                    .setProgress(0, 0, false);

                            Intent intent = new Intent();
                            // ToCall = 2 tells the retry handler to rebuild a three-option call.
                            // Option3 is the extra field this overload adds to the extras.
                            intent.putExtra("ToCall", 2);
                            intent.putExtra("User", user);
                            intent.putExtra("Question", postQue);
                            intent.putExtra("GroupId", group_id);
                            intent.putExtra("GroupName", groupName);
                            intent.putExtra("Option1", op1);
                            intent.putExtra("Option2", op2);
                            intent.putExtra("Option3", op3);
                            intent.putExtra("IsWeekly", isWeekly);
                            intent.putExtra("secret", secret);
                            intent.putExtra("FromBoothView", fromBoothView);
                            intent.putExtra("first_post", first_post);
                            intent.setAction("RETRY");
                            // Request code 1 together with FLAG_UPDATE_CURRENT: an existing
                            // PendingIntent with the same code and action keeps its identity but
                            // receives these extras.
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(con,
                                    1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            mBuilder.addAction(R.drawable.ic_redo, "RETRY", pendingIntent);


                            // Re-notifying under id 1 swaps the progress bar for the failure text
                            // and the RETRY action.
                            mNotifyManager.notify(1, mBuilder.build());
                            try {

                                // Reports failure without an entry, passing first_post and
                                // fromBoothView on unchanged.
                                Post_Activity.parseSavingCallback(
                                        false,
                                        con,
                                        null, first_post, fromBoothView);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                });
            }
        });

    }

    /**
     * Publishes a four-option poll through the same sequence as the other upload overloads,
     * storing Option3 and Option4 with zeroed hit counts. It uses notification id 1 and sends
     * ToCall = 3 with the retry broadcast, so the receiver can tell it apart from the two-, three-
     * and five-option forms.
     */
    public static void uploadPostToParse(final Context con, final String user, final String postQue, final String op1,
                                         final String op2,
                                         final String op3,
                                         final String op4,
                                         Bitmap bitmap, final boolean first_post, final String group_id, final String
                                                 groupName,
                                         final boolean fromBoothView, final boolean isWeekly, final boolean secret) {

        // A single read of the clock feeds both PostTime on the server and the callback entry.
        final long now = System.currentTimeMillis();

        final ParseObject webiObject = new ParseObject("Posts");
        webiObject.put("User", user);
        webiObject.put("PostTime", now);
        webiObject.put("Question", postQue);

        webiObject.put("GroupId", group_id);
        webiObject.put("GroupName", groupName);

        // These flags travel with the first save, together with the options set below.
        webiObject.put("IsWeekly", isWeekly);
        webiObject.put("secret", secret);


        webiObject.put("Option1", op1);
        webiObject.put("Option1Hit", 0);
        webiObject.put("Option2", op2);
        webiObject.put("Option2Hit", 0);
        webiObject.put("Option3", op3);
        webiObject.put("Option3Hit", 0);
        // Option4 and Option4Hit are stored only by this overload and the five-option one. The
        // loaders read a missing option as null and a missing hit count as 0 through getString and
        // getInt.
        webiObject.put("Option4", op4);
        webiObject.put("Option4Hit", 0);
        webiObject.put("TotalHit", 0);


        // The launcher icon becomes the large icon, as in the other upload overloads.
        Drawable drawable = con.getResources().getDrawable(R.mipmap.ic_launcher);
        BitmapDrawable bdrawable = (BitmapDrawable) drawable;
        final Bitmap icon = bdrawable.getBitmap();


        final NotificationManager mNotifyManager =
                (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(con);
        mBuilder.setContentTitle("PollsTap")
                .setContentText("Post upload in progress.")
                .setLargeIcon(icon)
                .setSmallIcon(R.drawable.ic_notif_mini);
        mBuilder.setProgress(0, 0, true);
        // Indeterminate progress on id 1; the completion and failure branches re-notify on the
        // same id.
        mNotifyManager.notify(1, mBuilder.build());


        // A profile lookup error only means the post is saved without UserProfile; the upload
        // itself continues.
        ParseQuery<ParseObject> profileObject = ParseQuery.getQuery("Profiles");
        profileObject.whereEqualTo("User", user);
        profileObject.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject parseProfileObject, ParseException e) {
                if (parseProfileObject != null)
                    webiObject.put("UserProfile", parseProfileObject);
                webiObject.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        // Reaching the pin step requires a successful save; otherwise the retry
                        // notification is built.
                        if (e == null) {

                            webiObject.pinInBackground("off_posts", new SaveCallback() {
                                @Override
                                public void done(ParseException e) {

                                    // Pin failures are logged and then ignored; the block below
                                    // runs in either case.
                                    if (e != null) {
                                        Log.d("Webi", "Unable to save offline data.");
                                    }
                                    {
                                        // The entry repeats the saved values, including four zero
                                        // hit counts, and takes the objectId the save has just
                                        // assigned.
                                        final SetterGetterClass setterGetter = new SetterGetterClass();

                                        setterGetter.setUser(user);
                                        setterGetter.setQuestion(postQue);
                                        setterGetter.setGroupName(groupName);
                                        setterGetter.setIsWeekly(isWeekly);
                                        setterGetter.setOption1(op1);
                                        setterGetter.setOption2(op2);
                                        setterGetter.setOption3(op3);
                                        setterGetter.setOption4(op4);

                                        setterGetter.setOption1Hit(0);
                                        setterGetter.setOption2Hit(0);
                                        setterGetter.setOption3hit(0);
                                        setterGetter.setOption4hit(0);

                                        setterGetter.setImageUrl(" ");
                                        setterGetter.setPostTime(now);
                                        setterGetter.setPostId(webiObject.getObjectId());
                                        setterGetter.setTotalHit(0);

                                        // length() > 0 without trim: any non-empty string, spaces
                                        // included, starts the group fetch.
                                        if (group_id != null && group_id.length() > 0) {
                                            ParseQuery<ParseObject> groupQuery = ParseQuery.getQuery("Groups");
                                            // The post is linked to the group only after it has
                                            // been saved and pinned, so a failure here cannot
                                            // affect the stored post.
                                            groupQuery.getInBackground(group_id, new GetCallback<ParseObject>() {
                                                @Override
                                                public void done(ParseObject object, ParseException e) {
                                                    if (e == null && object != null) {
                                                        ParseRelation relation = object.getRelation("GroupPosts");
                                                        relation.add(webiObject);
                                                        object.saveInBackground(new SaveCallback() {
                                                            @Override
                                                            public void done(ParseException e) {
                                                                // The group save's exception is not read; the upload
                                                                // counts as complete once the relation save returns.
                                                                mBuilder.setContentText("Upload complete")
                                                                        .setProgress(0, 0, false);
                                                                mNotifyManager.notify(1, mBuilder.build());

                                                                try {

                                                                    Post_Activity.parseSavingCallback(
                                                                            true,
                                                                            con,
                                                                            setterGetter, first_post, fromBoothView);
                                                                } catch (Exception e1) {
                                                                    e1.printStackTrace();
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        // The group was not fetched; success is still
                                                        // reported, because the post exists on the server.
                                                        mBuilder.setContentText("Upload complete")
                                                                .setProgress(0, 0, false);
                                                        mNotifyManager.notify(1, mBuilder.build());

                                                        try {

                                                            Post_Activity.parseSavingCallback(
                                                                    true,
                                                                    con,
                                                                    setterGetter, first_post, fromBoothView);
                                                        } catch (Exception e1) {
                                                            e1.printStackTrace();
                                                        }
                                                    }

                                                }
                                            });
                                        } else {
                                            // No group was requested, so the pin step is the last
                                            // one before completion.
                                            mBuilder.setContentText("Upload complete")
                                                    .setProgress(0, 0, false);
                                            mNotifyManager.notify(1, mBuilder.build());

                                            try {

                                                Post_Activity.parseSavingCallback(
                                                        true,
                                                        con,
                                                        setterGetter, first_post, fromBoothView);
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                        }

                                    }
                                }
                            });
                        } else {
                            // The save failed: the notification switches to "Failed to upload."
                            // and gains a RETRY action.
                            mBuilder.setContentText("Failed to upload.")
                                    .setProgress(0, 0, false);


                            Intent intent = new Intent();
                            // ToCall = 3 identifies the four-option overload; the extras include
                            // Option3 and Option4 alongside the shared fields.
                            intent.putExtra("ToCall", 3);
                            intent.putExtra("User", user);
                            intent.putExtra("Question", postQue);
                            intent.putExtra("GroupId", group_id);
                            intent.putExtra("GroupName", groupName);
                            intent.putExtra("Option1", op1);
                            intent.putExtra("Option2", op2);
                            intent.putExtra("Option3", op3);
                            intent.putExtra("Option4", op4);
                            intent.putExtra("IsWeekly", isWeekly);
                            intent.putExtra("secret", secret);
                            intent.putExtra("FromBoothView", fromBoothView);
                            intent.putExtra("first_post", first_post);
                            intent.setAction("RETRY");
                            // The broadcast PendingIntent uses request code 1, the same value as
                            // this overload's notification id.
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(con,
                                    1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            mBuilder.addAction(R.drawable.ic_redo, "RETRY", pendingIntent);


                            mNotifyManager.notify(1, mBuilder.build());
                            try {

                                // false and a null entry tell Post_Activity that the four-option
                                // post was not created.
                                Post_Activity.parseSavingCallback(
                                        false,
                                        con,
                                        null, first_post, fromBoothView);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                });
            }
        });
    }

    /**
     * Publishes a five-option poll, the largest form: Option1 to Option5, each with a zeroed hit
     * count, plus TotalHit. The call chain, the notification id 1 and the success and failure
     * handling match the three- and four-option overloads; the retry broadcast carries ToCall = 4.
     */
    public static void uploadPostToParse(final Context con, final String user, final String postQue, final String op1,
                                         final String op2,
                                         final String op3,
                                         final String op4,
                                         final String op5,
                                         Bitmap bitmap, final boolean first_post, final String group_id, final String
                                                 groupName,
                                         final boolean fromBoothView, final boolean isWeekly, final boolean secret) {

        // Captured before the objects are built, so the saved PostTime and the callback entry
        // share one value.
        final long now = System.currentTimeMillis();

        final ParseObject webiObject = new ParseObject("Posts");
        webiObject.put("User", user);
        webiObject.put("PostTime", now);
        webiObject.put("Question", postQue);

        webiObject.put("GroupId", group_id);
        webiObject.put("GroupName", groupName);

        // Weekly and secret flags set here decide feed expiry and whether friends see the post.
        webiObject.put("IsWeekly", isWeekly);
        webiObject.put("secret", secret);


        webiObject.put("Option1", op1);
        webiObject.put("Option1Hit", 0);
        webiObject.put("Option2", op2);
        webiObject.put("Option2Hit", 0);
        webiObject.put("Option3", op3);
        webiObject.put("Option3Hit", 0);
        webiObject.put("Option4", op4);
        webiObject.put("Option4Hit", 0);
        // Five options is the most any overload stores. The feed loaders read Option1 through
        // Option5 from every post, so posts with fewer options simply leave the later fields
        // absent.
        webiObject.put("Option5", op5);
        webiObject.put("Option5Hit", 0);

        // TotalHit starts at 0, the sum of the five zero counters.
        webiObject.put("TotalHit", 0);


        // The large icon comes from the launcher mipmap, as in the other uploads.
        Drawable drawable = con.getResources().getDrawable(R.mipmap.ic_launcher);
        BitmapDrawable bdrawable = (BitmapDrawable) drawable;
        final Bitmap icon = bdrawable.getBitmap();


        final NotificationManager mNotifyManager =
                (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(con);
        mBuilder.setContentTitle("PollsTap")
                .setContentText("Post upload in progress.")
                .setLargeIcon(icon)
                .setSmallIcon(R.drawable.ic_notif_mini);
        mBuilder.setProgress(0, 0, true);
        // Id 1 again, shared with the three- and four-option uploads.
        mNotifyManager.notify(1, mBuilder.build());


        // The profile lookup only supplies an optional pointer; failure does not stop the upload.
        ParseQuery<ParseObject> profileObject = ParseQuery.getQuery("Profiles");
        profileObject.whereEqualTo("User", user);
        profileObject.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject parseProfileObject, ParseException e) {
                if (parseProfileObject != null)
                    webiObject.put("UserProfile", parseProfileObject);
                webiObject.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        // A successful save leads to the pin; a failed one leads to the retry
                        // notification below.
                        if (e == null) {

                            webiObject.pinInBackground("off_posts", new SaveCallback() {
                                @Override
                                public void done(ParseException e) {

                                    // A failed pin is logged, and the callback entry is still
                                    // built below.
                                    if (e != null) {
                                        Log.d("Webi", "Unable to save offline data.");
                                    }
                                    {
                                        // Built only after the save, so the server's objectId is
                                        // available for setPostId.
                                        final SetterGetterClass setterGetter = new SetterGetterClass();

                                        setterGetter.setUser(user);
                                        setterGetter.setQuestion(postQue);
                                        setterGetter.setGroupName(groupName);
                                        setterGetter.setOption1(op1);
                                        setterGetter.setOption2(op2);
                                        setterGetter.setOption3(op3);
                                        setterGetter.setOption4(op4);
                                        setterGetter.setOption5(op5);
                                        setterGetter.setIsWeekly(isWeekly);

                                        setterGetter.setOption1Hit(0);
                                        setterGetter.setOption2Hit(0);
                                        setterGetter.setOption3hit(0);
                                        setterGetter.setOption4hit(0);
                                        // Five zero counters mirror the saved Option1Hit to
                                        // Option5Hit values.
                                        setterGetter.setOption5hit(0);

                                        setterGetter.setImageUrl(" ");
                                        setterGetter.setPostTime(now);
                                        // The post id lets later vote updates and
                                        // getTheUserIfPolledThePost match this entry to its Parse
                                        // row.
                                        setterGetter.setPostId(webiObject.getObjectId());

                                        setterGetter.setTotalHit(0);

                                        // Any non-empty group id, even one made of spaces,
                                        // triggers the group fetch.
                                        if (group_id != null && group_id.length() > 0) {
                                            ParseQuery<ParseObject> groupQuery = ParseQuery.getQuery("Groups");
                                            // On success the post is added to the group's
                                            // GroupPosts relation and the group is saved.
                                            groupQuery.getInBackground(group_id, new GetCallback<ParseObject>() {
                                                @Override
                                                public void done(ParseObject object, ParseException e) {
                                                    if (e == null && object != null) {
                                                        ParseRelation relation = object.getRelation("GroupPosts");
                                                        relation.add(webiObject);
                                                        object.saveInBackground(new SaveCallback() {
                                                            @Override
                                                            public void done(ParseException e) {
                                                                // Reported as complete without checking the relation
                                                                // save's exception.
                                                                mBuilder.setContentText("Upload complete")
                                                                        .setProgress(0, 0, false);
                                                                mNotifyManager.notify(1, mBuilder.build());

                                                                try {

                                                                    Post_Activity.parseSavingCallback(
                                                                            true,
                                                                            con,
                                                                            setterGetter, first_post, fromBoothView);
                                                                } catch (Exception e1) {
                                                                    e1.printStackTrace();
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        // The group was not fetched, yet the stored post is
                                                        // still reported as a success.
                                                        mBuilder.setContentText("Upload complete")
                                                                .setProgress(0, 0, false);
                                                        mNotifyManager.notify(1, mBuilder.build());

                                                        try {

                                                            Post_Activity.parseSavingCallback(
                                                                    true,
                                                                    con,
                                                                    setterGetter, first_post, fromBoothView);
                                                        } catch (Exception e1) {
                                                            e1.printStackTrace();
                                                        }
                                                    }

                                                }
                                            });
                                        } else {
                                            // No group: completion follows the pin directly.
                                            mBuilder.setContentText("Upload complete")
                                                    .setProgress(0, 0, false);
                                            mNotifyManager.notify(1, mBuilder.build());

                                            try {

                                                Post_Activity.parseSavingCallback(
                                                        true,
                                                        con,
                                                        setterGetter, first_post, fromBoothView);
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                        }

                                    }
                                }
                            });
                        } else {
                            // The failure path for the post save: no row exists, so a retry is
                            // offered.
                            mBuilder.setContentText("Failed to upload.")
                                    .setProgress(0, 0, false);


                            Intent intent = new Intent();
                            // ToCall = 4 marks the five-option overload; Option1 to Option5 are
                            // all included so the retry can recreate the poll.
                            intent.putExtra("ToCall", 4);
                            intent.putExtra("User", user);
                            intent.putExtra("Question", postQue);
                            intent.putExtra("GroupId", group_id);
                            intent.putExtra("GroupName", groupName);
                            intent.putExtra("Option1", op1);
                            intent.putExtra("Option2", op2);
                            intent.putExtra("Option3", op3);
                            intent.putExtra("Option4", op4);
                            intent.putExtra("Option5", op5);
                            intent.putExtra("IsWeekly", isWeekly);
                            intent.putExtra("secret", secret);
                            intent.putExtra("FromBoothView", fromBoothView);
                            intent.putExtra("first_post", first_post);
                            intent.setAction("RETRY");
                            // Request code 1, with FLAG_UPDATE_CURRENT replacing the extras of any
                            // PendingIntent that already uses this code and action.
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(con,
                                    1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            mBuilder.addAction(R.drawable.ic_redo, "RETRY", pendingIntent);


                            mNotifyManager.notify(1, mBuilder.build());
                            try {

                                // Failure is reported with no entry; first_post and fromBoothView
                                // are passed through.
                                Post_Activity.parseSavingCallback(
                                        false,
                                        con,
                                        null, first_post, fromBoothView);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                });
            }
        });

    }


    /**
     * Loads the online feed for userLoogedIn and hands it on, either through
     * getTheUserIfPolledThePost and LikeWorks.getLikes or straight to
     * PublicFeed.parseRetreivingCallback with a message. It reads the Friends relation, then
     * GroupFollowing, and picks one of four query shapes: friends and groups here, friends only
     * through continueFriendButNoGroup, groups only here, or neither through
     * continueNoFriendNoGroup. Every shape includes the user's own posts. is_refreshing is only
     * forwarded, so one path serves both the first load and a refresh.
     */
    public static void retrievePostFromParse(final Context con, final boolean is_refreshing, final String userLoogedIn, ParseUser parseUser) {

        // Both relations belong to the ParseUser passed in, so the feed follows the Friends and
        // GroupFollowing links stored on that user.
        ParseRelation relation = parseUser.getRelation("Friends");
        ParseRelation relationGroups = parseUser.getRelation("GroupFollowing");


        ParseQuery<ParseObject> query = relation.getQuery();
        // An error here ends the whole load. An empty list means no friends and leads to the
        // group-only or own-posts shapes.
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (e == null) {

                    if (list.size() > 0) {
                        // Has at least one friend
                        Log.d("Webi", "Friends found");

                        // users holds friend usernames for whereContainedIn("User", ...).
                        // peoplesFollowing holds one Peoples per friend, with a single space as
                        // second value, and is passed down for offline use.
                        final List<String> users = new ArrayList<>();
                        final List<Peoples> peoplesFollowing = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            // add(i, ...) appends, because i always equals the list's current size
                            // at that point.
                            users.add(i, list.get(i).getString("username"));

                            // For offline purposes.
                            Peoples peoples = new Peoples(
                                    list.get(i).getString("username"),
                                    " "
                            );
                            peoplesFollowing.add(peoples);
                        }
                        // Pins the friend objects under friends_following, which
                        // retrievePostFromParseLocally reads back. The call is not awaited, so the
                        // group query below starts without waiting for it.
                        ParseObject.pinAllInBackground("friends_following", list);

                        ParseQuery<ParseObject> groupsQuery = relationGroups.getQuery();
                        groupsQuery.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(List<ParseObject> listGroups, ParseException e) {

                                // Object ids of the followed groups, later matched against each
                                // post's GroupId.
                                final List<String> groups = new ArrayList<String>();

                                if (e == null) {
                                    // A null or empty group list sends the flow to
                                    // continueFriendButNoGroup, the friends-only shape.
                                    if (listGroups != null && listGroups.size() > 0) {

                                        for (int i = 0; i < listGroups.size(); i++)
                                            groups.add(i, listGroups.get(i).getObjectId());

                                        List<ParseQuery<ParseObject>> queries = new ArrayList<>();

                                        // Friend posts, minus those marked secret = true.
                                        ParseQuery<ParseObject> query1 = ParseQuery.getQuery("Posts");
                                        query1.whereNotEqualTo("secret", true);
                                        query1.whereContainedIn("User", users);


                                        // The user's own posts, secret ones included.
                                        ParseQuery<ParseObject> query21 = ParseQuery.getQuery("Posts");
                                        query21.whereEqualTo("User", userLoogedIn);

                                        // Posts whose GroupId is one of the followed groups; this
                                        // query has no secret filter.
                                        ParseQuery<ParseObject> query31 = ParseQuery.getQuery("Posts");
                                        query31.whereContainedIn("GroupId", groups);

                                        queries.add(query1);
                                        queries.add(query21);
                                        queries.add(query31);

                                        // ParseQuery.or returns the posts that match any of the
                                        // three queries, each only once. include("UserProfile")
                                        // fetches the pointed-to profile in the same request, so
                                        // getParseFile below can read its ImageFile without
                                        // another call.
                                        ParseQuery<ParseObject> mainQuery = ParseQuery.or(queries);
                                        mainQuery.include("UserProfile");
                                        // Ascending createdAt combined with the backward loop
                                        // below puts the newest post first: results A, B, C become
                                        // C, B, A in the list.
                                        mainQuery.orderByAscending("createdAt");
                                        mainQuery.findInBackground(new FindCallback<ParseObject>() {
                                            @Override
                                            public void done(List<ParseObject> posts, ParseException e) {
                                                List<SetterGetterClass> SetterGetterClassList = new ArrayList<>();
                                                if (e == null) {
                                                    // This branch is reached only when e is null, and an
                                                    // empty result goes to the "No Posts found" branch
                                                    // instead.
                                                    if (posts.size() > 0) {
                                                        Log.d("Webi", "Posts found");

                                                        // Clears the offline_profiles pin before the loop
                                                        // pins the current authors' profiles under that
                                                        // label again. The clear is started without waiting
                                                        // for it.
                                                        ParseObject.unpinAllInBackground("offline_profiles");

                                                        // Walking from the last index to 0 reverses the
                                                        // ascending order, so the entry list runs newest to
                                                        // oldest.
                                                        for (int i = posts.size() - 1; i >= 0; i--) {
                                                            SetterGetterClass setterGetter = new SetterGetterClass();

                                                            // This default stays when a post has no UserProfile
                                                            // or the profile has no ImageFile.
                                                            String profileUrl = "http://www.google.com";
                                                            ParseObject profileObject = posts.get(i).getParseObject("UserProfile");
                                                            if (profileObject != null) {

                                                                // Pin profiles to save for offline purposes.
                                                                profileObject.pinInBackground("offline_profiles");


                                                                // Only the file's URL is taken; no image data is
                                                                // downloaded here.
                                                                ParseFile parseFile = profileObject.getParseFile("ImageFile");
                                                                if (parseFile != null)
                                                                    profileUrl = parseFile.getUrl();

                                                            }


                                                            String question = posts.get(i).getString("Question");
                                                            String groupName = posts.get(i).getString("GroupName");
                                                            boolean isWeekly = posts.get(i).getBoolean("IsWeekly");
                                                            // getInt returns 0 when a field is missing, so posts
                                                            // never commented on or liked show 0. Likewise,
                                                            // Option3 to Option5 come back null and their hit
                                                            // counts 0 for posts with fewer options.
                                                            int commentCount = posts.get(i).getInt("CommentCount");
                                                            int likeCount = posts.get(i).getInt("LikeCount");

                                                            String option1 = posts.get(i).getString("Option1");
                                                            String option2 = posts.get(i).getString("Option2");
                                                            String option3 = posts.get(i).getString("Option3");
                                                            String option4 = posts.get(i).getString("Option4");
                                                            String option5 = posts.get(i).getString("Option5");

                                                            int option1Hit = posts.get(i).getInt("Option1Hit");
                                                            int option2Hit = posts.get(i).getInt("Option2Hit");
                                                            int option3Hit = posts.get(i).getInt("Option3Hit");
                                                            int option4Hit = posts.get(i).getInt("Option4Hit");
                                                            int option5Hit = posts.get(i).getInt("Option5Hit");

                                                            int totalHit = posts.get(i).getInt("TotalHit");

                                                            // PostTime is the client clock value stored at
                                                            // upload, not the server's createdAt.
                                                            long post_time = posts.get(i).getLong("PostTime");
                                                            String post_id = posts.get(i).getObjectId().toString();

                                                            String user = posts.get(i).getString("User").toString();
                                                            // time_diff is the post's age in milliseconds. aWeek
                                                            // is 7 × 24 × 60 × 60 × 1000 = 604,800,000, which
                                                            // fits in int before widening to long.
                                                            long time_diff = System.currentTimeMillis() - post_time;
                                                            long aWeek = 1000 * 60 * 60 * 24 * 7;
                                                            // Keeps a post that is under a week old or is not
                                                            // weekly, so only weekly polls expire. A weekly poll
                                                            // from 8 days ago has time_diff 691,200,000; aWeek −
                                                            // time_diff is negative and isWeekly is true, so it
                                                            // is dropped. The same poll at 3 days (259,200,000)
                                                            // is kept, and a non-weekly poll is kept at any age.
                                                            if (aWeek - time_diff > 0 || isWeekly == false) {

                                                                setterGetter.setUser(user);
                                                                setterGetter.setQuestion(question);
                                                                setterGetter.setGroupName(groupName);
                                                                setterGetter.setIsWeekly(isWeekly);
                                                                setterGetter.setCommentCount(commentCount);
                                                                setterGetter.setLikeCount(likeCount);

                                                                setterGetter.setOption1(option1);
                                                                setterGetter.setOption2(option2);
                                                                setterGetter.setOption3(option3);
                                                                setterGetter.setOption4(option4);
                                                                setterGetter.setOption5(option5);

                                                                setterGetter.setOption1Hit(option1Hit);
                                                                setterGetter.setOption2Hit(option2Hit);
                                                                setterGetter.setOption3hit(option3Hit);
                                                                setterGetter.setOption4hit(option4Hit);
                                                                setterGetter.setOption5hit(option5Hit);

                                                                setterGetter.setUserProfilePicUrl(profileUrl);
                                                                setterGetter.setPostTime(post_time);
                                                                setterGetter.setPostId(post_id);
                                                                setterGetter.setTotalHit(totalHit);
                                                                // Only kept posts enter the list handed on, while
                                                                // the whole posts list is pinned below.
                                                                SetterGetterClassList.add(setterGetter);
                                                            }

                                                        }

                                                        // off_posts is cleared first and refilled only
                                                        // inside the unpin callback, so the clear cannot
                                                        // remove the new pins. The pinned set is every
                                                        // fetched post, including weekly polls the filter
                                                        // dropped.
                                                        ParseObject.unpinAllInBackground("off_posts", new DeleteCallback() {
                                                            @Override
                                                            public void done(ParseException e) {
                                                                ParseObject.pinAllInBackground("off_posts",
                                                                        posts,
                                                                        new SaveCallback() {
                                                                            @Override
                                                                            public void done(ParseException e) {
                                                                                // Pinning succeeded; both is_refreshing branches
                                                                                // below make the same call, and the flag is only
                                                                                // forwarded.
                                                                                if (e == null) {
                                                                                    if (!is_refreshing) {
                                                                                        getTheUserIfPolledThePost(groups, users, mainQuery,
                                                                                                userLoogedIn,
                                                                                                SetterGetterClassList, peoplesFollowing, is_refreshing);
                                                                                    } else {

                                                                                        getTheUserIfPolledThePost(groups, users, mainQuery,
                                                                                                userLoogedIn,
                                                                                                SetterGetterClassList, peoplesFollowing, is_refreshing);
                                                                                    }
                                                                                } else {
                                                                                    // A failed pin is logged and the feed continues with
                                                                                    // the online data in SetterGetterClassList.
                                                                                    Log.d("Webi", "Unable to save offline data.");
                                                                                    getTheUserIfPolledThePost(groups, users, mainQuery,
                                                                                            userLoogedIn,
                                                                                            SetterGetterClassList, peoplesFollowing, is_refreshing);
                                                                                }
                                                                            }
                                                                        });
                                                            }
                                                        });

                                                    } else {
                                                        // The combined query succeeded but returned no
                                                        // posts.
                                                        Log.d("Webi", "No Posts found");


                                                        // Clears off_posts and then off_polls, chained so
                                                        // both are gone before PublicFeed is told, which
                                                        // keeps offline reads in step with the empty result.
                                                        ParseObject.unpinAllInBackground("off_posts", new DeleteCallback() {
                                                            @Override
                                                            public void done(ParseException e) {

                                                                ParseObject.unpinAllInBackground("off_polls", new DeleteCallback() {
                                                                    @Override
                                                                    public void done(ParseException e) {
                                                                        // setThisFirstRun is called with the context on a
                                                                        // new FirstRuncheck whenever a loader finds no
                                                                        // posts.
                                                                        FirstRuncheck frc = new FirstRuncheck();
                                                                        frc.setThisFirstRun(con);

                                                                        // Five nulls and a message. This branch says "No
                                                                        // polls done by user.", while the group-only,
                                                                        // friends-only and own-posts branches say
                                                                        // "nothing_found".
                                                                        PublicFeed.parseRetreivingCallback(
                                                                                null,
                                                                                null,
                                                                                null,
                                                                                null,
                                                                                null,
                                                                                is_refreshing,
                                                                                "No polls done by user.");

                                                                    }
                                                                });


                                                            }
                                                        });

                                                    }
                                                } else {
                                                    // On this query error the user sees a toast and the
                                                    // log line; PublicFeed.parseRetreivingCallback is
                                                    // not called on this path.
                                                    Log.d("Webi", "A= " + e.getMessage());
                                                    Toast.makeText(con, "Unable to contact the server.", Toast.LENGTH_SHORT).show();


                                                }

                                            }
                                        });

                                    } else {
                                        // Has at least one friend but not following any group
                                        continueFriendButNoGroup(con, userLoogedIn, is_refreshing, users, peoplesFollowing);
                                    }
                                } else {
                                    // A message containing "no result" is treated as an empty
                                    // GroupFollowing relation; any other failure is reported as a
                                    // server problem. getMessage is null-checked before contains
                                    // is called on it.
                                    if (e.getMessage() != null && e.getMessage().contains("no result")) {
                                        // Has at least one friend but not following any group
                                        continueFriendButNoGroup(con, userLoogedIn, is_refreshing, users, peoplesFollowing);
                                    } else {
                                        // Friends were loaded but the group query failed, so no
                                        // post query is run.
                                        PublicFeed.parseRetreivingCallback(null, null, null, null, null,
                                                is_refreshing, "Unable to contact the server.");
                                    }
                                }
                            }
                        });
                    } else {
                        // No friends
                        Log.d("Webi", "No friends");


                        // Same group lookup as in the friends branch, now choosing between group
                        // posts plus own posts and own posts only.
                        ParseQuery<ParseObject> groupsQuery = relationGroups.getQuery();
                        groupsQuery.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(List<ParseObject> listGroups, ParseException e) {

                                // Filled with followed group ids only when the query returns at
                                // least one group.
                                final List<String> groups = new ArrayList<String>();
                                if (e == null) {


                                    // A null or empty result leads to continueNoFriendNoGroup
                                    // below.
                                    if (listGroups != null && listGroups.size() > 0) {

                                        Log.d("Webi", "Following some groups");

                                        for (int i = 0; i < listGroups.size(); i++)
                                            groups.add(i, listGroups.get(i).getObjectId());

                                        List<ParseQuery<ParseObject>> queries = new ArrayList<ParseQuery<ParseObject>>();

                                        // There is no friend query here, and neither query filters
                                        // on secret, so secret posts in followed groups are
                                        // included along with the user's own.
                                        ParseQuery<ParseObject> query1 = ParseQuery.getQuery("Posts");
                                        query1.whereContainedIn("GroupId", groups);

                                        ParseQuery<ParseObject> query21 = ParseQuery.getQuery("Posts");
                                        query21.whereEqualTo("User", userLoogedIn);


                                        queries.add(query1);
                                        queries.add(query21);


                                        // No orderByAscending on this query, so the backward loop
                                        // below reverses whatever order the server returns.
                                        ParseQuery<ParseObject> mainQuery = ParseQuery.or(queries);
                                        mainQuery.include("UserProfile");
                                        mainQuery.findInBackground(new FindCallback<ParseObject>() {
                                            @Override
                                            public void done(List<ParseObject> posts, ParseException e) {
                                                List<SetterGetterClass> SetterGetterClassList = new ArrayList<>();
                                                if (e == null) {
                                                    if (posts.size() > 0) {
                                                        Log.d("Webi", "Posts found");

                                                        // Refreshes the offline_profiles label for the
                                                        // authors in this result; the clear is not awaited.
                                                        ParseObject.unpinAllInBackground("offline_profiles");

                                                        // Same backward walk as the friends branch, building
                                                        // one entry per kept post.
                                                        for (int i = posts.size() - 1; i >= 0; i--) {
                                                            SetterGetterClass setterGetter = new SetterGetterClass();

                                                            // Kept as the profile URL unless the post's profile
                                                            // has an ImageFile.
                                                            String profileUrl = "http://www.google.com";
                                                            ParseObject parseObject = posts.get(i).getParseObject("UserProfile");
                                                            if (parseObject != null) {

                                                                // Pin profiles to save for offline purposes.
                                                                parseObject.pinInBackground("offline_profiles");


                                                                // The profile image URL replaces the default only
                                                                // when ImageFile is set.
                                                                ParseFile imageFile = parseObject.getParseFile("ImageFile");
                                                                if (imageFile != null)
                                                                    profileUrl = imageFile.getUrl();

                                                            }


                                                            String question = posts.get(i).getString("Question");
                                                            String groupName = posts.get(i).getString("GroupName");
                                                            boolean isWeekly = posts.get(i).getBoolean("IsWeekly");
                                                            int commentCount = posts.get(i).getInt("CommentCount");
                                                            int likeCount = posts.get(i).getInt("LikeCount");

                                                            String option1 = posts.get(i).getString("Option1");
                                                            String option2 = posts.get(i).getString("Option2");
                                                            String option3 = posts.get(i).getString("Option3");
                                                            String option4 = posts.get(i).getString("Option4");
                                                            String option5 = posts.get(i).getString("Option5");

                                                            int option1Hit = posts.get(i).getInt("Option1Hit");
                                                            int option2Hit = posts.get(i).getInt("Option2Hit");
                                                            int option3Hit = posts.get(i).getInt("Option3Hit");
                                                            int option4Hit = posts.get(i).getInt("Option4Hit");
                                                            int option5Hit = posts.get(i).getInt("Option5Hit");

                                                            int totalHit = posts.get(i).getInt("TotalHit");

                                                            long post_time = posts.get(i).getLong("PostTime");
                                                            String post_id = posts.get(i).getObjectId().toString();

                                                            String user = posts.get(i).getString("User").toString();
                                                            long time_diff = System.currentTimeMillis() - post_time;
                                                            long aWeek = 1000 * 60 * 60 * 24 * 7;
                                                            // Same rule as the friends branch: weekly polls
                                                            // older than 604,800,000 ms are left out, all others
                                                            // stay.
                                                            if (aWeek - time_diff > 0 || isWeekly == false) {

                                                                setterGetter.setUser(user);
                                                                setterGetter.setQuestion(question);
                                                                setterGetter.setGroupName(groupName);
                                                                setterGetter.setIsWeekly(isWeekly);
                                                                setterGetter.setCommentCount(commentCount);
                                                                setterGetter.setLikeCount(likeCount);

                                                                setterGetter.setOption1(option1);
                                                                setterGetter.setOption2(option2);
                                                                setterGetter.setOption3(option3);
                                                                setterGetter.setOption4(option4);
                                                                setterGetter.setOption5(option5);

                                                                setterGetter.setOption1Hit(option1Hit);
                                                                setterGetter.setOption2Hit(option2Hit);
                                                                setterGetter.setOption3hit(option3Hit);
                                                                setterGetter.setOption4hit(option4Hit);
                                                                setterGetter.setOption5hit(option5Hit);

                                                                setterGetter.setUserProfilePicUrl(profileUrl);
                                                                setterGetter.setPostTime(post_time);
                                                                setterGetter.setPostId(post_id);
                                                                setterGetter.setTotalHit(totalHit);
                                                                SetterGetterClassList.add(setterGetter);
                                                            }

                                                        }


                                                        // Refills off_posts with this result after the clear
                                                        // completes.
                                                        ParseObject.unpinAllInBackground("off_posts", new DeleteCallback() {
                                                            @Override
                                                            public void done(ParseException e) {
                                                                ParseObject.pinAllInBackground("off_posts",
                                                                        posts,
                                                                        new SaveCallback() {
                                                                            @Override
                                                                            public void done(ParseException e) {
                                                                                if (e == null) {
                                                                                    if (!is_refreshing) {
                                                                                        // friends and the Peoples list are null here because
                                                                                        // this user has no friends; groups and the or-query
                                                                                        // are forwarded.
                                                                                        getTheUserIfPolledThePost(groups, null, mainQuery,
                                                                                                userLoogedIn,
                                                                                                SetterGetterClassList, null, is_refreshing);
                                                                                    } else {

                                                                                        getTheUserIfPolledThePost(groups, null, mainQuery,
                                                                                                userLoogedIn,
                                                                                                SetterGetterClassList, null, is_refreshing);
                                                                                    }
                                                                                } else {
                                                                                    // The pin failed; the online entries are still
                                                                                    // passed on.
                                                                                    Log.d("Webi", "Unable to save offline data.");
                                                                                    getTheUserIfPolledThePost(groups, null, mainQuery,
                                                                                            userLoogedIn,
                                                                                            SetterGetterClassList, null, is_refreshing);
                                                                                }
                                                                            }
                                                                        });
                                                            }
                                                        });


                                                    } else {
                                                        // Both group posts and own posts are empty.
                                                        Log.d("Webi", "No Posts found");

                                                        // off_posts and off_polls are cleared in sequence
                                                        // before reporting the empty feed.
                                                        ParseObject.unpinAllInBackground("off_posts", new DeleteCallback() {
                                                            @Override
                                                            public void done(ParseException e) {

                                                                ParseObject.unpinAllInBackground("off_polls", new DeleteCallback() {
                                                                    @Override
                                                                    public void done(ParseException e) {
                                                                        FirstRuncheck frc = new FirstRuncheck();
                                                                        frc.setThisFirstRun(con);

                                                                        // Reports "nothing_found" once both offline labels
                                                                        // have been cleared.
                                                                        PublicFeed.parseRetreivingCallback(
                                                                                null,
                                                                                null,
                                                                                null,
                                                                                null,
                                                                                null,
                                                                                is_refreshing,
                                                                                "nothing_found");

                                                                    }
                                                                });


                                                            }
                                                        });

                                                    }
                                                } else {
                                                    // On this error the PublicFeed views are set
                                                    // directly: the empty-state view is shown, the
                                                    // progress bar hidden and the swipe layout shown. No
                                                    // message callback is sent.
                                                    Log.d("Webi", e.getMessage());

                                                    PublicFeed.no_polls.setVisibility(View.VISIBLE);
                                                    PublicFeed.mProgressBar.setVisibility(View.INVISIBLE);
                                                    PublicFeed.swipeLayout.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        });
                                    } else {
                                        // No friends and no groups.
                                        continueNoFriendNoGroup(con, userLoogedIn, is_refreshing);
                                    }
                                } else {
                                    // The same "no result" handling as the friends branch, here
                                    // leading to own posts only.
                                    if (e.getMessage() != null && e.getMessage().contains("no result")) {
                                        // No friends and no groups.
                                        continueNoFriendNoGroup(con, userLoogedIn, is_refreshing);
                                    } else {
                                        // Any other group query failure ends with the server
                                        // message and null lists.
                                        PublicFeed.parseRetreivingCallback(null, null, null, null, null,
                                                is_refreshing, "Unable to contact the server.");
                                    }
                                }
                            }
                        });
                    }
                } else {
                    // The Friends query failed, so the refresh spinner is stopped and the views
                    // are reset before the failure is reported.
                    Log.d("Webi", "B= " + e.getMessage());

                    PublicFeed.swipeLayout.setRefreshing(false);
                    PublicFeed.mProgressBar.setVisibility(View.INVISIBLE);
                    PublicFeed.swipeLayout.setVisibility(View.VISIBLE);

                    PublicFeed.parseRetreivingCallback(
                            null,
                            null,
                            null,
                            null,
                            null,
                            is_refreshing,
                            "Unable to contact the server.");
                }
            }
        });

    }

    /**
     * Feed shape for a user with friends but no followed groups: non-secret friend posts plus the
     * user's own posts. It follows the same build, filter, pin and hand-on pattern as the other
     * loaders, passes null for groups and forwards the friend names and the Peoples list. Unlike
     * the friends-and-groups branch it neither orders by createdAt nor re-pins author profiles
     * under offline_profiles.
     */
    private static void continueFriendButNoGroup(final Context con, final String userLoogedIn, final boolean is_refreshing, final List<String> users, final List<Peoples> userListFollowing) {
        Log.d("Webi", "Not following any group");
        List<ParseQuery<ParseObject>> queries = new ArrayList<ParseQuery<ParseObject>>();

        ParseQuery<ParseObject> query1 = ParseQuery.getQuery("Posts");
        // whereNotEqualTo("secret", true) keeps the friend posts that are not marked secret.
        query1.whereNotEqualTo("secret", true);
        query1.whereContainedIn("User", users);

        ParseQuery<ParseObject> query2 = ParseQuery.getQuery("Posts");
        // The user's own posts, with no secret filter.
        query2.whereEqualTo("User", userLoogedIn);


        queries.add(query1);
        queries.add(query2);


        // final because the callbacks below pass it on as the query that limits the Polls lookup.
        final ParseQuery<ParseObject> mainQuery = ParseQuery.or(queries);
        mainQuery.include("UserProfile");
        mainQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> posts, ParseException e) {
                // Built fresh on each call; getTheUserIfPolledThePost later marks the user's votes
                // on these entries.
                List<SetterGetterClass> SetterGetterClassList = new ArrayList<>();
                if (e == null) {
                    if (posts.size() > 0) {
                        Log.d("Webi", "Posts found");

                        // Walking from the last index reverses the server order, since this query
                        // sets no ordering.
                        for (int i = posts.size() - 1; i >= 0; i--) {
                            SetterGetterClass setterGetter = new SetterGetterClass();

                            // Kept when the post has no profile or the profile has no image file.
                            String profileUrl = "http://www.google.com";
                            ParseObject parseObject = posts.get(i).getParseObject("UserProfile");
                            if (parseObject != null) {
                                ParseFile imageFile = parseObject.getParseFile("ImageFile");
                                if (imageFile != null)
                                    profileUrl = imageFile.getUrl();

                            }


                            String question = posts.get(i).getString("Question");
                            String groupName = posts.get(i).getString("GroupName");
                            // Missing booleans and ints read as false and 0, so older posts
                            // without these fields still build an entry.
                            boolean isWeekly = posts.get(i).getBoolean("IsWeekly");
                            int commentCount = posts.get(i).getInt("CommentCount");
                            int likeCount = posts.get(i).getInt("LikeCount");

                            String option1 = posts.get(i).getString("Option1");
                            String option2 = posts.get(i).getString("Option2");
                            String option3 = posts.get(i).getString("Option3");
                            String option4 = posts.get(i).getString("Option4");
                            String option5 = posts.get(i).getString("Option5");

                            int option1Hit = posts.get(i).getInt("Option1Hit");
                            int option2Hit = posts.get(i).getInt("Option2Hit");
                            int option3Hit = posts.get(i).getInt("Option3Hit");
                            int option4Hit = posts.get(i).getInt("Option4Hit");
                            int option5Hit = posts.get(i).getInt("Option5Hit");

                            int totalHit = posts.get(i).getInt("TotalHit");

                            long post_time = posts.get(i).getLong("PostTime");
                            String post_id = posts.get(i).getObjectId().toString();

                            String user = posts.get(i).getString("User").toString();
                            long time_diff = System.currentTimeMillis() - post_time;
                            long aWeek = 1000 * 60 * 60 * 24 * 7;
                            // Weekly polls older than seven days are skipped; non-weekly ones stay
                            // at any age.
                            if (aWeek - time_diff > 0 || isWeekly == false) {

                                setterGetter.setUser(user);
                                setterGetter.setQuestion(question);
                                setterGetter.setGroupName(groupName);
                                setterGetter.setIsWeekly(isWeekly);
                                setterGetter.setCommentCount(commentCount);
                                setterGetter.setLikeCount(likeCount);

                                setterGetter.setOption1(option1);
                                setterGetter.setOption2(option2);
                                setterGetter.setOption3(option3);
                                setterGetter.setOption4(option4);
                                setterGetter.setOption5(option5);

                                setterGetter.setOption1Hit(option1Hit);
                                setterGetter.setOption2Hit(option2Hit);
                                setterGetter.setOption3hit(option3Hit);
                                setterGetter.setOption4hit(option4Hit);
                                setterGetter.setOption5hit(option5Hit);

                                setterGetter.setUserProfilePicUrl(profileUrl);
                                setterGetter.setPostTime(post_time);
                                setterGetter.setPostId(post_id);
                                setterGetter.setTotalHit(totalHit);
                                SetterGetterClassList.add(setterGetter);
                            }

                        }


                        // The pins are replaced only after the clear finishes, so the refill
                        // cannot be undone by it.
                        ParseObject.unpinAllInBackground("off_posts", new DeleteCallback() {
                            @Override
                            public void done(ParseException e) {
                                ParseObject.pinAllInBackground("off_posts",
                                        posts,
                                        new SaveCallback() {
                                            @Override
                                            public void done(ParseException e) {
                                                if (e == null) {
                                                    if (!is_refreshing) {
                                                        // groups is null for this shape, while users and
                                                        // userListFollowing carry the friends.
                                                        getTheUserIfPolledThePost(
                                                                null,
                                                                users,
                                                                mainQuery,
                                                                userLoogedIn,
                                                                SetterGetterClassList,
                                                                userListFollowing,
                                                                is_refreshing);
                                                    } else {

                                                        getTheUserIfPolledThePost(null, users, mainQuery, userLoogedIn,
                                                                SetterGetterClassList,
                                                                userListFollowing,
                                                                is_refreshing);
                                                    }
                                                } else {
                                                    // Pin failure is logged, then the same hand-on call
                                                    // runs with the online entries.
                                                    Log.d("Webi", "Unable to save offline data.");
                                                    getTheUserIfPolledThePost(null, users, mainQuery, userLoogedIn,
                                                            SetterGetterClassList,
                                                            userListFollowing,
                                                            is_refreshing);
                                                }
                                            }
                                        });
                            }
                        });


                    } else {
                        // Neither friend posts nor own posts exist.
                        Log.d("Webi", "No Posts found");
                        ParseObject.unpinAllInBackground("off_posts", new DeleteCallback() {
                            @Override
                            public void done(ParseException e) {

                                ParseObject.unpinAllInBackground("off_polls", new DeleteCallback() {
                                    @Override
                                    public void done(ParseException e) {

                                        FirstRuncheck frc = new FirstRuncheck();
                                        frc.setThisFirstRun(con);

                                        // Sent after off_posts and off_polls are cleared, with the
                                        // "nothing_found" message.
                                        PublicFeed.parseRetreivingCallback(
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                is_refreshing,
                                                "nothing_found");

                                    }
                                });


                            }
                        });

                    }


                } else {
                    // On a query failure the PublicFeed views are reset directly and no message
                    // callback is made.
                    Log.d("Webi", e.getMessage());

                    PublicFeed.no_polls.setVisibility(View.VISIBLE);
                    PublicFeed.mProgressBar.setVisibility(View.INVISIBLE);
                    PublicFeed.swipeLayout.setVisibility(View.VISIBLE);
                }
            }

        });


    }

    /**
     * Feed shape for a user with neither friends nor followed groups: only the user's own posts,
     * secret ones included. It is public, unlike continueFriendButNoGroup, and otherwise follows
     * the same build, week filter, re-pin and hand-on steps, passing null for groups, friends and
     * the Peoples list.
     */
    public static void continueNoFriendNoGroup(final Context con, String userLoogedIn, final boolean is_refreshing) {

        // The log text is the same as in continueFriendButNoGroup.
        Log.d("Webi", "Not following any group");
        // No ordering is set, so the backward loop below reverses the server's order.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Posts");
        query.whereEqualTo("User", userLoogedIn);
        // The profile pointer is fetched with the posts, so the image URL can be read in the loop.
        query.include("UserProfile");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> posts, ParseException e) {
                List<SetterGetterClass> SetterGetterClassList = new ArrayList<SetterGetterClass>();
                if (e == null) {
                    if (posts.size() > 0) {
                        Log.d("Webi", "Posts found");

                        // Each kept post becomes one entry, newest-last in server order turned
                        // around.
                        for (int i = posts.size() - 1; i >= 0; i--) {
                            SetterGetterClass setterGetter = new SetterGetterClass();
                            String profileUrl = "http://www.google.com";
                            ParseObject parseObject = posts.get(i).getParseObject("UserProfile");
                            if (parseObject != null) {
                                ParseFile imageFile = parseObject.getParseFile("ImageFile");
                                if (imageFile != null)
                                    profileUrl = imageFile.getUrl();

                            }


                            String question = posts.get(i).getString("Question");
                            String groupName = posts.get(i).getString("GroupName");
                            boolean isWeekly = posts.get(i).getBoolean("IsWeekly");
                            int commentCount = posts.get(i).getInt("CommentCount");
                            int likeCount = posts.get(i).getInt("LikeCount");

                            String option1 = posts.get(i).getString("Option1");
                            String option2 = posts.get(i).getString("Option2");
                            String option3 = posts.get(i).getString("Option3");
                            String option4 = posts.get(i).getString("Option4");
                            String option5 = posts.get(i).getString("Option5");

                            int option1Hit = posts.get(i).getInt("Option1Hit");
                            int option2Hit = posts.get(i).getInt("Option2Hit");
                            int option3Hit = posts.get(i).getInt("Option3Hit");
                            int option4Hit = posts.get(i).getInt("Option4Hit");
                            int option5Hit = posts.get(i).getInt("Option5Hit");

                            int totalHit = posts.get(i).getInt("TotalHit");

                            long post_time = posts.get(i).getLong("PostTime");
                            String post_id = posts.get(i).getObjectId().toString();

                            String user = posts.get(i).getString("User").toString();
                            long time_diff = System.currentTimeMillis() - post_time;
                            long aWeek = 1000 * 60 * 60 * 24 * 7;
                            // The seven-day cut-off applies only to weekly polls here as well.
                            if (aWeek - time_diff > 0 || isWeekly == false) {

                                setterGetter.setUser(user);
                                setterGetter.setQuestion(question);
                                setterGetter.setGroupName(groupName);
                                setterGetter.setIsWeekly(isWeekly);
                                setterGetter.setCommentCount(commentCount);
                                setterGetter.setLikeCount(likeCount);

                                setterGetter.setOption1(option1);
                                setterGetter.setOption2(option2);
                                setterGetter.setOption3(option3);
                                setterGetter.setOption4(option4);
                                setterGetter.setOption5(option5);

                                setterGetter.setOption1Hit(option1Hit);
                                setterGetter.setOption2Hit(option2Hit);
                                setterGetter.setOption3hit(option3Hit);
                                setterGetter.setOption4hit(option4Hit);
                                setterGetter.setOption5hit(option5Hit);

                                setterGetter.setUserProfilePicUrl(profileUrl);
                                setterGetter.setPostTime(post_time);
                                setterGetter.setPostId(post_id);
                                setterGetter.setTotalHit(totalHit);
                                SetterGetterClassList.add(setterGetter);
                            }

                        }


                        // off_posts is cleared and then, in the callback, refilled with these
                        // posts.
                        ParseObject.unpinAllInBackground("off_posts", new DeleteCallback() {
                            @Override
                            public void done(ParseException e) {
                                ParseObject.pinAllInBackground("off_posts",
                                        posts,
                                        new SaveCallback() {
                                            @Override
                                            public void done(ParseException e) {
                                                if (e == null) {
                                                    if (!is_refreshing) {
                                                        // The own-posts query itself becomes mainQuery, so
                                                        // the Polls lookup covers just these posts.
                                                        getTheUserIfPolledThePost(null, null, query,
                                                                userLoogedIn,
                                                                SetterGetterClassList,
                                                                null,
                                                                is_refreshing);
                                                    } else {

                                                        getTheUserIfPolledThePost(null, null, query, userLoogedIn,
                                                                SetterGetterClassList,
                                                                null,
                                                                is_refreshing);
                                                    }
                                                } else {
                                                    // Pin failure does not stop the load; the entries go
                                                    // on as built.
                                                    Log.d("Webi", "Unable to save offline data.");
                                                    getTheUserIfPolledThePost(null, null, query, userLoogedIn,
                                                            SetterGetterClassList,
                                                            null,
                                                            is_refreshing);
                                                }

                                            }
                                        });
                            }
                        });


                    } else {
                        // The user has no posts: both offline labels are cleared before reporting.
                        Log.d("Webi", "No Posts found");
                        ParseObject.unpinAllInBackground("off_posts", new DeleteCallback() {
                            @Override
                            public void done(ParseException e) {

                                ParseObject.unpinAllInBackground("off_polls", new DeleteCallback() {
                                    @Override
                                    public void done(ParseException e) {

                                        FirstRuncheck frc = new FirstRuncheck();
                                        frc.setThisFirstRun(con);

                                        // Null lists and "nothing_found" tell PublicFeed that the
                                        // feed is empty.
                                        PublicFeed.parseRetreivingCallback(
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                is_refreshing,
                                                "nothing_found");

                                    }
                                });


                            }
                        });

                    }
                } else {
                    // Query failure: the PublicFeed views are set directly and no callback is
                    // made.
                    Log.d("Webi", e.getMessage());

                    PublicFeed.no_polls.setVisibility(View.VISIBLE);
                    PublicFeed.mProgressBar.setVisibility(View.INVISIBLE);
                    PublicFeed.swipeLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Offline counterpart of retrievePostFromParse. It rebuilds the feed from the local datastore,
     * using the friends_following pin for the Peoples list and every locally stored Posts object
     * for the entries. It applies the same seven-day rule to weekly polls, marks each entry with
     * setFetchLocalImages(true), and hands on to getTheUserIfPolledThePostLocally, or straight to
     * LikeWorks.getLikesLocally when there is nothing to show.
     */
    public static void retrievePostFromParseLocally(final boolean is_refreshing, final String userLoogedIn, ParseUser parseUser) {


        // _User is the class name Parse uses for users, and retrievePostFromParse pinned the
        // friend objects here. The exception is not examined: a null or empty list just leaves
        // peoplesFollowing empty.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("_User");
        query.fromPin("friends_following");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {

                // Filled with one Peoples per pinned friend, each with a single space as second
                // value, as online.
                final List<Peoples> peoplesFollowing = new ArrayList<>();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {

                        // For offline purposes.
                        Peoples peoples = new Peoples(
                                list.get(i).getString("username"),
                                " "
                        );
                        peoplesFollowing.add(peoples);
                    }
                }


                // final so both callbacks can pass it on. fromLocalDatastore makes it read every
                // Posts object stored locally, not only those under the off_posts label.
                final ParseQuery<ParseObject> mainQuery = ParseQuery.getQuery("Posts");
                // Oldest first here, then newest first after the backward loop.
                mainQuery.orderByAscending("createdAt");
                mainQuery.fromLocalDatastore();
                mainQuery.findInBackground(new FindCallback<ParseObject>() {
                    @Override
                    public void done(List<ParseObject> posts, ParseException e) {
                        List<SetterGetterClass> SetterGetterClassList = new ArrayList<>();
                        if (e == null) {

                            // An empty local store skips the loop and goes to getLikesLocally with
                            // null lists.
                            if (posts.size() != 0) {


                                for (int i = posts.size() - 1; i >= 0; i--) {
                                    SetterGetterClass setterGetter = new SetterGetterClass();
                                    // A fixed literal is stored as the image URL of every offline
                                    // entry; no profile URL is read from local data.
                                    String ImageUrl = "blah blah";

                                    String question = posts.get(i).getString("Question");
                                    String groupName = posts.get(i).getString("GroupName");
                                    boolean isWeekly = posts.get(i).getBoolean("IsWeekly");
                                    int commentCount = posts.get(i).getInt("CommentCount");
                                    int likeCount = posts.get(i).getInt("LikeCount");

                                    String option1 = posts.get(i).getString("Option1");
                                    String option2 = posts.get(i).getString("Option2");
                                    String option3 = posts.get(i).getString("Option3");
                                    String option4 = posts.get(i).getString("Option4");
                                    String option5 = posts.get(i).getString("Option5");

                                    int option1Hit = posts.get(i).getInt("Option1Hit");
                                    int option2Hit = posts.get(i).getInt("Option2Hit");
                                    int option3Hit = posts.get(i).getInt("Option3Hit");
                                    int option4Hit = posts.get(i).getInt("Option4Hit");
                                    int option5Hit = posts.get(i).getInt("Option5Hit");

                                    int totalHit = posts.get(i).getInt("TotalHit");


                                    long post_time = posts.get(i).getLong("PostTime");
                                    String post_id = posts.get(i).getObjectId().toString();

                                    String user = posts.get(i).getString("User").toString();
                                    long time_diff = System.currentTimeMillis() - post_time;
                                    long aWeek = 1000 * 60 * 60 * 24 * 7;
                                    // Same week rule as online, 604,800,000 ms, applied only to
                                    // weekly polls.
                                    if (aWeek - time_diff > 0 || isWeekly == false) {

                                        setterGetter.setUser(user);
                                        setterGetter.setQuestion(question);
                                        setterGetter.setGroupName(groupName);
                                        setterGetter.setIsWeekly(isWeekly);
                                        setterGetter.setCommentCount(commentCount);
                                        setterGetter.setLikeCount(likeCount);
                                        // Marks the entry as built from local data.
                                        setterGetter.setFetchLocalImages(true);

                                        setterGetter.setOption1(option1);
                                        setterGetter.setOption2(option2);
                                        setterGetter.setOption3(option3);
                                        setterGetter.setOption4(option4);
                                        setterGetter.setOption5(option5);

                                        setterGetter.setOption1Hit(option1Hit);
                                        setterGetter.setOption2Hit(option2Hit);
                                        setterGetter.setOption3hit(option3Hit);
                                        setterGetter.setOption4hit(option4Hit);
                                        setterGetter.setOption5hit(option5Hit);


                                        setterGetter.setImageUrl(ImageUrl);
                                        setterGetter.setPostTime(post_time);
                                        setterGetter.setPostId(post_id);
                                        setterGetter.setTotalHit(totalHit);
                                        SetterGetterClassList.add(setterGetter);
                                    }

                                }
                                // Both branches make the same call; is_refreshing is only
                                // forwarded.
                                if (!is_refreshing) {
                                    getTheUserIfPolledThePostLocally(mainQuery, userLoogedIn,
                                            SetterGetterClassList, peoplesFollowing, is_refreshing);
                                } else {

                                    getTheUserIfPolledThePostLocally(mainQuery, userLoogedIn,
                                            SetterGetterClassList, peoplesFollowing, is_refreshing);
                                }

                            } else {
                                // No local posts: the Polls lookup is skipped and null lists are
                                // passed with the "No polls done by user." message.
                                LikeWorks.getLikesLocally(
                                        mainQuery, userLoogedIn,
                                        null,
                                        null, peoplesFollowing, is_refreshing, "No polls done by user.");
                            }


                        } else {

                            // A local query error is handled exactly like an empty result.
                            LikeWorks.getLikesLocally(
                                    mainQuery, userLoogedIn,
                                    null,
                                    null, peoplesFollowing, is_refreshing, "No polls done by user.");
                        }

                    }
                });
            }
        });

    }


    /**
     * Queries the user_profile pin for its first Profiles object and reads that object's ImageFile
     * URL when the file exists. The query has no User filter, so whichever profile is pinned under
     * that label is used.
     */
    public static void retrieveUserProfileFromParseLocally(final Context con, final String username) {


        ParseQuery<ParseObject> query = ParseQuery.getQuery("Profiles");
        // The user_profile label is filled by retrieveUserProfileFromParse.
        query.fromPin("user_profile");
        query.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject user, ParseException e) {


                if (e == null && user != null) {
                    ParseFile profileImage = (ParseFile) user.get("ImageFile");
                    if (profileImage != null) {
                        profileImage.getUrl().toString();

                    }


                }
            }
        });


    }

    /**
     * Fetches the Profiles row whose User equals username and refreshes its local copy under
     * user_profile, where the local profile readers look. Nothing is reported to a caller.
     */
    public static void retrieveUserProfileFromParse(final Context con, final String username, final boolean localSuccess) {


        ParseQuery<ParseObject> query = ParseQuery.getQuery("Profiles");
        query.whereEqualTo("User", username);
        query.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(final ParseObject user, ParseException e) {


                // A failed or empty lookup leaves the existing user_profile pin as it was.
                if (e == null && user != null) {
                    ParseFile profileImage = (ParseFile) user.get("ImageFile");
                    if (profileImage != null) {
                        profileImage.getUrl().toString();

                    }


                    // Unpin, then pin inside the unpin callback, so the freshly fetched copy
                    // replaces this object's stored one. Only this object is unpinned; other
                    // objects under user_profile stay.
                    user.unpinInBackground("user_profile", new DeleteCallback() {
                        @Override
                        public void done(ParseException e) {
                            user.pinInBackground("user_profile", new SaveCallback() {
                                @Override
                                public void done(ParseException e) {

                                }
                            });
                        }
                    });

                }
            }
        });


    }

    /**
     * Looks up username's Profiles row and reports the username and an image URL to
     * Post_Activity.retrieveUserProfileFromParsePostActivityCallback. The URL is the ImageFile's
     * when the first matching row has one and the default literal otherwise; an error or no match
     * also reports the default.
     */
    public static void retrieveUserProfileFromParsePostActivity(final Context con, final String username) {


        ParseQuery<ParseObject> query = ParseQuery.getQuery("Profiles");
        query.whereEqualTo("User", username);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> users, ParseException e) {

                String ImageUrl = "http://www.default-avatar.example";
                // e is tested first, so users.size() is reached only when the query succeeded.
                if (e == null && users.size() != 0) {
                    // Only the first matching row is used when several share the username.
                    ParseFile profileImage = (ParseFile) users.get(0).get("ImageFile");
                    if (profileImage != null) {
                        ImageUrl = profileImage.getUrl().toString();

                    }


                    Post_Activity.retrieveUserProfileFromParsePostActivityCallback(username, ImageUrl);


                } else {
                    Post_Activity.retrieveUserProfileFromParsePostActivityCallback(username, ImageUrl);
                }
            }
        });


    }

    /**
     * Same lookup and reporting as retrieveUserProfileFromParsePostActivity, including the same
     * target, Post_Activity.retrieveUserProfileFromParsePostActivityCallback.
     */
    public static void retrieveUserProfileFromParsePollsters(final Context con, final String username) {


        ParseQuery<ParseObject> query = ParseQuery.getQuery("Profiles");
        query.whereEqualTo("User", username);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> users, ParseException e) {

                String ImageUrl = "http://www.default-avatar.example";
                // Success requires no exception and at least one row; otherwise the default URL is
                // reported.
                if (e == null && users.size() != 0) {
                    ParseFile profileImage = (ParseFile) users.get(0).get("ImageFile");
                    if (profileImage != null) {
                        ImageUrl = profileImage.getUrl().toString();

                    }


                    Post_Activity.retrieveUserProfileFromParsePostActivityCallback(username, ImageUrl);


                } else {
                    Post_Activity.retrieveUserProfileFromParsePostActivityCallback(username, ImageUrl);
                }
            }
        });


    }

    /**
     * Reads the profile pinned under user_profile and reports it to
     * Profile_Activity.retrieveUserProfileFromParseProfileActivityCallbackLocally. A found row
     * reports its ImageFile URL or the default literal. An error or an empty pin reports null
     * instead of the default, unlike the online methods, and the pin query has no User filter.
     */
    public static void retrieveUserProfileFromParseProfileActivityLocally(final Context con, final String username) {

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Profiles");
        query.fromPin("user_profile");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> users, ParseException e) {


                String ImageUrl = "http://www.default-avatar.example";
                if (e == null && users.size() != 0) {
                    ParseFile profileImage = (ParseFile) users.get(0).get("ImageFile");
                    if (profileImage != null) {
                        ImageUrl = profileImage.getUrl().toString();
                    }

                    // Exceptions from the Profile_Activity callback are caught and printed, so a
                    // callback failure does not escape into the query callback.
                    try {
                        Profile_Activity.retrieveUserProfileFromParseProfileActivityCallbackLocally(username, ImageUrl);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }


                } else {
                    // Nothing pinned or a failed query: null is passed as the URL.
                    try {
                        Profile_Activity.retrieveUserProfileFromParseProfileActivityCallbackLocally(username, null);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Online counterpart of the local reader. It queries Profiles by username and reports to
     * Profile_Activity.retrieveUserProfileFromParseProfileActivityCallback, sending the default
     * literal rather than null when nothing is found or the query fails.
     */
    public static void retrieveUserProfileFromParseProfileActivity(final Context con, final String username) {


        ParseQuery<ParseObject> query = ParseQuery.getQuery("Profiles");
        query.whereEqualTo("User", username);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> users, ParseException e) {

                String ImageUrl = "http://www.default-avatar.example";
                // At least one row and no error are needed to use a stored image URL.
                if (e == null && users.size() != 0) {
                    ParseFile profileImage = (ParseFile) users.get(0).get("ImageFile");
                    if (profileImage != null) {
                        ImageUrl = profileImage.getUrl().toString();
                    }

                    // Callback exceptions are caught here, as in the local reader.
                    try {
                        Profile_Activity.retrieveUserProfileFromParseProfileActivityCallback(username, ImageUrl);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }


                } else {
                    try {
                        Profile_Activity.retrieveUserProfileFromParseProfileActivityCallback(username, ImageUrl);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });


    }

    /**
     * Same Profiles lookup, reporting to
     * ChangeProfilePic.retrieveUserProfileFromParseChangeProfileActivityCallback with the
     * ImageFile URL or the default literal; no try/catch wraps that callback.
     */
    public static void retrieveUserProfileFromParseChangeProfileActivity(final Context con, final String username) {


        ParseQuery<ParseObject> query = ParseQuery.getQuery("Profiles");
        query.whereEqualTo("User", username);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> users, ParseException e) {

                String ImageUrl = "http://www.default-avatar.example";
                if (e == null && users.size() != 0) {
                    ParseFile profileImage = (ParseFile) users.get(0).get("ImageFile");
                    if (profileImage != null) {
                        ImageUrl = profileImage.getUrl().toString();

                    }


                    ChangeProfilePic.retrieveUserProfileFromParseChangeProfileActivityCallback(username, ImageUrl);


                } else {
                    ChangeProfilePic.retrieveUserProfileFromParseChangeProfileActivityCallback(username, ImageUrl);
                }
            }
        });


    }


    /**
     * Deletes the Posts row objectID and then every Polls row whose objectIdPolled equals it,
     * showing notification 2 while the calls run. The outcome goes to
     * PublicFeed.parseDeletingCallback with a message, a success flag, the list index
     * itemToBeDeleted and the id. The post is deleted before its Polls rows, so a failed post
     * delete leaves the votes untouched.
     */
    public static void deletePostFromParse(final String objectID, final Context con, final int itemToBeDeleted) {

        Drawable drawable = con.getResources().getDrawable(R.mipmap.ic_launcher);
        BitmapDrawable bdrawable = (BitmapDrawable) drawable;
        final Bitmap icon = bdrawable.getBitmap();


        final NotificationManager mNotifyManager =
                (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(con);
        mBuilder.setContentTitle("PollsTap")
                .setContentText("Deleting post.")
                .setLargeIcon(icon)
                .setSmallIcon(R.drawable.ic_notif_mini);
        mBuilder.setProgress(0, 0, true);
        // Id 2 keeps this notification apart from the upload notifications. Each outcome cancels
        // it instead of showing a final message.
        mNotifyManager.notify(2, mBuilder.build());

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Posts");
        // The post is fetched by id first, since deleting needs the ParseObject; a failed fetch
        // ends with "Post not found.".
        query.getInBackground(objectID, new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject parseObject, ParseException e) {
                if (e == null) {
                    parseObject.deleteInBackground(new DeleteCallback() {
                        @Override
                        public void done(ParseException e) {
                            // Votes are looked up only after the post delete has succeeded.
                            if (e == null) {
                                ParseQuery<ParseObject> query = ParseQuery.getQuery("Polls");
                                // Votes are matched by objectIdPolled, the post id string each
                                // Polls row stores.
                                query.whereEqualTo("objectIdPolled", objectID);
                                query.findInBackground(new FindCallback<ParseObject>() {
                                    @Override
                                    public void done(List<ParseObject> list, ParseException e) {
                                        // Zero votes or a failed vote query skip the bulk delete
                                        // and still report success, since the post itself is gone.
                                        if (e == null && list.size() > 0) {
                                            // The exception from deleteAllInBackground is not
                                            // examined; success is reported in its callback either
                                            // way.
                                            ParseObject.deleteAllInBackground(list, new DeleteCallback() {
                                                @Override
                                                public void done(ParseException e) {
                                                    Log.d("Webi", "deleted post");
                                                    mNotifyManager.cancel(2);

                                                    PublicFeed.parseDeletingCallback("Post deleted successfully.", true, itemToBeDeleted, objectID);

                                                }
                                            });
                                        } else {
                                            Log.d("Webi", "deleted post");
                                            mNotifyManager.cancel(2);

                                            PublicFeed.parseDeletingCallback("Post deleted successfully.", true, itemToBeDeleted, objectID);
                                        }
                                    }
                                });

                            } else {
                                // The post delete failed and nothing was removed, so "Can't delete
                                // this post." is reported with false.
                                mNotifyManager.cancel(2);
                                PublicFeed.parseDeletingCallback("Can't delete this post.", false, itemToBeDeleted, objectID);
                            }
                        }
                    });

                } else {
                    // The fetch failed, so no delete was attempted.
                    Log.d("Webi", "post not found online");
                    mNotifyManager.cancel(2);

                    PublicFeed.parseDeletingCallback("Post not found.", false, itemToBeDeleted, objectID);
                }
            }
        });
    }


    /**
     * Creates a Profiles row for user with FullName and ProfileSet, optionally with an uploaded
     * PNG, then points the current ParseUser's UserProfile at it. With profile_set true the image
     * file is saved first and the profile second; with false the profile is saved alone.
     * FinishSignUp.parseProfilePicSavingCallback receives true only when both the profile save and
     * the user save succeed.
     */
    public static void uploadProfilePicToParse(final Context con, final String user, final String fullName, Bitmap profile_pic,
                                               final boolean profile_set) {


        if (profile_set) {
            // PNG is lossless, so Bitmap.compress ignores the quality value 100 here; the stream's
            // bytes become the file content.
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            profile_pic.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] image = stream.toByteArray();

            // The file is named profile.png for every user; ImageName below carries the per-user
            // name.
            ParseFile file = new ParseFile("profile.png", image);

            // A final alias, so the anonymous callback can attach the file to the profile.
            final ParseFile finalFile = file;
            // The file save's exception is not examined; the Profiles row is built and saved in
            // the callback either way.
            file.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {

                    final ParseObject profileObject = new ParseObject("Profiles");
                    profileObject.put("User", user);
                    profileObject.put("FullName", fullName);
                    profileObject.put("ProfileSet", profile_set);
                    // Inside this branch profile_set is true, so ImageName and ImageFile are set
                    // on every profile created here. ImageName is the username plus
                    // "_profile_pic": "u1" gives "u1_profile_pic".
                    if (profile_set) {
                        profileObject.put("ImageName", user + "_profile_pic");
                        profileObject.put("ImageFile", finalFile);
                    }
                    // The user is updated only after the profile exists, because the pointer needs
                    // a saved object.
                    profileObject.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {

                            if (e == null) {

                                // This local ParseUser shadows the String user parameter;
                                // getCurrentUser supplies the signed-in user whose UserProfile
                                // pointer is set here.
                                final ParseUser user = ParseUser.getCurrentUser();
                                user.put("UserProfile", profileObject);
                                user.saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {

                                        // true is reported only after the user save also succeeds.
                                        if (e == null) {

                                            FinishSignUp.parseProfilePicSavingCallback(true,
                                                    con);

                                        } else {

                                            FinishSignUp.parseProfilePicSavingCallback(false,
                                                    con);
                                        }
                                    }
                                });
                            } else {

                                // Reports false when the profile save fails, without touching the
                                // user.
                                FinishSignUp.parseProfilePicSavingCallback(false,
                                        con);
                            }
                        }
                    });

                }
            });
        } else {
            // No picture: the profile is saved with ProfileSet false and no image fields.
            final ParseObject profileObject = new ParseObject("Profiles");
            profileObject.put("User", user);
            profileObject.put("FullName", fullName);
            profileObject.put("ProfileSet", profile_set);
            profileObject.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {

                    if (e == null) {

                        // As in the picture branch, the signed-in user is linked to the new
                        // profile.
                        final ParseUser user = ParseUser.getCurrentUser();
                        user.put("UserProfile", profileObject);
                        user.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {

                                if (e == null) {

                                    FinishSignUp.parseProfilePicSavingCallback(true,
                                            con);

                                } else {

                                    FinishSignUp.parseProfilePicSavingCallback(false,
                                            con);
                                }
                            }
                        });
                    } else {

                        // A failed profile save is reported as false to FinishSignUp.
                        FinishSignUp.parseProfilePicSavingCallback(false,
                                con);
                    }
                }
            });
        }


    }

    /**
     * Same profile creation as uploadProfilePicToParse, step for step, but each outcome goes to
     * SuperFinishing.parseProfilePicSavingCallback instead of FinishSignUp.
     */
    public static void uploadProfilePicToParseFromFinishing(final Context con, final String user, final String fullName, Bitmap profile_pic,
                                                            final boolean profile_set) {


        if (profile_set) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG output, so the quality argument has no effect on the bytes.
            profile_pic.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] image = stream.toByteArray();

            ParseFile file = new ParseFile("profile.png", image);

            final ParseFile finalFile = file;
            file.saveInBackground(new SaveCallback() {
                // The profile is created whatever the file save returned.
                @Override
                public void done(ParseException e) {

                    final ParseObject profileObject = new ParseObject("Profiles");
                    profileObject.put("User", user);
                    profileObject.put("FullName", fullName);
                    profileObject.put("ProfileSet", profile_set);
                    if (profile_set) {
                        // Same ImageName rule: the username followed by "_profile_pic".
                        profileObject.put("ImageName", user + "_profile_pic");
                        profileObject.put("ImageFile", finalFile);
                    }
                    profileObject.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {

                            if (e == null) {

                                // The current ParseUser, not the String parameter, receives the
                                // UserProfile pointer.
                                final ParseUser user = ParseUser.getCurrentUser();
                                user.put("UserProfile", profileObject);
                                user.saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {

                                        if (e == null) {

                                            SuperFinishing.parseProfilePicSavingCallback(true,
                                                    con);

                                        } else {

                                            SuperFinishing.parseProfilePicSavingCallback(false,
                                                    con);
                                        }
                                    }
                                });
                            } else {

                                // Profile save failure skips the user update and reports false.
                                SuperFinishing.parseProfilePicSavingCallback(false,
                                        con);
                            }
                        }
                    });

                }
            });
        } else {
            // Without a picture only User, FullName and ProfileSet are stored.
            final ParseObject profileObject = new ParseObject("Profiles");
            profileObject.put("User", user);
            profileObject.put("FullName", fullName);
            profileObject.put("ProfileSet", profile_set);
            profileObject.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {

                    if (e == null) {

                        final ParseUser user = ParseUser.getCurrentUser();
                        user.put("UserProfile", profileObject);
                        user.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {

                                if (e == null) {

                                    SuperFinishing.parseProfilePicSavingCallback(true,
                                            con);

                                } else {

                                    SuperFinishing.parseProfilePicSavingCallback(false,
                                            con);
                                }
                            }
                        });
                    } else {

                        // Reports false to SuperFinishing when the picture-less profile cannot be
                        // saved.
                        SuperFinishing.parseProfilePicSavingCallback(false,
                                con);
                    }
                }
            });
        }


    }


    /**
     * Sends one two-option vote to Parse. When the ListAdapter.sgcl entry at pos is marked as a
     * first poll, a new Polls row is created; otherwise the existing row poll_id gets new flags.
     * Either way the post's counters move by newHit − oldHit. On failure the old hits and flags
     * passed in are written back to ListAdapter.sgcl at pos and to the ListAdapterBooth.sgcl entry
     * whose post id is post_id; on the first-poll path the first-poll mark is restored as well.
     */
    public static void pollHitsUpdate(final int oldHit1, final int oldHit2, final int oldTotal,
                                      final boolean oldOption1Polled, final boolean oldOption2Polled,
                                      final int pos, final String post_id,
                                      final ListAdapter.MyViewHolder holder, boolean isThisFirstPollOfUser,
                                      final String userLoggedIn,
                                      final boolean polled1, final boolean polled2, final String pid,
                                      int newHit1, int newHit2, int newTotalhit, final String poll_id) {


        // pos indexes ListAdapter.sgcl directly. The first-poll mark is cleared before any network
        // call, so another call for this entry while these requests are pending takes the update
        // branch.
        if (ListAdapter.sgcl != null && ListAdapter.sgcl.get(pos).isFirstPoll()) {
            ListAdapter.sgcl.get(pos).setFirstPoll(false);

            ParseQuery<ParseObject> postQuery = ParseQuery.getQuery("Posts");
            // The post is fetched so the new Polls row can point at it and so its counters can be
            // incremented.
            postQuery.getInBackground(pid, new GetCallback<ParseObject>() {
                @Override
                public void done(final ParseObject parseObject, ParseException e) {
                    if (e == null && parseObject != null) {
                        // polledUser and the post pointer are what getTheUserIfPolledThePost
                        // matches on. objectIdPolled is the id string used to copy flags onto feed
                        // entries and to find votes when a post is deleted.
                        final ParseObject pollsObject = new ParseObject("Polls");
                        pollsObject.put("polledUser", userLoggedIn);
                        pollsObject.put("objectIdPolled", pid);
                        pollsObject.put("post", parseObject);
                        pollsObject.put("Option1Polled", polled1);
                        pollsObject.put("Option2Polled", polled2);
                        // saveEventually queues the save when the network is unavailable, so this
                        // callback may run much later than the tap.
                        pollsObject.saveEventually(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {

                                    // The new row's id is stored on the entry as its objectId, the
                                    // same field getTheUserIfPolledThePost fills from existing
                                    // Polls rows.
                                    if (ListAdapter.sgcl != null)
                                        ListAdapter.sgcl.get(pos).setObjectId(pollsObject.getObjectId());


                                    // The row joins off_polls, so offline loads can show this
                                    // vote.
                                    pollsObject.pinInBackground("off_polls");
                                    // Deltas, not absolute values: with old hits 3 and 5 and total
                                    // 8, a first vote for option 1 gives new 4, 5, 9, so the
                                    // increments are +1, 0 and +1. increment changes the server
                                    // value relative to what it holds, so other users' votes made
                                    // meanwhile are kept.
                                    parseObject.increment("Option1Hit", newHit1 - oldHit1);
                                    parseObject.increment("Option2Hit", newHit2 - oldHit2);
                                    parseObject.increment("TotalHit", newTotalhit - oldTotal);

                                    // The callback logs the same line whether or not the counter
                                    // save succeeded.
                                    parseObject.saveEventually(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {

                                            Log.d("LIKE", "Changed post count after polling");


                                        }
                                    });

                                } else {
                                    // The Polls save failed: the entry at pos is marked as a first
                                    // poll again, its old hits and flags are restored, and the
                                    // adapter is notified.
                                    Log.d("LIKE", "revert poll bcz " + e.getMessage());

                                    if (ListAdapter.sgcl != null) {
                                        ListAdapter.sgcl.get(pos).setFirstPoll(true);
                                        ListAdapter.sgcl.get(pos).setOption1Hit(oldHit1);
                                        ListAdapter.sgcl.get(pos).setOption2Hit(oldHit2);
                                        ListAdapter.sgcl.get(pos).setTotalHit(oldTotal);

                                        ListAdapter.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                                        ListAdapter.sgcl.get(pos).setOption2Polled(oldOption2Polled);

                                        // The PublicFeed adapter may be null when that screen is
                                        // not built, hence the check before notifying.
                                        if (PublicFeed.listAdapter != null)
                                            PublicFeed.listAdapter.notifyDataSetChanged();
                                    }

                                    // The booth list is matched by post id rather than pos; the
                                    // first match is reverted and the search stops.
                                    if (GroupFeed.listAdapterBooth != null) {

                                        if (ListAdapterBooth.sgcl != null) {
                                            for (int i = 0; i < ListAdapterBooth.sgcl.size(); i++) {
                                                if (ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {
                                                    ListAdapterBooth.sgcl.get(i).setFirstPoll(true);
                                                    ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                    ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                    ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);

                                                    ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                    ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                    GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                    break;
                                                }
                                            }
                                        }
                                    }


                                }
                            }
                        });

                    } else {
                        // The post could not be fetched. The same undo as a failed save is
                        // applied, with no Parse write having happened.
                        Log.d("LIKE", "Can't poll at this time.");
                        if (ListAdapter.sgcl != null) {
                            ListAdapter.sgcl.get(pos).setFirstPoll(true);
                            ListAdapter.sgcl.get(pos).setOption1Hit(oldHit1);
                            ListAdapter.sgcl.get(pos).setOption2Hit(oldHit2);
                            ListAdapter.sgcl.get(pos).setTotalHit(oldTotal);

                            ListAdapter.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                            ListAdapter.sgcl.get(pos).setOption2Polled(oldOption2Polled);

                            if (PublicFeed.listAdapter != null)
                                PublicFeed.listAdapter.notifyDataSetChanged();
                        }


                        if (GroupFeed.listAdapterBooth != null) {

                            if (ListAdapterBooth.sgcl != null) {
                                for (int i = 0; i < ListAdapterBooth.sgcl.size(); i++) {
                                    if (ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {
                                        ListAdapterBooth.sgcl.get(i).setFirstPoll(true);
                                        ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                        ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                        ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);

                                        ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                        ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                        GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }


                        }

                    }
                }
            });


        } else {
            // Update path: the post and the existing Polls row poll_id are both fetched before
            // anything is written.
            ParseQuery<ParseObject> postQuery = ParseQuery.getQuery("Posts");
            postQuery.getInBackground(pid, new GetCallback<ParseObject>() {
                @Override
                public void done(final ParseObject parseObject, ParseException e) {

                    if (e == null && parseObject != null) {

                        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Polls");
                        parseQuery.getInBackground(poll_id, new GetCallback<ParseObject>() {
                            @Override
                            public void done(final ParseObject pollsObject, ParseException e) {

                                if (e == null && parseObject != null) {
                                    // Only the option flags change; polledUser, post and
                                    // objectIdPolled stay as first saved.
                                    pollsObject.put("Option1Polled", polled1);
                                    pollsObject.put("Option2Polled", polled2);
                                    pollsObject.saveEventually(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            if (e == null) {

                                                // Re-pinning stores the new flags in this row's
                                                // local copy.
                                                pollsObject.pinInBackground("off_polls");

                                                // Moving a vote from option 2 to option 1 with old
                                                // hits 3, 5 and total 8 and new 4, 4 and 8 sends +1,
                                                // −1 and 0.
                                                parseObject.increment("Option1Hit", newHit1 - oldHit1);
                                                parseObject.increment("Option2Hit", newHit2 - oldHit2);
                                                parseObject.increment("TotalHit", newTotalhit - oldTotal);

                                                parseObject.saveEventually(new SaveCallback() {
                                                    @Override
                                                    public void done(ParseException e) {

                                                        Log.d("LIKE", "Changed post count after polling");


                                                    }
                                                });
                                            } else {
                                                // On this path the undo restores hits and flags but
                                                // does not touch the first-poll mark.
                                                Log.d("LIKE", "revert poll bcz " + e.getMessage());
                                                if (ListAdapter.sgcl != null) {
                                                    ListAdapter.sgcl.get(pos).setOption1Hit(oldHit1);
                                                    ListAdapter.sgcl.get(pos).setOption2Hit(oldHit2);
                                                    ListAdapter.sgcl.get(pos).setTotalHit(oldTotal);

                                                    ListAdapter.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                                                    ListAdapter.sgcl.get(pos).setOption2Polled(oldOption2Polled);

                                                    if (PublicFeed.listAdapter != null)
                                                        PublicFeed.listAdapter.notifyDataSetChanged();
                                                }


                                                // The booth entry for the same post gets the same
                                                // old values, again matched by post id.
                                                if (GroupFeed.listAdapterBooth != null) {

                                                    if (ListAdapterBooth.sgcl != null) {
                                                        for (int i = 0; i < ListAdapterBooth.sgcl.size(); i++) {
                                                            if (ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {
                                                                ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                                ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                                ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);

                                                                ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                                ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                                GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                                break;
                                                            }
                                                        }
                                                    }


                                                }

                                            }
                                        }
                                    });

                                } else {

                                    // The Polls row could not be fetched; the entry and its booth
                                    // counterpart get their old values back.
                                    if (ListAdapter.sgcl != null) {
                                        ListAdapter.sgcl.get(pos).setOption1Hit(oldHit1);
                                        ListAdapter.sgcl.get(pos).setOption2Hit(oldHit2);
                                        ListAdapter.sgcl.get(pos).setTotalHit(oldTotal);

                                        ListAdapter.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                                        ListAdapter.sgcl.get(pos).setOption2Polled(oldOption2Polled);

                                        if (PublicFeed.listAdapter != null)
                                            PublicFeed.listAdapter.notifyDataSetChanged();
                                    }


                                    if (GroupFeed.listAdapterBooth != null) {

                                        if (ListAdapterBooth.sgcl != null) {
                                            for (int i = 0; i < ListAdapterBooth.sgcl.size(); i++) {
                                                if (ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {
                                                    ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                    ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                    ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);

                                                    ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                    ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                    GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                    break;
                                                }
                                            }
                                        }


                                    }

                                }
                            }
                        });

                    } else {
                        // The post fetch failed on the update path; both lists are restored
                        // without any Parse write.
                        Log.d("LIKE", "Can't poll at this time.");
                        if (ListAdapter.sgcl != null) {
                            ListAdapter.sgcl.get(pos).setOption1Hit(oldHit1);
                            ListAdapter.sgcl.get(pos).setOption2Hit(oldHit2);
                            ListAdapter.sgcl.get(pos).setTotalHit(oldTotal);

                            ListAdapter.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                            ListAdapter.sgcl.get(pos).setOption2Polled(oldOption2Polled);

                            if (PublicFeed.listAdapter != null)
                                PublicFeed.listAdapter.notifyDataSetChanged();
                        }


                        if (GroupFeed.listAdapterBooth != null) {

                            if (ListAdapterBooth.sgcl != null) {
                                for (int i = 0; i < ListAdapterBooth.sgcl.size(); i++) {
                                    if (ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {
                                        ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                        ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                        ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);

                                        ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                        ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                        GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }


                        }

                    }
                }
            });
        }


    }

    /**
     * Three-option form of the vote update. Before any network call it writes the new hits, total
     * and flags into the ListAdapterBooth.sgcl entry for post_id and notifies
     * GroupFeed.listAdapterBooth, a step the two-option form does not have. The Parse steps and
     * undo rules then match the two-option form, with Option3 added.
     */
    public static void pollHitsUpdate(final int oldHit1, final int oldHit2, final int oldHit3, final int oldTotal,
                                      final boolean oldOption1Polled, final boolean oldOption2Polled, final boolean oldOption3Polled,

                                      final int pos, final String post_id,
                                      final ListAdapter.MyViewHolder holder, boolean isThisFirstPollOfUser,
                                      final String userLoggedIn,
                                      final boolean polled1, final boolean polled2, final boolean polled3,
                                      final String pid,
                                      int newHit1, int newHit2, int newHit3, int newTotalhit, final String poll_id) {


        // Booth entries are found by post_id, and only the first match is updated before the loop
        // breaks.
        if (GroupFeed.listAdapterBooth != null) {

            if (ListAdapterBooth.sgcl != null) {
                for (int i = 0; i < ListAdapterBooth.sgcl.size(); i++) {
                    if (ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {
                        ListAdapterBooth.sgcl.get(i).setOption1Hit(newHit1);
                        ListAdapterBooth.sgcl.get(i).setOption2Hit(newHit2);
                        ListAdapterBooth.sgcl.get(i).setOption3hit(newHit3);
                        ListAdapterBooth.sgcl.get(i).setTotalHit(newTotalhit);

                        ListAdapterBooth.sgcl.get(i).setOption1Polled(polled1);
                        ListAdapterBooth.sgcl.get(i).setOption2Polled(polled2);
                        ListAdapterBooth.sgcl.get(i).setOption3Polled(polled3);
                        GroupFeed.listAdapterBooth.notifyDataSetChanged();
                        break;
                    }
                }
            }


        }

        // The first-poll mark is cleared up front, so a repeat call while these requests are
        // pending takes the update branch.
        if (ListAdapter.sgcl != null && ListAdapter.sgcl.get(pos).isFirstPoll()) {
            ListAdapter.sgcl.get(pos).setFirstPoll(false);

            ParseQuery<ParseObject> postQuery = ParseQuery.getQuery("Posts");
            postQuery.getInBackground(pid, new GetCallback<ParseObject>() {
                @Override
                public void done(final ParseObject parseObject, ParseException e) {
                    if (e == null && parseObject != null) {
                        // New Polls row with three option flags and a pointer to the fetched post.
                        final ParseObject pollsObject = new ParseObject("Polls");
                        pollsObject.put("polledUser", userLoggedIn);
                        pollsObject.put("objectIdPolled", pid);
                        pollsObject.put("post", parseObject);
                        pollsObject.put("Option1Polled", polled1);
                        pollsObject.put("Option2Polled", polled2);
                        // Option3Polled is what getTheUserIfPolledThePost later copies back onto
                        // the feed entry.
                        pollsObject.put("Option3Polled", polled3);
                        pollsObject.saveEventually(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {

                                    // The entry records the new row's id in its objectId field.
                                    if (ListAdapter.sgcl != null)
                                        ListAdapter.sgcl.get(pos).setObjectId(pollsObject.getObjectId());


                                    pollsObject.pinInBackground("off_polls");
                                    // Option3Hit moves by newHit3 − oldHit3 alongside the other
                                    // deltas. Switching from option 3 to option 1 with old 2, 1, 4
                                    // and total 7 and new 3, 1, 3 and total 7 sends +1, 0, −1 and
                                    // 0.
                                    parseObject.increment("Option1Hit", newHit1 - oldHit1);
                                    parseObject.increment("Option2Hit", newHit2 - oldHit2);
                                    parseObject.increment("Option3Hit", newHit3 - oldHit3);
                                    parseObject.increment("TotalHit", newTotalhit - oldTotal);

                                    // The counter save's result is only logged.
                                    parseObject.saveEventually(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {

                                            Log.d("LIKE", "Changed post count after polling");


                                        }
                                    });

                                } else {
                                    // Save failure: the first-poll mark and all old values, option
                                    // 3 included, go back on the entry at pos.
                                    Log.d("LIKE", "revert poll bcz " + e.getMessage());

                                    if (ListAdapter.sgcl != null) {
                                        ListAdapter.sgcl.get(pos).setFirstPoll(true);
                                        ListAdapter.sgcl.get(pos).setOption1Hit(oldHit1);
                                        ListAdapter.sgcl.get(pos).setOption2Hit(oldHit2);
                                        ListAdapter.sgcl.get(pos).setOption3hit(oldHit3);

                                        ListAdapter.sgcl.get(pos).setTotalHit(oldTotal);

                                        ListAdapter.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                                        ListAdapter.sgcl.get(pos).setOption2Polled(oldOption2Polled);
                                        ListAdapter.sgcl.get(pos).setOption3Polled(oldOption3Polled);

                                        if (PublicFeed.listAdapter != null)
                                            PublicFeed.listAdapter.notifyDataSetChanged();
                                    }

                                    // The booth entry, which was set to the new values at the
                                    // start, is returned to the old ones.
                                    if (GroupFeed.listAdapterBooth != null) {

                                        if (ListAdapterBooth.sgcl != null) {
                                            for (int i = 0; i < ListAdapterBooth.sgcl.size(); i++) {
                                                if (ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {
                                                    ListAdapterBooth.sgcl.get(i).setFirstPoll(true);
                                                    ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                    ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                    ListAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                                    ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);

                                                    ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                    ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                    ListAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                    GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                    break;
                                                }
                                            }
                                        }


                                    }


                                }
                            }
                        });

                    } else {
                        // The post was not found: both lists are restored, including the
                        // first-poll mark.
                        Log.d("LIKE", "Can't poll at this time.");
                        if (ListAdapter.sgcl != null) {
                            ListAdapter.sgcl.get(pos).setFirstPoll(true);
                            ListAdapter.sgcl.get(pos).setOption1Hit(oldHit1);
                            ListAdapter.sgcl.get(pos).setOption2Hit(oldHit2);
                            ListAdapter.sgcl.get(pos).setOption3hit(oldHit3);
                            ListAdapter.sgcl.get(pos).setTotalHit(oldTotal);

                            ListAdapter.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                            ListAdapter.sgcl.get(pos).setOption2Polled(oldOption2Polled);
                            ListAdapter.sgcl.get(pos).setOption3Polled(oldOption3Polled);

                            if (PublicFeed.listAdapter != null)
                                PublicFeed.listAdapter.notifyDataSetChanged();
                        }

                        if (GroupFeed.listAdapterBooth != null) {

                            if (ListAdapterBooth.sgcl != null) {
                                for (int i = 0; i < ListAdapterBooth.sgcl.size(); i++) {
                                    if (ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {
                                        ListAdapterBooth.sgcl.get(i).setFirstPoll(true);
                                        ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                        ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                        ListAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                        ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);

                                        ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                        ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                        ListAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                        GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }


                        }

                    }
                }
            });


        } else {
            // Update path for three options: the post and the Polls row are fetched before the
            // flags are rewritten.
            ParseQuery<ParseObject> postQuery = ParseQuery.getQuery("Posts");
            postQuery.getInBackground(pid, new GetCallback<ParseObject>() {
                @Override
                public void done(final ParseObject parseObject, ParseException e) {

                    if (e == null && parseObject != null) {

                        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Polls");
                        parseQuery.getInBackground(poll_id, new GetCallback<ParseObject>() {
                            @Override
                            public void done(final ParseObject pollsObject, ParseException e) {
                                if (e == null && parseObject != null) {
                                    // All three flags are overwritten with the new choice; the
                                    // row's other fields stay.
                                    pollsObject.put("Option1Polled", polled1);
                                    pollsObject.put("Option2Polled", polled2);
                                    pollsObject.put("Option3Polled", polled3);
                                    pollsObject.saveEventually(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            if (e == null) {

                                                // The updated row replaces its local copy in
                                                // off_polls.
                                                pollsObject.pinInBackground("off_polls");

                                                // Each counter moves by its own delta, so a switch
                                                // changes two options and leaves TotalHit at +0.
                                                parseObject.increment("Option1Hit", newHit1 - oldHit1);
                                                parseObject.increment("Option2Hit", newHit2 - oldHit2);
                                                parseObject.increment("Option3Hit", newHit3 - oldHit3);
                                                parseObject.increment("TotalHit", newTotalhit - oldTotal);

                                                parseObject.saveEventually(new SaveCallback() {
                                                    @Override
                                                    public void done(ParseException e) {

                                                        Log.d("LIKE", "Changed post count after polling");


                                                    }
                                                });

                                            } else {
                                                // The Polls save failed; hits and flags go back, and
                                                // the first-poll mark stays as it is.
                                                Log.d("LIKE", "revert poll bcz " + e.getMessage());


                                                if (ListAdapter.sgcl != null) {
                                                    ListAdapter.sgcl.get(pos).setOption1Hit(oldHit1);
                                                    ListAdapter.sgcl.get(pos).setOption2Hit(oldHit2);
                                                    ListAdapter.sgcl.get(pos).setOption3hit(oldHit3);
                                                    ListAdapter.sgcl.get(pos).setTotalHit(oldTotal);

                                                    ListAdapter.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                                                    ListAdapter.sgcl.get(pos).setOption2Polled(oldOption2Polled);
                                                    ListAdapter.sgcl.get(pos).setOption3Polled(oldOption3Polled);

                                                    if (PublicFeed.listAdapter != null)
                                                        PublicFeed.listAdapter.notifyDataSetChanged();
                                                }

                                                if (GroupFeed.listAdapterBooth != null) {

                                                    if (ListAdapterBooth.sgcl != null) {
                                                        for (int i = 0; i < ListAdapterBooth.sgcl.size(); i++) {
                                                            if (ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {
                                                                ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                                ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                                ListAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                                                ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);

                                                                ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                                ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                                ListAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                                GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                                break;
                                                            }
                                                        }
                                                    }


                                                }

                                            }
                                        }
                                    });

                                } else {

                                    // The Polls row could not be fetched, so the values written at
                                    // the start are undone in both lists.
                                    if (ListAdapter.sgcl != null) {
                                        ListAdapter.sgcl.get(pos).setOption1Hit(oldHit1);
                                        ListAdapter.sgcl.get(pos).setOption2Hit(oldHit2);
                                        ListAdapter.sgcl.get(pos).setOption3hit(oldHit3);

                                        ListAdapter.sgcl.get(pos).setTotalHit(oldTotal);

                                        ListAdapter.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                                        ListAdapter.sgcl.get(pos).setOption2Polled(oldOption2Polled);
                                        ListAdapter.sgcl.get(pos).setOption3Polled(oldOption3Polled);

                                        if (PublicFeed.listAdapter != null)
                                            PublicFeed.listAdapter.notifyDataSetChanged();
                                    }


                                    if (GroupFeed.listAdapterBooth != null) {

                                        if (ListAdapterBooth.sgcl != null) {
                                            for (int i = 0; i < ListAdapterBooth.sgcl.size(); i++) {
                                                if (ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {
                                                    ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                    ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                    ListAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                                    ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);

                                                    ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                    ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                    ListAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                    GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                    break;
                                                }
                                            }
                                        }


                                    }

                                }
                            }
                        });

                    } else {
                        // The post fetch failed on the update path; both lists get the old
                        // three-option values.
                        Log.d("LIKE", "Can't poll at this time.");
                        if (ListAdapter.sgcl != null) {
                            ListAdapter.sgcl.get(pos).setOption1Hit(oldHit1);
                            ListAdapter.sgcl.get(pos).setOption2Hit(oldHit2);
                            ListAdapter.sgcl.get(pos).setOption3hit(oldHit3);
                            ListAdapter.sgcl.get(pos).setTotalHit(oldTotal);

                            ListAdapter.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                            ListAdapter.sgcl.get(pos).setOption2Polled(oldOption2Polled);
                            ListAdapter.sgcl.get(pos).setOption3Polled(oldOption3Polled);

                            if (PublicFeed.listAdapter != null)
                                PublicFeed.listAdapter.notifyDataSetChanged();
                        }

                        if (GroupFeed.listAdapterBooth != null) {

                            if (ListAdapterBooth.sgcl != null) {
                                for (int i = 0; i < ListAdapterBooth.sgcl.size(); i++) {
                                    if (ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {
                                        ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                        ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                        ListAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                        ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);

                                        ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                        ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                        ListAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                        GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }


                        }

                    }
                }
            });
        }


    }

    /**
     * Four-option form of the vote update: it first writes the new values into the
     * ListAdapterBooth.sgcl entry for post_id, then creates or updates the Polls row, and on any
     * failure restores the old hits and flags in both shared lists. Hit changes reach the post as
     * increments newHit − oldHit for each of the four options and the total.
     */
    public static void pollHitsUpdate(final int oldHit1, final int oldHit2, final int oldHit3, final int oldHit4, final int oldTotal,
                                      final boolean oldOption1Polled, final boolean oldOption2Polled, final boolean oldOption3Polled,
                                      final boolean oldOption4polled,
                                      final int pos, final String post_id,
                                      final ListAdapter.MyViewHolder holder, boolean isThisFirstPollOfUser,
                                      final String userLoggedIn,
                                      final boolean polled1, final boolean polled2, final boolean polled3,
                                      final boolean polled4,
                                      final String pid,
                                      int newHit1, int newHit2, int newHit3, int newHit4, int newTotalhit, final String poll_id) {


        // The booth list gets the new values before Parse is called; the undo branches below
        // reverse this.
        if (GroupFeed.listAdapterBooth != null) {

            if (ListAdapterBooth.sgcl != null) {
                for (int i = 0; i < ListAdapterBooth.sgcl.size(); i++) {
                    if (ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {
                        ListAdapterBooth.sgcl.get(i).setOption1Hit(newHit1);
                        ListAdapterBooth.sgcl.get(i).setOption2Hit(newHit2);
                        ListAdapterBooth.sgcl.get(i).setOption3hit(newHit3);
                        ListAdapterBooth.sgcl.get(i).setOption4hit(newHit4);
                        ListAdapterBooth.sgcl.get(i).setTotalHit(newTotalhit);

                        ListAdapterBooth.sgcl.get(i).setOption1Polled(polled1);
                        ListAdapterBooth.sgcl.get(i).setOption2Polled(polled2);
                        ListAdapterBooth.sgcl.get(i).setOption3Polled(polled3);
                        ListAdapterBooth.sgcl.get(i).setOption4Polled(polled4);
                        GroupFeed.listAdapterBooth.notifyDataSetChanged();
                        break;
                    }
                }
            }


        }


        // ListAdapter.sgcl at pos decides between a new Polls row and updating poll_id.
        if (ListAdapter.sgcl != null && ListAdapter.sgcl.get(pos).isFirstPoll()) {
            ListAdapter.sgcl.get(pos).setFirstPoll(false);

            ParseQuery<ParseObject> postQuery = ParseQuery.getQuery("Posts");
            postQuery.getInBackground(pid, new GetCallback<ParseObject>() {
                @Override
                public void done(final ParseObject parseObject, ParseException e) {
                    if (e == null && parseObject != null) {
                        // The Polls row carries four flags plus the user, the post id string and
                        // the post pointer.
                        final ParseObject pollsObject = new ParseObject("Polls");
                        pollsObject.put("polledUser", userLoggedIn);
                        pollsObject.put("objectIdPolled", pid);
                        pollsObject.put("post", parseObject);
                        pollsObject.put("Option1Polled", polled1);
                        pollsObject.put("Option2Polled", polled2);
                        pollsObject.put("Option3Polled", polled3);
                        pollsObject.put("Option4Polled", polled4);
                        pollsObject.saveEventually(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {


                                    if (ListAdapter.sgcl != null)
                                        ListAdapter.sgcl.get(pos).setObjectId(pollsObject.getObjectId());


                                    // The new row joins off_polls for offline loads, then the four
                                    // option counters and TotalHit are incremented.
                                    pollsObject.pinInBackground("off_polls");
                                    parseObject.increment("Option1Hit", newHit1 - oldHit1);
                                    parseObject.increment("Option2Hit", newHit2 - oldHit2);
                                    parseObject.increment("Option3Hit", newHit3 - oldHit3);
                                    parseObject.increment("Option4Hit", newHit4 - oldHit4);
                                    parseObject.increment("TotalHit", newTotalhit - oldTotal);

                                    // The post save's callback only logs, whatever the result.
                                    parseObject.saveEventually(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {

                                            Log.d("LIKE", "Changed post count after polling");


                                        }
                                    });

                                } else {
                                    // The Polls save failed: the entry at pos becomes a first poll
                                    // again with its old four-option values.
                                    Log.d("LIKE", "revert poll bcz " + e.getMessage());

                                    if (ListAdapter.sgcl != null) {
                                        ListAdapter.sgcl.get(pos).setFirstPoll(true);
                                        ListAdapter.sgcl.get(pos).setOption1Hit(oldHit1);
                                        ListAdapter.sgcl.get(pos).setOption2Hit(oldHit2);
                                        ListAdapter.sgcl.get(pos).setOption3hit(oldHit3);
                                        ListAdapter.sgcl.get(pos).setOption4hit(oldHit4);

                                        ListAdapter.sgcl.get(pos).setTotalHit(oldTotal);

                                        ListAdapter.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                                        ListAdapter.sgcl.get(pos).setOption2Polled(oldOption2Polled);
                                        ListAdapter.sgcl.get(pos).setOption3Polled(oldOption3Polled);
                                        ListAdapter.sgcl.get(pos).setOption4Polled(oldOption4polled);

                                        if (PublicFeed.listAdapter != null) {
                                            PublicFeed.listAdapter.notifyDataSetChanged();
                                        }
                                    }

                                    // The booth entry is matched by post id and gets the same old
                                    // values and first-poll mark.
                                    if (GroupFeed.listAdapterBooth != null) {

                                        if (ListAdapterBooth.sgcl != null) {
                                            for (int i = 0; i < ListAdapterBooth.sgcl.size(); i++) {
                                                if (ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {
                                                    ListAdapterBooth.sgcl.get(i).setFirstPoll(true);
                                                    ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                    ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                    ListAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                                    ListAdapterBooth.sgcl.get(i).setOption4hit(oldHit4);

                                                    ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);

                                                    ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                    ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                    ListAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                    ListAdapterBooth.sgcl.get(i).setOption4Polled(oldOption4polled);

                                                    GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                    break;
                                                }
                                            }
                                        }


                                    }


                                }
                            }
                        });

                    } else {
                        // The post fetch failed, so both lists are restored and marked as first
                        // polls again.
                        Log.d("LIKE", "Can't poll at this time.");
                        if (ListAdapter.sgcl != null) {
                            ListAdapter.sgcl.get(pos).setFirstPoll(true);
                            ListAdapter.sgcl.get(pos).setOption1Hit(oldHit1);
                            ListAdapter.sgcl.get(pos).setOption2Hit(oldHit2);
                            ListAdapter.sgcl.get(pos).setOption3hit(oldHit3);
                            ListAdapter.sgcl.get(pos).setOption4hit(oldHit4);

                            ListAdapter.sgcl.get(pos).setTotalHit(oldTotal);

                            ListAdapter.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                            ListAdapter.sgcl.get(pos).setOption2Polled(oldOption2Polled);
                            ListAdapter.sgcl.get(pos).setOption3Polled(oldOption3Polled);
                            ListAdapter.sgcl.get(pos).setOption4Polled(oldOption4polled);

                            if (PublicFeed.listAdapter != null)
                                PublicFeed.listAdapter.notifyDataSetChanged();
                        }


                        if (GroupFeed.listAdapterBooth != null) {

                            if (ListAdapterBooth.sgcl != null) {
                                for (int i = 0; i < ListAdapterBooth.sgcl.size(); i++) {
                                    if (ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {
                                        ListAdapterBooth.sgcl.get(i).setFirstPoll(true);
                                        ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                        ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                        ListAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                        ListAdapterBooth.sgcl.get(i).setOption4hit(oldHit4);

                                        ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);

                                        ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                        ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                        ListAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                        ListAdapterBooth.sgcl.get(i).setOption4Polled(oldOption4polled);
                                        GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }


                        }

                    }
                }
            });


        } else {
            // Update path for four options: the post is fetched, then the Polls row poll_id.
            ParseQuery<ParseObject> postQuery = ParseQuery.getQuery("Posts");
            postQuery.getInBackground(pid, new GetCallback<ParseObject>() {
                @Override
                public void done(final ParseObject parseObject, ParseException e) {

                    if (e == null && parseObject != null) {

                        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Polls");
                        parseQuery.getInBackground(poll_id, new GetCallback<ParseObject>() {
                            @Override
                            public void done(final ParseObject pollsObject, ParseException e) {
                                if (e == null && parseObject != null) {
                                    // Only the four flags are rewritten on the existing row.
                                    pollsObject.put("Option1Polled", polled1);
                                    pollsObject.put("Option2Polled", polled2);
                                    pollsObject.put("Option3Polled", polled3);
                                    pollsObject.put("Option4Polled", polled4);
                                    pollsObject.saveEventually(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            if (e == null) {

                                                // The re-pin keeps off_polls in step with the
                                                // changed flags.
                                                pollsObject.pinInBackground("off_polls");

                                                // Moving a vote from option 4 to option 2 with old
                                                // hits 1, 1, 0, 3 and total 5 and new 1, 2, 0, 2 and
                                                // total 5 sends 0, +1, 0, −1 and 0.
                                                parseObject.increment("Option1Hit", newHit1 - oldHit1);
                                                parseObject.increment("Option2Hit", newHit2 - oldHit2);
                                                parseObject.increment("Option3Hit", newHit3 - oldHit3);
                                                parseObject.increment("Option4Hit", newHit4 - oldHit4);
                                                parseObject.increment("TotalHit", newTotalhit - oldTotal);

                                                parseObject.saveEventually(new SaveCallback() {
                                                    @Override
                                                    public void done(ParseException e) {

                                                        Log.d("LIKE", "Changed post count after polling");


                                                    }
                                                });

                                            } else {
                                                // The Polls save failed: hits and flags are
                                                // restored; the first-poll mark stays false on this
                                                // path.
                                                Log.d("LIKE", "revert poll bcz " + e.getMessage());
                                                if (ListAdapter.sgcl != null) {
                                                    ListAdapter.sgcl.get(pos).setOption1Hit(oldHit1);
                                                    ListAdapter.sgcl.get(pos).setOption2Hit(oldHit2);
                                                    ListAdapter.sgcl.get(pos).setOption3hit(oldHit3);
                                                    ListAdapter.sgcl.get(pos).setOption4hit(oldHit4);

                                                    ListAdapter.sgcl.get(pos).setTotalHit(oldTotal);

                                                    ListAdapter.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                                                    ListAdapter.sgcl.get(pos).setOption2Polled(oldOption2Polled);
                                                    ListAdapter.sgcl.get(pos).setOption3Polled(oldOption3Polled);
                                                    ListAdapter.sgcl.get(pos).setOption4Polled(oldOption4polled);

                                                    if (PublicFeed.listAdapter != null) {
                                                        PublicFeed.listAdapter.notifyDataSetChanged();
                                                    }
                                                }

                                                if (GroupFeed.listAdapterBooth != null) {

                                                    if (ListAdapterBooth.sgcl != null) {
                                                        for (int i = 0; i < ListAdapterBooth.sgcl.size(); i++) {
                                                            if (ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {
                                                                ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                                ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                                ListAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                                                ListAdapterBooth.sgcl.get(i).setOption4hit(oldHit4);

                                                                ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);

                                                                ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                                ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                                ListAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                                ListAdapterBooth.sgcl.get(i).setOption4Polled(oldOption4polled);
                                                                GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                                break;
                                                            }
                                                        }
                                                    }


                                                }

                                            }
                                        }
                                    });

                                } else {

                                    // The Polls row could not be fetched; the old values return in
                                    // both lists.
                                    if (ListAdapter.sgcl != null) {
                                        ListAdapter.sgcl.get(pos).setOption1Hit(oldHit1);
                                        ListAdapter.sgcl.get(pos).setOption2Hit(oldHit2);
                                        ListAdapter.sgcl.get(pos).setOption3hit(oldHit3);
                                        ListAdapter.sgcl.get(pos).setOption4hit(oldHit4);

                                        ListAdapter.sgcl.get(pos).setTotalHit(oldTotal);

                                        ListAdapter.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                                        ListAdapter.sgcl.get(pos).setOption2Polled(oldOption2Polled);
                                        ListAdapter.sgcl.get(pos).setOption3Polled(oldOption3Polled);
                                        ListAdapter.sgcl.get(pos).setOption4Polled(oldOption4polled);

                                        if (PublicFeed.listAdapter != null) {
                                            PublicFeed.listAdapter.notifyDataSetChanged();
                                        }
                                    }
                                    if (GroupFeed.listAdapterBooth != null) {

                                        if (ListAdapterBooth.sgcl != null) {
                                            for (int i = 0; i < ListAdapterBooth.sgcl.size(); i++) {
                                                if (ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {
                                                    ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                    ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                    ListAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                                    ListAdapterBooth.sgcl.get(i).setOption4hit(oldHit4);

                                                    ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);

                                                    ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                    ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                    ListAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                    ListAdapterBooth.sgcl.get(i).setOption4Polled(oldOption4polled);
                                                    GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                    break;
                                                }
                                            }
                                        }


                                    }

                                }
                            }
                        });

                    } else {
                        // The post fetch failed on the update path; the lists get the old
                        // four-option values back.
                        Log.d("LIKE", "Can't poll at this time.");
                        if (ListAdapter.sgcl != null) {
                            ListAdapter.sgcl.get(pos).setOption1Hit(oldHit1);
                            ListAdapter.sgcl.get(pos).setOption2Hit(oldHit2);
                            ListAdapter.sgcl.get(pos).setOption3hit(oldHit3);
                            ListAdapter.sgcl.get(pos).setOption4hit(oldHit4);

                            ListAdapter.sgcl.get(pos).setTotalHit(oldTotal);

                            ListAdapter.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                            ListAdapter.sgcl.get(pos).setOption2Polled(oldOption2Polled);
                            ListAdapter.sgcl.get(pos).setOption3Polled(oldOption3Polled);
                            ListAdapter.sgcl.get(pos).setOption4Polled(oldOption4polled);

                            if (PublicFeed.listAdapter != null)
                                PublicFeed.listAdapter.notifyDataSetChanged();
                        }

                        if (GroupFeed.listAdapterBooth != null) {

                            if (ListAdapterBooth.sgcl != null) {
                                for (int i = 0; i < ListAdapterBooth.sgcl.size(); i++) {
                                    if (ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {
                                        ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                        ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                        ListAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                        ListAdapterBooth.sgcl.get(i).setOption4hit(oldHit4);

                                        ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);

                                        ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                        ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                        ListAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                        ListAdapterBooth.sgcl.get(i).setOption4Polled(oldOption4polled);
                                        GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }


                        }

                    }
                }
            });
        }


    }

    /**
     * Five-option form of the vote update, the widest. It writes the new values into the
     * ListAdapterBooth.sgcl entry for post_id first, then creates a Polls row on a first poll or
     * updates row poll_id otherwise, incrementing all five option counters and TotalHit by their
     * deltas. Any failure restores the old hits and flags in both shared lists.
     */
    public static void pollHitsUpdate(final int oldHit1, final int oldHit2, final int oldHit3, final int oldHit4, final int oldHit5, final int oldTotal,
                                      final boolean oldOption1Polled, final boolean oldOption2Polled, final boolean oldOption3Polled,
                                      final boolean oldOption4polled, final boolean oldOption5Polled,

                                      final int pos, final String post_id,
                                      final ListAdapter.MyViewHolder holder, boolean isThisFirstPollOfUser,
                                      final String userLoggedIn,
                                      final boolean polled1, final boolean polled2, final boolean polled3,
                                      final boolean polled4, final boolean polled5,
                                      final String pid,
                                      int newHit1, int newHit2, int newHit3, int newHit4, int newHit5, int newTotalhit, final String poll_id) {


        // New values go into the booth entry before any request; the failure branches put the old
        // ones back.
        if (GroupFeed.listAdapterBooth != null) {

            if (ListAdapterBooth.sgcl != null) {
                for (int i = 0; i < ListAdapterBooth.sgcl.size(); i++) {
                    if (ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {
                        ListAdapterBooth.sgcl.get(i).setOption1Hit(newHit1);
                        ListAdapterBooth.sgcl.get(i).setOption2Hit(newHit2);
                        ListAdapterBooth.sgcl.get(i).setOption3hit(newHit3);
                        ListAdapterBooth.sgcl.get(i).setOption4hit(newHit4);
                        ListAdapterBooth.sgcl.get(i).setOption5hit(newHit5);
                        ListAdapterBooth.sgcl.get(i).setTotalHit(newTotalhit);

                        ListAdapterBooth.sgcl.get(i).setOption1Polled(polled1);
                        ListAdapterBooth.sgcl.get(i).setOption2Polled(polled2);
                        ListAdapterBooth.sgcl.get(i).setOption3Polled(polled3);
                        ListAdapterBooth.sgcl.get(i).setOption4Polled(polled4);
                        ListAdapterBooth.sgcl.get(i).setOption5Polled(polled5);
                        GroupFeed.listAdapterBooth.notifyDataSetChanged();
                        break;
                    }
                }
            }


        }


        // The first-poll mark on ListAdapter.sgcl at pos is cleared before the requests start.
        if (ListAdapter.sgcl != null && ListAdapter.sgcl.get(pos).isFirstPoll()) {
            ListAdapter.sgcl.get(pos).setFirstPoll(false);

            ParseQuery<ParseObject> postQuery = ParseQuery.getQuery("Posts");
            postQuery.getInBackground(pid, new GetCallback<ParseObject>() {
                @Override
                public void done(final ParseObject parseObject, ParseException e) {
                    if (e == null && parseObject != null) {
                        // The new row holds five option flags, the user, the post id string and
                        // the post pointer.
                        final ParseObject pollsObject = new ParseObject("Polls");
                        pollsObject.put("polledUser", userLoggedIn);
                        pollsObject.put("objectIdPolled", pid);
                        pollsObject.put("post", parseObject);
                        pollsObject.put("Option1Polled", polled1);
                        pollsObject.put("Option2Polled", polled2);
                        pollsObject.put("Option3Polled", polled3);
                        pollsObject.put("Option4Polled", polled4);
                        pollsObject.put("Option5Polled", polled5);
                        pollsObject.saveEventually(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {


                                    if (ListAdapter.sgcl != null)
                                        ListAdapter.sgcl.get(pos).setObjectId(pollsObject.getObjectId());

                                    // Pinning under off_polls comes before the counter update, so
                                    // the vote shows offline even if that update fails.
                                    pollsObject.pinInBackground("off_polls");
                                    // Each of the five counters and TotalHit moves by its own
                                    // delta; a first vote for option 5 with old 0, 0, 0, 0, 2 and
                                    // total 2 sends 0, 0, 0, 0, +1 and +1.
                                    parseObject.increment("Option1Hit", newHit1 - oldHit1);
                                    parseObject.increment("Option2Hit", newHit2 - oldHit2);
                                    parseObject.increment("Option3Hit", newHit3 - oldHit3);
                                    parseObject.increment("Option4Hit", newHit4 - oldHit4);
                                    parseObject.increment("Option5Hit", newHit5 - oldHit5);
                                    parseObject.increment("TotalHit", newTotalhit - oldTotal);

                                    parseObject.saveEventually(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {

                                            Log.d("LIKE", "Changed post count after polling");


                                        }
                                    });

                                } else {
                                    // The Polls save failed: the first-poll mark and all old
                                    // values are restored on the entry at pos.
                                    Log.d("LIKE", "revert poll bcz " + e.getMessage());


                                    if (ListAdapter.sgcl != null) {
                                        ListAdapter.sgcl.get(pos).setFirstPoll(true);
                                        ListAdapter.sgcl.get(pos).setOption1Hit(oldHit1);
                                        ListAdapter.sgcl.get(pos).setOption2Hit(oldHit2);
                                        ListAdapter.sgcl.get(pos).setOption3hit(oldHit3);
                                        ListAdapter.sgcl.get(pos).setOption4hit(oldHit4);
                                        ListAdapter.sgcl.get(pos).setOption5hit(oldHit5);

                                        ListAdapter.sgcl.get(pos).setTotalHit(oldTotal);

                                        ListAdapter.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                                        ListAdapter.sgcl.get(pos).setOption2Polled(oldOption2Polled);
                                        ListAdapter.sgcl.get(pos).setOption3Polled(oldOption3Polled);
                                        ListAdapter.sgcl.get(pos).setOption4Polled(oldOption4polled);
                                        ListAdapter.sgcl.get(pos).setOption5Polled(oldOption5Polled);

                                        if (PublicFeed.listAdapter != null)
                                            PublicFeed.listAdapter.notifyDataSetChanged();
                                    }

                                    // The booth entry for post_id is reverted the same way, then
                                    // that adapter is notified.
                                    if (GroupFeed.listAdapterBooth != null) {

                                        if (ListAdapterBooth.sgcl != null) {
                                            for (int i = 0; i < ListAdapterBooth.sgcl.size(); i++) {
                                                if (ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {
                                                    ListAdapterBooth.sgcl.get(i).setFirstPoll(true);
                                                    ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                    ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                    ListAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                                    ListAdapterBooth.sgcl.get(i).setOption4hit(oldHit4);
                                                    ListAdapterBooth.sgcl.get(i).setOption5hit(oldHit5);

                                                    ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);

                                                    ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                    ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                    ListAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                    ListAdapterBooth.sgcl.get(i).setOption4Polled(oldOption4polled);
                                                    ListAdapterBooth.sgcl.get(i).setOption5Polled(oldOption5Polled);
                                                    GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                    break;
                                                }
                                            }
                                        }


                                    }


                                }
                            }
                        });

                    } else {
                        // The post fetch failed: both lists get the old values and the first-poll
                        // mark again.
                        Log.d("LIKE", "Can't poll at this time.");
                        if (ListAdapter.sgcl != null) {
                            ListAdapter.sgcl.get(pos).setFirstPoll(true);
                            ListAdapter.sgcl.get(pos).setOption1Hit(oldHit1);
                            ListAdapter.sgcl.get(pos).setOption2Hit(oldHit2);
                            ListAdapter.sgcl.get(pos).setOption3hit(oldHit3);
                            ListAdapter.sgcl.get(pos).setOption4hit(oldHit4);
                            ListAdapter.sgcl.get(pos).setOption5hit(oldHit5);

                            ListAdapter.sgcl.get(pos).setTotalHit(oldTotal);

                            ListAdapter.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                            ListAdapter.sgcl.get(pos).setOption2Polled(oldOption2Polled);
                            ListAdapter.sgcl.get(pos).setOption3Polled(oldOption3Polled);
                            ListAdapter.sgcl.get(pos).setOption4Polled(oldOption4polled);
                            ListAdapter.sgcl.get(pos).setOption5Polled(oldOption5Polled);

                            if (PublicFeed.listAdapter != null)
                                PublicFeed.listAdapter.notifyDataSetChanged();
                        }


                        if (GroupFeed.listAdapterBooth != null) {

                            if (ListAdapterBooth.sgcl != null) {
                                for (int i = 0; i < ListAdapterBooth.sgcl.size(); i++) {
                                    if (ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {
                                        ListAdapterBooth.sgcl.get(i).setFirstPoll(true);
                                        ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                        ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                        ListAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                        ListAdapterBooth.sgcl.get(i).setOption4hit(oldHit4);
                                        ListAdapterBooth.sgcl.get(i).setOption5hit(oldHit5);

                                        ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);

                                        ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                        ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                        ListAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                        ListAdapterBooth.sgcl.get(i).setOption4Polled(oldOption4polled);
                                        ListAdapterBooth.sgcl.get(i).setOption5Polled(oldOption5Polled);

                                        GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }


                        }

                    }
                }
            });


        } else {
            // Update path for five options: the post and the existing Polls row are fetched in
            // turn.
            ParseQuery<ParseObject> postQuery = ParseQuery.getQuery("Posts");
            postQuery.getInBackground(pid, new GetCallback<ParseObject>() {
                @Override
                public void done(final ParseObject parseObject, ParseException e) {

                    if (e == null && parseObject != null) {

                        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Polls");
                        parseQuery.getInBackground(poll_id, new GetCallback<ParseObject>() {
                            @Override
                            public void done(final ParseObject pollsObject, ParseException e) {
                                if (e == null && parseObject != null) {
                                    // All five flags are overwritten; the row's user, post id and
                                    // pointer stay unchanged.
                                    pollsObject.put("Option1Polled", polled1);
                                    pollsObject.put("Option2Polled", polled2);
                                    pollsObject.put("Option3Polled", polled3);
                                    pollsObject.put("Option4Polled", polled4);
                                    pollsObject.put("Option5Polled", polled5);
                                    pollsObject.saveEventually(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            if (e == null) {

                                                // off_polls receives the updated row.
                                                pollsObject.pinInBackground("off_polls");

                                                // Only options whose count changed move; unchanged
                                                // ones get an increment of 0.
                                                parseObject.increment("Option1Hit", newHit1 - oldHit1);
                                                parseObject.increment("Option2Hit", newHit2 - oldHit2);
                                                parseObject.increment("Option3Hit", newHit3 - oldHit3);
                                                parseObject.increment("Option4Hit", newHit4 - oldHit4);
                                                parseObject.increment("Option5Hit", newHit5 - oldHit5);
                                                parseObject.increment("TotalHit", newTotalhit - oldTotal);

                                                parseObject.saveEventually(new SaveCallback() {
                                                    @Override
                                                    public void done(ParseException e) {

                                                        Log.d("LIKE", "Changed post count after polling");


                                                    }
                                                });

                                            } else {
                                                // The Polls save failed; hits and flags are restored
                                                // while the first-poll mark is left as it is.
                                                Log.d("LIKE", "revert poll bcz " + e.getMessage());
                                                if (ListAdapter.sgcl != null) {
                                                    ListAdapter.sgcl.get(pos).setOption1Hit(oldHit1);
                                                    ListAdapter.sgcl.get(pos).setOption2Hit(oldHit2);
                                                    ListAdapter.sgcl.get(pos).setOption3hit(oldHit3);
                                                    ListAdapter.sgcl.get(pos).setOption4hit(oldHit4);
                                                    ListAdapter.sgcl.get(pos).setOption5hit(oldHit5);

                                                    ListAdapter.sgcl.get(pos).setTotalHit(oldTotal);

                                                    ListAdapter.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                                                    ListAdapter.sgcl.get(pos).setOption2Polled(oldOption2Polled);
                                                    ListAdapter.sgcl.get(pos).setOption3Polled(oldOption3Polled);
                                                    ListAdapter.sgcl.get(pos).setOption4Polled(oldOption4polled);
                                                    ListAdapter.sgcl.get(pos).setOption5Polled(oldOption5Polled);

                                                    if (PublicFeed.listAdapter != null)
                                                        PublicFeed.listAdapter.notifyDataSetChanged();
                                                }


                                                if (GroupFeed.listAdapterBooth != null) {

                                                    if (ListAdapterBooth.sgcl != null) {
                                                        for (int i = 0; i < ListAdapterBooth.sgcl.size(); i++) {
                                                            if (ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {
                                                                ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                                ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                                ListAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                                                ListAdapterBooth.sgcl.get(i).setOption4hit(oldHit4);
                                                                ListAdapterBooth.sgcl.get(i).setOption5hit(oldHit5);

                                                                ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);

                                                                ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                                ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                                ListAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                                ListAdapterBooth.sgcl.get(i).setOption4Polled(oldOption4polled);
                                                                ListAdapterBooth.sgcl.get(i).setOption5Polled(oldOption5Polled);
                                                                GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                                break;
                                                            }
                                                        }
                                                    }


                                                }

                                            }
                                        }
                                    });

                                } else {

                                    // The Polls row could not be fetched; both lists return to the
                                    // old five-option values.
                                    if (ListAdapter.sgcl != null) {
                                        ListAdapter.sgcl.get(pos).setOption1Hit(oldHit1);
                                        ListAdapter.sgcl.get(pos).setOption2Hit(oldHit2);
                                        ListAdapter.sgcl.get(pos).setOption3hit(oldHit3);
                                        ListAdapter.sgcl.get(pos).setOption4hit(oldHit4);
                                        ListAdapter.sgcl.get(pos).setOption5hit(oldHit5);

                                        ListAdapter.sgcl.get(pos).setTotalHit(oldTotal);

                                        ListAdapter.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                                        ListAdapter.sgcl.get(pos).setOption2Polled(oldOption2Polled);
                                        ListAdapter.sgcl.get(pos).setOption3Polled(oldOption3Polled);
                                        ListAdapter.sgcl.get(pos).setOption4Polled(oldOption4polled);
                                        ListAdapter.sgcl.get(pos).setOption5Polled(oldOption5Polled);

                                        if (PublicFeed.listAdapter != null)
                                            PublicFeed.listAdapter.notifyDataSetChanged();
                                    }

                                    if (GroupFeed.listAdapterBooth != null) {

                                        if (ListAdapterBooth.sgcl != null) {
                                            for (int i = 0; i < ListAdapterBooth.sgcl.size(); i++) {
                                                if (ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {
                                                    ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                    ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                    ListAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                                    ListAdapterBooth.sgcl.get(i).setOption4hit(oldHit4);
                                                    ListAdapterBooth.sgcl.get(i).setOption5hit(oldHit5);

                                                    ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);

                                                    ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                    ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                    ListAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                    ListAdapterBooth.sgcl.get(i).setOption4Polled(oldOption4polled);
                                                    ListAdapterBooth.sgcl.get(i).setOption5Polled(oldOption5Polled);
                                                    GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                    break;
                                                }
                                            }
                                        }


                                    }

                                }
                            }
                        });

                    } else {
                        // The post fetch failed on the update path; the old values go back into
                        // both lists.
                        Log.d("LIKE", "Can't poll at this time.");
                        if (ListAdapter.sgcl != null) {
                            ListAdapter.sgcl.get(pos).setOption1Hit(oldHit1);
                            ListAdapter.sgcl.get(pos).setOption2Hit(oldHit2);
                            ListAdapter.sgcl.get(pos).setOption3hit(oldHit3);
                            ListAdapter.sgcl.get(pos).setOption4hit(oldHit4);
                            ListAdapter.sgcl.get(pos).setOption5hit(oldHit5);

                            ListAdapter.sgcl.get(pos).setTotalHit(oldTotal);

                            ListAdapter.sgcl.get(pos).setOption1Polled(oldOption1Polled);
                            ListAdapter.sgcl.get(pos).setOption2Polled(oldOption2Polled);
                            ListAdapter.sgcl.get(pos).setOption3Polled(oldOption3Polled);
                            ListAdapter.sgcl.get(pos).setOption4Polled(oldOption4polled);
                            ListAdapter.sgcl.get(pos).setOption5Polled(oldOption5Polled);

                            if (PublicFeed.listAdapter != null)
                                PublicFeed.listAdapter.notifyDataSetChanged();
                        }

                        if (GroupFeed.listAdapterBooth != null) {

                            if (ListAdapterBooth.sgcl != null) {
                                for (int i = 0; i < ListAdapterBooth.sgcl.size(); i++) {
                                    if (ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)) {
                                        ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                        ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                        ListAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                        ListAdapterBooth.sgcl.get(i).setOption4hit(oldHit4);
                                        ListAdapterBooth.sgcl.get(i).setOption5hit(oldHit5);

                                        ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);

                                        ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                        ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                        ListAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                        ListAdapterBooth.sgcl.get(i).setOption4Polled(oldOption4polled);
                                        ListAdapterBooth.sgcl.get(i).setOption5Polled(oldOption5Polled);
                                        GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }


                        }

                    }
                }
            });
        }


    }

    /**
     * Marks which options polledUser already chose on each feed entry, then passes everything to
     * LikeWorks.getLikes. It finds the user's Polls rows whose post pointer matches mainQuery,
     * copies their five option flags and the Polls objectId onto the entry with the same post id,
     * and replaces the off_polls pin with these rows. groups, friends and userListFollowing are
     * not read here, only forwarded, and may be null.
     */
    public static void getTheUserIfPolledThePost(List<String> groups, List<String> friends, ParseQuery<ParseObject> mainQuery, String polledUser, final List<SetterGetterClass> SetterGetterClassList,
                                                 List<Peoples> userListFollowing, final boolean is_refreshing) {
        ParseQuery<ParseObject> likesQuery = ParseQuery.getQuery("Polls");
        // whereMatchesQuery runs mainQuery on the server as a subquery, so only votes on posts the
        // feed itself selected come back, including posts the week filter left out of
        // SetterGetterClassList.
        likesQuery.whereMatchesQuery("post", mainQuery);
        likesQuery.whereEqualTo("polledUser", polledUser);
        likesQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(final List<ParseObject> list, ParseException e) {
                if (e == null) {
                    if (list != null && list.size() > 0) {

                        Log.d("Webi", "USER LIKED SOME POSTS" + list.size());
                        // For each vote the entry list is scanned for the matching post id; a vote
                        // whose post has no entry changes nothing. With v votes and n entries this
                        // takes at most v × n comparisons.
                        for (int i = 0; i < list.size(); i++) {
                            String postId = list.get(i).getString("objectIdPolled");
                            String pollId = list.get(i).getObjectId();
                            boolean option1Polled = list.get(i).getBoolean("Option1Polled");
                            boolean option2Polled = list.get(i).getBoolean("Option2Polled");
                            boolean option3Polled = list.get(i).getBoolean("Option3Polled");
                            boolean option4Polled = list.get(i).getBoolean("Option4Polled");
                            // Rows created by the two-option pollHitsUpdate have no Option3Polled
                            // to Option5Polled, and getBoolean gives false for those.
                            boolean option5Polled = list.get(i).getBoolean("Option5Polled");


                            for (int j = 0; j < SetterGetterClassList.size(); j++) {
                                if (SetterGetterClassList.get(j).getPostId().equals(postId)) {


                                    SetterGetterClassList.get(j).setOption1Polled(option1Polled);
                                    SetterGetterClassList.get(j).setOption2Polled(option2Polled);
                                    SetterGetterClassList.get(j).setOption3Polled(option3Polled);
                                    SetterGetterClassList.get(j).setOption4Polled(option4Polled);
                                    SetterGetterClassList.get(j).setOption5Polled(option5Polled);

                                    // The entry's objectId now holds the Polls row id, the same
                                    // field pollHitsUpdate sets after creating a row.
                                    SetterGetterClassList.get(j).setObjectId(pollId);

                                    // Only the first entry with this post id is marked before the
                                    // scan moves to the next vote.
                                    break;
                                }
                            }


                        }

                        // off_polls is cleared and then refilled inside the unpin callback with
                        // exactly these rows.
                        ParseObject.unpinAllInBackground("off_polls", new DeleteCallback() {
                            @Override
                            public void done(ParseException e) {
                                ParseObject.pinAllInBackground("off_polls", list, new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        // getLikes is called here only when the pin reports no
                                        // exception.
                                        if (e == null) {
                                            LikeWorks.getLikes(groups, friends, mainQuery, polledUser, SetterGetterClassList,
                                                    null, userListFollowing, is_refreshing, "Some polls done by user.");
                                        }
                                    }
                                });
                            }
                        });


                    } else {
                        // No votes: off_polls is cleared before continuing with "No polls done by
                        // user.".
                        ParseObject.unpinAllInBackground("off_polls", new DeleteCallback() {
                            @Override
                            public void done(ParseException e) {

                                LikeWorks.getLikes(groups, friends, mainQuery, polledUser, SetterGetterClassList, null,
                                        userListFollowing, is_refreshing, "No polls done by user.");


                            }
                        });

                    }
                } else {
                    // A failed Polls query is treated like having no votes, but the off_polls pin
                    // is left as it was.
                    LikeWorks.getLikes(groups, friends, mainQuery, polledUser, SetterGetterClassList, null,
                            userListFollowing, is_refreshing, "No polls done by user.");
                }
            }
        });


    }

    /**
     * Offline counterpart of getTheUserIfPolledThePost: the same matching of Polls rows to
     * entries, run against the local datastore and handed to LikeWorks.getLikesLocally with the
     * Peoples list. It reads Polls rows stored locally and changes no pins itself.
     */
    public static void getTheUserIfPolledThePostLocally(final ParseQuery<ParseObject> mainQuery, final String polledUser, final List<SetterGetterClass> SetterGetterClassList, final List<Peoples> peopleFollowing, final boolean is_refreshing) {
        ParseQuery<ParseObject> likesQuery = ParseQuery.getQuery("Polls");
        likesQuery.whereMatchesQuery("post", mainQuery);
        likesQuery.whereEqualTo("polledUser", polledUser);
        // Both this query and mainQuery read the local datastore, so the subquery matches against
        // the locally stored posts.
        likesQuery.fromLocalDatastore();
        likesQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(final List<ParseObject> list, ParseException e) {
                if (e == null) {
                    if (list != null && list.size() > 0) {

                        Log.d("Webi", "USER LIKED SOME POSTS" + list.size());
                        for (int i = 0; i < list.size(); i++) {
                            String postId = list.get(i).getString("objectIdPolled");
                            String pollId = list.get(i).getObjectId();
                            boolean option1Polled = list.get(i).getBoolean("Option1Polled");
                            boolean option2Polled = list.get(i).getBoolean("Option2Polled");
                            boolean option3Polled = list.get(i).getBoolean("Option3Polled");
                            boolean option4Polled = list.get(i).getBoolean("Option4Polled");
                            boolean option5Polled = list.get(i).getBoolean("Option5Polled");


                            // The same scan as online: the first entry with the vote's post id
                            // receives the flags and the Polls id.
                            for (int j = 0; j < SetterGetterClassList.size(); j++) {
                                if (SetterGetterClassList.get(j).getPostId().equals(postId)) {


                                    SetterGetterClassList.get(j).setOption1Polled(option1Polled);
                                    SetterGetterClassList.get(j).setOption2Polled(option2Polled);
                                    SetterGetterClassList.get(j).setOption3Polled(option3Polled);
                                    SetterGetterClassList.get(j).setOption4Polled(option4Polled);
                                    SetterGetterClassList.get(j).setOption5Polled(option5Polled);

                                    SetterGetterClassList.get(j).setObjectId(pollId);

                                    break;
                                }
                            }


                        }


                        // At least one local vote was found, so the "Some polls done by user."
                        // message goes on.
                        LikeWorks.getLikesLocally(mainQuery, polledUser, SetterGetterClassList, null, peopleFollowing,
                                is_refreshing, "Some polls done by user.");


                    } else {

                        LikeWorks.getLikesLocally(mainQuery, polledUser, SetterGetterClassList, null, peopleFollowing,
                                is_refreshing, "No polls done by user.");


                    }
                } else {
                    // An error on the local Polls query continues exactly like an empty result,
                    // with "No polls done by user.".
                    LikeWorks.getLikesLocally(mainQuery, polledUser, SetterGetterClassList, null, peopleFollowing,
                            is_refreshing, "No polls done by user.");
                }
            }
        });


    }

}
