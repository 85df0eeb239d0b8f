/*
 * Drives the vote, like and tapper screens under Robolectric against a Parse backend, then checks
 * both the widgets and the stored rows. Every test starts from one fixture: a poll post that
 * already holds one vote for option 2, and a reader whose username the server checks filter on.
 * Each test acts by clicking real views. waitForServer and waitForLikes then poll the Polls, Posts
 * and Likes classes through ParseTestHelper.waitFor until the expected counts are stored, and only
 * after that are views asserted. Shared helpers read TextViews, lay out a RecyclerView to reach
 * its first row, and find pager pages by fragment tag.
 */
package com.teltavex.pollstap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.teltavex.pollstap.Likes.LikesViewer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

/** Vote and change a vote, like and unlike with the likers list, the tappers of each option. */
@RunWith(RobolectricTestRunner.class)
public class VoteAndLikeJobsTest {

    /**
     * The poll saved in setup; it is kept so a test can read its author from the User field when
     * posting a second poll.
     */
    private ParseObject post;
    /**
     * reader is bob's username; waitForServer and waitForLikes count only his Polls and Likes rows
     * for postId.
     */
    private String postId, reader;

    /** ann posts a poll, cat has voted its option 2, and bob, signed in, follows ann. */
    @Before
    public void pollWithOneVoteAndAFollower() throws Exception {
        // A normal permission, granted at install on a device; saveEventually checks it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ParseUser author = ParseTestHelper.signUp("ann");
        post = FeedTestHelper.newPost(author.getUsername(), "Tea or coffee?", "Tea", "Coffee");
        postId = post.getObjectId();
        ParseUser voter = ParseTestHelper.signUp("cat");
        // cat's vote is written straight to the Polls class, so the app meets a vote it did not
        // cast. The row points at the post both by objectIdPolled and by the post pointer, and
        // only option 2 is marked.
        ParseObject poll = new ParseObject("Polls");
        poll.put("polledUser", voter.getUsername());
        poll.put("objectIdPolled", postId);
        poll.put("post", post);
        poll.put("Option1Polled", false);
        poll.put("Option2Polled", true);
        poll.save();
        // The counters are set by hand to match that single vote. Option1Hit is left unset, so
        // getInt reads it as 0, and the first expected counts in each test rely on that.
        post.put("Option2Hit", 1);
        post.put("TotalHit", 1);
        post.save();
        // Signed up last, so the follow below and every click in the tests run under bob's
        // account.
        reader = ParseTestHelper.signUp("bob").getUsername();
        FeedTestHelper.follow(author.getUsername());
    }

    /**
     * bob's first vote goes to option 1, giving Option1Hit 1, Option2Hit 1 (cat) and TotalHit 2,
     * so both halves show 50 % and only done1 shows. Changing to option 2 moves his count across
     * to 0, 2, 2 without raising the total, and the card flips to 0 % and 100 %.
     */
    @Test
    public void voteAndChangeVoteInPublicFeed() throws Exception {
        FeedTestHelper.openFeed(postId);
        FeedTestHelper.card(postId).cardChoice1.performClick();
        waitForServer(true, 1, 1, 2);
        assertCard("50 %", "50 %", View.VISIBLE, View.GONE);

        FeedTestHelper.card(postId).cardChoice2.performClick();
        waitForServer(false, 0, 2, 2);
        assertCard("0 %", "100 %", View.GONE, View.VISIBLE);
    }

    /**
     * Another vote for option 2 reaches the server after the feed has loaded, so the card still
     * holds Option2Hit 1 and TotalHit 1. The expected 1, 2, 3 after bob's click means the app must
     * add to the stored counts; writing back the card's stale counts would give 1, 1, 2.
     */
    @Test
    public void voteKeepsAVoteCastMeanwhile() throws Exception {
        FeedTestHelper.openFeed(postId);
        ParseObject meanwhile = ParseQuery.getQuery("Posts").get(postId);
        meanwhile.increment("Option2Hit");
        meanwhile.increment("TotalHit");
        meanwhile.save();
        FeedTestHelper.card(postId).cardChoice1.performClick();
        waitForServer(true, 1, 2, 3);
    }

