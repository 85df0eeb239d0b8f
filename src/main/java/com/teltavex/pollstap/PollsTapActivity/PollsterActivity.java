/*
 * Loads the current user's "Activity" relation entries whose Type is public_post or group_post
 * from a Parse backend and shows them newest first in a vertical RecyclerView. onCreateView
 * inflates the layout and binds the progress bar, empty panel, failure panel and list, and
 * onViewCreated then starts the background query. The callback turns each ParseObject into an
 * Activity model and hands the list to finishUp, which builds a PollsterActivityAdapter and swaps
 * the progress bar for the list. An empty result, or an error whose message mentions "no result"
 * or "wrong type", shows the noActivity panel; any other error shows the failed panel.
 */
package com.teltavex.pollstap.PollsTapActivity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseRelation;
import com.parse.ParseUser;
import com.teltavex.pollstap.R;

import java.util.ArrayList;
import java.util.List;

public class PollsterActivity extends Fragment {

    private RecyclerView mListView2;
    private ProgressBar progressNotifications2;
    private PollsterActivityAdapter notificationAdapter2;
    LinearLayout noActivity;
    RelativeLayout failed;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.pollster_activity, container, false);
        progressNotifications2 = (ProgressBar) view.findViewById(R.id.pollsTapProgressBarNotifications2);
        noActivity = (LinearLayout) view.findViewById(R.id.noActivity);
        failed = (RelativeLayout) view.findViewById(R.id.failed);
        mListView2 = (RecyclerView) view.findViewById(R.id.main_list_view_notifications2);

        // A vertical LinearLayoutManager is needed; a RecyclerView without a layout manager lays
        // out no rows.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mListView2.setLayoutManager(llm);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The query starts only after onCreateView has returned, so every view field the callback
        // writes to is already assigned.
        obtainNotifications2(getActivity(), ParseUser.getCurrentUser().getUsername());
    }

    /**
     * This method fetches the notifications from parse server
     */
    private void obtainNotifications2(final Context context, final String username) {
        // Both queries read the same relation on the current user and differ only in the Type
        // filter; ParseQuery.or merges them so one request returns both kinds of entry.
        ParseRelation pollster = ParseUser.getCurrentUser().getRelation("Activity");
        ParseQuery<ParseObject> pollsterQuery = pollster.getQuery();
        pollsterQuery.whereEqualTo("Type", "public_post");

        ParseQuery<ParseObject> pollsterQuery2 = pollster.getQuery();
        pollsterQuery2.whereEqualTo("Type", "group_post");

        List<ParseQuery<ParseObject>> pollsTerQueries = new ArrayList<>();
        pollsTerQueries.add(pollsterQuery);
        pollsTerQueries.add(pollsterQuery2);

        // Sorted newest first on the server; the loop below walks the list forwards, so the
        // adapter receives newest first.
        ParseQuery<ParseObject> mainQueryPollsters = ParseQuery.or(pollsTerQueries);
        mainQueryPollsters.orderByDescending("createdAt");
        // include pulls the pointed-to UserProfile object into the same response, so
        // getParseObject and getParseFile below can read its ImageFile without a separate fetch.
        mainQueryPollsters.include("UserProfile");
        mainQueryPollsters.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (e == null) {
                    // Built fresh on each callback and passed to the adapter, which keeps this
                    // same list instance.
                    List<Activity> activities2 = new ArrayList<>();

                    if (list.size() > 0) {
                        // Forward iteration keeps the descending order. For example, createdAt
                        // values t1<t2<t3 come back as [t3,t2,t1] and are added as [t3,t2,t1].
                        for (int i = 0; i < list.size(); i++) {
                            Activity activity = new Activity();
                            activity.setObjectId(list.get(i).getObjectId());
                            activity.setUser(list.get(i).getString("User"));
                            activity.setType(list.get(i).getString("Type"));
                            activity.setRead(list.get(i).getBoolean("read"));
                            activity.setGroup(list.get(i).getString("Group"));
                            activity.setQuestion(list.get(i).getString("post"));
                            activity.setPostId(list.get(i).getString("PostId"));
                            // Date.toString gives a space-separated form such as "Tue Mar 05
                            // 14:07:09 GMT 2019", which the adapter later splits on spaces to get
                            // the time and date.
                            activity.setTimeStamp(list.get(i).getCreatedAt().toString());
                            activity.setTotalReaders(list.get(i).getInt("TotalReaders"));

                            ParseObject profileObject = list.get(i).getParseObject("UserProfile");
                            ParseFile image;
                            // Default avatar URL, kept when the entry has no UserProfile or the
                            // profile has no ImageFile; the adapter also falls back to a local
                            // drawable if loading fails.
                            String fetchedUrl = "https://www.placeholder.example";

                            if (profileObject != null) {
                                image = profileObject.getParseFile("ImageFile");
                                if (image != null) {
                                    String url = image.getUrl();
                                    fetchedUrl = url;
                                } else {
                                    fetchedUrl = "https://www.placeholder.example";
                                }
                            }
                            activity.setUserImg(fetchedUrl);
                            activities2.add(activity);
                        }
                        // Only reached with at least one row, so the adapter is never built for an
                        // empty list.
                        finishUp(context, activities2);
                    } else {
                        // The view updates are guarded so an exception here is only printed and
                        // does not crash the callback.
                        try {
                            progressNotifications2.setVisibility(View.GONE);
                            noActivity.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } else {
                    // These two message matches are treated like an empty result, so the user sees
                    // the "no activity" panel rather than the failure panel.
                    if (e.getMessage() != null && e.getMessage().contains("no result")) {
                        noActivity.setVisibility(View.VISIBLE);
                        progressNotifications2.setVisibility(View.GONE);
                    } else if (e.getMessage() != null && e.getMessage().contains("wrong type")) {
                        noActivity.setVisibility(View.VISIBLE);
                        progressNotifications2.setVisibility(View.GONE);
                    } else {
                        // Any other error, including one with a null message, hides the spinner
                        // and shows the failure panel.
                        try {
                            progressNotifications2.setVisibility(View.GONE);
                            failed.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Called only from the query callback; a new adapter is created on every call. The progress
     * bar is set INVISIBLE here, which keeps its space, while the other paths use GONE.
     */
    void finishUp(Context context, List<Activity> activities2) {
        notificationAdapter2 = new PollsterActivityAdapter(context, activities2);
        mListView2.setAdapter(notificationAdapter2);
        progressNotifications2.setVisibility(View.INVISIBLE);
        mListView2.setVisibility(View.VISIBLE);
    }
}
