/*
 * Shows the signed-in user's notification feed and lets rows be swiped away. onCreateView wires
 * the views, then onViewCreated attaches the swipe handler and starts one combined background
 * query over the user's "Activity" relation; its callback maps each result into an Activity, and
 * finishUp installs a MyActivityAdapter. The fragment and the adapter share the same
 * activitiesFinal list instance and the static noActivity view, so removals or reinsertions made
 * by either side are seen by both. Swiped rows are removed locally first and the server row is
 * deleted afterwards; the row is put back if the lookup or the delete reports an error.
 */
package com.teltavex.pollstap.PollsTapActivity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseRelation;
import com.parse.ParseUser;
import com.teltavex.pollstap.R;

import java.util.ArrayList;
import java.util.List;

public class MyActivity extends Fragment {

    private RecyclerView mListView;
    /**
     * The same list object is handed to the adapter in finishUp and changed in place by both
     * classes; it is cleared and refilled rather than reassigned, so the swipe callback and the
     * adapter keep pointing at it.
     */
    List<Activity> activitiesFinal = new ArrayList<>();
    /**
     * Stays null until finishUp runs, which happens only after a non-empty successful result.
     */
    MyActivityAdapter notificationAdapter;
    private ProgressBar progressNotifications;
    /**
     * Static so MyActivityAdapter can show or hide it through MyActivity.noActivity; each
     * onCreateView overwrites it with the newest view.
     */
    static LinearLayout noActivity;
    /**
     * Shown only for query errors whose message matches neither "no result" nor "wrong type".
     */
    RelativeLayout failed;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View  view = inflater.inflate(R.layout.my_activity, container, false);
        progressNotifications = (ProgressBar)view.findViewById(R.id.pollsTapProgressBarNotifications);
        noActivity = (LinearLayout)view.findViewById(R.id.noActivity);
        failed = (RelativeLayout) view.findViewById(R.id.failed);

        mListView = (RecyclerView)view.findViewById(R.id.main_list_view_notifications);
        // Vertical list; the RecyclerView has no adapter until the query callback reaches
        // finishUp.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(llm);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Drag and swipe directions are given as raw flag values; because onMove returns false,
        // only swipes have any effect.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(
                new ItemTouchHelper.SimpleCallback(12, 12) {

                    @Override
                    public boolean onMove(RecyclerView recyclerView,
                                          RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {


                        return false;
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

                        // Read before the removal and kept, so a failed server call can reinsert
                        // the row near where it was.
                        int pos = viewHolder.getAdapterPosition();

                        final Activity activity = activitiesFinal.get(pos);


                        // Removal happens at once, before the server confirms; a failed lookup
                        // or a failed delete puts it back.
                        activitiesFinal.remove(viewHolder.getAdapterPosition());
                        notificationAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
                        // If no rows are left after the swipe, the empty-feed placeholder is
                        // shown.
                        final int afterSwippedSize = activitiesFinal.size();

                        if (afterSwippedSize <= 0) {
                            noActivity.setVisibility(View.VISIBLE);
                        }

                        ParseQuery<ParseObject> query = ParseQuery.getQuery("Activity");

                        // Retrieve the object by id
                        query.getInBackground(activity.getObjectId(), new GetCallback<ParseObject>() {
                            public void done(ParseObject profile, ParseException e) {
                                // If the lookup returns neither an error nor an object, no branch
                                // runs and the row stays removed locally.
                                if (e == null && profile != null) {

                                    profile.deleteInBackground(new DeleteCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            // Deletion failed: put the item back
                                            if (e != null) {
                                                if (activitiesFinal != null && notificationAdapter != null) {
                                                    // Clamped because the list may have shrunk while the
                                                    // request was pending: with pos 5 and only 3 rows
                                                    // left, the row goes back at index 3, the end,
                                                    // instead of List.add throwing.
                                                    int at = Math.min(pos, activitiesFinal.size());
                                                    activitiesFinal.add(at, activity);
                                                    notificationAdapter.notifyItemInserted(at);
                                                    // The list is non-empty again, so the placeholder is
                                                    // hidden.
                                                    noActivity.setVisibility(View.GONE);

                                                }
                                            }
                                        }
                                    });
                                } else if (e != null) {
                                    // Lookup failed: put the item back
                                    if (activitiesFinal != null && notificationAdapter != null) {
                                        int at = Math.min(pos, activitiesFinal.size());
                                        activitiesFinal.add(at, activity);
                                        notificationAdapter.notifyItemInserted(at);
                                        noActivity.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });
                    }
                });
        itemTouchHelper.attachToRecyclerView(mListView);
        // Loading starts only after the views exist and the swipe handler is attached, since the
        // callback touches those views.
        obtainNotifications(getActivity(), ParseUser.getCurrentUser().getUsername());
    }