    /**
     * The same vote and change of vote as the feed test, but on the post's own screen, which also
     * shows the total. Before bob votes, its percentage field reads ::.
     */
    @Test
    public void voteAndChangeVoteInSinglePost() throws Exception {
        final SinglePostView single = openSingle(postId).get();
        assertEquals("::", text(single, R.id.percentage1));

        single.findViewById(R.id.cardChoice1).performClick();
        waitForServer(true, 1, 1, 2);
        assertEquals("50 %", text(single, R.id.percentage1));
        assertEquals("2", text(single, R.id.tvTotalHits));

        single.findViewById(R.id.cardChoice2).performClick();
        waitForServer(false, 0, 2, 2);
        assertEquals("0 %", text(single, R.id.percentage1));
        assertEquals("100 %", text(single, R.id.percentage2));
    }

    /**
     * The first screen is stopped while a second post's screen opens and stops, and then the first
     * is brought back. The click on it must still vote on the first post, because waitForServer
     * reads only postId's counts and bob's row for it.
     */
    @Test
    public void voteInAPostScreenReturnedToFromAnotherOne() throws Exception {
        ActivityController<SinglePostView> first = openSingle(postId);
        first.pause().stop();
        // The second post has the same author, taken from the first post's User field.
        openSingle(FeedTestHelper.newPost(post.getString("User"), "Sun or rain?", "Sun", "Rain").getObjectId()).pause().stop();
        first.restart().resume();
        first.get().findViewById(R.id.cardChoice1).performClick();
        waitForServer(true, 1, 1, 2);
    }

