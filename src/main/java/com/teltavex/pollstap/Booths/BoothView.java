/*
 * Shows one booth: its banner, description strip, member count and post list, with admin actions
 * to change the description, add members, delete the booth or replace the banner. Booth details
 * come from the launching Intent, or, when opened with from_activity, from the Parse "Groups"
 * object fetched by getBoothData before continueNormalFetch loads the banner and first page of
 * posts. Post lists, edit, unfollow and delete results enter through static methods that reach the
 * views and booth id only through static fields, so they act on whichever BoothView last set them
 * in onCreate or onResume. A new banner goes through a permission check, image picker, crop and
 * preview, then saveBanner uploads it and stores it as the booth's GroupPic.
 */
package com.teltavex.pollstap.Booths;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.teltavex.pollstap.Dashboard;
import com.teltavex.pollstap.ImageUtils.Crop;
import com.teltavex.pollstap.ImageUtils.ReadDimenAndType;
import com.teltavex.pollstap.ImageUtils.RotationIfNeeded;
import com.teltavex.pollstap.ListAdapterBoothView;
import com.teltavex.pollstap.LoginFragment;
import com.teltavex.pollstap.ParseWorks.ParseCalls;
import com.teltavex.pollstap.ParseWorks.ParseWorksForBooths;
import com.teltavex.pollstap.Post_Activity;
import com.teltavex.pollstap.R;
import com.teltavex.pollstap.SetterGetters.LikesSetterGetterClass;
import com.teltavex.pollstap.SetterGetters.Peoples;
import com.teltavex.pollstap.SetterGetters.SetterGetterClass;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Screen for a single booth: its banner, description strip, member count and post list. Views and
 * booth data sit in static fields so the static callbacks below can reach the current screen.
 * Opening another BoothView overwrites them, so the callbacks then act on the newest instance, until
 * onResume hands the booth id and the context back to the screen in front.
 */
