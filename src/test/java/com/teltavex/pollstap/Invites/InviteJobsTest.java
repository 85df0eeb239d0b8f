/*
 * A Robolectric test that creates a poll and two followed users on Parse and opens InviteSender
 * for the poll. It selects one friend's row, sends through the menu, and then reads each user's
 * Activity relation on the server.
 */
package com.teltavex.pollstap.Invites;

import static com.teltavex.pollstap.ParseTestHelper.signUp;
import static com.teltavex.pollstap.ParseTestHelper.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.parse.ParseObject;
import com.parse.ParseUser;
import com.teltavex.pollstap.FeedTestHelper;
import com.teltavex.pollstap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class InviteJobsTest {

    /** The poll's menu opens InviteSender; the picked friend, and only they, gets a poll_invite. */
    @Test
    public void invitesThePickedFriend() throws Exception {
        // Both names are unique per run. signUp signs each one in, so ivy, created last, is the
        // current user for the follows and the post.
        final String picked = signUp("pia").getUsername(), skipped = signUp("sam").getUsername();
        ParseUser me = signUp("ivy");
        FeedTestHelper.follow(picked);
        FeedTestHelper.follow(skipped);
        ParseObject post = new ParseObject("Posts");
        post.put("User", me.getUsername());
        post.put("Question", "Tea or coffee?");
        // GroupId " " is the value the other tests give a post that is outside any booth.
        post.put("GroupId", " ");
        post.save();

        Intent intent = new Intent().putExtra("post_id", post.getObjectId())
                .putExtra("user", me.getUsername()).putExtra("question", "Tea or coffee?");
        InviteSender screen = Robolectric.buildActivity(InviteSender.class, intent).setup().visible().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.main_list_view);
        // Two rows are expected, one for each followed user.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 2;
            }
        });
        // Only the row whose name matches the picked user gets its rlMain tapped; the other stays
        // unselected.
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            android.widget.TextView name = (android.widget.TextView) row.itemView.findViewById(R.id.text_view);
            if (name.getText().toString().equals(picked)) row.itemView.findViewById(R.id.rlMain).performClick();
        }
        // The send is triggered through the options menu handler with a fake menu item.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_send));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Done".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The invite is written asynchronously after the toast, so it needs its own wait.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return activities(picked).size() == 1;
            }
        });
        ParseObject invite = activities(picked).get(0);
        assertEquals(post.getObjectId(), invite.getString("PostId"));
        assertEquals("Tea or coffee?", invite.getString("post"));
        assertEquals(0, activities(skipped).size());
    }

    /**
     * Looks the user up by username and returns the entries in their Activity relation whose Type
     * is poll_invite.
     */
    private static List<ParseObject> activities(String username) throws Exception {
        return ParseUser.getQuery().whereEqualTo("username", username).getFirst()
                .<ParseObject>getRelation("Activity").getQuery().whereEqualTo("Type", "poll_invite").find();
    }
}
