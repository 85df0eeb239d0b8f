/*
 * Shows another user's profile and lets the signed-in user follow or unfollow them, using Parse
 * for all data. onCreate reads the username, full name and optional image URL from the launching
 * Intent, then starts independent background queries for the avatar, follow state, profile details
 * with post count, follower count and following count. Each callback writes straight into its own
 * views, so they may finish in any order. The button's meaning lives in followable, which
 * findFriendOrNot sets first and onClick flips after each successful save or delete. The views
 * and the context are fields that onCreate must assign before setProfile or any callback runs.
 */
package com.teltavex.pollstap.Profile;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.parse.CountCallback;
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
import com.pkmmte.view.CircularImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.teltavex.pollstap.Dashboard;
import com.teltavex.pollstap.R;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

import java.util.List;

public class UniversalProfileView extends AppCompatActivity implements View.OnClickListener {

    /**
     * The Picasso target in setProfile reaches it; it is assigned only in onCreate, so
     * setProfile must not run earlier.
     */
    private CircularImageView userPic;
    /**
     * Application context set once in onCreate and handed to Picasso by setProfile.
     */
    private static Context con;
    private Target profileTarget;
    /**
     * Target username from the "username" extra; every query and both onClick paths use it.
     */
    String USERNAME;
    ProgressBar followProgress;
    Button userFollow;
    public static TextView userName;
    public TextView userFullName;
    private TextView fillYouFollow, fillFollowedBy;
    TextView bioText;
    private TextView fillPoll;
    ImageView backdrop;
    SharedPreferences prefs;
    /**
     * True means FOLLOW mode, where onClick creates a Friends link; false means UNFOLLOW mode,
     * where onClick deletes it. It starts false until findFriendOrNot answers.
     */
    private boolean followable = false;
    static Activity activity;
    /**
     * Preference file that receives the "followed" flag after a follow succeeds; it is not read in
     * this class.
     */
    private String MY_PREFS = "universal_profileview";
    /**
     * Preference file that receives the "unfollowed" flag after an unfollow succeeds, separate
     * from the follow flag's file.
     */
    private String MY_PREFS2 = "user_pollsters";
    /**
     * Defaults to true; fillEverthingAboutUser replaces it only when the user record holds a
     * ShowEmail value.
     */
    private boolean emailAllowed = true;
    ScrollView uniMain;
    /**
     * Set from the "from_notification" extra; makes Up and Back open Dashboard instead of only
     * closing.
     */
    boolean fromNotification = false;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_universal_profile_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        con = getApplicationContext();

        activity = this;

        uniMain = (ScrollView) findViewById(R.id.mainParent);
        userName = (TextView) findViewById(R.id.tvProfileTextUser);
        userFullName = (TextView) findViewById(R.id.user_full_name);
        userPic = (CircularImageView) findViewById(R.id.imgProfilePicMain);
        fillPoll = (TextView) findViewById(R.id.fill_poll);
        fillYouFollow = (TextView) findViewById(R.id.fill_you_follow);
        fillFollowedBy = (TextView) findViewById(R.id.fill_followed_by);
        backdrop = (ImageView) findViewById(R.id.backdrop);
        bioText = (TextView) findViewById(R.id.bioText);

        Intent profile_intent = getIntent();
        fromNotification = profile_intent.getBooleanExtra("from_notification", false);
        USERNAME = profile_intent.getStringExtra("username");
        String FULL_NAME = profile_intent.getStringExtra("full_name");
        String imageUrl = profile_intent.getStringExtra("image_url");

        userName.setText(USERNAME);
        userFullName.setText(FULL_NAME);

