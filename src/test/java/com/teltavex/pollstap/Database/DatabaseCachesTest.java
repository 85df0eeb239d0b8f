/*
 * Exercises the two local cache adapters directly with the Robolectric application as context. The
 * posts cache is checked for insert, update by post id, single-post delete and full delete; the
 * polls cache for reading back which option a user tapped. The assertions check the returned row
 * counts and the rows read back.
 */
package com.teltavex.pollstap.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teltavex.pollstap.SetterGetters.LikesSetterGetterClass;
import com.teltavex.pollstap.SetterGetters.SetterGetterClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseCachesTest {

    @Test
    public void postsCacheKeepsUpdatesAndDeletesPosts() {
        PollsTapDatabseAdapter cache = new PollsTapDatabseAdapter(RuntimeEnvironment.getApplication());
        cache.insertData("Tea or coffee?", "Tea", "Coffee", 1000L, "ann", 3, 2, 1, "p1");
        cache.insertData("Cats or dogs?", "Cats", "Dogs", 2000L, "bob", 0, 0, 0, "p2");

        // update returns the number of rows changed: 1 for a stored post id, 0 for an unknown one.
        assertEquals(1, cache.update("p1", 2, 2, 4));
        assertEquals(0, cache.update("missing", 1, 1, 2));
        List<SetterGetterClass> posts = cache.getData();
        assertEquals(2, posts.size());
        // getData lists the first inserted post first, and its total hit now reads 4, the last
        // argument of the update.
        assertEquals("Tea or coffee?", posts.get(0).getQuestion());
        assertEquals(4, posts.get(0).getTotalHit());

        assertEquals(1, cache.deleteOnePost("p1"));
        assertEquals("p2", cache.getData().get(0).getPostId());
        // After removing p1 one row is left, so clearing the cache reports 1.
        assertEquals(1, cache.delete());
        assertTrue(cache.getData().isEmpty());
    }

    @Test
    public void pollsCacheReadsBackWhichOptionWasTapped() {
        PollsTapDatabseAdapterForPolls cache = new PollsTapDatabseAdapterForPolls(RuntimeEnvironment.getApplication());
        // The two flags read back below as option 1 false and option 2 true.
        cache.insertData("p1", "ann", false, true);

        List<LikesSetterGetterClass> polls = cache.getData();
        assertEquals("p1", polls.get(0).getObjectIdPolled());
        assertFalse(polls.get(0).getOption1Polled());
        assertTrue(polls.get(0).getOption2Polled());
        assertEquals(1, cache.delete());
        assertTrue(cache.getData().isEmpty());
    }
}
