/*
 * Lets the signed-in Parse user change their password or email from a screen with two buttons and
 * an up arrow. Each button builds an AlertDialog in code, with EditText fields inside a
 * RelativeLayout. The dialog's positive button checks the input, shows a shared ProgressDialog and
 * starts Parse background calls. Their callbacks dismiss that dialog and report the outcome in a
 * Snackbar anchored to the password button. A password change first logs in again with the current
 * username and the typed old password, and sets and saves the new password only if that succeeds.
 * An email change saves the edited address directly, and the up arrow finishes the activity.
 */
package com.teltavex.pollstap.Profile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.teltavex.pollstap.R;

public class EditProfile extends AppCompatActivity implements View.OnClickListener {

    private Button btChangeEmail;
    /**
     * Used as the anchor view for every Snackbar in this class, including the results of email
     * changes.
     */
    Button btChangePassword;
    /**
     * Shared by both dialogs. Each positive click replaces it with a new instance, and the Parse
     * callbacks dismiss whichever instance the field holds when they run.
     */
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        // The up arrow enabled here is handled by onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btChangePassword= (Button) findViewById(R.id.btChangePassword);
        btChangeEmail=(Button) findViewById(R.id.btChangeEmail);

        btChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });

        btChangeEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current user's email is read at click time, so the dialog opens prefilled
                // with the address as it is now.
                changeEmail(ParseUser.getCurrentUser().getEmail());
            }
        });
    }

    /**
     * Builds a three-field dialog: old password, new password and new password again. It validates
     * the fields on DONE and then runs a chain: log in with the old password, then set the new
     * password, then save.
     */
    private void changePassword() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(EditProfile.this);
        alertDialog.setTitle("Change Password");
        final EditText oldInput=new EditText(EditProfile.this);
        final EditText newInput = new EditText(EditProfile.this);
        final EditText newInputAgain=new EditText(EditProfile.this);
        RelativeLayout container=new RelativeLayout(this);
        // Margins are left 30, top 20, right 30 and bottom 10. The two fields below use zero top
        // and bottom margins, so they sit directly under each other.
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(30,20,30,10);
        // The BELOW rule in params2 points at this id, and params3 points at the next one. Without
        // these ids the three fields would all sit at the top of the container.
        oldInput.setId(R.id.oldPassword);
        // Combining the password variation with the text class makes the field mask the characters
        // it shows.
        oldInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        oldInput.setTypeface(Typeface.SANS_SERIF);
        oldInput.setLayoutParams(params);
        oldInput.setHint("Old password");
        RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.BELOW, R.id.oldPassword);
        params2.setMargins(30,0,30,0);
        newInput.setId(R.id.newPassword);
        newInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        newInput.setTypeface(Typeface.SANS_SERIF);
        newInput.setLayoutParams(params2);
        newInput.setHint("New password");
        RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.BELOW, R.id.newPassword);
        params3.setMargins(30,0,30,0);
        newInputAgain.setId(R.id.newPasswordAgain);
        newInputAgain.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        newInputAgain.setTypeface(Typeface.SANS_SERIF);
        newInputAgain.setLayoutParams(params3);
        newInputAgain.setHint("New password Again");
        container.addView(oldInput);
        container.addView(newInput);
        container.addView(newInputAgain);
        alertDialog.setView(container);

        alertDialog.setPositiveButton("DONE",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed first, but the final EditText references still
                        // hold their text, so the values can be read afterwards.
                        dialog.dismiss();

                        final String oldPassword = oldInput.getText().toString();
                        final String newPassword = newInput.getText().toString();
                        final String newPasswordAgain = newInputAgain.getText().toString();

                        // The progress dialog is created before validation but shown only once
                        // both checks pass, so rejected input shows just a Snackbar.
                        progressDialog = new ProgressDialog(EditProfile.this);
                        progressDialog.setMessage("Changing password..");
                        progressDialog.setIndeterminate(true);

                        // Whitespace-only text counts as empty. For example, "  " trims to length
                        // 0, and the "Please provide all inputs." branch is taken.
                        if (oldPassword.trim().length() > 0 && newPassword.trim().length() > 0
                                && newPasswordAgain.trim().length() > 0) {
                            // The match is checked on the text exactly as typed, so "abc " and
                            // "abc" differ.
                            // setPassword then receives the new-password field exactly as typed.
                            if (newPassword.equals(newPasswordAgain)) {
                                progressDialog.show();

                                // Verify the old password by logging in again before setting the new one
                                ParseUser.logInInBackground(ParseUser.getCurrentUser().getUsername(), oldPassword, new LogInCallback() {
                                    @Override
                                    public void done(ParseUser user, ParseException e) {
                                        // A wrong old password makes the login fail. The exception
                                        // message is then shown, and the password is never
                                        // changed.
                                        if (e == null) {
                                            // The current user is read again after the login
                                            // succeeds, because the new password is set on that
                                            // object and saved.
                                            ParseUser currentUser= ParseUser.getCurrentUser();
                                            currentUser.setPassword(newPassword);

                                            currentUser.saveInBackground(new SaveCallback() {
                                                @Override
                                                public void done(ParseException e) {
                                                    // Both branches dismiss the progress dialog before
                                                    // showing a Snackbar, so it never stays open after
                                                    // the save finishes.
                                                    if (e == null) {
                                                        progressDialog.dismiss();
                                                        Snackbar.make(btChangePassword, "Password changed successfully.",Snackbar.LENGTH_SHORT).show();

                                                    } else {
                                                        progressDialog.dismiss();
                                                        Snackbar.make(btChangePassword, e.getMessage(),Snackbar.LENGTH_SHORT).show();
                                                    }

                                                }
                                            });

                                        } else {
                                            progressDialog.dismiss();
                                            Snackbar.make(btChangePassword, e.getMessage(),Snackbar.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            } else {

                                Snackbar.make(btChangePassword, "New password should match.",Snackbar.LENGTH_SHORT).show();
                            }
                        } else {
                            Snackbar.make(btChangePassword, "Please provide all inputs.",Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });

        alertDialog.setNegativeButton("CANCEL",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog. No Parse call is made and no progress
                        // dialog is created.
                        dialog.cancel();
                    }
                });
        alertDialog.show();
    }

    /**
     * Shows a single field prefilled with olderEmail. On CHANGE it sets the edited text as the
     * user's email and saves it in the background.
     */
    private void changeEmail(String olderEmail){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(EditProfile.this);
        alertDialog.setTitle("Change Email");
        final EditText oldInput=new EditText(EditProfile.this);
        RelativeLayout container=new RelativeLayout(this);
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(30,10,30,10);
        oldInput.setId(R.id.oldPassword);
        oldInput.setLayoutParams(params);
        oldInput.setText(olderEmail);
        container.addView(oldInput);
        alertDialog.setView(container);

        alertDialog.setPositiveButton("CHANGE",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // This holds the address as edited in the field, which is the new email
                        // that gets saved, not the old one.
                        final String olderEmailUser = oldInput.getText().toString();

                        progressDialog = new ProgressDialog(EditProfile.this);
                        progressDialog.setMessage("Changing email..");
                        progressDialog.setIndeterminate(true);

                        // Only a non-empty check is made here, with no format check. If the save
                        // fails, its exception message is shown in the Snackbar.
                        if (olderEmailUser.trim().length() > 0) {
                                progressDialog.show();

                                ParseUser currentUser= ParseUser.getCurrentUser();
                                // setEmail changes only the local user object, and
                                // saveInBackground is what sends the change.
                                currentUser.setEmail(olderEmailUser);
                                currentUser.saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        // Success or failure both dismiss the progress dialog. The
                                        // result is reported on the password button, the Snackbar
                                        // anchor this class uses.
                                        if (e == null) {
                                            progressDialog.dismiss();
                                            Snackbar.make(btChangePassword, "Email changed successfully.",Snackbar.LENGTH_SHORT).show();

                                        } else {
                                            progressDialog.dismiss();
                                            Snackbar.make(btChangePassword, e.getMessage(),Snackbar.LENGTH_SHORT).show();
                                        }

                                    }
                                });

                        } else {
                            Snackbar.make(btChangePassword, "Please provide all inputs.",Snackbar.LENGTH_SHORT).show();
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
    /**
     * Returns true for every item, so no menu selection is passed on to the superclass. Only the
     * home item acts, by finishing the activity.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }
        return true;
    }
    @Override
    public void onClick(View view) {

    }
}
