/*
 * Shows one booth's details, received through the launching Intent, and lets the signed-in user
 * follow or unfollow it through Parse. onCreate fills the views from Intent extras and starts an
 * asynchronous image load that also recolors the description strip from the picture's palette.
 * Unless the user is the booth's admin, it also queries Parse to decide whether the button reads
 * FOLLOW or UNFOLLOW. The followable flag carries that answer to onClick, which calls followBooth
 * or unfollowBooth. Each of those updates the group's member relation and count, then the user's
 * GroupFollowing relation, and on success flips the flag and button text and writes a
 * SharedPreferences flag.
 */
package com.teltavex.pollstap.Booths;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseRelation;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.teltavex.pollstap.R;

import java.util.List;

public class UniversalBoothView extends AppCompatActivity implements View.OnClickListener {
    /**
     * Starts as a single space so the admin comparison in onCreate always has a non-null receiver,
     * even when nobody is signed in.
     */
    public  String USERNAME = " ";
    private static final String MY_PREFS_BOOTH = "my_prefs_booth";
    /**
     * activity and con are static and reassigned in every onCreate, so they refer to the most
     * recently created instance of this screen, and are cleared when that instance is destroyed.
     */
    public static Activity activity;
    AppBarLayout appBarLayout;
    TextView totalMem;
    ImageView backDrop;
    private String description;
    TextView discText, readMore, memberText,tvBoothName,youAdmin;

    /**
     * Static and overwritten from the "booth_admin" extra in each onCreate, so it reflects the
     * last booth opened.
     */
    public static String admin = " ";
    RelativeLayout discStrip;
    private ProgressDialog progressDialog;
    static Context con;
    LinearLayout llmember;
    Button btFollow;
    RelativeLayout mainContent;
    String boothId;
    String groupName, groupId;
    /**
     * True means a tap on btFollow should follow and false means it should unfollow. It stays
     * false until ifFollowing or a follow or unfollow callback sets it.
     */
    boolean followable=false;
    /**
     * Holds the "booth_no" extra, or -1 when the launching Intent did not supply it.
     */
    static int booth_no;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.universal_booth_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
       con = this;
        activity = this;
        backDrop = (ImageView) findViewById(R.id.backdrop);
        memberText = (TextView) findViewById(R.id.totalMembers);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        totalMem = (TextView) findViewById(R.id.totalMembers);

        discStrip = (RelativeLayout) findViewById(R.id.discStrip);
        discText = (TextView) findViewById(R.id.discText);
        readMore = (TextView) findViewById(R.id.readMore);

        llmember = (LinearLayout) findViewById(R.id.llMember);
        tvBoothName = (TextView) findViewById(R.id.boothName);
        btFollow = (Button) findViewById(R.id.btFollow);
        btFollow.setOnClickListener(this);

        mainContent = (RelativeLayout) findViewById(R.id.main_content);
        youAdmin = (TextView)findViewById(R.id.youAdmin);

        readMore.setOnClickListener(this);
        llmember.setOnClickListener(this);

        Intent intent = getIntent();
        String boothName = intent.getStringExtra("booth_name");
        String boothUrl = intent.getStringExtra("booth_pic");
         boothId = intent.getStringExtra("booth_id");
         booth_no = intent.getIntExtra("booth_no",-1);
        description = intent.getStringExtra("booth_desc");
        admin  = intent.getStringExtra("booth_admin");
        // Defaults to 1 when the extra is missing, so the label then reads "1 Members".
        int totalMembers = intent.getIntExtra("booth_count", 1);

        groupName = boothName;
        groupId = boothId;

        // A null or empty description is replaced so that discText and the Read more dialog always
        // have text to show.
        if (description == null || description.length() == 0) {
            description = "This booth doesn't have any description defined.";
        }
        final ParseUser parseUser = ParseUser.getCurrentUser();

