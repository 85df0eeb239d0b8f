/*
 * Shows the current user's weekly polls that are at least a week old in a two-column staggered
 * grid, first from the local Parse pin "weekly_polls_finished" and then from the server.
 * onViewCreated starts fetchWeeklypollsOffline. If the pin yields no finished poll, it calls
 * fetchWeeklypolls(true); otherwise callBackOffline shows the cached polls and calls
 * fetchWeeklypolls(false). The server result replaces the pin and reaches callBack, which either
 * attaches a new adapter or refreshes the one built from the cache. Both paths fill the same list,
 * setterGetterClassListFinal, which the adapter holds.
 */
package com.teltavex.pollstap.WeeklyPolls;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.teltavex.pollstap.DateUtils.TimeAgo;
import com.teltavex.pollstap.R;
import com.teltavex.pollstap.SetterGetters.SetterGetterClass;

import java.util.ArrayList;
import java.util.List;

public class FinishedPolls extends Fragment {

    /**
     * Null until a list is first shown. fetchWeeklypolls uses that to choose between the failed
     * layout and a snackbar, and callBack relies on it being set when freshCall is false.
     */
    WeeklyPollsAdapter adapter2;
    ProgressBar progressViewFin;
    /**
     * Panel shown when the server returns no posts, or only posts under a week old.
     */
    LinearLayout no_ongoingFin;
    /**
     * failed is shown when a fetch fails with nothing yet on screen; mainOngoingFin anchors the
     * snackbar for a local read error.
     */
    RelativeLayout mainOngoingFin, failed;
    private RecyclerView recyclerViewFin;
    /**
     * The one list each adapter here is built over; callBackOffline and callBack clear and refill
     * it in place, so an existing adapter sees the change after notifyDataSetChanged.
     */
    private List<SetterGetterClass> setterGetterClassListFinal = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only binds views here; loading waits for onViewCreated, so every view field the
        // callbacks use is set first.
        View view = inflater.inflate(R.layout.finished_fragment, container, false);

        recyclerViewFin = (RecyclerView) view.findViewById(R.id.main_list_view2);
        no_ongoingFin = (LinearLayout) view.findViewById(R.id.no_ongoing2);
        progressViewFin = (ProgressBar) view.findViewById(R.id.pollsTapProgressBar2);
        mainOngoingFin = (RelativeLayout) view.findViewById(R.id.mainFinishedLayout);
        failed = (RelativeLayout) view.findViewById(R.id.failed);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StaggeredGridLayoutManager llm;
        // Two columns, scrolling vertically; set before any adapter is attached.
        llm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerViewFin.setLayoutManager(llm);

        //Fetch weekly Polls...........