    /** Opens a post's own screen and waits until it shows the post. */
    private static ActivityController<SinglePostView> openSingle(String id) throws Exception {
        // setup() takes the activity through create, start and resume. The post id travels in the
        // post_id extra, the same key the weekly explorer test reads from its insight intent.
        final ActivityController<SinglePostView> single = Robolectric.buildActivity(SinglePostView.class,
                new Intent().putExtra("post_id", id)).setup();
        ParseTestHelper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // forHiding turning VISIBLE is the sign used that the post has loaded and is on
                // screen.
                return single.get().findViewById(R.id.forHiding).getVisibility() == View.VISIBLE;
            }
        });
        return single;
    }

    /**
     * One click likes and a second click unlikes. In between, the card's menu opens the likers
     * list, which must name bob.
     */
    @Test
    public void likeShowLikersAndUnlike() throws Exception {
        Dashboard dashboard = FeedTestHelper.openFeed(postId);
        FeedTestHelper.card(postId).like.performClick();
        waitForLikes(1);
        assertEquals("1", FeedTestHelper.card(postId).tvLikes.getText().toString());
        // For a count of 1 the label is singular and carries a leading space.
        assertEquals(" Like", FeedTestHelper.card(postId).likeOrLikes.getText().toString());

        // Only the owner gets more than "Likes" in the card's menu.
        FeedTestHelper.card(postId).itemView.findViewById(R.id.btShowPopup).performClick();
        // The card's menu is the latest dialog shown; performItemClick at position 0 picks its
        // single entry, which starts LikesViewer.
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, menu.getAdapter().getCount());
        menu.performItemClick(null, 0, 0);
        // getNextStartedActivity hands back the intent the Dashboard started instead of launching
        // it, so the test builds LikesViewer itself from that intent.
        Intent likers = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(LikesViewer.class.getName(), likers.getComponent().getClassName());
        LikesViewer viewer = Robolectric.buildActivity(LikesViewer.class, likers).setup().get();
        RecyclerView list = (RecyclerView) viewer.findViewById(R.id.main_list_view);
        assertEquals("bob", text(firstRow(list), R.id.text_view));

        // A second click on the same button removes the like; waitForLikes(0) needs both bob's
        // Likes row gone and LikeCount back at 0.
        FeedTestHelper.card(postId).like.performClick();
        waitForLikes(0);
        assertEquals("0", FeedTestHelper.card(postId).tvLikes.getText().toString());
    }

    /**
     * The explorer has one pager page per option. Page 0 is Tea, which nobody chose; page 1 is
     * Coffee, with cat's vote making 1 of 1, or 100 %.
     */
    @Test
    public void tappersOfEachOption() throws Exception {
        Dashboard dashboard = FeedTestHelper.openFeed(postId);
        FeedTestHelper.card(postId).knowTaps.performClick();
        Intent tappers = shadowOf(dashboard).getNextStartedActivity();
        final TappersExplorer explorer = Robolectric.buildActivity(TappersExplorer.class, tappers).setup().get();
        ParseTestHelper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // noTappers showing on page 0 means Tea's voter list has loaded and is empty.
                return page(explorer, 0).findViewById(R.id.noTappers).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("Tea", text(page(explorer, 0), R.id.optionTitle));
        assertEquals("100 % (1)", text(page(explorer, 1), R.id.percentageOf));
        RecyclerView voters = (RecyclerView) page(explorer, 1).findViewById(R.id.main_list_view_tappers);
        // Only the start of the row's text is compared with cat's username.
        assertTrue(text(firstRow(voters), R.id.userWhoTapped).startsWith("cat"));
    }

    /**
     * Polls until the server holds exactly one Polls row for bob on this post, with the two option
     * flags opposite and option1 choosing which one is set. The post's Option1Hit, Option2Hit and
     * TotalHit must also equal the given numbers. The size check means a changed vote must update
     * bob's row, not add a second one.
     */
    private void waitForServer(final boolean option1, final int hit1, final int hit2, final int total) throws Exception {
        ParseTestHelper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                List<ParseObject> polls = ParseQuery.getQuery("Polls").whereEqualTo("objectIdPolled", postId)
                        .whereEqualTo("polledUser", reader).find();
                ParseObject p = ParseQuery.getQuery("Posts").get(postId);
                return polls.size() == 1 && polls.get(0).getBoolean("Option1Polled") == option1
                        && polls.get(0).getBoolean("Option2Polled") == !option1
                        && p.getInt("Option1Hit") == hit1 && p.getInt("Option2Hit") == hit2 && p.getInt("TotalHit") == total;
            }
        });
    }

    /**
     * Waits until the number of bob's Likes rows for this post and the post's LikeCount both equal
     * count, so the row and the counter must agree.
     */
    private void waitForLikes(final int count) throws Exception {
        ParseTestHelper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return ParseQuery.getQuery("Likes").whereEqualTo("post_id", postId).whereEqualTo("user", reader).count() == count
                        && ParseQuery.getQuery("Posts").get(postId).getInt("LikeCount") == count;
            }
        });
    }

    /**
     * Checks the feed card's two percentage texts and which done marker shows; done1 and done2 are
     * compared with View.VISIBLE or View.GONE.
     */
    private void assertCard(String per1, String per2, int done1, int done2) {
        ListAdapter.MyViewHolder card = FeedTestHelper.card(postId);
        assertEquals(per1, card.percentage1.getText().toString());
        assertEquals(per2, card.percentage2.getText().toString());
        assertEquals(done1, card.done1.getVisibility());
        assertEquals(done2, card.done2.getVisibility());
    }

    /**
     * Both text helpers cast the found view to TextView. A missing id fails with a
     * NullPointerException, and a view of another type fails with a ClassCastException.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits for the list's adapter, lays the list out and returns its first row. */
    static View firstRow(final RecyclerView list) throws Exception {
        ParseTestHelper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        });
        // An explicit measure and layout at a fixed 1080 by 1920 makes the RecyclerView create and
        // bind its visible rows. Before a layout pass, findViewHolderForAdapterPosition finds no
        // holder and returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static View page(TappersExplorer explorer, int index) {
        // FragmentPagerAdapter tags each page's fragment as android:switcher:<pager
        // id>:<position>, so this finds the fragment at position index. A page not yet created
        // gives a null fragment, and getView then throws.
        Fragment fragment = explorer.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index);
        return fragment.getView();
    }
}
