/*
 * Opens the Dashboard at once for a user already signed in; otherwise it wires the intro pager and
 * the four buttons. Log in and sign up go through Parse with the typed fields. Facebook reuses the
 * SDK's current access token, and Google first connects a GoogleApiClient whose onConnected
 * callback supplies the account. Both social paths meet in logInThrough, and every path ends in
 * next, which either starts the chosen screen and finishes this one or shows the error.
 */
package com.teltavex.pollstap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SignUpCallback;
import com.teltavex.pollstap.Intro.IntroAdapter;
import com.teltavex.pollstap.Intro.IntroPageTransformer;

import java.util.HashMap;
import java.util.Map;

import bolts.Continuation;
import bolts.Task;

// The launcher: the intro pages with log in, sign up, and Facebook or Google sign-in.
public class LoginFragment extends AppCompatActivity implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    EditText username, password, fullName, email;
    /**
     * Set only when Google sign-in is tapped; onConnected reads the person and account through it.
     */
    GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView, so a signed-in user never sees the login layout.
        if (ParseUser.getCurrentUser() != null) {
            next(null, new Intent(this, Dashboard.class));
            return;
        }
        setContentView(R.layout.screen_login);
        ViewPager pager = (ViewPager) findViewById(R.id.introPager);
        pager.setAdapter(new IntroAdapter(getSupportFragmentManager()));
        pager.setPageTransformer(false, new IntroPageTransformer());
        username = (EditText) findViewById(R.id.etUsername);
        password = (EditText) findViewById(R.id.etPassword);
        fullName = (EditText) findViewById(R.id.etFullName);
        email = (EditText) findViewById(R.id.etEmail);
        findViewById(R.id.btLogIn).setOnClickListener(this);
        findViewById(R.id.btSignUp).setOnClickListener(this);
        findViewById(R.id.btFacebook).setOnClickListener(this);
        findViewById(R.id.btGoogle).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btLogIn:
                // && stops at the first empty field, so only that field shows an error; sign up
                // checks its fields the same way.
                if (filled(username) && filled(password)) {
                    // The username is trimmed but the password is sent as typed, spaces included.
                    ParseUser.logInInBackground(username.getText().toString().trim(), password.getText().toString(), new LogInCallback() {
                        @Override
                        public void done(ParseUser user, ParseException e) {
                            next(e, new Intent(LoginFragment.this, Dashboard.class));
                        }
                    });
                }
                break;
            case R.id.btSignUp:
                if (filled(username) && filled(fullName) && filled(email) && filled(password)) {
                    ParseUser user = new ParseUser();
                    user.setUsername(username.getText().toString().trim());
                    user.setPassword(password.getText().toString());
                    user.setEmail(email.getText().toString().trim());
                    user.put("FullName", fullName.getText().toString().trim());
                    // Built before signing up so the callback only has to launch it; FinishSignUp
                    // gets the username and full name as extras.
                    final Intent intent = new Intent(this, FinishSignUp.class);
                    intent.putExtra("username", user.getUsername());
                    intent.putExtra("full_name", user.getString("FullName"));
                    user.signUpInBackground(new SignUpCallback() {
                        @Override
                        public void done(ParseException e) {
                            next(e, intent);
                        }
                    });
                }
                break;
            case R.id.btFacebook:
                // Proceeds only when the Facebook SDK already holds a token; its user id becomes
                // the auth id.
                if (AccessToken.getCurrentAccessToken() != null) {
                    logInThrough("fb", AccessToken.getCurrentAccessToken().getUserId(), null);
                } else {
                    Toast.makeText(this, "Facebook login failed.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btGoogle:
                // A new client is built on each tap; the sign-in continues in onConnected or
                // onConnectionFailed.
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(Plus.API, Plus.PlusOptions.builder().build())
                        .addScope(Plus.SCOPE_PLUS_LOGIN)
                        .build();
                mGoogleApiClient.connect();
                break;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        Person person = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
        String account = Plus.AccountApi.getAccountName(mGoogleApiClient);
        // googleData holds the display name, account name and picture URL, in that order.
        logInThrough("gp", account, new String[]{person.getDisplayName(), account, person.getImage().getUrl()});
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(this, "Google login failed.", Toast.LENGTH_SHORT).show();
    }

    // The account signs in to its own Parse user, found by the account's id. A new account goes on
    // to SuperFinishing to choose a username; one that has finished it goes to the Dashboard.
    private void logInThrough(final String through, String accountId, final String[] googleData) {
        // The auth data carries just the account id, sent under "facebook" when through is "fb"
        // and under "google" for anything else.
        Map<String, String> authData = new HashMap<>();
        authData.put("id", accountId);
        ParseUser.logInWithInBackground(through.equals("fb") ? "facebook" : "google", authData)
                .continueWith(new Continuation<ParseUser, Void>() {
                    @Override
                    public Void then(Task<ParseUser> task) {
                        // isFaulted is checked first, so getResult is not read after a failure. In
                        // that case next gets the error and only shows a toast, and the
                        // SuperFinishing intent goes unused.
                        next(task.getError(), task.isFaulted() || task.getResult().get("UserProfile") == null
                                ? new Intent(LoginFragment.this, SuperFinishing.class).putExtra("logged_through", through)
                                .putExtra("google_data", googleData) : new Intent(LoginFragment.this, Dashboard.class));
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Text of only spaces counts as empty and marks the field with an error.
     */
    private boolean filled(EditText field) {
        if (field.getText().toString().trim().length() > 0) {
            return true;
        }
        field.setError("Please fill this in !");
        return false;
    }

    private void next(Exception e, Intent intent) {
        if (e == null) {
            startActivity(intent);
            // Finishing keeps the back button on the next screen from returning to login.
            finish();
        } else {
            // A failure leaves this screen and its fields as they were and shows the error
            // message.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