public class BoothView extends AppCompatActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {
    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsingToolbar;
    ImageView backDrop;
    String groupName, boothUrl;
    /**
     * Instance copy of the booth id, read from the Intent in onCreate; onResume copies it back
     * into the static groupId, so it is what lets a screen reclaim its booth after another
     * BoothView has run.
     */
    public String boothId = " ";
    private static String description;
    /**
     * Booth id used by every Parse call and static callback here; set in onCreate, replaced by the
     * fetched object id in getBoothData, and reset from boothId in onResume.
     */
    static String groupId;
    boolean secret;
    /**
     * Post list shared with the adapter; a refresh clears and refills this same list object so the
     * adapter, which holds the reference, sees the new items.
     */
    public static List<SetterGetterClass> SetterGetterClassListBoothView;
    public static List<LikesSetterGetterClass> LikesSetterGetterClassListBoothView;
    /**
     * Null means no adapter has been built for the current screen; parseRetreivingCallback uses
     * this to choose between creating an adapter and notifying the existing one.
     */
    public static ListAdapterBoothView listAdapterBoothView = null;
    static String boothName;
    /**
     * Context for the static callbacks; only ever set to a BoothView, which is why
     * unfollowCallback can cast it to BoothView to finish the screen.
     */
    static Context con;
    public static Activity activity;
    /**
     * admin holds the booth admin's username; onCreateOptionsMenu compares it with the current
     * user's name to choose the admin or member menu.
     */
    public static String USERNAME, admin = " ";
    public static RecyclerView mainList;
    static FloatingActionButton fabNewPost;
    static ProgressBar progressView;
    static SwipeRefreshLayout swipeRefreshLayout;
    static TextView discText;
    static NestedScrollView noPolls;
    TextView totalMem;
    public static List<Peoples> peoplesFollowing;
    int totalMembers;
    RelativeLayout discStrip;
    TextView memberText, readMore;
    /**
     * Blocking dialog for the description edit, unfollow and delete calls; kept static so
     * editCallback and unfollowCallback can dismiss it, which means they must only run after one
     * has been shown.
     */
    static ProgressDialog mProgressDialog;
    /**
     * Picks the IMG_ prefix and .jpg extension in getOutputMediaFile; MEDIA_TYPE_VIDEO picks VID_
     * and .mp4.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    // for android M permission request
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 168;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    public static final int MEDIA_TYPE_VIDEO = 2;
    /**
     * Target file for the cropped banner; written to the saved state and read back in onCreate so
     * it survives the activity being recreated while the picker or cropper is in front.
     */
    private Uri fileUri;
    RelativeLayout bottomSave;
    /**
     * Reassigned on every getOutputMediaFile call to the Pictures/Pollstap folder.
     */
    static File mediaStorageDir = null;
    Button btSave;
    /**
     * Decoded and rotated crop result, shown in the backdrop as a preview.
     */
    private Bitmap profile_pic_bmp = null;
    /**
     * Copy of the preview that saveBanner compresses; while it is null the Save button does
     * nothing.
     */
    private Bitmap sendingBitmap = null;
    /**
     * When true, both Up and Back open Dashboard instead of only closing this screen.
     */
    private boolean fromNotifications;
    /**
     * Instance dialog used while getBoothData runs and while saveBanner uploads; distinct from the
     * static mProgressDialog.
     */
    private ProgressDialog progressDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else so a crop result that arrives after recreation still has
        // its output path.
        if (savedInstanceState != null) {
            fileUri = savedInstanceState.getParcelable("file_uri");
        }
        setContentView(R.layout.activity_booth_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The static context and activity are set before any Parse call starts so callbacks and
        // dialogs built from them point at this screen.
        con = this;
        activity = this;
        backDrop = (ImageView) findViewById(R.id.backdrop);
        memberText = (TextView) findViewById(R.id.totalMembers);
        mainList = (RecyclerView) findViewById(R.id.main_list_view);
        // A new screen starts with no adapter, not the previous booth's.
        listAdapterBoothView = null;
        fabNewPost = (FloatingActionButton) findViewById(R.id.newPost);
        progressView = (ProgressBar) findViewById(R.id.pollsTapProgressBar);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        totalMem = (TextView) findViewById(R.id.totalMembers);
        noPolls = (NestedScrollView) findViewById(R.id.no_polls);
        discStrip = (RelativeLayout) findViewById(R.id.discStrip);
        discText = (TextView) findViewById(R.id.discText);
        readMore = (TextView) findViewById(R.id.readMore);
        bottomSave = (RelativeLayout) findViewById(R.id.bottomSave);
        btSave = (Button) findViewById(R.id.btSave);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        mainList.setLayoutManager(llm);

        fabNewPost.setOnClickListener(this);
        readMore.setOnClickListener(this);
        totalMem.setOnClickListener(this);
        btSave.setOnClickListener(this);

        final Intent intent = getIntent();
        // With from_activity only the booth id is relied on; every other detail is then replaced
        // by getBoothData.
        boolean fromActivity = intent.getBooleanExtra("from_activity", false);
        fromNotifications = intent.getBooleanExtra("from_notification", false);
        boothName = intent.getStringExtra("booth_name");
        boothUrl = intent.getStringExtra("booth_pic");
        boothId = intent.getStringExtra("booth_id");
        description = intent.getStringExtra("booth_desc");
        admin = intent.getStringExtra("booth_admin");
        secret = intent.getBooleanExtra("secret", false);
        totalMembers = intent.getIntExtra("booth_tMembers", 0);
        // Unchecked cast of a serializable extra; null when the extra is absent, and passed as-is
        // to each adapter built later.
        peoplesFollowing = (List<Peoples>) intent.getSerializableExtra("friend_list");
        groupName = boothName;
        groupId = boothId;

        // The default text keeps description non-null, which the Read more dialog and the edit
        // dialog's setSelection(description.length()) both depend on.
        if (description == null || description.length() == 0) {
            description = "This booth doesn't have any description defined.";
        }

        ParseUser parseUser = ParseUser.getCurrentUser();

        // With no logged-in user all setup is skipped and the login screen replaces this one.
        if (parseUser != null) {
            USERNAME = parseUser.getUsername();
            collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
            collapsingToolbar.setTitle(boothName);
            collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
            totalMem.setText(totalMembers + " Members");
            discText.setText(description);

            // set refresh listener
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    ParseWorksForBooths.retrievePosts(con, true, USERNAME, ParseUser.getCurrentUser(), groupId);
                    swipeRefreshLayout.setRefreshing(true);
                }
            });

            // The inline progress bar is hidden and a modal dialog shown until the booth object
            // arrives; continueNormalFetch makes the bar visible again.
            if (fromActivity) {
                progressView.setVisibility(View.INVISIBLE);
                progressDialog = new ProgressDialog(this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Getting booth..");
                progressDialog.show();
                getBoothData(boothId);
            }
            else{
                continueNormalFetch();
            }
        } else {
            Intent loginIntent = new Intent(this, LoginFragment.class);
            startActivity(loginIntent);
            finish();
        }
    }

    /**
     * Loads the banner and starts the first, non-refreshing post fetch; boothUrl and groupId must
     * already hold the booth's values.
     */
    private void continueNormalFetch() {
        loadBoothPic(boothUrl);
        progressView.setVisibility(View.VISIBLE);
        ParseWorksForBooths.retrievePosts(con, false, USERNAME, ParseUser.getCurrentUser(), groupId);
    }

    /**
     * Fetches the Groups object by id on a background thread and overwrites every booth field
     * taken from the Intent with the stored values. An error or a null object both dismiss the
     * dialog, show "Failed to load" and close the screen. The success path writes to
     * collapsingToolbar, which onCreate only finds when a user is logged in, the only case in
     * which this method is called.
     */
    private void getBoothData(String boothId) {

        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Groups");
        parseQuery.getInBackground(boothId, new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                if (e==null){
                    if (object!=null){
                        groupId = object.getObjectId();
                        groupName = object.getString("GroupName");
                        boothName = groupName;
                        admin = object.getString("Admin");
                        description = object.getString("Description");
                        secret = object.getBoolean("secret");
                        totalMembers = object.getInt("TotalMembers");
                        ParseFile photoFile = object.getParseFile("GroupPic");
                        boothUrl = "http://www.placeholder.example";
                        if (photoFile != null) {
                            boothUrl = photoFile.getUrl();
                        }
                        if (description == null || description.length() == 0) {
                            description = "This booth doesn't have any description defined.";
                        }


                        collapsingToolbar.setTitle(boothName);
                        totalMem.setText(totalMembers + " Members");
                        discText.setText(description);
                        // The menu was made before admin and secret were known.
                        invalidateOptionsMenu();
                        // Dismissed before continueNormalFetch so the inline progress bar takes
                        // over from the modal dialog.
                        progressDialog.dismiss();
                        continueNormalFetch();
                    }
                    else{
                        progressDialog.dismiss();
                        Toast.makeText(con,"Failed to load",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
                else{
                    progressDialog.dismiss();
                    Toast.makeText(con,"Failed to load",Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    /**
     * Glide decodes the URL into a Bitmap handed to an anonymous SimpleTarget; the backdrop always
     * gets the image, but the strip background and its three text colours change only when Palette
     * finds both a vibrant and a light vibrant swatch, and the light vibrant one supplies all the
     * colours.
     */
    private void loadBoothPic(String boothUrl) {
        Glide
                .with(this)
                .load(boothUrl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(){
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        backDrop.setImageBitmap(resource);
                        Palette palette = Palette.from(resource).generate();
                        Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
                        Palette.Swatch lightVibrantSwatch = palette.getLightVibrantSwatch();
                        if (vibrantSwatch != null && lightVibrantSwatch != null) {
                            discStrip.setBackgroundColor(lightVibrantSwatch.getRgb());
                            memberText.setTextColor(lightVibrantSwatch.getTitleTextColor());
                            discText.setTextColor(lightVibrantSwatch.getTitleTextColor());
                            readMore.setTextColor(lightVibrantSwatch.getTitleTextColor());
                        }
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_booth_view, menu);
        // Items are addressed by position, so the order in menu_booth_view must match the indices
        // used here. Item 0 is made visible only for the admin of a secret booth and is otherwise
        // left as the layout defines it. This runs again after getBoothData calls
        // invalidateOptionsMenu, so admin and secret from the fetched object decide the final
        // menu.
        if (ParseUser.getCurrentUser().getUsername().equals(admin)) {
            if (secret)
                menu.getItem(0).setVisible(true); // add members
            menu.getItem(1).setVisible(true); // edit discription
            menu.getItem(2).setVisible(false); // unfollow
            menu.getItem(3).setVisible(true); // delete booth
            menu.getItem(4).setVisible(true); // change banner
        } else {
            menu.getItem(1).setVisible(false); // edit discription
            menu.getItem(2).setVisible(true); // unfollow
            menu.getItem(3).setVisible(false); // delete booth
            menu.getItem(4).setVisible(false); // change banner

        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The checks are separate ifs, each handling one item id; the method returns true for
        // every item, including ones that match none of them.
        if (id == R.id.action_add_member) {
            Intent intent = new Intent(this, AddMember.class);
            intent.putExtra("booth_id", boothId);
            intent.putExtra("booth_name", boothName);
            startActivity(intent);
        }

        // Margins are in pixels, 30 left and 50 right. The cursor starts after the current
        // description. Done shows the static progress dialog and sends the typed text to
        // ParseCalls.changeDiscription; editCallback later dismisses the dialog and updates the
        // strip.
        if (id == R.id.action_change_discription) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            alertDialog.setTitle("Change Description");
            final EditText input;

            input = new EditText(con);
            FrameLayout container = new FrameLayout(con);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 30;
            params.rightMargin = 50;
            input.setLayoutParams(params);
            input.setText(description);
            input.setTextColor(Color.parseColor("#303030"));
            input.setSelection(description.length());
            input.requestFocus();
            container.addView(input);
            alertDialog.setView(container);
            alertDialog.setPositiveButton("Done", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The input dialog is closed first so the modal progress dialog is the only
                    // one on screen while the save runs.
                    dialog.cancel();
                    mProgressDialog = new ProgressDialog(activity);
                    mProgressDialog.setMessage("Working...");
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                    String newPuttingText = input.getText().toString();
                    ParseCalls.changeDiscription(groupId, newPuttingText);
                }
            });
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alertDialog.show();
        }

        // Unfollow is offered to non-admins only; after confirmation the result is handled by
        // unfollowCallback, which dismisses the progress dialog and closes the screen on success.
        if (id == R.id.action_unfollow) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Unfollow Booth");
            alertDialog.setMessage("Are you sure you want to unfollow this booth?");
            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                    mProgressDialog = new ProgressDialog(activity);
                    mProgressDialog.setMessage("Working...");
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                    ParseCalls.unfollowBooth(groupId, ParseUser.getCurrentUser());
                }
            });
            alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            Dialog unfollowDialog = alertDialog.create();
            unfollowDialog.show();
        }

        // The progress dialog goes into the static mProgressDialog so a static callback can
        // dismiss it; within this class only editCallback and unfollowCallback do so.
        if (id == R.id.action_delete) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Delete Booth");
            alertDialog.setMessage("Are you sure you want to delete this booth? All the polls related to this booth will be deleted.");
            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                    mProgressDialog = new ProgressDialog(activity);
                    mProgressDialog.setMessage("Working...");
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                    ParseCalls.deleteBooth(groupId, ParseUser.getCurrentUser());
                }
            });
            alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            Dialog deleteDialog = alertDialog.create();
            deleteDialog.show();

        }

        if (id == R.id.action_change_banner) {
            changeBanner();
        }

        // Mirrors onBackPressed: a screen opened from a notification opens Dashboard before
        // finishing.
        if (id == android.R.id.home) {
            if (fromNotifications) {
                startActivity(new Intent(this, Dashboard.class));
                finish();
            }
            else
                finish();
        }

        return true;
    }

    /**
     * From API 23 READ_EXTERNAL_STORAGE must be granted at run time; if it is missing the request
     * is made and the flow continues in onRequestPermissionsResult. Otherwise the output file is
     * chosen and the picker opened at once. fileUri is null when the Pictures/Pollstap folder
     * cannot be created.
     */
    private void changeBanner() {
        if (Build.VERSION.SDK_INT >= 23) {
            int hasWriteContactsPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_CODE_ASK_PERMISSIONS);
            } else {
                fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
                Crop.pickImage(this);
            }
        } else {
            fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
            Crop.pickImage(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS: {
                // grantResults is empty when the request is interrupted, so the length check comes
                // first; a denial shows a Snackbar whose SETTINGS action opens this app's details
                // page.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
                    Crop.pickImage(this);
                } else {
                    Snackbar.make(fabNewPost, "You need to allow access to read the sd card to select images from it.", Snackbar.LENGTH_LONG).setAction("SETTINGS", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    }).show();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.readMore:
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("Booth Description");
                alertDialog.setMessage(description);
                alertDialog.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                Dialog dialog = alertDialog.create();
                dialog.show();
                break;

            // Opens the member list with the static booth id and the admin name so that screen can
            // tell who the admin is.
            case R.id.totalMembers:
                Intent memberIntent = new Intent(this, BoothMemberList.class);
                memberIntent.putExtra("booth_id", groupId);
                memberIntent.putExtra("admin", admin);
                startActivity(memberIntent);
                break;
            // The post screen gets the booth name, id, secret flag and current username so a new
            // post is filed under this booth.
            case R.id.newPost:
                Intent postIntent = new Intent(this, Post_Activity.class);
                postIntent.putExtra("from", "booth_view");
                postIntent.putExtra("group_name", groupName);
                postIntent.putExtra("group_id", groupId);
                postIntent.putExtra("secret", secret);
                postIntent.putExtra("username", ParseUser.getCurrentUser().getUsername());
                startActivity(postIntent);
                break;
            // The dialog is always built but only shown, and the upload only started, when a
            // cropped banner is waiting.
            case R.id.btSave:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Saving..");
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
                if (sendingBitmap != null) {
                    progressDialog.show();
                    saveBanner(groupId);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Chains three background steps: upload the image file, fetch the booth's Groups object, then
     * set GroupPic and save it. Any failure dismisses the dialog and shows "Failed to save",
     * leaving the preview and save bar in place. Only a fully successful save brings back the
     * strip, list and post button and hides the save bar.
     */
    private void saveBanner(final String groupId) {
        // saving part
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Compressed as JPEG at quality 50 into memory; the resulting byte array is the upload
        // body.
        sendingBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);

        byte[] image = stream.toByteArray();
        final ParseFile file = new ParseFile("banner.png", image);
        file.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    ParseQuery<ParseObject> parseQuery = new ParseQuery<ParseObject>("Groups");
                    parseQuery.getInBackground(groupId, new GetCallback<ParseObject>() {
                        @Override
                        public void done(ParseObject object, ParseException e) {
                            if (e == null) {
                                if (object != null) {
                                    object.put("GroupPic", file);
                                    object.saveInBackground(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            if (e == null) {
                                                progressDialog.dismiss();
                                                // After a successful save, BoothAdmin is updated
                                                // with the new banner URL and the booth shows again.
                                                BoothAdmin.refresh(groupId, file.getUrl());
                                                discStrip.setVisibility(View.VISIBLE);
                                                mainList.setVisibility(View.VISIBLE);
                                                fabNewPost.setVisibility(View.VISIBLE);
                                                bottomSave.setVisibility(View.GONE);
                                                Snackbar.make(btSave, "Saved", Snackbar.LENGTH_SHORT).show();
                                            } else {
                                                progressDialog.dismiss();
                                                Snackbar.make(btSave, "Failed to save", Snackbar.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                } else {
                                    progressDialog.dismiss();
                                    Snackbar.make(btSave, "Failed to save", Snackbar.LENGTH_SHORT).show();
                                }
                            } else {
                                progressDialog.dismiss();
                                Snackbar.make(btSave, "Failed to save", Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    progressDialog.dismiss();
                    Snackbar.make(btSave, "Failed to save", Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Handles four cases. First load with a list: a new adapter wraps the list and the progress
     * bar hides. First load with null: the bar hides, any existing list is emptied and "No posts
     * to show." appears. Refresh with a list: items are copied into the adapter's existing list,
     * or an adapter is built if none exists. Refresh with null: "No new posts." appears. Both
     * refresh cases stop the spinner.
     */
    public static void parseRetreivingCallback(List<SetterGetterClass> setter_list, List<LikesSetterGetterClass> likes_setter_list, boolean is_refreshing, String from) {
        if (!is_refreshing) {
            if (setter_list != null) {
                SetterGetterClassListBoothView = setter_list;
                LikesSetterGetterClassListBoothView = likes_setter_list;
                listAdapterBoothView = new ListAdapterBoothView(con, activity, SetterGetterClassListBoothView, LikesSetterGetterClassListBoothView, null, peoplesFollowing, USERNAME);
                mainList.setAdapter(listAdapterBoothView);
                progressView.setVisibility(View.GONE);
            } else {
                progressView.setVisibility(View.GONE);
                if (listAdapterBoothView != null) {
                    if (SetterGetterClassListBoothView != null)
                        SetterGetterClassListBoothView.clear();
                    // Clearing the RecyclerView's child views before notifying drops rows for
                    // items that no longer exist.
                    mainList.removeAllViews();
                    listAdapterBoothView.notifyDataSetChanged();
                }
                Snackbar.make(fabNewPost, "No posts to show.", Snackbar.LENGTH_SHORT).show();
            }
        } else {
            if (setter_list != null) {
                if (listAdapterBoothView != null) {
                    if (SetterGetterClassListBoothView != null) {
                        SetterGetterClassListBoothView.clear();
                        // clear plus addAll keeps the list object the adapter already holds; the
                        // likes list is not replaced in this branch.
                        SetterGetterClassListBoothView.addAll(setter_list);
                    }
                    mainList.removeAllViews();
                    listAdapterBoothView.notifyDataSetChanged();
                    Snackbar.make(fabNewPost, "Content updated.", Snackbar.LENGTH_LONG).show();
                } else {
                    SetterGetterClassListBoothView = setter_list;
                    LikesSetterGetterClassListBoothView = likes_setter_list;
                    listAdapterBoothView = new ListAdapterBoothView(con, activity, SetterGetterClassListBoothView, LikesSetterGetterClassListBoothView, null, peoplesFollowing, USERNAME);
                    mainList.setAdapter(listAdapterBoothView);
                }
                swipeRefreshLayout.setRefreshing(false);
            } else {
                swipeRefreshLayout.setRefreshing(false);
                Snackbar.make(fabNewPost, "No new posts.", Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Pull-to-refresh is enabled only at offset 0, when the app bar is fully expanded, so a
        // downward swipe elsewhere reaches the app bar and scrolling instead of triggering a
        // refresh.
        swipeRefreshLayout.setEnabled((verticalOffset == 0));
    }

    @Override
    protected void onResume() {
        // Added here and removed in onPause, so the listener is registered only while the screen
        // is in front.
        appBarLayout.addOnOffsetChangedListener(this);
        // A booth screen opened over this one took the booth id and context, so they are taken back.
        groupId = boothId;
        con = this;
        activity = this;
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("file_uri", fileUri);
    }

    @Override
    protected void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    /**
     * On success removes the post at item_to_be_removed from the shared list and redraws the list;
     * the index must lie within the list, and the list and adapter must already exist. The message
     * is shown in both cases.
     */
    public static void parseDeletingCallback(String message, Boolean success_code, int item_to_be_removed, String objectId) {
        if (success_code) {
            SetterGetterClassListBoothView.remove(item_to_be_removed);
            if (SetterGetterClassListBoothView.size() == 0) {

            }
            mainList.removeAllViews();
            listAdapterBoothView.notifyDataSetChanged();

            Snackbar.make(fabNewPost, message, Snackbar.LENGTH_SHORT).show();
        } else
            Snackbar.make(fabNewPost, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Anchored to the post button of whichever screen last set the static views.
     */
    public static void showSnackBar(String message) {
        Snackbar.make(fabNewPost, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Must follow a Done in the edit dialog, since it dismisses the static mProgressDialog shown
     * there; the strip text changes only on success.
     */
    public static void editCallback(boolean success, String newText) {

        description = newText;

        mProgressDialog.dismiss();
        if (success) {
            discText.setText(newText);
            showSnackBar("Changed successfully");
        } else
            showSnackBar("Can't save the description.");
    }

    /**
     * On success records the "unfollowed" flag in the user_pollsters preferences, closes the
     * screen held in con, and removes the booth by groupId from BoothList and BoothAdmin. The
     * progress dialog is dismissed first in both cases.
     */
    public static void unfollowCallback(boolean success) {
        mProgressDialog.dismiss();
        if (success) {
            SharedPreferences preferences = con.getSharedPreferences("user_pollsters", Context.MODE_PRIVATE);
            preferences.edit().putBoolean("unfollowed", true).apply();
            showSnackBar("Done");
            ((BoothView) con).finish();
            BoothList.removeBooth(groupId);
            BoothAdmin.removeBooth(groupId);
        } else
            showSnackBar("Failed");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop2(data.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, data);
        }

        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Image captured and saved to fileUri specified in the Intent
                beginCrop(fileUri);
                return;
            }
        }
    }

    /**
     * Output is the source URI itself, so the crop overwrites the captured file.
     */
    private void beginCrop(Uri source) {
        Uri outputUri = source;
        new Crop(source).output(outputUri).asSquare().start(this);
    }

    /**
     * Output goes to the file chosen in changeBanner or onRequestPermissionsResult; the picked
     * source is left untouched.
     */
    private void beginCrop2(Uri source) {
        Uri outputUri = fileUri;
        new Crop(source).output(outputUri).withAspect(1200, 800).start(this);
    }


    /**
     * Decodes the cropped file sampled with 600 by 300 as the requested size, then passes it with
     * its path to RotationIfNeeded.getRotatedImage. An immutable copy is kept for upload while the
     * decoded bitmap becomes the preview. A cancelled crop, which is neither OK nor an error,
     * changes nothing.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            Uri output_uri = Crop.getOutput(result);
            String filePath = output_uri.getPath();
            profile_pic_bmp = new ReadDimenAndType().decodeSampledBitmapFromFile(filePath, 600, 300);
            RotationIfNeeded rin = new RotationIfNeeded();
            profile_pic_bmp = rin.getRotatedImage(filePath, profile_pic_bmp);

            // for posting
            sendingBitmap = profile_pic_bmp.copy(profile_pic_bmp.getConfig(), false);
            // The list, strip and post button are hidden while the new banner is previewed,
            // leaving only the save bar to act on until the banner is saved.
            discStrip.setVisibility(View.INVISIBLE);
            mainList.setVisibility(View.INVISIBLE);
            fabNewPost.setVisibility(View.INVISIBLE);
            bottomSave.setVisibility(View.VISIBLE);
            backDrop.setImageBitmap(profile_pic_bmp);

        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null when no file can be produced, and that null is what fileUri then holds.
     */
    private static Uri getOutputMediaFileUri(int type) {
        File mediaFile = getOutputMediaFile(type);
        if (mediaFile == null) {
            return null;
        }
        return Uri.fromFile(mediaFile);
    }

    /**
     * Returns null when the folder is missing and cannot be created, and also for a type that is
     * neither image nor video. Names are the prefix plus a yyyyMMdd_HHmmss timestamp, so two calls
     * in the same second get the same file.
     */
    private static File getOutputMediaFile(int type) {
        File mediaFile = null;
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Pollstap");
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            // Only logged; the caller receives null.
            Log.d("Webi", "failed to create directory");
        } else {
            // Create a media file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

            if (type == MEDIA_TYPE_IMAGE) {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator
                        + "IMG_" + timeStamp + ".jpg");
            } else if (type == MEDIA_TYPE_VIDEO) {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator
                        + "VID_" + timeStamp + ".mp4");
            }
        }
        return mediaFile;
    }

    /**
     * Opened from a notification, Back opens Dashboard and closes this screen instead of the
     * default behaviour.
     */
    @Override
    public void onBackPressed() {
        if (fromNotifications) {
            startActivity(new Intent(this, Dashboard.class));
            finish();
        }
        else
            super.onBackPressed();
    }
}
