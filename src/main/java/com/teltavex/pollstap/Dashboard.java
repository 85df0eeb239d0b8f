/*
 * Runs the app's main screen: it hosts the public poll feed, the bottom bar, an options menu and a
 * floating action menu for creating weekly polls, booths and polls. onCreate wires the views and
 * the floating menu, copies the signed-in Parse user and the sign-up extras of the launching
 * Intent into static fields, builds a Google API client that onStart connects, tags the push
 * installation with the username, and adds a PublicFeed fragment rebuilt from state the
 * application object keeps. The weekly-poll path asks whether to post to the public feed or to a
 * booth. For a booth it shows a progress dialog, queries Parse for booths the user belongs to or
 * administers, and lists them in a picker before opening Post_Activity. Static fields (activity,
 * rfaBtn, mProgressDialog and the user strings) are shared with other screens and fragments, so
 * they always hold the values from the latest onCreate or onResume. Each onResume refreshes the
 * new-notifications bubble from the user's "notify" flag.
 */
package com.teltavex.pollstap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.wangjie.androidbucket.utils.imageprocess.ABShape;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;
import com.teltavex.pollstap.Booths.Booths;
import com.teltavex.pollstap.Booths.BoothsExplorer;
import com.teltavex.pollstap.Booths.NewBooth;
import com.teltavex.pollstap.DrawerActions.Profile_Activity;
import com.teltavex.pollstap.DrawerActions.WeeklyPollsExplorer;
import com.teltavex.pollstap.PollsTapActivity.AllActivities;
import com.teltavex.pollstap.Search.SearchableActivity;
import com.teltavex.pollstap.SetterGetters.Peoples;
import com.teltavex.pollstap.Settings.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is itself the Google API callback, the bottom-bar click listener and the
 * floating-menu listener, so every registration below passes this.
 */
public class Dashboard extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        View.OnClickListener, RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener {

    /**
     * Boxed, but set in onCreate from getBooleanExtra, which never yields null, so the unboxing in
     * the floating-menu handlers is fine once onCreate has run.
     */
    public static Boolean CALLED_BY_SIGN_UP, PROFILE_UPLOADED;
    /**
     * Loaded from assets in every onCreate and kept static so other classes can reuse the
     * typefaces.
     */
    public static Typeface robotoMedium, robotoRegular;
    public static List<Peoples> usersFriendList = new ArrayList<>();
    public static LinearLayout allDone;
    public static String FULL_NAME;
    /**
     * Uses the same single-space placeholder as USERNAME and FULL_NAME when no user is signed in.
     */
    public String USER_EMAIL = " ";
    public static LinearLayout reloader;
    /**
     * Sent as the "username" extra by the new-poll handlers; it is " " when onCreate found no
     * signed-in user.
     */
    static String USERNAME;
    public static String PROFILE_URI;
    /**
     * Holds the application context, not the activity, so it can outlive this screen.
     */
    static Context con;
    /**
     * Created only in the Booth branch of askWeeklyWhere; getBoothList's failure paths and
     * showBooths dismiss it, so both rely on that branch having run first.
     */
    static ProgressDialog mProgressDialog;
    public static GoogleApiClient mGoogleApiClient;
    /**
     * Static so showSnackBar can anchor snackbars on the button without an instance.
     */
    public static RapidFloatingActionButton rfaBtn;
    public static RapidFloatingActionLayout rfaLayout;
    /**
     * Reassigned in both onCreate and onResume, so FinishActivity finishes the most recently shown
     * Dashboard.
     */
    public static Activity activity;
    ParseUser currentUser;
    SharedPreferences sharedpreferences;
    RelativeLayout rlfooter;
    /**
     * When true, back returns to the feed instead of leaving; onBackPressed clears it after doing
     * so.
     */
    boolean backToHomeNeeded = false;
    FragmentTransaction fragmentTransaction;
    FragmentManager fragmentManager;
    public RelativeLayout bottomNotifications, bottomWeeklyPolls, bottomBooth, bottomHome;
    FrameLayout fragmentContainer;
    ImageView homeImage, boothImage, notifImage, calenderImage, newBubble;
    /**
     * Built in settupRapidFloatingButton; both item handlers call toggleContent on it, so it has
     * to exist before any menu item is tapped.
     */
    private RapidFloatingActionHelper rfabHelper;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        con = getApplicationContext();
        activity = this;

        // The layout has to be set before the findViewById calls below, or they return null.
        setContentView(R.layout.dashboard);