        // With no signed-in user, USERNAME keeps its default space, which cannot equal a real
        // admin name, so the else branch below runs.
        if (parseUser!=null)
        {
            USERNAME = parseUser.getUsername();
        }
        tvBoothName.setText(boothName);
        totalMem.setText(totalMembers + " Members");
        discText.setText(description);

        loadBoothPic(boothUrl);


        // When the current username equals the booth_admin extra, the follow button is hidden and
        // the admin label shown, and no membership query runs. INVISIBLE keeps the button's space
        // in the layout. If the extra is null, equals returns false and the membership check runs
        // instead.
        if(USERNAME.equals(admin))
        {
            btFollow.setVisibility(View.INVISIBLE);
            youAdmin.setVisibility(View.VISIBLE);
        }
        else
        {
            ifFollowing(boothId);
        }

    }

    /**
     * Disables and dims the button until membership is known. It fetches the Groups object by id,
     * then queries its GroupMembers relation for an entry whose username matches the current user.
     * A non-empty result means the user already follows the booth.
     */
    private void ifFollowing(String boothId) {

        btFollow.setEnabled(false);
        btFollow.setAlpha(0.2f);
        // Read once, before the asynchronous calls, so the nested callback compares against the
        // username at the moment the check started.
        final ParseUser user = ParseUser.getCurrentUser();
        if (user == null) {
            return;
        }
        final String currentUsername = user.getUsername();
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Groups");
        query.getInBackground(boothId, new GetCallback<ParseObject>() {
            @Override
            public void done(final ParseObject object, ParseException e) {
                // If fetching the group fails, the button stays disabled and dimmed, and only a
                // snackbar reports the error text.
                if(e==null){
                    if (object != null) {
                        ParseRelation<ParseObject> relation = object.getRelation("GroupMembers");
                        final ParseQuery<ParseObject> parseQuery = relation.getQuery();
                        parseQuery.whereEqualTo("username",currentUsername);
                        parseQuery.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(List<ParseObject> list, ParseException e) {
                                if (e==null){
                                    // Example: one matching member gives UNFOLLOW with followable
                                    // false, while zero matches give FOLLOW with followable true.
                                    // Both branches restore full opacity and re-enable the button.
                                    if (list!=null && list.size()>0){
                                        Log.d("Webi","All ready following.");
                                        btFollow.setText("UNFOLLOW");
                                        btFollow.setAlpha(1.0f);
                                        btFollow.setEnabled(true);
                                        followable = false;

                                    }else {
                                        Log.d("Webi","not following.");
                                        btFollow.setText("FOLLOW");
                                        btFollow.setAlpha(1.0f);
                                        btFollow.setEnabled(true);
                                        followable = true;
                                    }
                                }else if (e.getMessage() != null && e.getMessage().contains("no result")){
                                    Log.d("Webi",e.getMessage());
                                    btFollow.setText("FOLLOW");
                                    btFollow.setAlpha(1.0f);
                                    btFollow.setEnabled(true);
                                    followable = true;
                                }else {
                                    showSnackBar("Can't check whether you follow this booth.");
                                }
                            }
                        });
                    }else {
                        btFollow.setText("FOLLOW");
                        btFollow.setAlpha(1.0f);
                        btFollow.setEnabled(true);
                    }
                }else {
                    showSnackBar(e.getMessage());
                }
            }
        });
    }

    /**
     * Glide decodes the URL into a Bitmap and hands it to a SimpleTarget, so the same image can be
     * both displayed and analyzed. Palette.generate runs synchronously inside that callback.
     */
    private void loadBoothPic(String boothUrl) {
        Glide.with(this).load(boothUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                backDrop.setImageBitmap(resource);
                Palette palette = Palette.from(resource).generate();
                Palette.Swatch vibrant = palette.getVibrantSwatch();
                Palette.Swatch lightVibrant = palette.getLightVibrantSwatch();
                // Colors are applied only when both swatches exist; otherwise the layout's default
                // colors remain. The vibrant swatch is used only in this check.
                if(vibrant!=null && lightVibrant!=null) {
                    //BodyLayoutColor
                    discStrip.setBackgroundColor(lightVibrant.getRgb());
                    //Text colors
                    memberText.setTextColor(lightVibrant.getTitleTextColor());
                    discText.setTextColor(lightVibrant.getTitleTextColor());
                    readMore.setTextColor(lightVibrant.getTitleTextColor());
                    // The booth name takes the swatch's own RGB rather than its title text color,
                    // so it contrasts with the default background instead of with the strip.
                    tvBoothName.setTextColor(lightVibrant.getRgb());
                }

            }
        });
    }


    /**
     * Dispatches on the clicked view's id. readMore opens the full description in a dialog, and
     * btFollow starts a follow or unfollow based on followable.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.readMore: {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(UniversalBoothView.this);
                alertDialog.setTitle("Booth Description");
                alertDialog.setMessage(description);
                alertDialog.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        paramDialogInterface.dismiss();
                    }
                });
                Dialog alert = alertDialog.create();
                alert.show();
                break;
            }
            case R.id.btFollow:
               // A new non-cancelable dialog is created on every tap and stored in the field,
               // because the asynchronous callbacks in followBooth and unfollowBooth dismiss it
               // through that field.
               progressDialog = new ProgressDialog(UniversalBoothView.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Following..");

                // Example: if ifFollowing found no membership, followable is true, so
                // "Following.." shows and followBooth runs. After it succeeds, followable becomes
                // false, and the next tap shows "Unfollowing..".
                if (followable) {
                    progressDialog.show();
                    followBooth(boothId);
                }else
                    {
                        progressDialog.setMessage("Unfollowing..");
                        progressDialog.show();
                        unfollowBooth(boothId);
                    }
                break;

        }
    }

    /**
     * Runs three dependent steps in order: fetch the group; remove the user from GroupMembers,
     * lower TotalMembers and save; then remove the group from the user's GroupFollowing and save
     * the user. The user relation is changed only after the group save succeeds, and every failure
     * path dismisses the dialog and re-enables the button.
     */
    private void unfollowBooth(String boothId) {
        // The field is assigned here so the nested save callback can write to it.
        prefs = getSharedPreferences(MY_PREFS_BOOTH, MODE_PRIVATE);
        final ParseUser currentUser = ParseUser.getCurrentUser();
        if (currentUser != null) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Groups");
            query.getInBackground(boothId, new GetCallback<ParseObject>() {
                @Override
                public void done(final ParseObject parseObject, ParseException e) {
                    if (e == null && parseObject != null) {
                        ParseRelation<ParseObject> relation = parseObject.getRelation("GroupMembers");
                        relation.remove(currentUser);
                        // The count is lowered with Parse's server-side atomic increment of -1,
                        // so concurrent changes are each counted.
                        parseObject.increment("TotalMembers", -1);
                        parseObject.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {
                                    ParseRelation<ParseObject> userRelation = currentUser.getRelation("GroupFollowing");
                                    userRelation.remove(parseObject);
                                    currentUser.saveInBackground(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            if (e == null) {
                                                progressDialog.dismiss();
                                                btFollow.setEnabled(true);
                                                btFollow.setText("FOLLOW");
                                                followable = true;
                                                showSnackBar("Booth unfollowed.");
                                                // The flag goes to the "my_prefs_booth" file.
                                                // followBooth writes its own flag to the separate
                                                // "universal_booth_view" file. commit writes
                                                // synchronously before the callback returns.
                                                SharedPreferences.Editor editor = prefs.edit();
                                                editor.putBoolean("unfollowed", true);
                                                editor.commit();
                                            } else {
                                                ParseRelation<ParseObject> relation = parseObject.getRelation("GroupMembers");
                                                relation.add(currentUser);
                                                parseObject.increment("TotalMembers");
                                                parseObject.saveInBackground(new SaveCallback() {
                                                    @Override
                                                    public void done(ParseException e) {
                                                        progressDialog.dismiss();
                                                        btFollow.setEnabled(true);
                                                        showSnackBar("Can't unfollow this booth.");
                                                    }
                                                });
                                            }
                                        }
                                    });
                                } else {
                                    progressDialog.dismiss();
                                    btFollow.setEnabled(true);
                                    showSnackBar("Can't unfollow this booth.");
                                }
                            }
                        });
                    } else {
                        progressDialog.dismiss();
                        btFollow.setEnabled(true);
                        showSnackBar("Can't find this booth.");
                    }
                }
            });
        }
    }

    /**
     * Mirrors unfollowBooth. It fetches the group, adds the user to GroupMembers, increments
     * TotalMembers and saves. Only after that save succeeds does it add the group to the user's
     * GroupFollowing and save the user.
     */
    private void followBooth(String boothId) {
        final SharedPreferences preferences = getSharedPreferences("universal_booth_view", Context.MODE_PRIVATE);
        final ParseUser currentUser = ParseUser.getCurrentUser();
      if (currentUser != null) {
            final ParseQuery<ParseObject> query = ParseQuery.getQuery("Groups");
            query.getInBackground(boothId, new GetCallback<ParseObject>() {
                @Override
                public void done(final ParseObject parseObject, ParseException e) {
                    if (e == null && parseObject != null) {
                        ParseRelation<ParseObject> relation = parseObject.getRelation("GroupMembers");
                        relation.add(currentUser);
                        // Parse's increment sends a server-side atomic increment instead of an
                        // absolute value, so concurrent follows are each counted.
                        parseObject.increment("TotalMembers");
                        parseObject.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {

                                if (e == null) {
                                    ParseRelation<ParseObject> groupRelation = currentUser.getRelation("GroupFollowing");
                                    groupRelation.add(parseObject);
                                    currentUser.saveInBackground(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            if (e == null) {
                                                progressDialog.dismiss();
                                                btFollow.setEnabled(true);
                                                btFollow.setText("UNFOLLOW");
                                                followable = false;
                                                showSnackBar("Booth Followed.");
                                                SharedPreferences.Editor editor = preferences.edit();
                                                editor.putBoolean("followed", true);
                                                editor.commit();
                                            } else {
                                                // If saving the user fails, the group-side changes
                                                // already saved are reverted: the user is removed
                                                // from GroupMembers, the count is lowered by one
                                                // on the server, and the group is saved
                                                // again. The failure message appears after that save
                                                // completes, whatever its result.
                                                ParseRelation<ParseObject> relation = parseObject.getRelation("GroupMembers");
                                                relation.remove(currentUser);

                                                parseObject.increment("TotalMembers", -1);
                                                parseObject.saveInBackground(new SaveCallback() {
                                                    @Override
                                                    public void done(ParseException e) {
                                                        progressDialog.dismiss();
                                                        btFollow.setEnabled(true);
                                                        showSnackBar("Can't follow this booth.");
                                                    }
                                                });
                                            }
                                        }
                                    });
                                } else {
                                    progressDialog.dismiss();
                                    btFollow.setEnabled(true);
                                    showSnackBar("Can't follow this booth.");
                                }
                            }
                        });
                    } else {
                        progressDialog.dismiss();
                        btFollow.setEnabled(true);
                        showSnackBar("Can't find this booth.");
                    }
                }
            });
        }
    }

    /**
     * Shared by every callback to report success or failure. It is anchored to mainContent so the
     * snackbar shows within this screen's root layout.
     */
    public void showSnackBar(String message) {
        Snackbar.make(mainContent, message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activity == this) {
            activity = null;
        }
        if (con == this) {
            con = null;
        }
    }

    /**
     * The Up arrow enabled in onCreate arrives as android.R.id.home and closes the activity. The
     * method returns true for every item, so all menu selections count as handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }
}