        // A non-blank image_url is loaded directly and skips the Profiles lookup; a missing or
        // whitespace-only one falls back to getUserProfile, e.g. "  " trims to length 0 and takes
        // the lookup path.
        if (imageUrl != null && imageUrl.trim().length() > 0) {
            try {
                setProfile(imageUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getUserProfile(USERNAME);
        }

        userFollow = (Button) findViewById(R.id.UserFollow);
        followProgress = (ProgressBar) findViewById(R.id.followProgress);
        userFollow.setOnClickListener(this);

        // These four calls only start background work and return at once; none waits for another's
        // result.
        findFriendOrNot(USERNAME);
        fillEverthingAboutUser(USERNAME);

        getThePollstersCount(USERNAME);
        getTheFollowedByCount(USERNAME);
    }

    /**
     * Counts Friends rows whose username column is this user. onClick creates one such row per
     * follower (username is the followed user, friendOf the follower), so the count is the number
     * of followers, shown in fillFollowedBy. On error the view keeps its layout text and the
     * message is logged.
     */
    private void getTheFollowedByCount(String username) {
        ParseQuery<ParseUser> parseQuery = ParseQuery.getQuery("Friends");
        parseQuery.whereEqualTo("username", username);
        parseQuery.countInBackground(new CountCallback() {
            @Override
            public void done(int count, ParseException e) {
                if (e == null) {
                    fillFollowedBy.setText(Integer.toString(count));
                } else {
                    Log.d("ProfileView", e.getMessage());
                }
            }
        });
    }

    /**
     * Fetches the user record, then counts the objects in its Friends relation, which is how many
     * accounts this user follows, and shows it in fillYouFollow. If the user lookup fails, nothing
     * is written.
     */
    private void getThePollstersCount(String username) {

        ParseQuery<ParseUser> query = ParseUser.getQuery();
        query.whereEqualTo("username", username);

        query.getFirstInBackground(new GetCallback<ParseUser>() {
            @Override
            public void done(ParseUser parseUser, ParseException e) {
                if (e == null) {

                    ParseRelation relation = parseUser.getRelation("Friends");
                    ParseQuery<ParseObject> query = relation.getQuery();
                    query.countInBackground(new CountCallback() {
                        @Override
                        public void done(int i, ParseException e) {

                            if (e == null) {
                                fillYouFollow.setText(Integer.toString(i));
                            } else {
                                Log.d("ProfileView", e.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Works from an already fetched ParseUser: reads ShowEmail with getBoolean, picks the email or
     * "hidden", then counts Posts whose User column equals the username and hands the result to
     * getUserPollsCallback.
     */
    private void fillEverthingAboutUser(ParseUser user) {
        String name = user.getUsername();
        emailAllowed = user.getBoolean("ShowEmail");

        String email = "hidden";
        if (emailAllowed) email = user.getEmail();
        final String finalEmail = email;

        String fullName = user.getString("FullName");
        final String finalFullName = fullName;

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Posts");
        query.whereEqualTo("User", name);
        query.countInBackground(new CountCallback() {
            @Override
            public void done(int i, ParseException e) {
                if (e == null) {
                    getUserPollsCallback(true, i, finalEmail, finalFullName);
                } else {
                    getUserPollsCallback(false, 0, finalEmail, finalFullName);
                }
            }
        });
    }

    /**
     * Fetches the user record, shows the bio, resolves emailAllowed and the email, then chains a
     * second query counting Posts whose User column equals the username; that count and the stored
     * FullName go to getUserPollsCallback. Nothing is shown if the user lookup fails.
     */
    private void fillEverthingAboutUser(String user) {

        ParseQuery<ParseUser> query = ParseUser.getQuery();
        query.whereEqualTo("username", user);

        query.getFirstInBackground(new GetCallback<ParseUser>() {
            @Override
            public void done(ParseUser parseUser, ParseException e) {

                if (e == null) {
                    Object emailAllowedObject = parseUser.get("ShowEmail");
                    final String fullName = parseUser.getString("FullName");
                    String bio = parseUser.getString("Bio");
                    final String user1 = user;
                    // A missing or blank Bio shows "Pollster"; e.g. "   " trims to empty and is
                    // replaced.
                    if (bio == null || bio.trim().length() <= 0) {
                        bio = "Pollster";
                    }

                    bioText.setText(bio);

                    // Only an explicit ShowEmail value overrides the field; when it is absent,
                    // emailAllowed keeps its true default and the email is read.
                    if (emailAllowedObject != null)
                        emailAllowed = (boolean) emailAllowedObject;

                    String email = "hidden";
                    if (emailAllowed)
                        email = parseUser.getEmail();

                    //get polls number

                    ParseQuery<ParseObject> query = ParseQuery.getQuery("Posts");
                    query.whereEqualTo("User", user1);
                    final String finalEmail = email;
                    query.countInBackground(new CountCallback() {
                        @Override
                        public void done(int i, ParseException e) {
                            if (e == null) {
                                getUserPollsCallback(true, i, finalEmail, fullName);
                            } else {
                                getUserPollsCallback(false, 0, finalEmail, fullName);
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * On success writes the post count into fillPoll and the server's FullName into userFullName,
     * replacing the name from the Intent; on failure both views stay as they were.
     */
    private void getUserPollsCallback(boolean success, int counts, String email, String name) {

        String count = String.valueOf(counts);
        if (success) {
            fillPoll.setText(count);
            userFullName.setText(name);
            if (!emailAllowed) {

            }
        }
    }

    /**
     * Looks up the Profiles rows whose User column matches and passes the first row's ImageFile
     * URL to setProfile. If no row exists or the query fails, setProfile is never called and the
     * avatar stays as laid out.
     */
    public void getUserProfile(String user) {

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Profiles");
        query.whereEqualTo("User", user);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {

                // Passed to setProfile when the first row has no ImageFile.
                String ImageUrl = "http://www.profile-host.example";
                if (e == null) {
                    if (list.size() != 0) {


                        ParseFile profileImage = (ParseFile) list.get(0).get("ImageFile");

                        if (profileImage != null)
                            ImageUrl = profileImage.getUrl().toString();

                        try {
                            setProfile(ImageUrl);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets the button's mode by looking for an entry with this username in the signed-in user's
     * Friends relation; a match means already followed, so followable becomes false and the button
     * reads UNFOLLOW. Without a signed-in user nothing is queried and the button keeps its layout
     * state.
     */
    private void findFriendOrNot(String real_user_name) {

        ParseUser currentUser = ParseUser.getCurrentUser();

        if (currentUser != null) {

            ParseRelation relation = currentUser.getRelation("Friends");
            ParseQuery<ParseObject> query = relation.getQuery();
            query.whereEqualTo("username", real_user_name);
            query.getFirstInBackground(new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject parseObject, ParseException e) {
                    if (e == null) {
                        Boolean friendOrNot = false;
                        if (parseObject != null) {
                            friendOrNot = true;
                            followable = false;
                            userFollow.setEnabled(true);
                            userFollow.setText("UNFOLLOW");
                            followProgress.setVisibility(View.GONE);
                            userFollow.setVisibility(View.VISIBLE);

                        } else {

                            followable = true;
                            userFollow.setEnabled(true);
                            userFollow.setText("FOLLOW");
                            followProgress.setVisibility(View.GONE);
                            userFollow.setVisibility(View.VISIBLE);

                        }
                    } else {
                        followProgress.setVisibility(View.GONE);
                        Log.d("ProfileView", e.getMessage());

                        // An error whose message contains "no results" is taken as not followed:
                        // the button is shown and enabled in FOLLOW mode, keeping its layout text.
                        // Any other error only hides the progress bar.
                        if (e.getMessage().contains("no results")) {
                            userFollow.setVisibility(View.VISIBLE);
                            userFollow.setEnabled(true);
                            followable = true;
                        }
                    }
                }
            });
        }
    }

    /**
     * Loads imageUrl into an anonymous Picasso Target, puts the bitmap on userPic, then tints
     * backdrop with the Palette's dark muted swatch and reveals it with a 400 ms circular
     * animation. When no such swatch exists, it stops after setting the picture and the backdrop
     * keeps its layout visibility. Declared to throw, so both callers wrap it in try/catch.
     */
    public void setProfile(final String imageUrl) throws Exception {

        Picasso
                .with(con)
                .load(imageUrl)
                .placeholder(R.drawable.final_avatar)
                .error(R.drawable.final_avatar)
                .into(profileTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                        userPic.setImageBitmap(bitmap);
                        Palette palette = Palette.from(bitmap).generate();
                        Palette.Swatch swatchBottom = palette.getDarkMutedSwatch();

                        // tint the backdrop with the picture's dark muted colour and reveal it
                        if (swatchBottom != null) {
                            backdrop.setBackgroundColor(swatchBottom.getRgb());
                        } else
                            return;

                        // The reveal starts at the backdrop's horizontal middle and at its bottom
                        // edge; the end radius is its diagonal, so the whole backdrop is covered.
                        int cx = (backdrop.getLeft() + backdrop.getRight()) / 2;
                        int cy = backdrop.getBottom();

                        int radius = (int) Math.hypot(backdrop.getWidth(), backdrop.getHeight());

                        // The framework's circular reveal exists only from API 21, so older
                        // devices use the io.codetail SupportAnimator; both paths make the
                        // backdrop visible just before starting.
                        if (Build.VERSION.SDK_INT < 21) {

                            SupportAnimator animator =
                                    ViewAnimationUtils.createCircularReveal(backdrop, cx, cy, 0, radius);
                            animator.setInterpolator(new AccelerateDecelerateInterpolator());
                            animator.setDuration(400);
                            backdrop.setVisibility(View.VISIBLE);
                            animator.start();

                        } else {

                            Animator anim =
                                    android.view.ViewAnimationUtils.createCircularReveal(backdrop, cx, cy, 0, radius);
                            anim.setInterpolator(new AccelerateDecelerateInterpolator());
                            anim.setDuration(400);
                            backdrop.setVisibility(View.VISIBLE);
                            anim.start();

                        }

                    }

                    // Failures and placeholder preparation do nothing, so after a failed load
                    // userPic keeps whatever it showed before.
                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });

    }

    /**
     * Hides the button and shows the progress bar so the click cannot repeat while work is
     * pending, then follows or unfollows according to followable. Each server callback makes the
     * button visible and enabled again.
     */
    @Override
    public void onClick(View buttonView) {
        userFollow.setVisibility(View.INVISIBLE);
        followProgress.setVisibility(View.VISIBLE);

        if (followable) {

            final ParseUser currentUser = ParseUser.getCurrentUser();

            if (currentUser != null) {
                // Follow: a Friends row links the target (username) to the follower (friendOf); it
                // is the row getTheFollowedByCount counts.
                final ParseObject friend = new ParseObject("Friends");
                friend.put("username", USERNAME);
                friend.put("friendOf", currentUser.getUsername());
                friend.saveInBackground(new SaveCallback() {

                    @Override
                    public void done(ParseException e) {

                        if (e == null) {
                            // The row joins the signed-in user's Friends relation only after its
                            // own save succeeded; the user save then stores the relation that
                            // findFriendOrNot and getThePollstersCount read.
                            ParseRelation relation = currentUser.getRelation("Friends");
                            relation.add(friend);
                            currentUser.saveInBackground(new SaveCallback() {
                                @Override
                                public void done(ParseException e) {

                                    if (e == null) {

                                        followProgress.setVisibility(View.INVISIBLE);
                                        userFollow.setText("UNFOLLOW");
                                        userFollow.setVisibility(View.VISIBLE);
                                        userFollow.setEnabled(true);
                                        followable = false;
                                        // Writes followed=true into the universal_profileview
                                        // preferences; commit writes them synchronously before the
                                        // Snackbar appears.
                                        prefs = getSharedPreferences(MY_PREFS, MODE_PRIVATE);
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putBoolean("followed", true);
                                        editor.commit();

                                        Snackbar.make(uniMain, "User followed", Snackbar.LENGTH_SHORT).show();


                                    } else {

                                        // followable is left unchanged, so another tap repeats the
                                        // follow path.
                                        followProgress.setVisibility(View.INVISIBLE);
                                        userFollow.setText("FOLLOW");
                                        userFollow.setVisibility(View.VISIBLE);
                                        userFollow.setEnabled(true);

                                        Snackbar.make(uniMain, "Can't follow.", Snackbar.LENGTH_SHORT).show();
                                    }
                                }
                            });

                        } else {

                            followProgress.setVisibility(View.INVISIBLE);
                            userFollow.setText("FOLLOW");
                            userFollow.setVisibility(View.VISIBLE);
                            userFollow.setEnabled(true);
                            Snackbar.make(uniMain, e.getMessage(), Snackbar.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        } else {

            // Unfollow: finds the Friends object for USERNAME through the signed-in user's
            // relation and deletes it, which also removes it from the rows the follower count
            // matches.
            ParseUser currentUser = ParseUser.getCurrentUser();
            ParseRelation relation = currentUser.getRelation("Friends");
            ParseQuery<ParseObject> query = relation.getQuery();
            query.whereEqualTo("username", USERNAME);
            query.getFirstInBackground(new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject parseObject, ParseException e) {

                    if (e == null) {

                        parseObject.deleteInBackground(new DeleteCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {
                                    followProgress.setVisibility(View.INVISIBLE);
                                    userFollow.setText("FOLLOW");
                                    userFollow.setVisibility(View.VISIBLE);
                                    userFollow.setEnabled(true);
                                    followable = true;

                                    // Records unfollowed=true in the user_pollsters preferences, a
                                    // different file from the follow flag.
                                    prefs = getSharedPreferences(MY_PREFS2, MODE_PRIVATE);
                                    SharedPreferences.Editor edior = prefs.edit();
                                    edior.putBoolean("unfollowed", true);
                                    edior.commit();

                                    Snackbar.make(uniMain, "User unfollowed", Snackbar.LENGTH_SHORT).show();
                                } else {
                                    followProgress.setVisibility(View.INVISIBLE);
                                    userFollow.setText("UNFOLLOW");
                                    userFollow.setVisibility(View.VISIBLE);
                                    userFollow.setEnabled(true);
                                    followable = false;

                                    Snackbar.make(uniMain, "Can't unfollow.", Snackbar.LENGTH_SHORT).show();
                                }
                            }
                        });

                    } else {

                        // The lookup failed, for example with no matching entry: the button
                        // returns to UNFOLLOW mode and the server's message is shown.
                        followProgress.setVisibility(View.INVISIBLE);
                        userFollow.setText("UNFOLLOW");
                        userFollow.setVisibility(View.VISIBLE);
                        userFollow.setEnabled(true);
                        followable = false;

                        Snackbar.make(uniMain, e.getMessage(), Snackbar.LENGTH_SHORT).show();


                    }
                }
            });
        }
    }

    /**
     * Up behaves like Back: when opened from a notification it starts Dashboard and finishes,
     * otherwise it only finishes. It always returns true, so every menu item counts as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (fromNotification){
                    startActivity(new Intent(UniversalProfileView.this, Dashboard.class));
                    finish();
                    break;
                }
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Mirrors Up: with fromNotification set, Back opens Dashboard instead of returning to the
     * screen beneath.
     */
    @Override
    public void onBackPressed() {
        if (fromNotification){
            startActivity(new Intent(UniversalProfileView.this, Dashboard.class));
            finish();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
