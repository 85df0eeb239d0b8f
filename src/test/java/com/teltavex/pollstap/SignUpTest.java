package com.teltavex.pollstap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SignUpCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Test
    public void signedUpUserIsOnTheServer() throws Exception {
        final String name = "ann" + System.currentTimeMillis();
        ParseUser user = new ParseUser();
        user.setUsername(name);
        user.setPassword("secret");
        user.setEmail(name + "@mail.example");
        final AtomicReference<ParseException> result = new AtomicReference<>();
        final boolean[] done = {false};
        user.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(ParseException e) {
                result.set(e);
                done[0] = true;
            }
        });
        ParseTestHelper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
        assertNull(result.get());
        assertEquals(name, ParseUser.getQuery().whereEqualTo("username", name).getFirst().getUsername());
    }
}
