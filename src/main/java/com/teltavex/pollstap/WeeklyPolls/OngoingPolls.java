/*
 * Shows the signed-in user's weekly polls that are under a week old in a two-column grid. It loads
 * the locally pinned copy first, then refreshes from the server. fetchWeeklypollsOffline reads the
 * "weekly_polls" pin. When that pin has live posts, callBackOffline shows them and calls
 * fetchWeeklypolls(false); otherwise fetchWeeklypolls(true) builds the adapter itself. Server
 * results replace the pin and refill one shared list that the adapter holds, so every update
 * changes that list in place. The progress, empty and failure layouts are switched from inside the
 * query callbacks.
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

public class OngoingPolls extends Fragment{

    private RecyclerView recyclerView;
    WeeklyPollsAdapter adapter;
    ProgressBar progressView;
    RelativeLayout mainOngoing;
    LinearLayout no_ongoing;
    RelativeLayout failed;
    /**
     * The one list handed to the adapter. callBack and callBackOffline clear and refill it rather
     * than replacing it, so the adapter, which keeps this same reference, sees each refresh, and
     * rows it deletes vanish from here too.
     */
    private List<SetterGetterClass> setterGetterClassListFinal = new ArrayList<>();

    public OngoingPolls (){
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are looked up here because onViewCreated and every query callback write to
        // these fields, which stay null until this runs.
        View rootView = inflater.inflate(R.layout.ongoing_fragment, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.main_list_view);
        no_ongoing=(LinearLayout)rootView.findViewById(R.id.no_ongoing);
        progressView=(ProgressBar) rootView.findViewById(R.id.pollsTapProgressBar);
        mainOngoing=(RelativeLayout)rootView.findViewById(R.id.mainOngoingLayout);
        failed=(RelativeLayout)rootView.findViewById(R.id.failed);
        return  rootView;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Two columns with vertical scrolling; loading starts only after this, once the views the
        // callbacks touch exist.
        StaggeredGridLayoutManager llm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        fetchWeeklypollsOffline();
    }


    /**
     * Reads posts pinned under "weekly_polls" from the local datastore, not the network. If at
     * least one post is under a week old, it goes to callBackOffline. An empty pin, all posts
     * expired, or an error whose message contains "no result" goes to fetchWeeklypolls(true). Any
     * other error shows the failure layout and a snackbar.
     */
    private void fetchWeeklypollsOffline(){
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Posts");
        query.fromPin("weekly_polls");
        // The query sorts oldest first and the loop walks from the end, so the resulting list is
        // newest first.
        query.orderByAscending("createdAt");
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> posts, ParseException e) {
                final List<SetterGetterClass> SetterGetterClassList = new ArrayList<SetterGetterClass>();
                if (e == null) {
                    if (posts.size() >0) {
                        int ignored_count=0;
                        for(int i = posts.size() - 1; i >= 0; i --) {
                            SetterGetterClass setterGetter = new SetterGetterClass();
                            long post_time =  posts.get(i).getLong("PostTime");
                            TimeAgo ta =new TimeAgo();
                            long time_diff = System.currentTimeMillis() - post_time;
                            // 604800000 ms is 7 × 24 × 60 × 60 × 1000. For a post 3 days old,
                            // time_diff is 259200000 and the difference is 345600000 > 0, so it is
                            // kept. At 8 days the difference is negative and the post is ignored;
                            // exactly 7 days also counts as ignored.
                            long aWeek = 604800000;
                            if(aWeek - time_diff <= 0)
                            {
                                ignored_count++;
                            }else {
                                String ImageUrl="blah blah";
                                String question =  posts.get(i).getString("Question");
                                String groupName =  posts.get(i).getString("GroupName");
                                boolean isWeekly =  posts.get(i).getBoolean("IsWeekly");
                                // Stored as Date.toString() text, which the adapter later splits
                                // on spaces to show month, day and year.
                                String createdAt = posts.get(i).getCreatedAt().toString();
                                String option1 =  posts.get(i).getString("Option1");
                                String option2 =  posts.get(i).getString("Option2");
                                String option3 =  posts.get(i).getString("Option3");
                                String option4 =  posts.get(i).getString("Option4");
                                String option5 =  posts.get(i).getString("Option5");
                                int option1Hit=  posts.get(i).getInt("Option1Hit");
                                int option2Hit=  posts.get(i).getInt("Option2Hit");
                                int option3Hit=  posts.get(i).getInt("Option3Hit");
                                int option4Hit=  posts.get(i).getInt("Option4Hit");
                                int option5Hit=  posts.get(i).getInt("Option5Hit");
                                int totalHit=  posts.get(i).getInt("TotalHit");

                                String post_id = posts.get(i).getObjectId().toString();
                                String user = posts.get(i).getString("User").toString();
                                setterGetter.setUser(user);
                                setterGetter.setQuestion(question);
                                setterGetter.setGroupName(groupName);
                                setterGetter.setIsWeekly(isWeekly);
                                setterGetter.setCreationTime(createdAt);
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
                        // ignored_count equal to the post count means the list built above is
                        // empty, so the server is asked and a fresh adapter is created there.
                        if(ignored_count==posts.size()){
                            fetchWeeklypolls(true);
                        }else {
                            callBackOffline(SetterGetterClassList);
                        }
                    }else {
                       fetchWeeklypolls(true);
                    }
                } else {
                    // A null message is treated as a plain failure; testing it first keeps the
                    // contains call below from running on null.
                    if(e.getMessage()==null){
                        progressView.setVisibility(View.INVISIBLE);
                        failed.setVisibility(View.VISIBLE);
                        Snackbar.make(mainOngoing, "Unable to get polls.", Snackbar.LENGTH_LONG).show();
                    }else if(e.getMessage().contains("no result")) {
                        fetchWeeklypolls(true);
                    }else {
                        progressView.setVisibility(View.INVISIBLE);
                        failed.setVisibility(View.VISIBLE);
                        Snackbar.make(mainOngoing, "Unable to get polls.", Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Fetches from the server only the current user's posts with IsWeekly true, with the same
     * one-week cut-off and newest-first order as the offline read. freshCall true means no adapter
     * exists yet and callBack must create one. False means callBackOffline already attached an
     * adapter that callBack only notifies.
     */
    private void fetchWeeklypolls(final boolean freshCall){
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Posts");
        query.whereEqualTo("User",ParseUser.getCurrentUser().getUsername());
        query.whereEqualTo("IsWeekly",true);
        query.orderByAscending("createdAt");
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(final List<ParseObject> posts, ParseException e) {
                final List<SetterGetterClass> SetterGetterClassList = new ArrayList<SetterGetterClass>();
                if (e == null) {
                    if (posts.size() >0) {
                        int ignored_count = 0;
                        for(int i = posts.size() - 1; i >= 0; i --) {
                            SetterGetterClass setterGetter = new SetterGetterClass();
                            long post_time =  posts.get(i).getLong("PostTime");
                            TimeAgo ta =new TimeAgo();
                            long time_diff = System.currentTimeMillis() - post_time;
                            long aWeek = 604800000;
                            if(aWeek - time_diff <= 0)
                            {
                                ignored_count++;
                            }else {
                                String ImageUrl="blah blah";
                                String question =  posts.get(i).getString("Question");
                                String groupName =  posts.get(i).getString("GroupName");
                                boolean isWeekly =  posts.get(i).getBoolean("IsWeekly");
                                String createdAt = posts.get(i).getCreatedAt().toString();
                                String option1 =  posts.get(i).getString("Option1");
                                String option2 =  posts.get(i).getString("Option2");
                                String option3 =  posts.get(i).getString("Option3");
                                String option4 =  posts.get(i).getString("Option4");
                                String option5 =  posts.get(i).getString("Option5");
                                int option1Hit=  posts.get(i).getInt("Option1Hit");
                                int option2Hit=  posts.get(i).getInt("Option2Hit");
                                int option3Hit=  posts.get(i).getInt("Option3Hit");
                                int option4Hit=  posts.get(i).getInt("Option4Hit");
                                int option5Hit=  posts.get(i).getInt("Option5Hit");
                                int totalHit=  posts.get(i).getInt("TotalHit");

                                String post_id = posts.get(i).getObjectId().toString();
                                String user = posts.get(i).getString("User").toString();
                                setterGetter.setUser(user);
                                setterGetter.setQuestion(question);
                                setterGetter.setGroupName(groupName);
                                setterGetter.setIsWeekly(isWeekly);
                                setterGetter.setCreationTime(createdAt);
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
                        // All posts are expired, so the "no ongoing" view is shown. The rows
                        // already displayed are cleared and the local pin is dropped.
                        if(ignored_count==posts.size()){
                            progressView.setVisibility(View.GONE);
                            no_ongoing.setVisibility(View.VISIBLE);
                            setterGetterClassListFinal.clear();
                            if(adapter!=null) {
                                adapter.notifyDataSetChanged();
                            }
                            ParseObject.unpinAllInBackground("weekly_polls");
                        }else {
                            // The pin is cleared and then rewritten with the whole server result,
                            // expired posts included, so the next offline read starts from this
                            // state. Rows are shown only after the pin save completes; callBack
                            // runs whether or not the save reported an error.
                            ParseObject.unpinAllInBackground("weekly_polls",
                                    new DeleteCallback() {
                                        public void done(
                                                ParseException e) {
                                            ParseObject.pinAllInBackground("weekly_polls",posts,new SaveCallback() {
                                                @Override
                                                public void done(ParseException e) {
                                                    callBack(SetterGetterClassList, freshCall);
                                                }
                                            });
                                        }
                                    });
                        }
                    }else {
                        // No weekly posts exist on the server; this is handled the same as all of
                        // them being expired.
                        progressView.setVisibility(View.GONE);
                        no_ongoing.setVisibility(View.VISIBLE);
                        setterGetterClassListFinal.clear();
                        if(adapter!=null) {
                            adapter.notifyDataSetChanged();
                        }
                        ParseObject.unpinAllInBackground("weekly_polls");
                    }
                } else {
                    progressView.setVisibility(View.GONE);
                    // With no adapter nothing is on screen, so the failure layout takes its place.
                    // When cached rows are already shown they stay, and only a snackbar reports
                    // the error.
                    if(adapter==null){
                        failed.setVisibility(View.VISIBLE);
                    }else {
                        Snackbar.make(progressView, "Unable to get polls.", Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Copies the rows into the shared list in place. freshCall creates and attaches a new adapter;
     * otherwise the existing adapter is told its data changed. So freshCall false requires an
     * adapter, which callBackOffline creates before it calls fetchWeeklypolls(false).
     */
    private void callBack(List<SetterGetterClass> setterGetterClassList, boolean freshCall){
        setterGetterClassListFinal.clear();
        setterGetterClassListFinal.addAll(setterGetterClassList);
        progressView.setVisibility(View.GONE);
        if(freshCall){
            // The activity is the context the adapter uses for its font, dialogs, notifications
            // and activity launches.
            adapter=new WeeklyPollsAdapter(getActivity(), setterGetterClassListFinal);
            try {
                recyclerView.setAdapter(adapter);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the cached rows at once through a new adapter, then asks the server for current data.
     * fetchWeeklypolls is called only after the adapter is set, so its freshCall false path has
     * one to notify. If setAdapter throws, the refresh is skipped and the stack trace is printed.
     */
    private void callBackOffline(List<SetterGetterClass> setterGetterClassList){
        setterGetterClassListFinal.clear();
        setterGetterClassListFinal.addAll(setterGetterClassList);
        progressView.setVisibility(View.GONE);
        adapter=new WeeklyPollsAdapter(getActivity(), setterGetterClassListFinal);
        try {
            recyclerView.setAdapter(adapter);
            fetchWeeklypolls(false);
        }catch (Exception e){
            e.printStackTrace();
        }      }

}
