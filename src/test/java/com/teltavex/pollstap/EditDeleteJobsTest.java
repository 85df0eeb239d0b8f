/*
 * Covers the poll owner's edit and delete through the post's popup menu, on the feed card and in
 * SinglePostView. Setup saves ann's poll and a Polls vote row from cat, then signs ann back in.
 * Each test picks menu items by index, types a new question into the edit dialog and confirms the
 * delete with the dialog's negative button. waitForDeleted then polls the server until both the
 * post and its vote rows are gone, and the test waits for the feed's list to lose the post.
 */
package com.teltavex.pollstap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The owner edits the question of a poll and deletes it, from the feed and from the single post. */
@RunWith(RobolectricTestRunner.class)
public class EditDeleteJobsTest {

    private String postId;

    /** cat has voted on the poll of ann, who is signed in. */
    @Before
    public void ownPollWithAVote() throws Exception {
        // Grants ACCESS_NETWORK_STATE to the Robolectric application, so the app's network-state
        // checks are permitted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        String ann = ParseTestHelper.signUp("ann").getUsername();
        ParseObject post = FeedTestHelper.newPost(ann, "Tea or coffee?", "Tea", "Coffee");
        postId = post.getObjectId();
        ParseObject poll = new ParseObject("Polls");
        // Signing up cat makes cat the current user, which is why ann logs back in at the end of
        // setup.
        poll.put("polledUser", ParseTestHelper.signUp("cat").getUsername());
        poll.put("objectIdPolled", postId);
        // The vote refers to the post both by id string and by pointer; waitForDeleted checks the
        // id string.
        poll.put("post", post);
        poll.put("Option1Polled", true);
        poll.save();
        ParseUser.logIn(ann, "secret");
    }

    @Test
    public void editAndDeleteFromFeedCard() throws Exception {
        FeedTestHelper.openFeed(postId);
        // Index 1 is Edit; index 3 below is Delete.
        menu(FeedTestHelper.card(postId).itemView, 1);
        edit("Milk or juice?");
        assertEquals("Milk or juice?", FeedTestHelper.card(postId).tvQuestion.getText().toString());

        menu(FeedTestHelper.card(postId).itemView, 3);
        // In this dialog the negative button confirms the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForDeleted();
        ParseTestHelper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return FeedTestHelper.row(postId) < 0;
            }
        });
    }

    @Test
    public void editAndDeleteInSinglePost() throws Exception {
        FeedTestHelper.openFeed(postId);
        // The post's screen is built straight from an Intent carrying post_id, after the feed has
        // been loaded.
        final SinglePostView single = Robolectric.buildActivity(SinglePostView.class,
                new Intent().putExtra("post_id", postId)).setup().get();
        ParseTestHelper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // forHiding turns visible once the single post has been shown.
                return single.findViewById(R.id.forHiding).getVisibility() == View.VISIBLE;
            }
        });
        // The content root is passed so menu() finds btShowPopup inside the single post's layout.
        View screen = single.findViewById(android.R.id.content);
        menu(screen, 1);
        edit("Milk or juice?");
        assertEquals("Milk or juice?", VoteAndLikeJobsTest.text(single, R.id.tvPstQuestion));

        menu(screen, 3);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForDeleted();
        ParseTestHelper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The screen must finish and the feed's list must lose the post.
                return single.isFinishing() && FeedTestHelper.row(postId) < 0;
            }
        });
        assertEquals("Post successfully deleted.", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the post's menu button and the item at index (Likes, Edit, Invite to poll, Delete). */
    private static void menu(View post, int index) {
        post.findViewById(R.id.btShowPopup).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
    }

    private void edit(final String question) throws Exception {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText(question);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ParseTestHelper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Waits until the server holds the new question and the edit dialog has closed.
                return question.equals(ParseQuery.getQuery("Posts").get(postId).getString("Question"))
                        && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    private void waitForDeleted() throws Exception {
        ParseTestHelper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Both counts must reach zero, so the post's vote rows must be removed along with
                // it.
                return ParseQuery.getQuery("Posts").whereEqualTo("objectId", postId).count() == 0
                        && ParseQuery.getQuery("Polls").whereEqualTo("objectIdPolled", postId).count() == 0;
            }
        });
    }
}
