package com.teltavex.pollstap;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.parse.ParseException;
import com.parse.ParseUser;

import java.io.File;
import java.nio.file.Files;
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

    /** Runs the step with a broken link where the app's picture folder goes, so that the folder can't be made. */
    public static void withoutPictureFolder(Runnable step) throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Pollstap");
        File kept = new File(folder.getParent(), "Pollstap.kept");
        folder.mkdirs();
        assertTrue(folder.renameTo(kept));
        Files.createSymbolicLink(folder.toPath(), new File(kept, "missing").toPath());
        try {
            step.run();
        } finally {
            folder.delete();
            kept.renameTo(folder);
        }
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
