/*
 * Shows the signed-in user's profile: name, picture, bio, poll count and follow counts, with a
 * circular reveal of a backdrop behind the picture. onCreate binds the views into static fields
 * and fills them from the launching intent, then starts background Parse counts and a first local
 * profile lookup. The public static callbacks read those same static fields, so they work only
 * after onCreate has run. They load the picture, stop the refresh spinner and may tint and reveal
 * the backdrop. A GoogleApiClient connected in onStart may instead supply a cover photo for the
 * backdrop, and it toggles loadFromGoogle, which decides whether the picture's palette colours the
 * backdrop. changeBio and refreshUi let the user edit the bio and force a reload.
 */
package com.teltavex.pollstap.DrawerActions;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.parse.CountCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseRelation;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.pkmmte.view.CircularImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.teltavex.pollstap.ImageUtils.ReadDimenAndType;
import com.teltavex.pollstap.ImageUtils.RotationIfNeeded;
import com.teltavex.pollstap.ParseWorks.ParseFeedingWorks;
import com.teltavex.pollstap.Profile.ChangeProfilePic;
import com.teltavex.pollstap.Profile.EditProfile;
import com.teltavex.pollstap.Profile.UserPolls;
import com.teltavex.pollstap.Profile.UserPollsters;
import com.teltavex.pollstap.Profile.UserPollstersBy;
import com.teltavex.pollstap.PublicFeed;
import com.teltavex.pollstap.R;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Activity that is also the GoogleApiClient callback target, so onConnected, onConnectionSuspended
 * and onConnectionFailed run on this instance once onStart calls connect.
 */
