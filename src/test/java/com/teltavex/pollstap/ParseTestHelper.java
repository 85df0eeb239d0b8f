package com.teltavex.pollstap;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.concurrent.Callable;

/** Waits for Parse callbacks, which arrive on the main looper, for up to 30 seconds. */
public class ParseTestHelper {

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out waiting for Parse", condition.call());
    }

    /** Signs up and signs in a new user with a unique username that starts with name. */
    public static ParseUser signUp(String name) throws ParseException {
        ParseUser user = new ParseUser();
        String username = name + System.nanoTime();
        user.setUsername(username);
        user.setPassword("secret");
        user.setEmail(username + "@mail.example");
        user.put("FullName", name);
        user.signUp();
        return user;
    }
}