        bottomNotifications = (RelativeLayout) findViewById(R.id.bottomNotifications);
        bottomWeeklyPolls = (RelativeLayout) findViewById(R.id.bottomWeeklyPolls);
        bottomBooth = (RelativeLayout) findViewById(R.id.bottomBooths);
        bottomHome = (RelativeLayout) findViewById(R.id.bottomHome);
        newBubble = (ImageView) findViewById(R.id.newBubble);
        bottomNotifications.setOnClickListener(this);
        bottomWeeklyPolls.setOnClickListener(this);
        bottomBooth.setOnClickListener(this);
        bottomHome.setOnClickListener(this);

        homeImage = (ImageView) findViewById(R.id.homeImage);
        boothImage = (ImageView) findViewById(R.id.boothImage);
        calenderImage = (ImageView) findViewById(R.id.calenderImage);
        notifImage = (ImageView) findViewById(R.id.notifiIcon);


        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        rfaLayout = (RapidFloatingActionLayout) findViewById(R.id.activity_main_rfal);
        rfaBtn = (RapidFloatingActionButton) findViewById(R.id.activity_main_rfab);

        robotoRegular = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Regular.ttf");
        robotoMedium = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Medium.ttf");

        // The content list is created and wired here, but settupRapidFloatingButton also needs
        // rfaLayout and rfaBtn, which is why it runs only after they are found above.
        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(this);
        rfaContent.setOnRapidFloatingActionContentLabelListListener(this);
        List<RFACLabelItem> items = new ArrayList<>();
        settupRapidFloatingButton(rfaContent, items);

        //get user if exist.
        currentUser = ParseUser.getCurrentUser();

        sharedpreferences = getSharedPreferences("my_prefs", Context.MODE_PRIVATE);

        Intent intent = getIntent();
        //get whether called by signup page.
        CALLED_BY_SIGN_UP = intent.getBooleanExtra("CalledBySignUp", false);
        //if called by sign up page then user may have given a profile picture.
        PROFILE_UPLOADED = intent.getBooleanExtra("profile_uploaded", false);
        // getStringExtra gives null when the extra is absent, so PROFILE_URI is only meaningful
        // when PROFILE_UPLOADED is true.
        PROFILE_URI = intent.getStringExtra("ProfileUri");
        //if the user is logged in the current user wont be null.
        if (currentUser != null) {
            //save the users details in few string.
            USERNAME = currentUser.getUsername();
            USER_EMAIL = currentUser.getEmail();
            FULL_NAME = currentUser.getString("FullName");
        } else {
            // No signed-in user: fill the fields with a single space rather than leaving them
            // null.
            USERNAME = " ";
            USER_EMAIL = " ";
            FULL_NAME = " ";
        }
        // Only built here; onStart connects it, and its callbacks below do nothing.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API, new Plus.PlusOptions.Builder().build())
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .build();