public class Profile_Activity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * The views are held in static fields so that the static callbacks below can reach them with
     * no instance. Each onCreate overwrites them, so they always point at the most recently
     * created profile screen.
     */
    private static CircularImageView userPic;
    static TextView fillFollowedBy, fillYouFollow, tvUserFollowed, tvFollowedBy, bioText;
    private static TextView fillPoll;
    public static TextView userFullName, userName;
    private static Context con;
    /**
     * Set in onCreate from the "username" extra. It is the key for the Posts count and for every
     * ParseFeedingWorks lookup, including the ones started by a swipe refresh and by refreshUi.
     */
    static String username;
    static SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set only by refreshUi and never cleared in this class. Once any refresh has been asked for,
     * pressing home also calls PublicFeed.refreshProfilePic.
     */
    private static boolean changesMade = false;
    Toolbar toolbar;
    static ImageView backdrop;
    /**
     * Hold the picture and cover requests' Targets, which Picasso itself references only weakly.
     */
    private static Target profileTarget;
    private Target coverTarget;
    static RelativeLayout bioCardInner;
    FrameLayout changeBio;
    private ProgressDialog progressDialog;
    /**
     * Must match the case in onRequestPermissionsResult, or the GET_ACCOUNTS answer falls through
     * to the superclass and no cover is loaded.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 456;
    /**
     * Starts true and is set true again on connect. Only onConnectionSuspended and
     * onConnectionFailed set it false, and only then does the Picasso profile callback tint and
     * reveal the backdrop from the picture's colours.
     */
    static boolean loadFromGoogle = true;
    public static GoogleApiClient mGoogleApiClient;
    static Activity activity;
    static NestedScrollView mainParent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_ui);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The application context outlives this activity, so the static Glide and Picasso calls
        // can use it after the activity is gone.
        con = getApplicationContext();
        activity = this;
        mainParent = (NestedScrollView) findViewById(R.id.mainParent);

        fillPoll = (TextView) findViewById(R.id.fill_poll);

        userFullName = (TextView) findViewById(R.id.user_full_name);
        userName = (TextView) findViewById(R.id.tvProfileTextUser);
        userPic = (CircularImageView) findViewById(R.id.imgProfilePicMain);

        tvUserFollowed = (TextView) findViewById(R.id.tvUserFolllowers);
        tvFollowedBy = (TextView) findViewById(R.id.tvUserFolllowedBy);
        fillYouFollow = (TextView) findViewById(R.id.fill_you_follow);
        fillFollowedBy = (TextView) findViewById(R.id.fill_followed_by);
        backdrop = (ImageView) findViewById(R.id.backdrop);
        bioCardInner = (RelativeLayout) findViewById(R.id.bioCardInner);

        bioText = (TextView) findViewById(R.id.userBio);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);

        changeBio = (FrameLayout) findViewById(R.id.changeBio);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        changeBio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeBio();
            }
        });

        userPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Profile_Activity.this, ChangeProfilePic.class));
            }
        });

        // Built here but not connected until onStart, so the connection callbacks never run before
        // the views above are bound.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API, Plus.PlusOptions.builder().build())
                .addScope(Plus.SCOPE_PLUS_LOGIN).build();

        Intent profile_intent = getIntent();
        // Selects how the first picture is shown. A fresh sign-up may pass a local image file,
        // while every other caller relies on the Parse lookup.
        Boolean by_signup = profile_intent.getBooleanExtra("called_by_signup", false);
        // Placeholder only: both branches below replace it with the "username" extra, which is
        // null if the intent lacks that extra.
        username = " ";

        if (by_signup) {
            // from sign up
            username = profile_intent.getStringExtra("username");
            userName.setText(username);
            userFullName.setText(profile_intent.getStringExtra("full_name"));

            // Set when sign-up already has the chosen picture on the device, so it is decoded from
            // disk instead of fetched.
            if (Boolean.valueOf(profile_intent.getBooleanExtra("profile_uploaded", false))) {
                URI uri = null;
                String img_uri = profile_intent.getStringExtra("image_uri");

                try {
                    uri = new URI(img_uri);
                } catch (URISyntaxException e1) {
                    e1.printStackTrace();
                }

                String filePath = uri.getPath();

                ReadDimenAndType rdat = new ReadDimenAndType();
                // Decodes at a reduced sample size near 150 by 150 so the small circular view does
                // not hold a full-size photo. The rotation step then corrects its orientation from
                // the file.
                Bitmap profile_pic_bmp = rdat.decodeSampledBitmapFromFile(filePath, 150, 150);

                // Extra Rotation if needed
                RotationIfNeeded ren = new RotationIfNeeded();
                profile_pic_bmp = ren.getRotatedImage(filePath, profile_pic_bmp);
                userPic.setImageBitmap(profile_pic_bmp);
            } else {
                // With no local image, the local Parse lookup is used, the same path as the
                // non-sign-up branch.
                ParseFeedingWorks.retrieveUserProfileFromParseProfileActivityLocally(con, username);
            }
        } else {
            // not from sign up

            username = profile_intent.getStringExtra("username");
            userName.setText(username);
            userFullName.setText(profile_intent.getStringExtra("full_name"));

            ParseFeedingWorks.retrieveUserProfileFromParseProfileActivityLocally(con, username);
        }

        ParseUser parseUser = ParseUser.getCurrentUser();

        // Stays a single space if nobody is signed in, which the check below treats as blank.
        String bio = " ";

        if (parseUser != null) {
            bio = parseUser.getString("Bio");
        }

        // A null, empty or whitespace-only bio, e.g. " " which trims to length 0, is shown as
        // "Pollster".
        if (bio != null && bio.trim().length() > 0)
            bioText.setText(bio);
        else
            bioText.setText("Pollster");


        // Counts the Posts rows whose User field equals this username. On error the count view is
        // left as laid out and is not made visible.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Posts");
        query.whereEqualTo("User", username);
        query.countInBackground(new CountCallback() {
            @Override
            public void done(int count, ParseException e) {
                if (e == null) {
                    fillPoll.setText(Integer.toString(count));
                    fillPoll.setVisibility(View.VISIBLE);
                }
            }
        });

        // A pull to refresh always asks Parse for the profile. The Picasso callback later clears
        // the spinner, whether the image loads or fails.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ParseFeedingWorks.retrieveUserProfileFromParseProfileActivity(con, username);
            }
        });

        // Both counts read the current user directly, so this screen needs a signed-in user.
        getThePollstersCount(ParseUser.getCurrentUser());
        getTheFollowedByCount(ParseUser.getCurrentUser());

        fillPoll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Profile_Activity.this, UserPolls.class));
            }
        });
    }

    /**
     * Counts the objects in the current user's "Friends" relation, the people this user follows,
     * and writes the number to fillYouFollow. currentUser must not be null because its relation is
     * read at once. Failures are only logged.
     */
    private void getThePollstersCount(ParseUser currentUser) {
        ParseRelation relation = currentUser.getRelation("Friends");
        ParseQuery<ParseObject> query = relation.getQuery();
        query.countInBackground(new CountCallback() {
            @Override
            public void done(int i, ParseException e) {
                if (e == null) {
                    fillYouFollow.setText(Integer.toString(i));
                } else
                    Log.d("Webi", e.getMessage());
            }
        });
    }

    /**
     * Counts rows in the "Friends" class whose username column equals the current user's name, and
     * shows the total in fillFollowedBy. The result comes back on a CountCallback, and errors are
     * logged while the old text stays.
     */
    private void getTheFollowedByCount(ParseUser currentUser) {
        ParseQuery<ParseUser> query = ParseQuery.getQuery("Friends");
        query.whereEqualTo("username", currentUser.getUsername());
        query.countInBackground(new CountCallback() {
            @Override
            public void done(int i, ParseException e) {
                if (e == null) {
                    fillFollowedBy.setText(Integer.toString(i));
                } else
                    Log.d("Webi", e.getMessage());
            }
        });
    }

    /**
     * Public static entry for the local profile lookup's result. With a URL it shows the cached
     * image through Glide, then moves on to the network lookup. With no URL it goes straight to
     * the network lookup. param_user is not read; the network lookup always uses the static
     * username.
     */
    public static void retrieveUserProfileFromParseProfileActivityCallbackLocally(String param_user, String img_url) throws Exception {

        if (img_url != null) {
            Glide.with(con).load(img_url).into(new SimpleTarget<GlideDrawable>() {

                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    userPic.setImageDrawable(resource);
                    // Runs only once Glide has delivered the drawable, so the network refresh
                    // starts after the local image is on screen.
                    ParseFeedingWorks.retrieveUserProfileFromParseProfileActivity(Profile_Activity.con,Profile_Activity.username);
                }
            });
        } else {
            ParseFeedingWorks.retrieveUserProfileFromParseProfileActivity(con, username);
        }
    }

    /**
     * Public static entry for the network profile lookup. Picasso loads img_url into an anonymous
     * Target that sets the profile picture, ends the refresh spinner and may tint and reveal the
     * backdrop. param_user is not read.
     */
    public static void retrieveUserProfileFromParseProfileActivityCallback(String param_user, String img_url) throws Exception {
        Picasso.with(con).load(img_url).noPlaceholder().into(profileTarget = new Target() {
            Bitmap profile_pic_bmp;

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                profile_pic_bmp = bitmap;

                // Clearing the spinner here, and again in onBitmapFailed, ends the refresh begun
                // by a swipe or by refreshUi, whatever the result.
                Profile_Activity.swipeRefreshLayout.setRefreshing(false);

                userPic.setImageBitmap(profile_pic_bmp);
                // Palette is generated synchronously on the loaded bitmap. Only the dark muted
                // swatch is used, and it may be null for images that lack such a colour.
                Palette palette = Palette.from(profile_pic_bmp).generate();
                Palette.Swatch swatchBottom = palette.getDarkMutedSwatch();
                // The backdrop is tinted only when Google did not connect, so a Google cover from
                // showGoogleCoverPic is not overwritten by this colour and reveal.
                if (swatchBottom != null && !loadFromGoogle) {
                    backdrop.setBackgroundColor(swatchBottom.getRgb());

                    // Measured when the bitmap arrives, not at layout time. For left 0, right
                    // 1080, bottom 600 and height 600, cx is 540, cy is 600 and radius is the
                    // diagonal, 1235, so the whole backdrop is covered.
                    final int cx = (backdrop.getLeft() + backdrop.getRight()) / 2;
                    final int cy = backdrop.getBottom();
                    final int radius = (int) Math.hypot(backdrop.getWidth(), backdrop.getHeight());

                    // Reveal only once the backdrop has been laid out
                    backdrop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself before revealing, so the reveal runs at
                            // most once. The removal method differs before and from API 16 because
                            // the older name was replaced.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                backdrop.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                backdrop.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                            revealTheLayout(cx, cy, radius);
                        }
                    });
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                Profile_Activity.swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        });
    }

    /**
     * Plays a 400 ms accelerate-decelerate circular reveal of the backdrop, growing from radius 0
     * to radius at (cx, cy). Below Lollipop it uses the io.codetail SupportAnimator, and from
     * Lollipop on the platform animator. The backdrop is made visible just before start so that
     * the growing circle is what the user sees.
     */
    private static void revealTheLayout(final int cx, final int cy, final int radius) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            SupportAnimator animator = ViewAnimationUtils.createCircularReveal(backdrop, cx, cy, 0, radius);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(400);
            backdrop.setVisibility(View.VISIBLE);
            animator.start();
        } else {
            android.animation.Animator anim =
                    android.view.ViewAnimationUtils.createCircularReveal(backdrop, cx, cy, 0, radius);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setDuration(400);
            backdrop.setVisibility(View.VISIBLE);
            anim.start();
        }
    }

    /**
     * Decodes a bitmap from the APK assets by name. It returns null if the asset cannot be opened,
     * because the IOException is swallowed.
     */
    private Bitmap getBitmapFromAsset(Context context, String strName) {
        AssetManager assetManager = context.getAssets();

        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(strName);
            bitmap = BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
        }
        return bitmap;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home only triggers the feed's picture refresh if refreshUi has run at some
                // point.
                if (changesMade)
                    PublicFeed.refreshProfilePic();
                break;

            case R.id.action_polls:
                startActivity(new Intent(this, UserPolls.class));
                break;

            case R.id.action_you_follow:
                startActivity(new Intent(this, UserPollsters.class));
                break;

            case R.id.action_followed_by:
                startActivity(new Intent(this, UserPollstersBy.class));
                break;

            case R.id.action_edit:
                startActivity(new Intent(this, EditProfile.class));
                break;

        }

        // Returns true for every item, unknown ids included, so no menu event is passed on to the
        // superclass.
        return true;
    }

    /**
     * Public static hook that marks the profile as changed and reloads it from Parse with the
     * spinner shown. It does nothing but set the flag if no profile screen has been created yet.
     */
    public static void refreshUi() {
        changesMade = true;
        if (swipeRefreshLayout != null) {
            // Posting puts the reload and setRefreshing on the view's UI thread queue, so callers
            // on other threads do not touch the views directly.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    ParseFeedingWorks.retrieveUserProfileFromParseProfileActivity(con, username);
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
    }

    /**
     * Runs after onStart's connect succeeds. It reads the Plus person's cover photo URL and hands
     * it to showGoogleCoverPic. On API 23 and up, the GET_ACCOUNTS permission is checked first. If
     * it is missing it is requested, and the cover is loaded later from onRequestPermissionsResult
     * instead.
     */
    @Override
    public void onConnected(Bundle bundle) {
        Log.d("Webi", "Connected in Profile");
        loadFromGoogle = true;

        Person person = null;

        // The person is fetched once just to test for null and fetched again inside each branch. A
        // missing person, cover or cover photo leaves the backdrop untouched.
        if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
            // Runtime permission checks exist only from Android M. Older versions hold
            // GET_ACCOUNTS from install, so they go straight to the cover.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int hasWriteContactsPermission = checkSelfPermission(Manifest.permission.GET_ACCOUNTS);
                if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS},
                            REQUEST_CODE_ASK_PERMISSIONS);

                } else {

                    person = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
                    if (person != null) {
                        Person.Cover cover = person.getCover();
                        if (cover != null) {

                            Person.Cover.CoverPhoto coverPhoto = cover.getCoverPhoto();

                            if (coverPhoto != null) {
                                String cover_url = coverPhoto.getUrl();


                                try {
                                    showGoogleCoverPic(cover_url);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } else {
                person = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
                if (person != null) {
                    Person.Cover cover = person.getCover();
                    if (cover != null) {

                        Person.Cover.CoverPhoto coverPhoto = cover.getCoverPhoto();

                        if (coverPhoto != null) {
                            String cover_url = coverPhoto.getUrl();
                            try {
                                showGoogleCoverPic(cover_url);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the Google cover image with Picasso into the backdrop and plays the same 400 ms
     * circular reveal as revealTheLayout, but right away rather than after a layout pass. A null
     * URL does nothing, and a failed load is only logged.
     */
    private void showGoogleCoverPic(String cover_url) throws Exception {
        Log.d("Webi", "Show cover pic");

        if (cover_url != null) {
            Picasso.with(con).load(cover_url).into(coverTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    backdrop.setImageBitmap(bitmap);
                    // Same geometry as the profile callback: cx is the middle and cy the bottom
                    // edge, and the radius is the diagonal, measured when the bitmap arrives.
                    final int cx = (backdrop.getLeft() + backdrop.getRight()) / 2;
                    final int cy = backdrop.getBottom();
                    final int radius = (int) Math.hypot(backdrop.getWidth(), backdrop.getHeight());

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        SupportAnimator animator = ViewAnimationUtils.createCircularReveal(backdrop, cx, cy, 0, radius);
                        animator.setInterpolator(new AccelerateDecelerateInterpolator());
                        animator.setDuration(400);

                        backdrop.setVisibility(View.VISIBLE);
                        animator.start();
                    } else {
                        android.animation.Animator anim =
                                android.view.ViewAnimationUtils.createCircularReveal(backdrop, cx, cy, 0, radius);
                        anim.setInterpolator(new AccelerateDecelerateInterpolator());
                        anim.setDuration(400);

                        backdrop.setVisibility(View.VISIBLE);
                        anim.start();
                    }

                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    Log.d("Webi", "Cover load fail.");
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        }
    }

    /**
     * Handles only the GET_ACCOUNTS request made in onConnected. When it is granted, it repeats
     * the cover lookup. When it is denied, a Snackbar offers a SETTINGS action that opens this
     * app's system details screen. Other request codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) throws NullPointerException {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // An empty results array, which happens when the request is interrupted, is
                // treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Person person = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
                    if (person != null) {
                        Person.Cover cover = person.getCover();
                        if (cover != null) {
                            Person.Cover.CoverPhoto coverPhoto = cover.getCoverPhoto();
                            if (coverPhoto != null) {
                                String cover_url = coverPhoto.getUrl();
                                try {
                                    showGoogleCoverPic(cover_url);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    // The Snackbar is anchored to swipeRefreshLayout, a view inside this
                    // activity's hierarchy.
                    Snackbar.make(swipeRefreshLayout, "Account Permission denied.", Snackbar.LENGTH_LONG).setAction("SETTINGS", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    }).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Connecting here, after onCreate, means the connection callbacks always find the static views
     * bound.
     */
    @Override
    public void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    /**
     * A suspended connection counts like a failure: the picture's palette may now tint the
     * backdrop on the next Picasso load.
     */
    @Override
    public void onConnectionSuspended(int i) {
        loadFromGoogle = false;
        Log.d("Webi", "Failed in Profile");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        loadFromGoogle = false;
        Log.d("Webi", "Failed in Profile");
    }

    /**
     * Opens a dialog with an EditText filled with the current bio text. UPDATE saves a non-blank
     * value to the current Parse user's "Bio" field and shows it on success, while CANCEL just
     * closes the dialog. Text over 35 characters cannot be entered.
     */
    public void changeBio() {
        final String oldBio = bioText.getText().toString();

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Change Bio");

        final EditText oldInput = new EditText(this);

        RelativeLayout container = new RelativeLayout(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(30, 10, 30, 10);
        oldInput.setId(R.id.newBio);

        InputFilter[] filters = new InputFilter[1];
        // LengthFilter stops input past 35 characters, including pasted text, so longer bios never
        // reach Parse from this dialog.
        filters[0] = new InputFilter.LengthFilter(35);
        oldInput.setFilters(filters);

        oldInput.setLayoutParams(layoutParams);

        oldInput.setText(oldBio);

        container.addView(oldInput);
        alertDialog.setView(container);
        alertDialog.setPositiveButton("UPDATE",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        final String newBio = oldInput.getText().toString();

                        // A new progress dialog is made on every UPDATE press but shown only on
                        // the save path. It is dismissed in both outcomes of the save callback.
                        progressDialog = new ProgressDialog(Profile_Activity.this);
                        progressDialog.setMessage("Updating...");
                        progressDialog.setIndeterminate(true);

                        // Blank input such as "   " is refused with a Snackbar and nothing is
                        // saved, so this dialog cannot clear a bio.
                        if (newBio.trim().length() > 0) {
                            // Update bio
                            progressDialog.show();

                            ParseUser currentUser = ParseUser.getCurrentUser();
                            currentUser.put("Bio", newBio);
                            // The label changes only after the save succeeds. On failure the old
                            // text stays and the Parse error message is shown.
                            currentUser.saveInBackground(new SaveCallback() {
                                @Override
                                public void done(ParseException e) {
                                    if (e == null) {
                                        progressDialog.dismiss();
                                        bioText.setText(newBio);
                                        Snackbar.make(swipeRefreshLayout, "Bio updated successfully.", Snackbar.LENGTH_SHORT).show();

                                    } else {
                                        progressDialog.dismiss();
                                        Snackbar.make(swipeRefreshLayout, e.getMessage(), Snackbar.LENGTH_SHORT).show();
                                    }
                                }
                            });

                        } else {
                            // Show Snackbar -- No text typed
                            Snackbar.make(swipeRefreshLayout, "Please write something.", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });

        alertDialog.setNegativeButton("CANCEL",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        alertDialog.show();
    }
}
