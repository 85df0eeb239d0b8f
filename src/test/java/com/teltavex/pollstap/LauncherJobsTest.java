/*
 * Robolectric tests of the launcher screen, logging in, email sign-up with a picked and cropped
 * picture, and sign-up through Facebook or Google, all against Parse. Each test starts signed out.
 * The shared helpers fill in fields, catch the next activity a screen starts, and answer gallery
 * and crop requests with JPEG files written to the cache folder. Sign-up checks end with
 * profileOnServer, which requires exactly one Profiles row and the user's UserProfile pointer to
 * refer to it. The static helpers are reused by PostJobsTest.
 */
package com.teltavex.pollstap;

import static com.teltavex.pollstap.ParseTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

/** The launcher, log in, sign up with email, sign up through Facebook or Google. */
@RunWith(RobolectricTestRunner.class)
public class LauncherJobsTest {

    @Before
    public void signedOut() {
        // Every test begins with no current user, so the launcher shows its intro instead of
        // forwarding.
        ParseUser.logOut();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so the first one found is kept in the
     * array. The short-circuit then stops later calls, including waitFor's final check, from
     * consuming a second intent.
     */
    static Intent next(Activity screen) throws Exception {
        Intent[] started = {null};
        waitFor(() -> started[0] != null || (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Fails if the intent does not target the expected screen, then builds and sets up that screen
     * with the intent.
     */
    static <T extends Activity> T open(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Waits for exactly one Profiles row for the user, then checks that the user's UserProfile
     * pointer refers to that row.
     */
    static ParseObject profileOnServer(String username) throws Exception {
        waitFor(() -> ParseQuery.getQuery("Profiles").whereEqualTo("User", username).count() == 1);
        ParseObject profile = ParseQuery.getQuery("Profiles").whereEqualTo("User", username).getFirst();
        assertEquals(profile.getObjectId(), ParseUser.getQuery().whereEqualTo("username", username).getFirst()
                .getParseObject("UserProfile").getObjectId());
        return profile;
    }

    @Test
    public void launcherShowsTheIntroOrGoesOnToTheDashboard() throws Exception {
        LoginFragment login = Robolectric.buildActivity(LoginFragment.class).setup().get();
        TextView title = (TextView) login.findViewById(R.id.title);
        assertEquals("Welcome to PollsTap", title.getText().toString());
        // The title's parent background is read as the page colour for both contrast checks.
        int page = ((ColorDrawable) ((View) title.getParent()).getBackground()).getColor();
        // The thresholds 4.5 and 3 are the WCAG minimum contrast ratios for normal text and for
        // graphics.
        assertTrue(ColorUtils.calculateContrast(title.getCurrentTextColor(), page) >= 4.5);
        ImageView picture = (ImageView) login.findViewById(R.id.computer);
        assertTrue(ColorUtils.calculateContrast(picture.getImageTintList().getDefaultColor(), page) >= 3);
        assertNull(shadowOf(login).getNextStartedActivity());

        // Once a user is signed in, the launcher starts the Dashboard and finishes itself.
        ParseTestHelper.signUp("ada");
        login = Robolectric.buildActivity(LoginFragment.class).setup().get();
        assertEquals(Dashboard.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void logInShowsParsesErrorThenOpensTheDashboard() throws Exception {
        String name = ParseTestHelper.signUp("bea").getUsername();
        ParseUser.logOut();
        LoginFragment login = Robolectric.buildActivity(LoginFragment.class).setup().get();
        type(login, R.id.etUsername, name);
        type(login, R.id.etPassword, "wrong");
        login.findViewById(R.id.btLogIn).performClick();
        waitFor(() -> "Invalid username/password.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ParseUser.getCurrentUser());

        type(login, R.id.etPassword, "secret");
        login.findViewById(R.id.btLogIn).performClick();
        assertEquals(Dashboard.class.getName(), next(login).getComponent().getClassName());
        assertEquals(name, ParseUser.getCurrentUser().getUsername());
        // become with the session token confirms that the token is accepted by the server and
        // belongs to the same user.
        assertEquals(name, ParseUser.become(ParseUser.getCurrentUser().getSessionToken()).getUsername());
    }

    /**
     * Fills in the sign-up form with the password "secret" and a mail.example address, then
     * returns the FinishSignUp screen it opens.
     */
    static FinishSignUp signUp(String name) throws Exception {
        LoginFragment login = Robolectric.buildActivity(LoginFragment.class).setup().get();
        type(login, R.id.etUsername, name);
        type(login, R.id.etPassword, "secret");
        type(login, R.id.etFullName, "Cy Lee");
        type(login, R.id.etEmail, name + "@mail.example");
        login.findViewById(R.id.btSignUp).performClick();
        return open(next(login), FinishSignUp.class);
    }

    /** Answers the screen's gallery pick with a picture. */
    static void pick(Activity screen) throws Exception {
        // Takes the pending for-result intent, writes a 300x200 JPEG into the cache folder and
        // returns its file Uri as a successful result.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    /** Answers the screen's gallery pick with a picture, then its crop with the cropped picture. */
    static Uri pickAndCrop(Activity screen) throws Exception {
        pick(screen);
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The crop's output Uri is the one the screen chose in EXTRA_OUTPUT; a 200x200 JPEG is
        // written there before the result is returned.
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "jpg", new File(cropped.getPath()));
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
        return cropped;
    }

    @Test
    public void signUpWithEmailAndACroppedPictureEndsOnTheDashboard() throws Exception {
        // nanoTime keeps the username unique across runs against the same server.
        String name = "cy" + System.nanoTime();
        FinishSignUp finish = signUp(name);
        assertEquals(name, ((TextView) finish.findViewById(R.id.tvFinishedUsername)).getText().toString());
        assertEquals("Cy Lee", ((TextView) finish.findViewById(R.id.tvFinishedName)).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        View gallery = finish.findViewById(R.id.btGallery);
        // With the picture folder unable to be created, the gallery tap must still start a pick,
        // which the assertion then consumes.
        ParseTestHelper.withoutPictureFolder(gallery::performClick);
        assertNotNull(shadowOf(finish).getNextStartedActivityForResult());
        // A second tap starts a fresh pick, which pickAndCrop answers.
        gallery.performClick();
        Uri cropped = pickAndCrop(finish);
        assertTrue(finish.findViewById(R.id.ivProfilePic).isShown());
        // Clearing earlier starts lets next() find the Dashboard intent rather than a leftover
        // one.
        shadowOf(finish).clearNextStartedActivities();

        finish.findViewById(R.id.btNext).performClick();
        Intent dashboard = next(finish);
        assertEquals(Dashboard.class.getName(), dashboard.getComponent().getClassName());
        assertEquals(cropped.toString(), dashboard.getStringExtra("ProfileUri"));
        ParseObject profile = profileOnServer(name);
        assertEquals("Cy Lee", profile.getString("FullName"));
        assertTrue(profile.getParseFile("ImageFile").getData().length > 0);
        assertEquals("Cy Lee", ParseUser.getQuery().whereEqualTo("username", name).getFirst().getString("FullName"));

        // A second sign-up in the same run, without a picture.
        ParseUser.logOut();
        String second = "cz" + System.nanoTime();
        finish = signUp(second);
        finish.findViewById(R.id.btNext).performClick();
        assertEquals(Dashboard.class.getName(), next(finish).getComponent().getClassName());
        // A sign-up without a picture stores no ImageFile.
        assertNull(profileOnServer(second).getParseFile("ImageFile"));
    }

    /** Signs in with the button, chooses a username on SuperFinishing and returns the Profiles row. */
    static ParseObject finishThrough(int button, String through, boolean picture) throws Exception {
        LoginFragment login = Robolectric.buildActivity(LoginFragment.class).setup().get();
        login.findViewById(button).performClick();
        Intent intent = next(login);
        assertEquals(through, intent.getStringExtra("logged_through"));
        SuperFinishing finishing = open(intent, SuperFinishing.class);
        EditText username = (EditText) finishing.findViewById(R.id.etSuperFinishUserName);
        username.setText("short");
        finishing.findViewById(R.id.btAllDone).performClick();
        assertEquals("Username length should be greater than 5 characters.", username.getError().toString());
        if (picture) { // Picasso hands its results on after a delay, so the clock must move
            waitFor(() -> {
                System.gc(); // a collection meanwhile must not lose the Target, which Picasso holds weakly
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // got_profile is static on SuperFinishing and becomes true once the picture has
                // arrived.
                return SuperFinishing.got_profile;
            });
        }

        // The name starts with the route, "gp" or "fb", and is unique per run.
        String name = through + System.nanoTime();
        username.setText(name);
        finishing.findViewById(R.id.btAllDone).performClick();
        assertEquals(Dashboard.class.getName(), next(finishing).getComponent().getClassName());
        return profileOnServer(name);
    }

    /** After logging out, the same account's button signs its own user back in, to the Dashboard. */
    static void comesBack(int button, ParseUser user) throws Exception {
        ParseUser.logOut();
        LoginFragment login = Robolectric.buildActivity(LoginFragment.class).setup().get();
        login.findViewById(button).performClick();
        assertEquals(Dashboard.class.getName(), next(login).getComponent().getClassName());
        assertEquals(user.getObjectId(), ParseUser.getCurrentUser().getObjectId());
        assertEquals(user.getUsername(), ParseUser.getCurrentUser().getUsername());
    }

    @Test
    public void signUpThroughFacebookOrGoogleChoosesAUsernameAndComesBack() throws Exception {
        // The Before method has logged out, so this SuperFinishing runs with no signed-in user.
        SuperFinishing signedOut = Robolectric.buildActivity(SuperFinishing.class, new Intent().putExtra("logged_through", "fb")).setup().get();
        type(signedOut, R.id.etSuperFinishUserName, "nobody" + System.nanoTime());
        signedOut.findViewById(R.id.btAllDone).performClick();
        assertNull(ShadowDialog.getLatestDialog()); // without a signed-in user nothing is saved, so no dialog waits
        String fay = "fay" + System.nanoTime() + "@mail.example", gus = "gus" + System.nanoTime() + "@mail.example";
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gus.jpg");
        ImageIO.write(new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        // The Google person's image URL points at a local JPEG, so the picture can load without
        // the network.
        Plus.signIn(new Person() {
            public Cover getCover() { return null; }
            public String getDisplayName() { return "Gus Plus"; }
            public Image getImage() { return new Image() { public String getUrl() { return Uri.fromFile(picture).toString(); } }; }
        }, gus);
        // A unique token string makes each run a new Facebook account, with the display name and
        // email the test later expects.
        AccessToken.setCurrentAccessToken(new AccessToken(String.valueOf(System.nanoTime()), "Fay Book", fay));
        try {
            ParseObject gusProfile = finishThrough(R.id.btGoogle, "gp", true);
            assertEquals("Gus Plus", gusProfile.getString("FullName"));
            assertTrue(gusProfile.getParseFile("ImageFile").getData().length > 0);
            ParseUser gusUser = ParseUser.getCurrentUser();
            assertEquals(gus, gusUser.getEmail());

            ParseUser.logOut();
            assertEquals("Fay Book", finishThrough(R.id.btFacebook, "fb", false).getString("FullName"));
            ParseUser fayUser = ParseUser.getCurrentUser();
            assertEquals(fay, fayUser.getEmail());
            // Each provider must produce its own Parse user.
            assertNotEquals(gusUser.getObjectId(), fayUser.getObjectId());

            comesBack(R.id.btFacebook, fayUser);
            comesBack(R.id.btGoogle, gusUser);
        } finally {
            // Both sign-ins are reset even on failure, so later tests do not start with a provider
            // account present.
            AccessToken.setCurrentAccessToken(null);
            Plus.signIn(null, null);
        }
    }
}