        fetchWeeklypollsOffline();
    }

    /**
     * Reads the polls pinned locally under "weekly_polls_finished", oldest first by createdAt. An
     * empty pin, a pin holding only polls under a week old, or a "no result" error goes straight
     * to fetchWeeklypolls(true). Otherwise the cached polls are shown first and the server fetch
     * runs with freshCall false.
     */
    private void fetchWeeklypollsOffline() {

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Posts");
        query.fromPin("weekly_polls_finished");
        query.orderByAscending("createdAt");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> posts, ParseException e) {
                List<SetterGetterClass> SetterGetterClassListFinished = new ArrayList<>();
                if (e == null) {
                    if (posts.size() > 0) {

                        int ignored_count = 0;

                        // Walks backwards over the ascending createdAt order so the list is built
                        // newest first.
                        for (int i = posts.size() - 1; i >= 0; i--) {

                            SetterGetterClass setterGetter = new SetterGetterClass();

                            long post_time = posts.get(i).getLong("PostTime");

                            TimeAgo timeAgo = new TimeAgo();

                            long time_diff = System.currentTimeMillis() - post_time;

                            // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which still fits in an
                            // int, so the product does not overflow before it is widened to long.
                            long aWeek = 7 * 24 * 60 * 60 * 1000;

                            // Polls younger than a week are not finished yet
                            if (aWeek - time_diff > 0) {

                                // Example: a poll posted 3 days ago has a time_diff of
                                // 259,200,000, so 604,800,000 - 259,200,000 > 0 and it is counted
                                // and skipped. At exactly one week the difference is 0 and the
                                // poll is kept.
                                ignored_count += 1;
                                continue;

                            }

                            String ImageUrl = "blah blah";
                            String question = posts.get(i).getString("Question");
                            String groupName = posts.get(i).getString("GroupName");
                            boolean isWeekly = posts.get(i).getBoolean("IsWeekly");
                            // Date.toString() text, stored as the creation time string.
                            String creationDate = posts.get(i).getCreatedAt().toString();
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
                            String post_id = posts.get(i).getObjectId().toString();
                            String user = posts.get(i).getString("User").toString();


                            setterGetter.setUser(user);
                            setterGetter.setQuestion(question);
                            setterGetter.setGroupName(groupName);
                            setterGetter.setIsWeekly(isWeekly);
                            setterGetter.setCreationTime(creationDate);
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

                            SetterGetterClassListFinished.add(setterGetter);

                        }

                        // Equal counts mean every pinned post was under a week old, so nothing
                        // finished is cached and the server result decides what is shown.
                        if (ignored_count == posts.size()) {

                            fetchWeeklypolls(true);

                        } else {

                            callBackOffline(SetterGetterClassListFinished);

                        }

                    } else {

                        fetchWeeklypolls(true);
                    }

                } else {

                    // A "no result" message is treated like an empty pin rather than a failure.
                    if (e.getMessage() != null && e.getMessage().contains("no result")) {

                        fetchWeeklypolls(true);

                    } else {

                        // Any other local read error ends loading here, showing the failed layout
                        // and starting no server fetch.
                        progressViewFin.setVisibility(View.INVISIBLE);
                        failed.setVisibility(View.VISIBLE);
                        Snackbar.make(mainOngoingFin, "Unable to get polls.", Snackbar.LENGTH_LONG).show();

                    }
                }
            }
        });


    }

    /**
     * Shows the cached finished polls with a new adapter, then starts the server refresh with
     * freshCall false so that callBack reuses this adapter. If setAdapter throws, the exception is
     * printed and the server fetch is not started.
     */
    private void callBackOffline(List<SetterGetterClass> setterGetterClassListFinished) {

        /*
            Remove the past items in case they still exist.
         */
        setterGetterClassListFinal.clear();
        /*
            put new items.
         */
        setterGetterClassListFinal.addAll(setterGetterClassListFinished);

        progressViewFin.setVisibility(View.GONE);
        //Setup Adapter
        adapter2 = new WeeklyPollsAdapter(getActivity(), setterGetterClassListFinal);
        try {

            recyclerViewFin.setAdapter(adapter2);

            // Started after adapter2 is assigned, which callBack needs when freshCall is false.
            fetchWeeklypolls(false);

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * Asks the server for the logged-in user's weekly posts (User equal to the current username,
     * IsWeekly true) and applies the same one-week cut. On success it replaces the local pin with
     * the results before passing the finished ones to callBack. freshCall passes through
     * unchanged: it is true when nothing is on screen yet and false when callBackOffline has
     * already built adapter2.
     */
    private void fetchWeeklypolls(final boolean freshCall) {

        ParseUser parseUser = ParseUser.getCurrentUser();
        String userLoogedIn = parseUser.getUsername();
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Posts");
        query.whereEqualTo("User", userLoogedIn);
        query.whereEqualTo("IsWeekly", true);
        query.orderByAscending("createdAt");
        query.findInBackground(new FindCallback<ParseObject>() {

            @Override
            public void done(final List<ParseObject> posts, ParseException e) {
                // Final so the nested unpin and pin callbacks can hand it to callBack.
                final List<SetterGetterClass> SetterGetterClassListFinished = new ArrayList<>();
                if (e == null) {
                    if (posts.size() > 0) {


                        int ignored_count = 0;

                        // Same newest-first walk and one-week cut as the offline read, so the
                        // cache and the server build the list the same way.
                        for (int i = posts.size() - 1; i >= 0; i--) {

                            SetterGetterClass setterGetter = new SetterGetterClass();

                            long post_time = posts.get(i).getLong("PostTime");

                            TimeAgo timeAgo = new TimeAgo();

                            long time_diff = System.currentTimeMillis() - post_time;

                            long aWeek = 7 * 24 * 60 * 60 * 1000;

                            // Polls younger than a week are not finished yet
                            if (aWeek - time_diff > 0) {

                                ignored_count++;
                                continue;

                            }

                            String ImageUrl = "blah blah";
                            String question = posts.get(i).getString("Question");
                            String groupName = posts.get(i).getString("GroupName");
                            boolean isWeekly = posts.get(i).getBoolean("IsWeekly");
                            String creationDate = posts.get(i).getCreatedAt().toString();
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
                            String post_id = posts.get(i).getObjectId().toString();
                            String user = posts.get(i).getString("User").toString();


                            setterGetter.setUser(user);
                            setterGetter.setQuestion(question);
                            setterGetter.setGroupName(groupName);
                            setterGetter.setIsWeekly(isWeekly);
                            setterGetter.setCreationTime(creationDate);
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

                            SetterGetterClassListFinished.add(setterGetter);

                        }

                        // Every returned post is under a week old, so only the empty panel is
                        // shown; the pin and the shown list are left as they are.
                        if (ignored_count == posts.size()) {

                            progressViewFin.setVisibility(View.GONE);
                            no_ongoingFin.setVisibility(View.VISIBLE);

                        } else {

                            // Unpins first so that posts the server no longer returns drop out of
                            // the cache, then pins the full result. That result includes polls
                            // under a week old, which the offline read filters out again. callBack
                            // runs once pinning finishes, whatever e1 and e2 hold.
                            ParseObject.unpinAllInBackground("weekly_polls_finished", new DeleteCallback() {
                                @Override
                                public void done(ParseException e1) {

                                    ParseObject.pinAllInBackground("weekly_polls_finished", posts, new SaveCallback() {
                                        @Override
                                        public void done(ParseException e2) {

                                            callBack(SetterGetterClassListFinished, freshCall);

                                        }
                                    });


                                }
                            });

                        }


                    } else {

                        progressViewFin.setVisibility(View.GONE);
                        no_ongoingFin.setVisibility(View.VISIBLE);
                        // The user has no weekly posts, so the shown list and the pinned cache are
                        // both emptied, and a later offline read finds nothing.
                        setterGetterClassListFinal.clear();

                        if (adapter2 != null) {
                            adapter2.notifyDataSetChanged();
                        }

                        ParseObject.unpinAllInBackground("weekly_polls_finished");
                    }

                } else {

                    // adapter2 is null only when nothing has been shown yet, so the failed layout
                    // appears. With cached polls on screen, a snackbar reports the error instead
                    // and the cached list stays.
                    progressViewFin.setVisibility(View.GONE);
                    if (adapter2 == null) {
                        failed.setVisibility(View.VISIBLE);
                    } else {
                        Snackbar.make(progressViewFin, "Unable to get polls.", Snackbar.LENGTH_LONG).show();
                    }

                }

            }


        });

    }

    /**
     * Replaces the shown list with the server result. When freshCall is true, a new adapter is
     * attached; otherwise adapter2, built by callBackOffline over this same list, is only
     * notified.
     */
    private void callBack(List<SetterGetterClass> setterGetterClassList, boolean freshCall) {

        /*
            Remove the past items in case they still exist.
         */
        setterGetterClassListFinal.clear();
        /*
            put new items.
         */
        setterGetterClassListFinal.addAll(setterGetterClassList);

        progressViewFin.setVisibility(View.GONE);
        //Setup Adapter
        if (freshCall) {

            adapter2 = new WeeklyPollsAdapter(getActivity(), setterGetterClassListFinal);
            try {


                recyclerViewFin.setAdapter(adapter2);

            } catch (Exception e) {

                e.printStackTrace();

            }

        } else {

            // Works because setterGetterClassListFinal was refilled in place above and adapter2
            // holds that same list.
            adapter2.notifyDataSetChanged();

        }

    }

}
