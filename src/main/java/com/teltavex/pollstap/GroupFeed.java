/*
 * Shows a feed of poll posts plus a horizontal booth strip, keeping every view, list and the
 * adapter in static fields so the public static methods can update the screen without a fragment
 * instance. onActivityCreated asks ParseBoothsFeedingWorks for posts: remotely when
 * FirstRuncheck.isThisSecondRunBooth returns false, otherwise locally. The two retrieval entry
 * points then build or refill the shared adapter, switch between spinner, empty view and content,
 * and end the swipe refresh. Other static methods remove a deleted post, rebuild the adapter with
 * new booths, and settle a poll card after a vote. These methods need onViewCreated and
 * onActivityCreated to have run first, since they use the static views and con.
 */
package com.teltavex.pollstap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.ParseUser;
import com.rey.material.widget.ProgressView;
import com.teltavex.pollstap.Booths.Booths;
import com.teltavex.pollstap.FirstRun.FirstRuncheck;
import com.teltavex.pollstap.ParseWorks.ParseBoothsFeedingWorks;
import com.teltavex.pollstap.SetterGetters.LikesSetterGetterClass;
import com.teltavex.pollstap.SetterGetters.SetterGetterClass;

import java.util.List;

public class GroupFeed extends Fragment implements View.OnClickListener
{

    /**
     * Same activity as con, set in onActivityCreated; every adapter built here gets both, and
     * onClick builds its dialog from it.
     */
    static Activity activity;
    public static RecyclerView mListView2;
    public static ProgressBar mProgressBar2;
    /**
     * Starts as null and is replaced only by boothReload or boothReloadRefresh, so any adapter
     * built before then receives null booths.
     */
    static List<Booths> boothses2 = null;
    static String USERNAME;
    public static SwipeRefreshLayout swipeLayout2;
    /**
     * Posts shown by the feed, shared by every static method. The refresh paths clear and refill
     * it in place, while the first-load paths replace the reference outright.
     */
    public static List<SetterGetterClass> SetterGetterClassListBooth;
    public static List<LikesSetterGetterClass> LikesSetterGetterClassListBooth;
    /**
     * Stays null until a retrieval with posts arrives. The null check on it decides whether a
     * refresh refills the existing adapter or builds a new one, and whether the booth reloads do
     * anything.
     */
    public static ListAdapterBooth listAdapterBooth = null;
    /**
     * Set in onActivityCreated and used by the static methods for toasts, adapters and further
     * retrievals.
     */
    static Context con ;
    /**
     * Counts every retrieval callback, local or remote, and is reset when a pull to refresh starts,
     * so the msg_count == 1 checks hold only for the first callback since the class loaded or the
     * last pull to refresh.
     */
    public static int msg_count = 0;
    public static RecyclerView main_listBooths2;
    public static RelativeLayout mainContent2;
    public static ProgressView progressBooths2;
    public static TextView progressText2;
    public static LinearLayout allDone2;
    public static NestedScrollView no_polls2;
    /**
     * Preference file holding the refresh_required flag that onResume reads and clears.
     */
    private static final String MY_PREFS_COMM = "my_prefs_comments_explorer";
    /**
     * Preference file holding the unfollowed flag that onResume reads and clears.
     */
    private static final String MY_PREFS_BOOTH = "my_prefs_booth";
    private SharedPreferences prefs;
    private SharedPreferences prefs_refresh;
    Button whatIsBooth;




    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public GroupFeed() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_group_feed, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mListView2 = (RecyclerView) view.findViewById(R.id.main_list_view);
        swipeLayout2 = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mProgressBar2 = (ProgressBar) view.findViewById(R.id.pollsTapProgressBar);
        mainContent2 = (RelativeLayout) view.findViewById(R.id.mainFrame);
        // The spinner stays up until a first-load callback hides it.
        mProgressBar2.setVisibility(View.VISIBLE);