        rlfooter = (RelativeLayout) findViewById(R.id.rlFooter);
        // Runs on every onCreate, so the installation is saved again each time the screen is
        // created.
        installationUpdate();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // The feed is given whatever state the application object stored under
        // PublicFeed.SAVED_STATE_KEY, so it can pick up where an earlier feed left off.
        PublicFeed publicFeed = PublicFeed.newInstance(((PollsTapApplication) getApplication()).
                getFragmentSavedState(PublicFeed.SAVED_STATE_KEY));
        // add puts the feed in as the first fragment of the container; later switches in
        // onBackPressed use replace.
        fragmentTransaction.add(R.id.fragment_container, publicFeed);
        fragmentTransaction.commit();

    }

    // Google API client callbacks; nothing to do here.
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onConnected(Bundle bundle) throws NullPointerException {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connects on every start of the activity.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The inflated items are handled by id in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.dashboard_actions, menu);
        return true;
    }

    // Shows or hides the new notifications bubble.
    public void updateBadgeCount(boolean notifiable) {
        // GONE rather than INVISIBLE, so the hidden bubble takes no layout space.
        if (notifiable)
            newBubble.setVisibility(View.VISIBLE);
        else
            newBubble.setVisibility(View.GONE);
    }

    //ACTIONS FOR THE OPTIONS MENU CLICK
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each known item opens its own screen; any other id falls through. The result always
        // comes from super, even for handled items.
        switch (item.getItemId()) {
            case R.id.action_search:
                startActivity(new Intent(this, SearchableActivity.class));
                break;
            case R.id.action_activity:
                startActivity(new Intent(this, AllActivities.class));
                break;

            case R.id.action_profile:
                startActivity(new Intent(this, Profile_Activity.class).putExtra("username", USERNAME)
                        .putExtra("full_name", FULL_NAME));
                break;
            case R.id.action_booths:
                startActivity(new Intent(this, BoothsExplorer.class));
                break;
            case R.id.action_weekly_polls:
                startActivity(new Intent(this, WeeklyPollsExplorer.class));
                break;
            case R.id.action_setting:
                startActivity(new Intent(this, Settings.class));
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {

        // The same MULTIPLY tint goes on all four bottom icons, whichever view v was clicked.
        homeImage.setColorFilter(Color.parseColor("#6e0c2c"), PorterDuff.Mode.MULTIPLY);
        boothImage.setColorFilter(Color.parseColor("#6e0c2c"), PorterDuff.Mode.MULTIPLY);
        notifImage.setColorFilter(Color.parseColor("#6e0c2c"), PorterDuff.Mode.MULTIPLY);
        calenderImage.setColorFilter(Color.parseColor("#6e0c2c"), PorterDuff.Mode.MULTIPLY);
        if (v == bottomHome || v == bottomBooth) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, v == bottomHome ? new PublicFeed() : new GroupFeed());
            fragmentTransaction.commit();
            backToHomeNeeded = v == bottomBooth;
        } else {
            startActivity(new Intent(this, v == bottomNotifications ? AllActivities.class : WeeklyPollsExplorer.class));
        }
    }


    // Links the current installation to the logged in user so push notifications can target them.
    void installationUpdate() {
        // The username comes from a fresh getCurrentUser call, and saveInBackground runs even with
        // no user, saving the installation without a username.
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        ParseUser parseUser = ParseUser.getCurrentUser();
        if (parseUser != null) {
            //Just to set the users name with the installation.
            installation.put("username", parseUser.getUsername());
        }
        installation.saveInBackground();
    }

    public void fabClick(View view) {

    }

    // If the home page is not chosen and the user is in notifications page or others
    // let the user come to the home page of activity
    @Override
    public void onBackPressed() {
        if (backToHomeNeeded) {
            // A white MULTIPLY filter leaves the home icon's own colours unchanged, while the
            // other three keep the shared tint.
            homeImage.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
            boothImage.setColorFilter(Color.parseColor("#6e0c2c"), PorterDuff.Mode.MULTIPLY);
            notifImage.setColorFilter(Color.parseColor("#6e0c2c"), PorterDuff.Mode.MULTIPLY);
            calenderImage.setColorFilter(Color.parseColor("#6e0c2c"), PorterDuff.Mode.MULTIPLY);
            // A new PublicFeed, not one rebuilt from saved state, replaces whatever is in the
            // container.
            PublicFeed publicFeed = new PublicFeed();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, publicFeed);
            fragmentTransaction.commit();
            // Cleared so the next back press falls through to super and leaves the screen.
            backToHomeNeeded = false;
        } else {
            super.onBackPressed();
        }
    }

    //method to show from fragments
    public static void showSnackBar(String message) {
        // Static so fragments can call it; it needs a Dashboard's onCreate to have set rfaBtn
        // first.
        Snackbar.make(rfaBtn, message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        activity = this;
        // Runs on every resume, so the bubble catches up after the user returns from other
        // screens.
        obtainNotifications();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // Fetches the user's "notify" flag to show the new notifications bubble.
    private void obtainNotifications() {
        ParseUser currentUser = ParseUser.getCurrentUser();
        if (currentUser == null) {
            // With no signed-in user the bubble keeps whatever state it already had.
            return;
        }
        // Refreshes the user object from the server before reading the flag, so a value changed
        // elsewhere is seen.
        currentUser.fetchInBackground(new GetCallback<ParseUser>() {
            @Override
            public void done(ParseUser parseUser, ParseException e) {
                // On a failed fetch parseUser is null and nothing changes; a missing "notify" key
                // reads as false and hides the bubble.
                if (parseUser != null) {
                    boolean notifiable = parseUser.getBoolean("notify");
                    updateBadgeCount(notifiable);

                }
            }
        });

    }

    // Finishes the dashboard activity.
    public static void FinishActivity() {

        // Guards the case where no Dashboard has been created yet.
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Builds the three menu entries. Their add order fixes the positions 0, 1 and 2 that the click
     * handlers switch on, and setWrapper stores the same index on each item.
     */
    private void settupRapidFloatingButton(RapidFloatingActionContentLabelList rfaContent, List<RFACLabelItem> items) {
        items.add(new RFACLabelItem<Integer>()
                .setLabel("Weekly Poll")
                .setResId(R.drawable.ic_today_white_48dp)
                .setIconNormalColor(0xff009688)
                .setIconPressedColor(0xff004d40)
                .setLabelColor(Color.WHITE)
                .setLabelSizeSp(14)
                .setLabelBackgroundDrawable(ABShape.generateCornerShapeDrawable(0xAA000000, ABTextUtil.dip2px(this, 4)))
                .setWrapper(0)
        );
        items.add(new RFACLabelItem<Integer>()
                .setLabel("New Booth")
                .setResId(R.drawable.ic_group_white_48dp)
                .setIconNormalColor(0xff056f00)
                .setIconPressedColor(0xff0d5302)
                .setLabelColor(Color.WHITE)
                .setLabelSizeSp(14)
                .setLabelBackgroundDrawable(ABShape.generateCornerShapeDrawable(0xAA000000, ABTextUtil.dip2px(this, 4)))
                .setWrapper(1)
        );
        items.add(new RFACLabelItem<Integer>()
                .setLabel("New Poll")
                .setResId(R.drawable.ic_poll_white_48dp)
                .setIconNormalColor(0xff283593)
                .setIconPressedColor(0xff1a237e)
                .setLabelColor(Color.WHITE)
                .setLabelSizeSp(14)
                .setLabelBackgroundDrawable(ABShape.generateCornerShapeDrawable(0xAA000000, ABTextUtil.dip2px(this, 4)))
                .setWrapper(2)
        );
        // The shadow radius and vertical offset are converted from dp in the same way.
        rfaContent
                .setItems(items)
                .setIconShadowRadius(ABTextUtil.dip2px(this, 5))
                .setIconShadowColor(0xff888888)
                .setIconShadowDy(ABTextUtil.dip2px(this, 5))
        ;
        // Ties the layout, button and content together; build() returns the helper kept in
        // rfabHelper.
        rfabHelper = new RapidFloatingActionHelper(
                this,
                rfaLayout,
                rfaBtn,
                rfaContent
        ).build();
    }

    @Override
    public void onRFACItemLabelClick(int position, RFACLabelItem rfacLabelItem) {
        // Collapses the menu before any dialog or new screen opens.
        rfabHelper.toggleContent();
        // Positions follow the add order in settupRapidFloatingButton: 0 is Weekly Poll, 1 is New
        // Booth, 2 is New Poll.
        switch (position) {
            case 0:
                askWeeklyWhere();
                break;
            case 1:
                startActivity(new Intent(this, NewBooth.class));
                break;
            case 2:
                Intent post_intent = new Intent(this, Post_Activity.class);
                post_intent.putExtra("called_by_signup", CALLED_BY_SIGN_UP);
                // A blank group_id together with group_name "public" marks a post for the public
                // feed, the same pair the weekly Public choice sends.
                post_intent.putExtra("group_id", " ");
                post_intent.putExtra("group_name", "public");
                // Only a user arriving from sign-up also passes profile_uploaded, and image_uri
                // only when a picture was uploaded.
                if (CALLED_BY_SIGN_UP) {
                    post_intent.putExtra("username", USERNAME);
                    post_intent.putExtra("profile_uploaded", PROFILE_UPLOADED);
                    if (PROFILE_UPLOADED) {
                        post_intent.putExtra("image_uri", PROFILE_URI);
                    }
                } else {
                    post_intent.putExtra("username", USERNAME);
                }
                startActivity(post_intent);
                break;
        }
    }

    // Asks whether the weekly poll goes public or to one of the user's booths.
    private void askWeeklyWhere() {
        // The tapped index maps to these labels: 0 posts publicly, 1 asks for a booth.
        final CharSequence[] items = {"Public", "Booth"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("You want to post in ");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                Intent intent = new Intent(Dashboard.this, Post_Activity.class);
                intent.putExtra("from", "weekly_poll");
                // Reads the username fresh from ParseUser, falling back to the static USERNAME
                // field when no user is signed in.
                ParseUser signedIn = ParseUser.getCurrentUser();
                intent.putExtra("username", signedIn != null ? signedIn.getUsername() : USERNAME);
                if (item == 0) {
                    intent.putExtra("group_name", "public");
                    intent.putExtra("group_id", " ");
                    startActivity(intent);
                } else {
                    // The chooser closes and a progress dialog shows while the async booth query
                    // runs; getBoothList or showBooths dismisses it.
                    dialog.dismiss();
                    mProgressDialog = new ProgressDialog(Dashboard.this);
                    mProgressDialog.setMessage("Getting your booths.");
                    mProgressDialog.show();
                    getBoothList();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void getBoothList() {
        List<ParseQuery<ParseObject>> queries = new ArrayList<ParseQuery<ParseObject>>();
        final ParseUser parseUser = ParseUser.getCurrentUser();

        // STEP 1: booths the user is a member of
        ParseQuery<ParseObject> query1 = ParseQuery.getQuery("Groups");
        // In Parse, an equality constraint on an array field matches objects whose array contains
        // the value, so this finds booths that list the user as a member.
        query1.whereEqualTo("GroupMembers", parseUser);

        // STEP 2: booths the user administers
        ParseQuery<ParseObject> query2 = ParseQuery.getQuery("Groups");
        // Admin is compared with the username string, not with the user object.
        query2.whereEqualTo("Admin", parseUser.getUsername());

        queries.add(query1);
        queries.add(query2);

        //STEP 3: either of them
        ParseQuery<ParseObject> mainQuery = ParseQuery.or(queries);
        mainQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                // Only a success with at least one booth reaches the picker; an empty result or an
                // error dismisses the progress dialog and shows the same snackbar.
                if (e == null) {
                    final List<Booths> boothses = new ArrayList<>();
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            Booths booths = new Booths();
                            String groupId = list.get(i).getObjectId();
                            String name = list.get(i).getString("GroupName");
                            String admin = list.get(i).getString("Admin");
                            String description = list.get(i).getString("Description");
                            boolean secret = list.get(i).getBoolean("secret");
                            int members = list.get(i).getInt("TotalMembers");
                            // The booth picture's URL and the other fields are copied into a
                            // Booths holder, one per result, keeping the query's order.
                            ParseFile file = list.get(i).getParseFile("GroupPic");
                            String picUrl = file != null ? file.getUrl() : null;
                            booths.setAdmin(admin);
                            booths.setGroupName(name);
                            booths.setGroupPicUrl(picUrl);
                            booths.setTotalMembers(members);
                            booths.setGroupId(groupId);
                            booths.setDescription(description);
                            booths.setSecret(secret);
                            boothses.add(booths);

                        }
                        // showBooths dismisses the progress dialog itself just before showing the
                        // picker.
                        showBooths(boothses);
                    } else {
                        mProgressDialog.dismiss();
                        showSnackBar("Unable to get info.");

                    }
                } else {
                    mProgressDialog.dismiss();
                    showSnackBar("Unable to get info.");

                }
            }
        });

    }

    private void showBooths(final List<Booths> boothses) {
        final ArrayAdapter<String> arrayAdapter;
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle("Choose booth");
        arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        // Names are added in list order, so the picker's row index also indexes boothses. For
        // example, tapping the second of [A, B] gives which = 1 and B's id.
        for (int i = 0; i < boothses.size(); i++) {
            arrayAdapter.add(boothses.get(i).getGroupName());
        }
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String strName = arrayAdapter.getItem(which);
                String groupId = boothses.get(which).getGroupId();
                boolean secret = boothses.get(which).isSecret();
                Intent intent = new Intent(Dashboard.this, Post_Activity.class);
                intent.putExtra("from", "weekly_poll");
                intent.putExtra("group_name", strName);
                intent.putExtra("group_id", groupId);
                // The booth's secret flag goes along so Post_Activity knows how visible the booth
                // is.
                intent.putExtra("secret", secret);
                intent.putExtra("username", ParseUser.getCurrentUser().getUsername());
                startActivity(intent);
            }
        });
        // The progress dialog is dismissed only now that the picker is ready to show.
        mProgressDialog.dismiss();
        builderSingle.show();
    }

    /**
     * Uses the same routing as onRFACItemLabelClick, so tapping an icon or its label does the same
     * thing.
     */
    @Override
    public void onRFACItemIconClick(int position, RFACLabelItem rfacLabelItem) {
        rfabHelper.toggleContent();
        switch (position) {
            case 0:
                askWeeklyWhere();
                break;
            case 1:
                startActivity(new Intent(this, NewBooth.class));
                break;
            case 2:
                Intent post_intent = new Intent(this, Post_Activity.class);
                post_intent.putExtra("called_by_signup", CALLED_BY_SIGN_UP);
                post_intent.putExtra("group_id", " ");
                post_intent.putExtra("group_name", "public");
                if (CALLED_BY_SIGN_UP) {
                    post_intent.putExtra("username", USERNAME);
                    post_intent.putExtra("profile_uploaded", PROFILE_UPLOADED);
                    if (PROFILE_UPLOADED) {
                        post_intent.putExtra("image_uri", PROFILE_URI);
                    }
                } else {
                    post_intent.putExtra("username", USERNAME);
                }
                startActivity(post_intent);
                break;
        }
    }
}
