package com.teltavex.pollstap;

import static com.teltavex.pollstap.ParseTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Jobs 1 to 4: the launcher, log in, sign up with email, sign up through Facebook or Google. */
@RunWith(RobolectricTestRunner.class)
public class LauncherJobsTest {

    @Before
    public void signedOut() {
        ParseUser.logOut();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static Intent next(Activity screen) throws Exception {
        Intent[] started = {null};
        waitFor(() -> started[0] != null || (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return started[0];
    }

    static <T extends Activity> T open(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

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
        assertEquals("Welcome to PollsTap", ((TextView) login.findViewById(R.id.title)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());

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
        assertEquals(name, ParseUser.become(ParseUser.getCurrentUser().getSessionToken()).getUsername());
    }

    @Test
    public void signUpWithEmailAndACroppedPictureEndsOnTheDashboard() throws Exception {
        String name = "cy" + System.nanoTime();
        LoginFragment login = Robolectric.buildActivity(LoginFragment.class).setup().get();
        type(login, R.id.etUsername, name);
        type(login, R.id.etPassword, "secret");
        type(login, R.id.etFullName, "Cy Lee");
        type(login, R.id.etEmail, name + "@mail.example");
        login.findViewById(R.id.btSignUp).performClick();
        FinishSignUp finish = open(next(login), FinishSignUp.class);
        assertEquals(name, ((TextView) finish.findViewById(R.id.tvFinishedUsername)).getText().toString());
        assertEquals("Cy Lee", ((TextView) finish.findViewById(R.id.tvFinishedName)).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        finish.findViewById(R.id.btGallery).performClick();
        Intent pick = shadowOf(finish).getNextStartedActivityForResult().intent;
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        shadowOf(finish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(finish).getNextStartedActivityForResult().intent;
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "jpg", new File(cropped.getPath()));
        shadowOf(finish).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
        assertTrue(finish.findViewById(R.id.ivProfilePic).isShown());
        shadowOf(finish).clearNextStartedActivities();

        finish.findViewById(R.id.btNext).performClick();
        Intent dashboard = next(finish);
        assertEquals(Dashboard.class.getName(), dashboard.getComponent().getClassName());
        assertEquals(cropped.toString(), dashboard.getStringExtra("ProfileUri"));
        ParseObject profile = profileOnServer(name);
        assertEquals("Cy Lee", profile.getString("FullName"));
        assertTrue(profile.getParseFile("ImageFile").getData().length > 0);
        assertEquals("Cy Lee", ParseUser.getQuery().whereEqualTo("username", name).getFirst().getString("FullName"));
    }

    /** Signs in with the button, chooses a username on SuperFinishing and returns the Profiles row. */
    static ParseObject finishThrough(int button, String through) throws Exception {
        LoginFragment login = Robolectric.buildActivity(LoginFragment.class).setup().get();
        login.findViewById(button).performClick();
        Intent intent = next(login);
        assertEquals(through, intent.getStringExtra("logged_through"));
        SuperFinishing finishing = open(intent, SuperFinishing.class);
        EditText username = (EditText) finishing.findViewById(R.id.etSuperFinishUserName);
        username.setText("short");
        finishing.findViewById(R.id.btAllDone).performClick();
        assertEquals("Username length should be greater than 5 characters.", username.getError().toString());

        String name = through + System.nanoTime();
        username.setText(name);
        finishing.findViewById(R.id.btAllDone).performClick();
        assertEquals(Dashboard.class.getName(), next(finishing).getComponent().getClassName());
        return profileOnServer(name);
    }

    @Test
    public void signUpThroughFacebookOrGoogleChoosesAUsername() throws Exception {
        String fay = "fay" + System.nanoTime() + "@mail.example", gus = "gus" + System.nanoTime() + "@mail.example";
        AccessToken.setCurrentAccessToken(new AccessToken("1001", "Fay Book", fay));
        try {
            assertEquals("Fay Book", finishThrough(R.id.btFacebook, "fb").getString("FullName"));
        } finally {
            AccessToken.setCurrentAccessToken(null);
        }
        assertEquals(fay, ParseUser.getCurrentUser().getEmail());

        ParseUser.logOut();
        Plus.signIn(new Person() {
            public Cover getCover() { return null; }
            public String getDisplayName() { return "Gus Plus"; }
            public Image getImage() { return new Image() { public String getUrl() { return ""; } }; }
        }, gus);
        try {
            assertEquals("Gus Plus", finishThrough(R.id.btGoogle, "gp").getString("FullName"));
        } finally {
            Plus.signIn(null, null);
        }
        assertEquals(gus, ParseUser.getCurrentUser().getEmail());
    }
}
