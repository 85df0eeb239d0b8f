/*
 * Drives the comments screen end to end against a Parse server under Robolectric. Setup saves a
 * poll with one comment on its option 1, a second poll, and bob's follow of ann. The test opens
 * each poll's CommentsExplorer from its feed card and reads option pages out of the ViewPager by
 * fragment tag. It types a mention, sends, deletes, and checks both the rendered rows and the
 * server's Comments rows and CommentCount, polling with ParseTestHelper.waitFor because saves and
 * loads finish off the test thread.
 */
package com.teltavex.pollstap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.linkedin.android.spyglass.ui.MentionsEditText;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.teltavex.pollstap.Comments.CommentsExplorer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The comments of each option, a new comment with an @mention, deleting one's own. */
@RunWith(RobolectricTestRunner.class)
public class CommentsJobsTest {

    /**
     * postId and secondId are the first and second polls; author is ann and reader is bob, the
     * user signed in once setup ends.
     */
    private String postId, secondId, author, reader;

    /** ann posts a poll and comments on its option 1, then posts a second poll; bob, signed in, follows ann. */
    @Before
    public void pollWithACommentAndAFollower() throws Exception {
        // Grants ACCESS_NETWORK_STATE to the Robolectric application, so the app's network-state
        // checks are permitted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        author = ParseTestHelper.signUp("ann").getUsername();
        ParseObject post = FeedTestHelper.newPost(author, "Tea or coffee?", "Tea", "Coffee");
        postId = post.getObjectId();
        ParseObject comment = new ParseObject("Comments");
        comment.put("user", author);
        comment.put("comment", "Tea, always");
        comment.put("post_id", postId);
        comment.put("whichOptionComment", 1);
        // The comment is saved first so it has an objectId before it joins the post's Comments
        // relation.
        comment.save();
        post.getRelation("Comments").add(comment);
        // CommentCount starts at 1 here; the test later expects 2 after sending and 1 after
        // deleting.
        post.increment("CommentCount");
        post.save();
        // The second poll gets no comments; the last part of the test sends its first one.
        secondId = FeedTestHelper.newPost(author, "Rain or sun?", "Rain", "Sun").getObjectId();
        // bob signs up last, so the follow below is written into bob's Friends relation.
        reader = ParseTestHelper.signUp("bob").getUsername();
        FeedTestHelper.follow(author);
    }

    @Test
    public void readCommentWithMentionAndDeleteIt() throws Exception {
        Dashboard dashboard = FeedTestHelper.openFeed(postId);
        // The click starts an activity; its Intent is read from the Dashboard's shadow and used to
        // build the explorer.
        FeedTestHelper.card(postId).commentsContainer.performClick();
        final CommentsExplorer explorer = Robolectric.buildActivity(CommentsExplorer.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        // Page 0 of the pager holds option 1's comments.
        final RecyclerView option1 = (RecyclerView) page(explorer, 0).findViewById(R.id.main_list_view_comments);
        assertEquals("Tea, always", VoteAndLikeJobsTest.text(VoteAndLikeJobsTest.firstRow(option1), R.id.tvComment));
        // Only one's own comment can be deleted.
        VoteAndLikeJobsTest.firstRow(option1).performLongClick();
        // The comment is ann's and the signed-in user is bob, so the long press must open no
        // dialog.
        assertNull(ShadowDialog.getLatestDialog());
        ParseTestHelper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Option 2 has no comments, so its page shows the noComments view once its load
                // ends.
                return page(explorer, 1).findViewById(R.id.noComments).getVisibility() == View.VISIBLE;
            }
        });

        // Typing "@" and the start of a followed name offers it; tapping the offer inserts the mention.
        MentionsEditText box = (MentionsEditText) explorer.findViewById(R.id.etComment);
        box.requestFocus();
        // Types "@" plus the first three characters of ann's username at the cursor.
        box.getText().insert(box.getSelectionStart(), "@" + author.substring(0, 3));
        RecyclerView offers = (RecyclerView) explorer.findViewById(R.id.mentionRecyclerView);
        View offer = VoteAndLikeJobsTest.firstRow(offers);
        assertEquals(author, VoteAndLikeJobsTest.text(offer, R.id.text_view_username));
        offer.performClick();
        box.getText().append("agrees?");
        explorer.findViewById(R.id.btSendComment).performClick();
        ParseTestHelper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return option1.getAdapter().getItemCount() == 2;
            }
        });
        // mine() lists bob's comments on the first poll, so its only row is the one just sent.
        ParseObject saved = mine().get(0);
        // The comment was sent while page 0 was current, so it is stored against option 1.
        assertEquals(1, saved.getInt("whichOptionComment"));
        assertEquals(Arrays.asList(author), saved.getList("Mentions"));
        assertEquals(2, ParseQuery.getQuery("Posts").get(postId).getInt("CommentCount"));
        TextView shown = (TextView) VoteAndLikeJobsTest.firstRow(option1).findViewById(R.id.tvComment);
        assertTrue(shown.getText().toString().startsWith(author));
        // Exactly one foreground-colour span must cover the mention's characters at the start of
        // the text.
        assertEquals(1, ((Spanned) shown.getText()).getSpans(0, author.length(), ForegroundColorSpan.class).length);

        // A long press on one's own comment offers Delete.
        VoteAndLikeJobsTest.firstRow(option1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Option 2 is shown by the time the delete ends; the comment still leaves option 1's list.
        explorer.viewPager.setCurrentItem(1);
        ParseTestHelper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return option1.getAdapter().getItemCount() == 1 && mine().isEmpty();
            }
        });
        // CommentCount drops from 2 back to 1.
        assertEquals(1, ParseQuery.getQuery("Posts").get(postId).getInt("CommentCount"));

        // Back on the feed, the second poll's option 1 has no comments yet: a comment sent there shows.
        explorer.finish();
        FeedTestHelper.card(secondId).commentsContainer.performClick();
        CommentsExplorer second = Robolectric.buildActivity(CommentsExplorer.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        // ParseTestHelper.waitFor takes a Callable, so a lambda can replace the anonymous classes
        // above.
        ParseTestHelper.waitFor(() -> page(second, 0).findViewById(R.id.noComments).getVisibility() == View.VISIBLE);
        ((TextView) second.findViewById(R.id.etComment)).setText("Sun, please");
        second.findViewById(R.id.btSendComment).performClick();
        RecyclerView secondOption1 = (RecyclerView) page(second, 0).findViewById(R.id.main_list_view_comments);
        // The adapter can still be null before the page's first load, hence the null check.
        ParseTestHelper.waitFor(() -> secondOption1.getAdapter() != null && secondOption1.getAdapter().getItemCount() == 1);
        assertEquals("Sun, please", VoteAndLikeJobsTest.text(VoteAndLikeJobsTest.firstRow(secondOption1), R.id.tvComment));
    }

    /**
     * Filters on postId only, so comments bob might send on the second poll are not counted.
     */
    private List<ParseObject> mine() throws Exception {
        return ParseQuery.getQuery("Comments").whereEqualTo("post_id", postId).whereEqualTo("user", reader).find();
    }

    private static View page(CommentsExplorer explorer, int index) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<index>"; a page
        // the pager has not created yet gives null here.
        Fragment fragment = explorer.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index);
        return fragment.getView();
    }
}