        progressBooths2 = (ProgressView) view.findViewById(R.id.pollsTapProgressBarFirstRun);
        progressText2 = (TextView) view.findViewById(R.id.progressText);
        allDone2 = (LinearLayout) view.findViewById(R.id.allDone);
        no_polls2 = (NestedScrollView) view.findViewById(R.id.no_polls);
        main_listBooths2 = (RecyclerView) view.findViewById(R.id.main_list_view_booths);
        whatIsBooth = (Button)view.findViewById(R.id.whatIsBooth);
        whatIsBooth.setOnClickListener(this);
        // Clearing the transformation method shows the button label in its own casing rather than
        // the button's default transform.
        whatIsBooth.setTransformationMethod(null);

        // The booth strip scrolls sideways, unlike the vertical post list set up in
        // onActivityCreated.
        LinearLayoutManager llmHorizontal = new LinearLayoutManager(con, LinearLayoutManager.HORIZONTAL, false);
        main_listBooths2.setLayoutManager(llmHorizontal);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);


        // Both statics point to the same activity; they have to be set before any retrieval below
        // can call back into the static methods.
        con = getActivity();
        activity = getActivity();
        // Read once here and handed to every adapter built later. The retrieval calls in this
        // class read Dashboard.USERNAME directly instead.
        USERNAME = Dashboard.USERNAME;

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mListView2.setLayoutManager(llm);

        swipeLayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Resetting the counter lets the next retrieval callback count as 1, which the
                // remote refresh path needs before it shows its snackbar.
                msg_count = 0;
                ParseBoothsFeedingWorks
                        .retrievePostFromParse(getActivity(), true, Dashboard.USERNAME, ParseUser.getCurrentUser());
                // The refresh branches of both retrieval entry points turn this spinner off again.
                swipeLayout2.setRefreshing(true);
            }
        });

        // Scheme colors for animation
        swipeLayout2.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        FirstRuncheck frc = new FirstRuncheck();
        // The first case loads remotely without the refresh flag; after a successful remote load,
        // parseRetreivingCallback marks the booth second run, so later creations read posts
        // locally.
        if (!frc.isThisSecondRunBooth(getActivity()))
        {
            ParseBoothsFeedingWorks.retrievePostFromParse(getActivity(), false, Dashboard.USERNAME,
                    ParseUser.getCurrentUser());
        }
        else
        {
            ParseBoothsFeedingWorks.retrievePostFromParseLocally(false, Dashboard.USERNAME);

        }

    }


    /**
     * Entry point for locally retrieved posts; a null sgClassList means nothing was retrieved.
     * Without refresh it shows the posts at once and then requests a remote retrieval with the
     * refresh flag set. With refresh it refills the lists and reports the outcome with a toast.
     */
    public static void parseRetreivingCallbackLocally(List<SetterGetterClass> sgClassList,
                                                      List<LikesSetterGetterClass> lsgClassList, boolean refresh_code, String message)
    {
        // Counted on every call, whether or not the posts arrived.
        msg_count++;
        if (!refresh_code)
        {
            // No refresh
            if (sgClassList != null)
            {
                // Adding elements to List which will be feeded to listadapter
                SetterGetterClassListBooth = sgClassList;
                // The local posts go on screen straight away, hiding the spinner and showing the
                // content.
                LikesSetterGetterClassListBooth = lsgClassList;
                listAdapterBooth = new ListAdapterBooth(con, activity, SetterGetterClassListBooth, LikesSetterGetterClassListBooth, boothses2, USERNAME);
                mListView2.setAdapter(listAdapterBooth);
                mProgressBar2.setVisibility(View.GONE);
                mainContent2.setVisibility(View.VISIBLE);
                // The remote request carries refresh true, so the shown list is refilled in place
                // rather than rebuilt.
                ParseBoothsFeedingWorks.retrievePostFromParse(con, true, USERNAME, ParseUser.getCurrentUser());

            }
            else
            {
                // With no posts the empty view replaces the spinner.
                no_polls2.setVisibility(View.VISIBLE);
                mProgressBar2.setVisibility(View.GONE);

                if (listAdapterBooth != null)
                {
                    // To handle the scenario when an error occured at first time and then refresh the content.//if data is zero the removing the item by empty
                    if(SetterGetterClassListBooth!=null) {
                        SetterGetterClassListBooth.clear();
                        LikesSetterGetterClassListBooth.clear();
                    }
                    // Removing the child views plus notifying empties the screen. Without this,
                    // rows from an earlier successful load would stay visible over the empty view.
                    mListView2.removeAllViews();
                    listAdapterBooth.notifyDataSetChanged();
                }

                if (msg_count == 1)
                {
                }
            }

        }
        else
        {

            // Refresh with posts: refill the existing adapter if there is one, otherwise build the
            // first adapter.
            if (sgClassList != null)
            {
                if (listAdapterBooth != null)
                {
                    // Refilled in place so the existing adapter can be notified rather than
                    // replaced.
                    if(SetterGetterClassListBooth!=null) {
                        SetterGetterClassListBooth.clear();
                        SetterGetterClassListBooth.addAll(sgClassList);
                    }
                    // The likes list is refilled only when both lists exist; otherwise it keeps
                    // its previous entries.
                    if(LikesSetterGetterClassListBooth!=null && lsgClassList!=null) {
                        LikesSetterGetterClassListBooth.clear();
                        LikesSetterGetterClassListBooth.addAll(lsgClassList);
                    }
                    mListView2.invalidate();
                    listAdapterBooth.notifyDataSetChanged();
                    // Only this branch, where an adapter already existed, confirms the update with
                    // a toast.
                    Toast.makeText(con,"Posts updated.",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Reached only when listAdapterBooth is null, so a new adapter is built here.
                    SetterGetterClassListBooth = sgClassList;
                    LikesSetterGetterClassListBooth = lsgClassList;
                    listAdapterBooth = new ListAdapterBooth(con, activity, SetterGetterClassListBooth, LikesSetterGetterClassListBooth, boothses2, USERNAME);
                    mListView2.setAdapter(listAdapterBooth);
                    // Hides an empty view that an earlier failed load may have left showing.
                    no_polls2.setVisibility(View.GONE);
                    mainContent2.setVisibility(View.VISIBLE);
                }

                // Stops the spinner started by the pull to refresh or by onResume.
                swipeLayout2.setRefreshing(false);
            }
            else
            {
                // error happened
                swipeLayout2.setRefreshing(false);
                // The list already shown is left unchanged on failure.
                Toast.makeText(con,"Failed to update.",Toast.LENGTH_SHORT).show();


            }
        }
    }

    /**
     * Stores new booths and rebuilds the adapter, doing nothing until posts have been loaded. If
     * the post at index 1 has a user, an empty SetterGetterClass is first inserted there. For
     * example, 5 posts become 6, with the old items 1 to 4 moving to 2 to 5. A list of 0 or 1
     * posts gets no insertion.
     */
    public static void boothReload(Context con,List<Booths> boothsesNew)
    {
        if (listAdapterBooth != null)
        {
            boothses2 = boothsesNew;
            if(SetterGetterClassListBooth.size()>1)
            {
                if(SetterGetterClassListBooth.get(1).getUser()!=null)
                    SetterGetterClassListBooth.add(1,new SetterGetterClass());
            }
            // A new adapter is built rather than notifying the old one, because the booths are
            // passed in at construction.
            listAdapterBooth = new ListAdapterBooth(con, activity, SetterGetterClassListBooth, LikesSetterGetterClassListBooth, boothses2, USERNAME);
            mListView2.setAdapter(listAdapterBooth);
        }
    }

    /**
     * Same steps as boothReload, applied after a refresh.
     */
    public static void boothReloadRefresh(Context con,List<Booths> boothsesNew)
    {
        if (listAdapterBooth != null)
        {
            boothses2 = boothsesNew;
            if(SetterGetterClassListBooth.size()>1)
            {
                if(SetterGetterClassListBooth.get(1).getUser()!=null)
                    SetterGetterClassListBooth.add(1,new SetterGetterClass());
            }
            listAdapterBooth = new ListAdapterBooth(con, activity, SetterGetterClassListBooth, LikesSetterGetterClassListBooth, boothses2, USERNAME);
            mListView2.setAdapter(listAdapterBooth);
        }
    }
    /**
     * Entry point for remotely retrieved posts; a null sgClassList2 means the retrieval failed.
     * refresh_code is a boxed Boolean and must not be null, since it is unboxed at the first
     * check. Without refresh it builds the adapter and records the second run. With refresh it
     * refills the list and, on the first callback since the counter was reset, shows a snackbar.
     */
    public static void parseRetreivingCallback(List<SetterGetterClass> sgClassList2,
                                               List<LikesSetterGetterClass> lsgClassList2, Boolean refresh_code, String message)
    {
        msg_count++;
        if (!refresh_code)
        {
            // No refresh
            if (sgClassList2 != null)
            {
                // Hides an empty view left by an earlier failed load before the posts appear.
                no_polls2.setVisibility(View.GONE);
                // Adding elements to List which will be feeded to listadapter
                SetterGetterClassListBooth = sgClassList2;
                // Replacing both references, instead of refilling them, gives the fresh adapter
                // the remote lists directly.
                LikesSetterGetterClassListBooth = lsgClassList2;
                listAdapterBooth = new ListAdapterBooth(con, activity, SetterGetterClassListBooth, LikesSetterGetterClassListBooth, boothses2, USERNAME);
                mListView2.setAdapter(listAdapterBooth);
                mProgressBar2.setVisibility(View.GONE);
                mainContent2.setVisibility(View.VISIBLE);
                // Marked through FirstRuncheck only after a successful remote load.
                // onActivityCreated consults the same class to choose local loading next time.
                FirstRuncheck frc = new FirstRuncheck();
                frc.setThisSecondRunBooth(con);
                // Booth suggestions are fetched with false here; the refresh path below passes
                // true.
                ParseBoothsFeedingWorks.downloadBoothSuggestions(con, false);

            }
            else
            {
                // Unlike the local entry point, this branch clears only the posts list; the likes
                // list keeps its entries.
                no_polls2.setVisibility(View.VISIBLE);
                mProgressBar2.setVisibility(View.GONE);

                if (listAdapterBooth != null)
                {
                    // To handle the scenario when an error occured at first time and then refresh the content.//if data is zero the removing the item by empty
                    if(SetterGetterClassListBooth!=null)
                    SetterGetterClassListBooth.clear();
                    mListView2.removeAllViews();
                    listAdapterBooth.notifyDataSetChanged();
                }

                if (msg_count == 1)
                {
                }
            }

        }
        else
        {


            // The spinner is stopped up front, so it ends for both outcomes.
            swipeLayout2.setRefreshing(false);
            if (sgClassList2 != null)
            {
                if (listAdapterBooth != null)
                {
                    if(SetterGetterClassListBooth!=null)
                    {
                        SetterGetterClassListBooth.clear();
                    SetterGetterClassListBooth.addAll(sgClassList2);
                    }
                    // Clears the child views before notifying, as the empty-list branch does.
                    mListView2.removeAllViews();
                    listAdapterBooth.notifyDataSetChanged();
                    // Booth suggestions are fetched again on every refresh that returns posts into
                    // an existing adapter.
                    ParseBoothsFeedingWorks.downloadBoothSuggestions(con, true);
                    // The snackbar shows only when this is the first callback since the counter was
                    // last reset.
                    if (msg_count == 1)
                    {
                        Snackbar.make(Dashboard.rfaBtn, "Content updated.", Snackbar.LENGTH_LONG).show();
                    }
                }
                else
                {
                    // The first adapter is built here when a refresh arrives before any first load
                    // succeeded; no snackbar is shown in this case.
                    SetterGetterClassListBooth = sgClassList2;
                    LikesSetterGetterClassListBooth = lsgClassList2;
                    listAdapterBooth = new ListAdapterBooth(con, activity, SetterGetterClassListBooth, LikesSetterGetterClassListBooth, boothses2, USERNAME);
                    mListView2.setAdapter(listAdapterBooth);
                    no_polls2.setVisibility(View.GONE);
                    mainContent2.setVisibility(View.VISIBLE);
                }

            }
            else
            {
                // error happened
                swipeLayout2.setRefreshing(false);
                if (msg_count == 1)
                {
                }

            }
        }
    }

    /**
     * item_to_be_removed must be a valid index into the posts list. Every likes entry whose polled
     * id equals objectId is removed as well. For likes [A, B, B, C] and objectId B: the removal at
     * i=1 leaves [A, B, C], and i-- makes the loop look at index 1 again so the second B is
     * removed too.
     */
    public static void parseDeletingCallback(String message, Boolean success_code, int item_to_be_removed, String objectId)
    {
        if (success_code)
        {
            SetterGetterClassListBooth.remove(item_to_be_removed);
            if(LikesSetterGetterClassListBooth!=null) {
                for (int i = 0; i < LikesSetterGetterClassListBooth.size(); i++) {
                    if (LikesSetterGetterClassListBooth.get(i).getObjectIdPolled().equals(objectId)) {
                        LikesSetterGetterClassListBooth.remove(i);
                        i--;
                    }
                }
            }
            // Removing the last post reveals the empty view. The list itself stays visible, now
            // with no rows.
            if(SetterGetterClassListBooth.size()==0){
                // This shows the empty view of this fragment.
                no_polls2.setVisibility(View.VISIBLE);
            }
            // Clears the child views so the adapter redraws without the removed row.
            mListView2.removeAllViews();
            listAdapterBooth.notifyDataSetChanged();
            // The caller's message is shown on success and on failure alike.
            Snackbar.make(Dashboard.rfaBtn, message, Snackbar.LENGTH_SHORT).show();
        }

        else
        {
            Snackbar.make(Dashboard.rfaBtn, message, Snackbar.LENGTH_SHORT).show();
            // error happened
        }
    }

    /**
     * A failed poll update: tells the user, hides every spinner and the first tick, and enables
     * the choice cards again so the user can retry.
     */
    private static void pollUpdateFailed(ListAdapterBooth.MyViewHolder holder)
    {
        Toast.makeText(con, "Can't poll rightnow.", Toast.LENGTH_SHORT).show();
        holder.pProgress1.setVisibility(View.INVISIBLE);
        holder.pProgress2.setVisibility(View.INVISIBLE);
        holder.pProgress3.setVisibility(View.INVISIBLE);
        holder.pProgress4.setVisibility(View.INVISIBLE);
        holder.pProgress5.setVisibility(View.INVISIBLE);
        holder.done1.setVisibility(View.INVISIBLE);
        holder.cardChoice1.setEnabled(true);
        holder.cardChoice2.setEnabled(true);
        holder.cardChoice3.setEnabled(true);
        holder.cardChoice4.setEnabled(true);
        holder.cardChoice5.setEnabled(true);
    }

    /**
     * Two-option poll. op1Polled chooses tick 1 and anything else chooses tick 2. Both spinners
     * are hidden either way. All five cards are enabled again, and the whole list is rebound.
     */
    public static void parsePollsUpdateCallback(ListAdapterBooth.MyViewHolder holder, boolean success, String objectId, int hit1, int hit2, int totalHit, String msg, String polledUser, boolean op1Polled, boolean op2Polled)
    {

        if (!success)
        {
            pollUpdateFailed(holder);
        }
        else
        {

            if (op1Polled)
            {
                holder.pProgress1.setVisibility(View.INVISIBLE);
                holder.pProgress2.setVisibility(View.INVISIBLE);
                holder.done1.setVisibility(View.VISIBLE);

            }

            else
            {
                holder.pProgress1.setVisibility(View.INVISIBLE);
                holder.pProgress2.setVisibility(View.INVISIBLE);
                holder.done2.setVisibility(View.VISIBLE);

            }

            holder.cardChoice1.setEnabled(true);
            holder.cardChoice2.setEnabled(true);
            holder.cardChoice3.setEnabled(true);
            holder.cardChoice4.setEnabled(true);
            holder.cardChoice5.setEnabled(true);
            listAdapterBooth.notifyDataSetChanged();

        }


    }

    /**
     * Three-option poll. The first flag set, in order 1 then 2, picks which spinner to hide and
     * which tick to show; option 3 is used when neither is set.
     */
    public static void parsePollsUpdateCallback(ListAdapterBooth.MyViewHolder holder, boolean success, String objectId, int hit1, int hit2, int totalHit, String msg, String polledUser, boolean op1Polled, boolean op2Polled, boolean op3Polled)
    {

        if (!success)
        {
            pollUpdateFailed(holder);
        }
        else
        {

            if (op1Polled)
            {
                holder.pProgress1.setVisibility(View.INVISIBLE);
                holder.done1.setVisibility(View.VISIBLE);

            }
            else if(op2Polled)
            {
                holder.pProgress2.setVisibility(View.INVISIBLE);
                holder.done2.setVisibility(View.VISIBLE);
            }

            else
            {
                holder.pProgress3.setVisibility(View.INVISIBLE);
                holder.done3.setVisibility(View.VISIBLE);

            }

            holder.cardChoice1.setEnabled(true);
            holder.cardChoice2.setEnabled(true);
            holder.cardChoice3.setEnabled(true);
            holder.cardChoice4.setEnabled(true);
            holder.cardChoice5.setEnabled(true);
            listAdapterBooth.notifyDataSetChanged();

        }


    }

    /**
     * Four-option poll. Flags are checked in order 1 to 3, and option 4 is the fallback when none
     * is set.
     */
    public static void parsePollsUpdateCallback(ListAdapterBooth.MyViewHolder holder, boolean success, String objectId, int hit1, int hit2, int totalHit, String msg, String polledUser, boolean op1Polled, boolean op2Polled, boolean op3Polled ,boolean op4Polled)
    {

        if (!success)
        {
            pollUpdateFailed(holder);
        }
        else
        {

            if (op1Polled)
            {
                holder.pProgress1.setVisibility(View.INVISIBLE);
                holder.done1.setVisibility(View.VISIBLE);

            }
            else if(op2Polled)
            {
                holder.pProgress2.setVisibility(View.INVISIBLE);
                holder.done2.setVisibility(View.VISIBLE);
            }
            else if(op3Polled)
            {
                holder.pProgress3.setVisibility(View.INVISIBLE);
                holder.done3.setVisibility(View.VISIBLE);

            }

            else
            {
                holder.pProgress4.setVisibility(View.INVISIBLE);
                holder.done4.setVisibility(View.VISIBLE);

            }

            holder.cardChoice1.setEnabled(true);
            holder.cardChoice2.setEnabled(true);
            holder.cardChoice3.setEnabled(true);
            holder.cardChoice4.setEnabled(true);
            holder.cardChoice5.setEnabled(true);
            listAdapterBooth.notifyDataSetChanged();

        }


    }

    /**
     * Five-option poll. Flags are checked in order 1 to 4, and option 5 is the fallback when none
     * is set.
     */
    public static void parsePollsUpdateCallback(ListAdapterBooth.MyViewHolder holder, boolean success, String objectId, int hit1, int hit2, int totalHit, String msg, String polledUser, boolean op1Polled, boolean op2Polled, boolean op3Polled ,boolean op4Polled ,boolean op5Polled)
    {

        if (!success)
        {
            pollUpdateFailed(holder);
        }
        else
        {

            if (op1Polled)
            {
                holder.pProgress1.setVisibility(View.INVISIBLE);
                holder.done1.setVisibility(View.VISIBLE);

            }
            else if(op2Polled)
            {
                holder.pProgress2.setVisibility(View.INVISIBLE);
                holder.done2.setVisibility(View.VISIBLE);
            }
            else if(op3Polled)
            {
                holder.pProgress3.setVisibility(View.INVISIBLE);
                holder.done3.setVisibility(View.VISIBLE);

            }

            else if(op4Polled)
            {
                holder.pProgress4.setVisibility(View.INVISIBLE);
                holder.done4.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.pProgress5.setVisibility(View.INVISIBLE);
                holder.done5.setVisibility(View.VISIBLE);

            }

            holder.cardChoice1.setEnabled(true);
            holder.cardChoice2.setEnabled(true);
            holder.cardChoice3.setEnabled(true);
            holder.cardChoice4.setEnabled(true);
            holder.cardChoice5.setEnabled(true);
            // Rebinds every row, not just the card that was polled.
            listAdapterBooth.notifyDataSetChanged();

        }


    }

    /**
     * whatIsBooth is the only view given this listener, so every click explains what a booth is.
     */
    @Override
    public void onClick(View v) {


        AlertDialog.Builder adb=new AlertDialog.Builder(activity);
        adb.setTitle("Polling Booth");
        adb.setMessage("Polling booth is area where your category based poll happen.");
        adb.setPositiveButton("Okay",null);
        Dialog dialog=adb.create();
        dialog.show();
    }

    /**
     * Checks three preference flags and starts the matching refresh, then clears each flag it
     * acted on. refresh_required and unfollowed are checked independently, so both set starts two
     * retrievals.
     */
    @Override
    public void onResume()
    {
        prefs = getActivity().getSharedPreferences(MY_PREFS_BOOTH, Context.MODE_PRIVATE);
        // Holds the followed flag, which is kept in a file separate from the other two.
        SharedPreferences prefs_booth_view = getActivity().getSharedPreferences("universal_booth_view", Context.MODE_PRIVATE);
        boolean unfollowed = prefs.getBoolean("unfollowed",false);
        boolean followed = prefs_booth_view.getBoolean("followed", false);
        prefs_refresh = getActivity().getSharedPreferences(MY_PREFS_COMM, Context.MODE_PRIVATE);
        boolean refresh_required = prefs_refresh.getBoolean("refresh_required",false);

        if(refresh_required)
        {
            ParseBoothsFeedingWorks
                    .retrievePostFromParse(getActivity(), true, Dashboard.USERNAME, ParseUser.getCurrentUser());
            swipeLayout2.setRefreshing(true);
            SharedPreferences.Editor editor = prefs_refresh.edit();
            editor.putBoolean("refresh_required",false);
            editor.commit();
        }

        if(unfollowed)
        {
            // Posting to the view queue starts the refresh after the current pass, once the swipe
            // layout is ready to show its spinner.
            swipeLayout2.post(new Runnable()
            {
                @Override
                public void run()
                {
                    ParseBoothsFeedingWorks
                            .retrievePostFromParse(getActivity(), true, Dashboard.USERNAME, ParseUser.getCurrentUser());
                    swipeLayout2.setRefreshing(true);
                }
            });
            // When unfollowed is set, the followed flag is neither acted on nor cleared on this
            // resume.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("unfollowed",false);
            editor.commit();
        }
        else if(followed)
        {
            // Posts already shown are refreshed in place. With none shown, a first load brings the
            // spinner back and builds the adapter.
            if(SetterGetterClassListBooth!=null && SetterGetterClassListBooth.size()>0)
            {


                swipeLayout2.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ParseBoothsFeedingWorks
                                .retrievePostFromParse(getActivity(), true, Dashboard.USERNAME, ParseUser.getCurrentUser());
                        swipeLayout2.setRefreshing(true);
                    }
                });
            }
            else
            {

                no_polls2.setVisibility(View.GONE);
                mProgressBar2.setVisibility(View.VISIBLE);
                ParseBoothsFeedingWorks
                        .retrievePostFromParse(getActivity(), false, Dashboard.USERNAME, ParseUser.getCurrentUser());
            }

            SharedPreferences.Editor editor = prefs_booth_view.edit();
            editor.putBoolean("followed",false);
            editor.commit();


        }

        // super.onResume runs after the checks, at the end of this method.
        super.onResume();
    }
}
