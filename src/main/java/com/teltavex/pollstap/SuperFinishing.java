/*
 * Completes sign-up after a Facebook or Google login. onCreate reads the provider from the intent
 * and fills the name, the email and a round profile picture, either from a Graph "me" request or
 * from the Google data array. onClick checks the chosen username, then saves it with the name and
 * email on the current Parse user. After a successful save it hands off to ParseFeedingWorks to
 * upload the picture. The static parseProfilePicSavingCallback dismisses the progress dialog,
 * records the login and opens Dashboard, so name, username, the dialog and the activity are kept
 * in static fields it can reach.
 */
package com.teltavex.pollstap;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.pkmmte.view.CircularImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.teltavex.pollstap.ImageUtils.RoundTransform;
import com.teltavex.pollstap.ParseWorks.ParseFeedingWorks;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperFinishing extends Activity implements View.OnClickListener {

    EditText etSuperFinishUserName;

    private CircularImageView profile;
    /**
     * Provider tag from the "logged_through" extra; onCreate calls contains on it directly, so the
     * extra must be present.
     */
    private String logged_through;
    private long facebookId;
    /**
     * Static so the static parseProfilePicSavingCallback can put it in the Dashboard intent; it
     * keeps its single-space start value until profile data is read.
     */
    private static String name = " ";
    private String email = " ";

    /**
     * Set true only when a profile picture has loaded, and passed alongside savableBitmap to the
     * upload call; onCreate resets it, so each sign-up starts without a picture.
     */
    static boolean got_profile = false;

    /**
     * Last round bitmap loaded by either picture request; stays null if no load succeeds.
     */
    Bitmap savableBitmap = null;
    /**
     * Holds the picture request's Target, which Picasso itself references only weakly.
     */
    private Target profileTarget;

    /**
     * Set in onCreate so the static callback can finish the most recently created instance of this
     * screen.
     */
    static Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_finishing);
        activity = this;
        got_profile = false;

        profile = (CircularImageView) findViewById(R.id.retrievedPic);
        etSuperFinishUserName=(EditText)findViewById(R.id.etSuperFinishUserName);
        Button btAllDone=(Button)findViewById(R.id.btAllDone);
        btAllDone.setOnClickListener(this);

        Intent intent = getIntent();
        logged_through = intent.getStringExtra("logged_through");
        if (logged_through.contains("fb")) {
            ParseUser currentUser = ParseUser.getCurrentUser();
            if (currentUser != null && currentUser.isAuthenticated()) {
                // The Graph request is made only for an authenticated Parse user; otherwise name
                // and email keep their single-space values.
                makeMeRequest();
            }
        }
        else if (logged_through.contains("gp")) {
            // The array is read by position (index 0 name, 1 email, 2 picture URL), so it must
            // hold at least three entries.
            String[] google_data = intent.getStringArrayExtra("google_data");
            ParseUser user = ParseUser.getCurrentUser();
            if (user != null) {
                updateViewsWithProfileInfoGoogle(google_data[2]);
                name = google_data[0];
                email = google_data[1];
            }
        }
    }

    /**
     * Static so parseProfilePicSavingCallback can send it to Dashboard; it holds the raw field
     * text before trimming, while the Parse user gets the trimmed value.
     */
    static String username = " ";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btAllDone:

                username = etSuperFinishUserName.getText().toString();
                String trimmedUsername = username.trim();
                // The trimmed name must be at least 6 characters and contain no space: "  abcde "
                // trims to 5 characters and is rejected, and "abc defg" is rejected for its space.
                // Each failure sets the field error and breaks out of the switch before any dialog
                // or save.
                if (trimmedUsername.length() > 0) {
                    if (trimmedUsername.length() <= 5) {

                            etSuperFinishUserName.setError("Username length should be greater than 5 characters.");
                            break;
                     } else if (trimmedUsername.contains(" ")) {

                            etSuperFinishUserName.setError("Username can't contain blank spaces.");
                            break;
                    }
                } else {
                    etSuperFinishUserName.setError("Please give a username !");
                    break;
                }
              ParseUser currentUser=ParseUser.getCurrentUser();
                if(currentUser!=null && currentUser.isAuthenticated()){
                    // Indeterminate dialog that stays up until the save-error branch or
                    // parseProfilePicSavingCallback dismisses it.
                    progressDialog=ProgressDialog.show(this,"","Finishing up...",true);
                    currentUser.setUsername(trimmedUsername);
                    currentUser.put("FullName", name);
                    currentUser.setEmail(email);
                    // The save runs in the background, and the picture upload starts only on
                    // success. The upload gets whatever bitmap and got_profile value exist when
                    // the save finishes, so a picture still loading then is not passed.
                    currentUser.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if(e==null){
                                ParseFeedingWorks.uploadProfilePicToParseFromFinishing(SuperFinishing.this,username,name,savableBitmap,got_profile);
                            }
                            else{
                                Toast.makeText(SuperFinishing.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        }
                    });

                }
                break;
        }

    }

    // Fetches id, name and email of the logged in FB user and loads the profile pic
    private void makeMeRequest() {
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject jsonObject, GraphResponse response) {

                        if (jsonObject != null) {
                            JSONObject userProfile = new JSONObject();

                            try {

                                // The id is read as a long and turned back into a String for the
                                // picture request. Without an "email" key, as when the user declined
                                // it, email keeps its single-space value.
                                facebookId = jsonObject.getLong("id");
                                name = jsonObject.getString("name");
                                if (jsonObject.has("email")) {
                                    email = jsonObject.getString("email");
                                }
                                updateViewsWithProfileInfo(String.valueOf(facebookId));

                            } catch (JSONException e) {
                                Log.d("Webi",
                                        "Error parsing returned user data. " + e);
                            }

                        } else if (response.getError() != null) {
                            // With no JSON, the error category is only logged. The avatar stays
                            // the default, and the user can still finish with the single-space
                            // name and email.
                            switch (response.getError().getCategory()) {
                                case LOGIN_RECOVERABLE:

                                    Log.d("Webi",
                                            "Authentication error: " + response.getError());
                                    break;

                                case TRANSIENT:

                                    Log.d("Webi", "Transient error. Try again. " + response.getError());
                                    break;

                                case OTHER:

                                    Log.d("Webi", "Some other error: " + response.getError());
                                    break;
                            }
                        }
                    }
                });

        request.executeAsync();
    }

    /**
     * Loads the large Graph picture for the id, round-cropped by RoundTransform, into a Target
     * rather than straight into the view, so the bitmap can also be kept for upload. An empty id
     * does nothing.
     */
    private void updateViewsWithProfileInfo(String id) {

        ParseUser currentUser = ParseUser.getCurrentUser();
        if (id.length() > 0) {

            Picasso.with(SuperFinishing.this)
                    .load("https://graph.facebook.com/" + id + "/" + "picture?type=large")
                    .placeholder(R.drawable.final_avatar)
                    .error(R.drawable.final_avatar)
                    .transform(new RoundTransform()).into(profileTarget = new Target() {
                @Override
                public void onBitmapLoaded (final Bitmap pic, Picasso.LoadedFrom from){

                    // Shows the picture and records it for the upload step; the flag marks that a
                    // real picture exists.
                    SuperFinishing.this.profile.setImageBitmap(pic);
                    savableBitmap = pic;
                    got_profile = true;

                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });

        }
    }

    /**
     * Same flow as updateViewsWithProfileInfo but with the full Google image URL. A null or empty
     * URL leaves the default avatar, and got_profile is left unchanged.
     */
    private void updateViewsWithProfileInfoGoogle(String image_url) {

        ParseUser currentUser = ParseUser.getCurrentUser();
        if (image_url != null && image_url.length() > 0) {

            Picasso.with(SuperFinishing.this)
                    .load(image_url)
                    .placeholder(R.drawable.final_avatar)
                    .error(R.drawable.final_avatar)
                    .transform(new RoundTransform()).into(profileTarget = new Target() {
                @Override
                public void onBitmapLoaded (final Bitmap pic, Picasso.LoadedFrom from){

                    SuperFinishing.this.profile.setImageBitmap(pic);
                    savableBitmap = pic;
                    got_profile = true;

                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });

        }
    }

    /**
     * Static so the static callback can dismiss the dialog shown by the instance in onClick.
     */
    private static Dialog progressDialog;
    private static SharedPreferences sharedpreferences;

    /**
     * Result handler for the picture upload step. It always tries to dismiss the dialog first,
     * printing and ignoring any exception so the rest still runs. On success it stores
     * logged_in=true in "my_prefs" and opens Dashboard with the sign-up extras. On failure it only
     * shows a toast, leaving this screen open so the user can tap again.
     */
    public static void parseProfilePicSavingCallback(boolean success,Context context){
        if(progressDialog!=null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(success) {
            sharedpreferences=context.getSharedPreferences("my_prefs",context.MODE_PRIVATE);
            SharedPreferences.Editor editor=sharedpreferences.edit();
            editor.putBoolean("logged_in",true);
            // commit writes synchronously, so the flag is stored before Dashboard starts.
            editor.commit();

            Intent intentDash = new Intent(context, Dashboard.class);
            intentDash.putExtra("CalledBySignUp", true);
            intentDash.putExtra("username", username);
            intentDash.putExtra("full_name",name);
            // Always false here, whatever the upload step did.
            intentDash.putExtra("profile_uploaded",false);
            context.startActivity(intentDash);
            activity.finish();
        }
        else{
            Toast.makeText(context,"Can't finish at this time.",Toast.LENGTH_SHORT).show();
        }
    }

}