    /**
     * Builds one OR query across seven Type values and runs it in the background; the callback
     * either turns the results into Activity objects or chooses which placeholder to show.
     */
    private void obtainNotifications(final Context context, String username) {

        List<ParseQuery<ParseObject>> queries = new ArrayList<>();

        // Every sub-query comes from the current user's "Activity" relation, so only objects
        // linked to this user can match.
        ParseRelation relation = ParseUser.getCurrentUser().getRelation("Activity");
        ParseQuery<ParseObject> userProfilesOfPolls = relation.getQuery();
        userProfilesOfPolls.whereEqualTo("Type", "polled");

        ParseQuery<ParseObject> userProfilesOfFollows = relation.getQuery();
        userProfilesOfFollows.whereEqualTo("Type", "user_follow");

        ParseQuery<ParseObject> userPostsLikes = relation.getQuery();
        userPostsLikes.whereEqualTo("Type", "like");

        ParseQuery<ParseObject> commentsPosted = relation.getQuery();
        commentsPosted.whereEqualTo("Type", "comment");

        ParseQuery<ParseObject> commentsInPostMention = relation.getQuery();
        commentsInPostMention.whereEqualTo("Type", "comment_mention");

        ParseQuery<ParseObject> userWhoAddedToPollInvite = relation.getQuery();
        userWhoAddedToPollInvite.whereEqualTo("Type", "poll_invite");

        ParseQuery<ParseObject> userWhoAddedToBooth = relation.getQuery();
        userWhoAddedToBooth.whereEqualTo("Type", "booth_add");


        queries.add(userProfilesOfPolls);
        queries.add(userProfilesOfFollows);
        queries.add(userPostsLikes);
        queries.add(commentsPosted);
        queries.add(commentsInPostMention);
        queries.add(userWhoAddedToPollInvite);
        queries.add(userWhoAddedToBooth);


        // Rows whose Type is not one of the seven values above are never returned.
        ParseQuery<ParseObject> mainQuery = ParseQuery.or(queries);
        // Sorted newest first on the server; the loop below walks it forwards so the list shows
        // newest first.
        mainQuery.orderByDescending("createdAt");
        // Fetches the linked profile in the same request, so its ImageFile can be read below
        // without another fetch.
        mainQuery.include("UserProfile");

        mainQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (e == null) {

                    List<Activity> activities = new ArrayList<>();

                    // An empty but successful result shows the placeholder and never creates the
                    // adapter.
                    if (list.size() > 0) {

                        Log.d("ActivityFeed", "Got this size " + list.size());

                        // Newest first
                        for (int i = 0; i < list.size(); i++) {

                            String type = list.get(i).getString("Type");
                            Activity activity = new Activity();
                            activity.setObjectId(list.get(i).getObjectId());
                            activity.setUser(list.get(i).getString("User"));
                            activity.setType(type);
                            activity.setRead(list.get(i).getBoolean("read"));
                            activity.setGroup(list.get(i).getString("Group"));
                            activity.setGroupId(list.get(i).getString("GroupId"));
                            activity.setComment(list.get(i).getString("comment"));
                            activity.setQuestion(list.get(i).getString("post"));
                            activity.setPostId(list.get(i).getString("PostId"));
                            // Date.toString() gives weekday, month, day, time, zone and year
                            // separated by spaces; MyActivityAdapter depends on those token
                            // positions.
                            activity.setTimeStamp(list.get(i).getCreatedAt().toString());
                            // MyActivityAdapter deletes the row when it is opened if this value is
                            // 1.
                            activity.setTotalReaders(list.get(i).getInt("TotalReaders"));

                            ParseObject profileObject = list.get(i).getParseObject("UserProfile");
                            // Fallback URL, kept when the row has no profile object or the profile
                            // has no ImageFile.
                            String imageUrl = "https://www.placeholder.example";
                            if(profileObject != null) {
                                ParseFile file = profileObject.getParseFile("ImageFile");
                                if (file != null) {
                                    imageUrl = file.getUrl();
                                }else{
                                    imageUrl = "https://www.placeholder.example";
                                }
                            }

                            activity.setUserImg(imageUrl);

                            activities.add(activity);
                        }

                        // Hands over the full list in one step; the adapter is created there.
                        finishUp(context, activities);

                    } else {
                        noActivity.setVisibility(View.VISIBLE);
                        try {
                            progressNotifications.setVisibility(View.GONE);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                } else if (e.getMessage() != null && e.getMessage().contains("no result")) {

                    noActivity.setVisibility(View.VISIBLE);
                    progressNotifications.setVisibility(View.GONE);

                } else if(e.getMessage() != null && e.getMessage().contains("wrong type")) {

                    noActivity.setVisibility(View.VISIBLE);
                    progressNotifications.setVisibility(View.GONE);

                }else {
                    // Any other error hides the spinner and shows the failed view; exceptions from
                    // these calls are only logged.
                    try {
                        progressNotifications.setVisibility(View.GONE);
                        failed.setVisibility(View.VISIBLE);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Replaces the shared list's contents in place and builds a fresh adapter over it, so the
     * adapter and the swipe callback read the same data; it is called only from the query
     * callback.
     */
    void finishUp(Context context, List<Activity> activities) {
        activitiesFinal.clear();
        activitiesFinal.addAll(activities);

        notificationAdapter = new MyActivityAdapter(context, activitiesFinal);
        mListView.setAdapter(notificationAdapter);

        // INVISIBLE keeps the spinner's layout space, unlike the GONE used in the empty and error
        // paths.
        progressNotifications.setVisibility(View.INVISIBLE);
        mListView.setVisibility(View.VISIBLE);
    }
}
