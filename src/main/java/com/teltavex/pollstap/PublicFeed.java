/*
 * Shows the signed-in user's posts in a swipe-to-refresh list. When there are no posts, it shows
 * an empty-state panel instead, with a one-time tutorial card and lists of people and booth
 * suggestions. Views and data lists are kept in static fields, set when the view is created, so
 * the static callback methods can update the current screen without an instance. On start it calls
 * the local retrieval on later runs and the network retrieval on the first. The callbacks then
 * branch on a refresh flag: false builds a fresh adapter, while true swaps the contents of the
 * existing list in place. Follow and unfollow flags stored in shared preferences trigger a reload
 * on resume.
 */
package com.teltavex.pollstap;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.parse.ParseUser;
import com.teltavex.pollstap.Booths.Booths;
import com.teltavex.pollstap.FirstRun.FirstRuncheck;
import com.teltavex.pollstap.ParseWorks.ExtendedDashboardWorks;
import com.teltavex.pollstap.ParseWorks.ParseFeedingWorks;
import com.teltavex.pollstap.SetterGetters.LikesSetterGetterClass;
import com.teltavex.pollstap.SetterGetters.Peoples;
import com.teltavex.pollstap.SetterGetters.SetterGetterClass;
import com.teltavex.pollstap.Suggestions.BoothsSuggestionAdapter;
import com.teltavex.pollstap.Suggestions.PeopleSuggestionAdapter;
import com.teltavex.pollstap.View.SwipeDismissTouchListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PublicFeed extends Fragment{
    /**
     * Name of the preferences file that holds the "unfollowed" flag; onResume reads the flag and
     * clears it once handled.
     */
    private String MY_PREFS="user_pollsters";

    private String FULLNAME;
    /**
     * These static view references are replaced each time onViewCreated runs, so the static
     * callbacks act on the most recently created view.
     */
    public static RecyclerView mListView,peoplesView,boothsView;
    public static ProgressBar mProgressBar;
    public static NestedScrollView no_polls;
    public static SwipeRefreshLayout swipeLayout;
    /**
     * Copy of the refresh flag from the last parseRetreivingCallback; true selects the in-place
     * update branches.
     */
    private static boolean isRefreshing=false;
    /**
     * Post rows behind the feed adapter. The refresh branches clear and refill this same object
     * rather than replacing it, then notify the adapter that was built with it.
     */
    public static List<SetterGetterClass> SetterGetterClassList;
    public static List<LikesSetterGetterClass> LikesSetterGetterClassList;
    /**
     * Latest suggestion lists, passed to each ListAdapter built here; peoplesList stays null until
     * peopleInPostSuggestionsCallback assigns it.
     */
    private static List<Booths> boothsList =null;
    static List<Peoples> peoplesList =null;
    public static ListAdapter listAdapter=null;
    /**
     * Set by retryFetchingPolls. While it is true, a first-load callback that has posts shows
     * Dashboard.reloader instead of hiding the empty-state panel.
     */
    public static  Boolean isReloadingTried=false;
    private static SharedPreferences sharedpreferences;
    /**
     * Positions where the latest suggestion marker rows were inserted; both hold -3 until the
     * first insertion.
     */
    static int randomPeopleIndex=-3,randomBoothIndex=-3;
    static String USERNAME;
    /**
     * Host context and activity, captured in onActivityCreated; the static callbacks use them for
     * toasts, preferences and adapters.
     */
    static Context con;
    static Activity  activity;
    /**
     * Accounts the user follows; both retrieval callbacks refill this list in place and mirror it
     * into Dashboard.usersFriendList.
     */
    static List<Peoples> usersFriendList=new ArrayList<>();
    /**
     * Tutorial card for the empty state; dismissing it stores "user_learned" in "my_prefs", which
     * hides it in later empty states.
     */
    public static CardView noActivityCard;
    public static LinearLayout allDone;
    RelativeLayout allCardContainer;
    Button gotIt;


    Toolbar toolbar;

    private SharedPreferences prefs;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container; its views are looked up in
        // onViewCreated.
        View v = inflater.inflate(R.layout.fragment_public_feed, container,
                false);
        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Each lookup goes into a field, most of them static, so the static callbacks below can
        // reach this screen.
        toolbar=(Toolbar)v.findViewById(R.id.my_awesome_toolbar);
        mListView = (RecyclerView)v.findViewById(R.id.main_list_view);
        // A new view starts with no adapter or list, not the previous account's.
        listAdapter = null;
        SetterGetterClassList = null;
        swipeLayout=(SwipeRefreshLayout)v.findViewById(R.id.swipe_container);
        mProgressBar = (ProgressBar)v.findViewById(R.id.pollsTapProgressBarPublic);
        no_polls=(NestedScrollView)v.findViewById(R.id.no_polls);
        noActivityCard=(CardView)v.findViewById(R.id.noActivityCard);
        allCardContainer=(RelativeLayout)v.findViewById(R.id.allCardContainer);
        gotIt=(Button)v.findViewById(R.id.gotIt);
        peoplesView=(RecyclerView)v.findViewById(R.id.peopleRecyclerView);
        boothsView=(RecyclerView)v.findViewById(R.id.boothsRecyclerView);
    }

    /**
     * Restores a previously captured fragment state; Android requires setInitialSavedState before
     * the fragment is added, which holds here because the instance is brand new.
     */
    public static PublicFeed newInstance(Fragment.SavedState savedState)
    {
        PublicFeed fragment = new PublicFeed();
        fragment.setInitialSavedState(savedState);

        return fragment;
    }


    /**
     * Holds the simple class name, "PublicFeed".
     */
    public static final String SAVED_STATE_KEY = PublicFeed.class.getSimpleName();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);



    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // con and activity must be set before any static callback or refreshProfilePic runs, since
        // those methods build toasts, preferences and adapters from them.
        con=getActivity();
        activity=getActivity();
        // Account details come from Dashboard, and the toolbar cast below also requires Dashboard
        // to be the host activity.
        USERNAME= Dashboard.USERNAME;
        FULLNAME= Dashboard.FULL_NAME;
        ((Dashboard)getActivity()).setSupportActionBar(toolbar);


        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager can be
        // attached to only one RecyclerView at a time.
        LinearLayoutManager llm=new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(llm);

        LinearLayoutManager llm2=new LinearLayoutManager(getActivity());
        peoplesView.setLayoutManager(llm2);


        LinearLayoutManager llm3=new LinearLayoutManager(getActivity());
        boothsView.setLayoutManager(llm3);

        final EverthingAboutUser etau=new EverthingAboutUser();
        etau.setCalledBySign(Dashboard.CALLED_BY_SIGN_UP);
        if (Dashboard.CALLED_BY_SIGN_UP) {
            etau.setUsername(USERNAME);
            etau.setIfProfileUploaded(Dashboard.PROFILE_UPLOADED);
            if (Dashboard.PROFILE_UPLOADED)
            {
            }

        }


        // A pull starts a network retrieval with the refresh flag true; the refresh branches of
        // the callbacks turn the spinner off again.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {




                ParseFeedingWorks.retrievePostFromParse(getActivity(), true, Dashboard.USERNAME, ParseUser.getCurrentUser());

                swipeLayout.setRefreshing(true);


            }
        });

        // The refresh spinner cycles through these four colors.
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // From the second run on, cached posts are shown first and then refreshed
        FirstRuncheck frc=new FirstRuncheck();
        if (!frc.isThisSecondRun(getActivity()))
        {
            // First run: the network retrieval uses non-refresh mode. Once posts arrive,
            // parseRetreivingCallback records the second run, so the next start takes the else
            // branch.
            ParseFeedingWorks.retrievePostFromParse(getActivity(), false, Dashboard.USERNAME, ParseUser.getCurrentUser());
        }
        else {
            // The local retrieval also uses non-refresh mode; parseRetreivingCallbackLocally shows
            // those rows and then requests a network refresh.
            ParseFeedingWorks.retrievePostFromParseLocally(false,Dashboard.USERNAME,ParseUser.getCurrentUser());
        }

        // Swiping the card away and pressing gotIt do the same thing: both remove the card from
        // its container and commit "user_learned" = true.
        noActivityCard.setOnTouchListener(new SwipeDismissTouchListener(
                noActivityCard,
                null,
                new SwipeDismissTouchListener.OnDismissCallback() {
                    @Override
                    public void onDismiss(View view, Object token) {
                        allCardContainer.removeView(noActivityCard);
                        sharedpreferences = con.getSharedPreferences("my_prefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putBoolean("user_learned",true);
                        editor.commit();

                    }
                }));


        gotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allCardContainer.removeView(noActivityCard);
                sharedpreferences = con.getSharedPreferences("my_prefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("user_learned",true);
                editor.commit();
            }
        });

    }


    /**
     * Handles posts read from the local store. peoplesFollowing must be non-null, since it is
     * copied without a check. With refresh_code false, a non-null list becomes a new adapter and a
     * network refresh is requested right away, while a null list only hides the progress bar and
     * shows a toast. With refresh_code true, the rows are swapped into the existing list in place
     * and the likes list is left as it was.
     */
    public static void parseRetreivingCallbackLocally(List<SetterGetterClass> sgClassList,List<LikesSetterGetterClass> lsgClassList,
                                                      List<Peoples> peoplesFollowing,boolean refresh_code,String s)
    {

        usersFriendList.clear();
        usersFriendList.addAll(peoplesFollowing);
        Dashboard.usersFriendList.clear();
        Dashboard.usersFriendList.addAll(peoplesFollowing);

        if (!refresh_code)
        {
            if (sgClassList!=null) {
                SetterGetterClassList = sgClassList;
                LikesSetterGetterClassList = lsgClassList;
                listAdapter = new ListAdapter(con, activity, SetterGetterClassList, LikesSetterGetterClassList, peoplesList, null,USERNAME,usersFriendList);
                mListView.setAdapter(listAdapter);

                mProgressBar.setVisibility(View.GONE);
                swipeLayout.setVisibility(View.VISIBLE);

                // This request passes refresh true, so its result goes through the in-place update
                // branches rather than rebuilding the adapter.
                ParseFeedingWorks.retrievePostFromParse(con, true, USERNAME, ParseUser.getCurrentUser());
            }

            else
            {
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(con,"There was some problem.",Toast.LENGTH_SHORT)
                        .show();
            }
        }else {
            if (sgClassList!=null)
            {
                if (listAdapter!=null){
                    if (SetterGetterClassList!=null) {
                        SetterGetterClassList.clear();
                        SetterGetterClassList.addAll(sgClassList);
                    }
                    mListView.invalidate();
                    listAdapter.notifyDataSetChanged();

                    Toast.makeText(con, "Posts updated.", Toast.LENGTH_SHORT)
                            .show();
                }
                else {
                    mListView.setAdapter(listAdapter);
                    swipeLayout.setVisibility(View.VISIBLE);
                }




                // Turns off the spinner whether or not an adapter existed.
                swipeLayout.setRefreshing(false);

            }
            else
            {

                swipeLayout.setRefreshing(false);
                Toast.makeText(con, "Failed to update.", Toast.LENGTH_SHORT)
                        .show();

            }



        }
    }


    /**
     * Main handler for network results, with four cases: first load with posts, first load with
     * none, refresh with posts, and refresh with none. refresh_code must be non-null because it is
     * unboxed. message must be non-null when a refresh returns no posts, because it is searched. A
     * null userListFollowing leaves the follow lists untouched. For example, refresh_code false
     * with a null sgClassList shows the empty state and loads the standalone suggestions.
     */
    public static void parseRetreivingCallback(List<String> groups,List<String> friends,List<SetterGetterClass> sgClassList,List<LikesSetterGetterClass> lsgClassList,
                                               List<Peoples> userListFollowing,Boolean refresh_code,String message)
    {

        isRefreshing=refresh_code;

        if (userListFollowing!=null) {
            usersFriendList.clear();
            usersFriendList.addAll(userListFollowing);

            Dashboard.usersFriendList.clear();
            Dashboard.usersFriendList.addAll(userListFollowing);
        }

        if (!isRefreshing)
        {
            if (sgClassList!=null) {

                // After retryFetchingPolls, the empty-state panel is not hidden here; the
                // dashboard's reloader view is shown instead.
                if (!isReloadingTried)
                {
                    no_polls.setVisibility(View.GONE);
                }

                else
                {
                    if (Dashboard.reloader!=null)
                    Dashboard.reloader.setVisibility(View.VISIBLE);

                }


                SetterGetterClassList = sgClassList;
                LikesSetterGetterClassList = lsgClassList;
                listAdapter = new ListAdapter(con, activity, SetterGetterClassList, LikesSetterGetterClassList, peoplesList, null,USERNAME,usersFriendList);
                mListView.setAdapter(listAdapter);

                mProgressBar.setVisibility(View.INVISIBLE);
                swipeLayout.setVisibility(View.VISIBLE);

                // Recording the second run makes the next onActivityCreated load local posts
                // before refreshing.
                FirstRuncheck frc=new FirstRuncheck();
                frc.setThisSecondRun(con);

                // A failure while requesting suggestions is printed and ignored, so the feed still
                // shows.
                try
                {
                    // The in-post suggestion callbacks below insert a marker row into
                    // SetterGetterClassList, which is non-empty on this path as they require.
                    ExtendedDashboardWorks.downloadInPostPeopleSuggestions(con,friends);
                    ExtendedDashboardWorks.downloadInPostBoothSuggestions(con, groups);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

            else
            {
                mProgressBar.setVisibility(View.INVISIBLE);

                // The tutorial card stays visible until "user_learned" is true in "my_prefs".
                sharedpreferences = con.getSharedPreferences("my_prefs", Context.MODE_PRIVATE);
                boolean userLearned= sharedpreferences.getBoolean("user_learned",false);
                if ( !userLearned) {
                    noActivityCard.setVisibility(View.VISIBLE);
                }
                else {
                    noActivityCard.setVisibility(View.GONE);
                }

                no_polls.setVisibility(View.VISIBLE);

                // Rows from an earlier load are cleared so the list behind the empty panel is
                // blank.
                if (listAdapter!=null)
                {
                    if (SetterGetterClassList!=null)
                    SetterGetterClassList.clear();
                    mListView.removeAllViews();
                    listAdapter.notifyDataSetChanged();
                }
                try
                {
                    // These standalone suggestions fill the lists inside the empty-state panel,
                    // not rows in the feed.
                    ExtendedDashboardWorks.loadPeopleSuggestions(con);
                    ExtendedDashboardWorks.loadBoothsSuggestions(con);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        }else {
            if (sgClassList!=null)
            {
                // With an adapter present, the rows are swapped in place; removeAllViews drops the
                // current child views before notifyDataSetChanged rebinds them.
                if (listAdapter!=null) {
                    if (SetterGetterClassList!=null) {
                        SetterGetterClassList.clear();
                        SetterGetterClassList.addAll(sgClassList);
                    }
                    mListView.removeAllViews();
                    listAdapter.notifyDataSetChanged();



                    try
                    {
                        // Suggestions are requested again after each refresh that returns posts.
                        ExtendedDashboardWorks.downloadInPostPeopleSuggestions(con,friends);
                        ExtendedDashboardWorks.downloadInPostBoothSuggestions(con, groups);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }


                }
                else {
                    // No adapter yet, for example because the first load returned nothing: the
                    // rows become a new adapter and the empty panel is hidden.
                    SetterGetterClassList = sgClassList;
                    LikesSetterGetterClassList = lsgClassList;
                    listAdapter = new ListAdapter(con, activity, SetterGetterClassList, LikesSetterGetterClassList, peoplesList, null,USERNAME,usersFriendList);
                    mListView.setAdapter(listAdapter);
                    no_polls.setVisibility(View.GONE);
                    swipeLayout.setVisibility(View.VISIBLE);
                }



                swipeLayout.setRefreshing(false);



            }
            else
            {
                swipeLayout.setRefreshing(false);



                // Only a "nothing_found" message clears the feed and shows the empty state, and
                // only if rows were loaded before. Any other failure keeps the current rows and
                // shows a snackbar anchored to Dashboard.rfaBtn.
                if (message.contains("nothing_found"))
                {
                    if (SetterGetterClassList!=null)
                    {
                        SetterGetterClassList.clear();
                        if (LikesSetterGetterClassList!=null)
                            LikesSetterGetterClassList.clear();
                        mListView.removeAllViews();
                        listAdapter.notifyDataSetChanged();
                        sharedpreferences = con.getSharedPreferences("my_prefs", Context.MODE_PRIVATE);
                        boolean userLearned= sharedpreferences.getBoolean("user_learned",false);
                        if ( !userLearned) {
                            noActivityCard.setVisibility(View.VISIBLE);
                        }
                        else {
                            noActivityCard.setVisibility(View.GONE);
                        }

                        no_polls.setVisibility(View.VISIBLE);

                        try
                        {
                            // Only people suggestions are reloaded here, unlike the first-load
                            // empty branch, which also loads booths.
                            ExtendedDashboardWorks.loadPeopleSuggestions(con);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }


                }
                else {
                    Snackbar.make(Dashboard.rfaBtn,"Can't update.",Snackbar.LENGTH_SHORT)
                            .show();
                }



            }



        }
    }







    /**
     * Applies the result of a post deletion; string is shown in a snackbar either way.
     * item_to_be_removed is a position, and because it is an int it selects List.remove(int)
     * rather than removal by value. Like rows are matched on objectId, so each like for the
     * deleted post is dropped.
     */
    public static void parseDeletingCallback(String string,Boolean success_code,int item_to_be_removed,String objectId)
    {
        if (success_code)
        {

            SetterGetterClassList.remove(item_to_be_removed);

            if (LikesSetterGetterClassList!=null) {
                // After a removal the index steps back, so the element that shifts into slot i is
                // checked as well.
                for (int i = 0; i < LikesSetterGetterClassList.size(); i++) {
                    if (LikesSetterGetterClassList.get((i)).getObjectIdPolled().equals(objectId)) {
                        LikesSetterGetterClassList.remove(i);
                        i--;
                    }

                }
            }


            // Deleting the last post shows the empty state and marks the first run again, so the
            // next start fetches from the network instead of the local store.
            if (SetterGetterClassList.size()==0)
            {

                sharedpreferences = con.getSharedPreferences("my_prefs", Context.MODE_PRIVATE);
                boolean userLearned= sharedpreferences.getBoolean("user_learned",false);
                if ( !userLearned) {
                    noActivityCard.setVisibility(View.VISIBLE);
                }
                else {
                    noActivityCard.setVisibility(View.GONE);
                }

                no_polls.setVisibility(View.VISIBLE);

                try {
                    ExtendedDashboardWorks.loadPeopleSuggestions(con);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                FirstRuncheck frc=new FirstRuncheck();
                frc.setThisFirstRun(con);

            }

            // This runs for every successful delete, so listAdapter must already exist.
            mListView.removeAllViews();
            listAdapter.notifyDataSetChanged();


            Snackbar.make(Dashboard.rfaBtn,string,Snackbar.LENGTH_SHORT)
                    .show();
        }
        else
        {
            Snackbar.make(Dashboard.rfaBtn,string,Snackbar.LENGTH_SHORT)
                    .show();
        }
    }



    /**
     * Two flags trigger a reload: "unfollowed" in MY_PREFS and "followed" in
     * "universal_profileview". Unfollowing wins. When both are set, only "unfollowed" is cleared,
     * so "followed" is handled on a later resume.
     */
    @Override
    public void onResume() {

        if (Dashboard.rfaBtn!=null)
        Dashboard.rfaBtn.setVisibility(View.VISIBLE);

        prefs=getActivity().getSharedPreferences(MY_PREFS,Context.MODE_PRIVATE);
        SharedPreferences prefs2=getActivity().getSharedPreferences("universal_profileview",Context.MODE_PRIVATE);
        boolean hasUnfollowed=prefs.getBoolean("unfollowed",false);
        boolean hasFollowed=prefs2.getBoolean("followed",false);
        if (hasUnfollowed) {
            // post defers the refresh to the swipe layout's message queue, after this resume pass.
            swipeLayout.post(new Runnable() {
                @Override public void run() {


                    ParseFeedingWorks.retrievePostFromParse(getActivity(), true, Dashboard.USERNAME, ParseUser.getCurrentUser());

                    swipeLayout.setRefreshing(true);

                }

            });

            SharedPreferences.Editor editor=prefs.edit();
            editor.putBoolean("unfollowed",false);
            editor.commit();
        }


        else if (hasFollowed) {
            // If rows are already showing, a pull-style refresh is enough; otherwise a full
            // non-refresh load rebuilds the adapter behind the progress bar.
            if (SetterGetterClassList != null && SetterGetterClassList.size() > 0)
            {
                swipeLayout.post(new Runnable() {
                    @Override public void run() {


                        ParseFeedingWorks.retrievePostFromParse(getActivity(), true, Dashboard.USERNAME, ParseUser.getCurrentUser());

                        swipeLayout.setRefreshing(true);

                    }

                });
            }

            else {


                    no_polls.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    ParseFeedingWorks.retrievePostFromParse(getActivity(), false, Dashboard.USERNAME, ParseUser.getCurrentUser());
            }

            SharedPreferences.Editor editor2=prefs2.edit();
            editor2.putBoolean("followed",false);
            editor2.commit();
        }



        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }



    /**
     * Fills the people list inside the empty-state panel and hides its progress view. The
     * parameter shadows the static peoplesList, so the list given to feed adapters is unchanged.
     */
    public static void peopleSuggestionsCallback(Context con, List<Peoples> peoplesList)
    {
        no_polls.findViewById(R.id.peopleProgress).setVisibility(View.GONE);
        PeopleSuggestionAdapter psa=new PeopleSuggestionAdapter(con,peoplesList);

        peoplesView.setAdapter(psa);

    }

    /**
     * Booth counterpart of peopleSuggestionsCallback; boothsList is likewise left unchanged.
     */
    public static void boothsSuggestionCallback(Context con,List<Booths> boothses)
    {
        no_polls.findViewById(R.id.boothsProgress).setVisibility(View.GONE);
        BoothsSuggestionAdapter bsa=new BoothsSuggestionAdapter(con,boothses);
        boothsView.setAdapter(bsa);
    }

    /**
     * Starts a non-refresh network load and sets isReloadingTried, so a load that returns posts
     * shows Dashboard.reloader rather than hiding the empty panel.
     */
    public static void retryFetchingPolls()
    {
        isReloadingTried=true;
        ParseFeedingWorks.retrievePostFromParse(con,false,Dashboard.USERNAME,ParseUser.getCurrentUser());
    }



    public static void peopleInPostSuggestionsCallback(Context con,List<Peoples> peoplesListNew)
    {
        // Insert the people suggestion card at a random position in the feed
        Random rand = new Random();
        // SetterGetterClassList must be non-empty: with size n, the index is drawn from 0 to n-1,
        // and n = 0 would make nextInt throw. For n = 5, nextInt(5) gives 0 to 4, and the marker
        // goes before the row at that index, never after the last row.
        int min = 0, max = SetterGetterClassList.size()-1;
        randomPeopleIndex = rand.nextInt((max - min) + 1) + min;

        SetterGetterClass setterGetterClass=new SetterGetterClass();
        setterGetterClass.setShowPeopleSuggestion(true);
        SetterGetterClassList.add(randomPeopleIndex,setterGetterClass);

        peoplesList=peoplesListNew;
        // The adapter is rebuilt so that it is given the grown list and both suggestion sets.
        listAdapter = new ListAdapter(con, activity, SetterGetterClassList, LikesSetterGetterClassList, peoplesList,boothsList,USERNAME,usersFriendList);
        mListView.setAdapter(listAdapter);



    }


    public static void boothsInPostSuggestionCallback(Context con,List<Booths> boothses)
    {
        // Insert the booth suggestion card at a random position in the feed
        Random rand = new Random();
        int min = 0, max = SetterGetterClassList.size()-1;
        // Same rule as for people: the list must be non-empty, and the marker lands before an
        // existing row.
        randomBoothIndex = rand.nextInt((max - min) + 1) + min;

        SetterGetterClass setterGetterClass=new SetterGetterClass();
        setterGetterClass.setShowBoothSuggestion(true);
        SetterGetterClassList.add(randomBoothIndex,setterGetterClass);

        boothsList=boothses;
        listAdapter = new ListAdapter(con, activity, SetterGetterClassList, LikesSetterGetterClassList, peoplesList,boothsList,USERNAME,usersFriendList);
        mListView.setAdapter(listAdapter);



    }

    public static void refreshProfilePic()
    {
        try
        {
            // Exceptions are swallowed here; con and USERNAME must already be set in
            // onActivityCreated.
            ParseFeedingWorks.retrieveUserProfileFromParse(con,USERNAME,false);
        }
        catch (Exception e)
        {}
    }






}
