/*
 * Robolectric tests of composing polls in Post_Activity from the Dashboard and of opening one post
 * in SinglePostView, checked against the Parse Posts rows. Setup and teardown are delegated to a
 * DashboardJobsTest instance, and its static helpers start screens, tap menu items and find posts
 * on the server. Each poll test starts from an empty Dashboard, which shows its no-polls view once
 * the first load finds nothing.
 */
package com.teltavex.pollstap;

import static com.teltavex.pollstap.DashboardJobsTest.compose;
import static com.teltavex.pollstap.DashboardJobsTest.member;
import static com.teltavex.pollstap.DashboardJobsTest.serverPost;
import static com.teltavex.pollstap.DashboardJobsTest.shown;
import static com.teltavex.pollstap.DashboardJobsTest.start;
import static com.teltavex.pollstap.DashboardJobsTest.tapItem;
import static com.teltavex.pollstap.ParseTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;

/** Composing and publishing a poll, and opening one post. */
@RunWith(RobolectricTestRunner.class)
public class PostJobsTest {

    /**
     * An instance is kept only to reuse DashboardJobsTest's per-test setup and teardown.
     */
    private final DashboardJobsTest feed = new DashboardJobsTest();

    @Before
    public void freshProcess() {
        feed.freshProcess();
    }

    @After
    public void settle() throws Exception {
        feed.settle();
    }

    /** Opens the Dashboard and waits for its first load, which finds no post for a new user. */
    static Dashboard emptyDashboard() throws Exception {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        waitFor(() -> PublicFeed.no_polls.getVisibility() == View.VISIBLE);
        return dashboard;
    }

    /**
     * Taps the list item at the given position in the latest AlertDialog.
     */
    static void pick(int item) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    @Test
    public void publicPollOfFiveOptionsIsPublishedAndShownInTheFeed() throws Exception {
        ParseUser me = member("ann");
        Post_Activity composer = start(tapItem(emptyDashboard(), "New Poll"), Post_Activity.class);
        composer.findViewById(R.id.postImage).performClick();
        // The image pick is answered without a crop, after which the picture button is expected to
        // be invisible.
        LauncherJobsTest.pick(composer);
        assertEquals(View.INVISIBLE, composer.findViewById(R.id.postImage).getVisibility());
        String question = "Best season? " + System.nanoTime();
        compose(composer, question, "Spring", "Summer", "Autumn", "Winter", "None");
        assertTrue(composer.isFinishing());

        ParseObject post = serverPost(question);
        assertEquals(me.getUsername(), post.getString("User"));
        assertEquals("None", post.getString("Option5"));
        assertEquals("Winter", post.getString("Option4"));
        // A poll made through New Poll is stored with GroupName "public" and IsWeekly false.
        assertEquals("public", post.getString("GroupName"));
        assertFalse(post.getBoolean("IsWeekly"));
        waitFor(() -> shown().contains(question));
    }

    @Test
    public void weeklyPollGoesToTheChosenBooth() throws Exception {
        ParseUser me = member("bob");
        ParseObject booth = FeedTestHelper.booth("Hikers", me.getUsername(), false);
        booth.put("TotalMembers", 1);
        // Making the user a member of the booth is what the test relies on for the booth to be
        // offered to them in the Weekly Poll dialog.
        booth.getRelation("GroupMembers").add(me);
        booth.save();

        Dashboard dashboard = emptyDashboard();
        tapItem(dashboard, "Weekly Poll");
        // Item 1 leads, after a progress dialog, to a second list. Its item 0 is the booth, as the
        // composer's label then reads Hikers.
        pick(1);
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        pick(0);
        Post_Activity composer = start(shadowOf(dashboard).getNextStartedActivity(), Post_Activity.class);
        assertEquals("Hikers", ((TextView) composer.findViewById(R.id.visibilityInValue)).getText().toString());
        assertEquals(View.VISIBLE, composer.findViewById(R.id.typeIn).getVisibility());
        String question = "Where next? " + System.nanoTime();
        compose(composer, question, "Hills", "Coast", "Forest", "Lakes");

        ParseObject post = serverPost(question);
        assertTrue(post.getBoolean("IsWeekly"));
        assertEquals(booth.getObjectId(), post.getString("GroupId"));
        assertEquals("Hikers", post.getString("GroupName"));
        assertEquals("Lakes", post.getString("Option4"));
        // The post must also be added to the booth's GroupPosts relation.
        waitFor(() -> booth.getRelation("GroupPosts").getQuery().whereEqualTo("Question", question).count() == 1);
    }

    @Test
    public void anEmptyQuestionIsRefusedAndABlankExtraOptionLeftOut() throws Exception {
        ParseUser me = member("cal");
        Dashboard dashboard = emptyDashboard();
        tapItem(dashboard, "Weekly Poll");
        pick(0);
        Post_Activity composer = start(shadowOf(dashboard).getNextStartedActivity(), Post_Activity.class);
        // An empty question is refused and the composer stays open. The third option " " is blank.
        compose(composer, "", "Yes", "No", " ");
        assertFalse(composer.isFinishing());

        String question = "Rain tomorrow? " + System.nanoTime();
        ((EditText) composer.findViewById(R.id.etQuestion)).setText(question);
        composer.findViewById(R.id.postNow).performClick();
        assertTrue(composer.isFinishing());
        ParseObject post = serverPost(question);
        assertEquals("No", post.getString("Option2"));
        // The blank third option is stored as no value.
        assertNull(post.getString("Option3"));
        assertTrue(post.getBoolean("IsWeekly"));
        // Exactly one post exists, so the refused attempt saved nothing.
        assertEquals(1, ParseQuery.getQuery("Posts").whereEqualTo("User", me.getUsername()).count());
    }

    @Test
    public void aFilledFourthOptionMovesUpIntoABlankThird() throws Exception {
        member("cal");
        Post_Activity composer = start(tapItem(emptyDashboard(), "New Poll"), Post_Activity.class);
        String question = "Which day? " + System.nanoTime();
        // With " " third and "Wed" fourth, "Wed" is stored as Option3 and Option4 is left empty.
        compose(composer, question, "Mon", "Tue", " ", "Wed");
        ParseObject post = serverPost(question);
        assertEquals("Wed", post.getString("Option3"));
        assertNull(post.getString("Option4"));
    }

    @Test
    public void onePostOpensWithItsQuestionOptionsAndCounts() throws Exception {
        ParseUser ann = member("ann");
        ParseObject post = new ParseObject("Posts");
        post.put("User", ann.getUsername());
        post.put("Question", "Tea, coffee or juice?");
        post.put("Option1", "Tea");
        post.put("Option2", "Coffee");
        post.put("Option3", "Juice");
        // The counts agree: Option1Hit 2 plus Option2Hit 1 makes TotalHit 3.
        post.put("Option1Hit", 2);
        post.put("Option2Hit", 1);
        post.put("TotalHit", 3);
        post.put("LikeCount", 1);
        post.put("CommentCount", 2);
        post.put("PostTime", System.currentTimeMillis());
        post.put("GroupId", " ");
        post.put("GroupName", "public");
        post.put("UserProfile", ann.getParseObject("UserProfile"));
        post.save();
        member("bob");

        // The friend list is passed as a Serializable extra, taken from Dashboard's static field.
        SinglePostView view = start(new Intent(RuntimeEnvironment.getApplication(), SinglePostView.class)
                .putExtra("post_id", post.getObjectId())
                .putExtra("friend_list", (Serializable) Dashboard.usersFriendList)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), SinglePostView.class);
        // forHiding becoming visible marks the end of the post's load.
        waitFor(() -> view.findViewById(R.id.forHiding).getVisibility() == View.VISIBLE);
        assertEquals("Tea, coffee or juice?", text(view, R.id.tvPstQuestion));
        assertEquals(ann.getUsername(), text(view, R.id.tvUser));
        assertEquals("Juice", text(view, R.id.tvOptionThree));
        // Without a fourth option, the fourth choice card is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.cardChoice4).getVisibility());
        assertEquals("3", text(view, R.id.tvTotalHits));
        // The labels follow the counts, giving "Like" for one and "Comments" for two.
        assertEquals("1 Like", text(view, R.id.tvLikes) + text(view, R.id.likeOrLikes));
        assertEquals("2 Comments", text(view, R.id.tvComments) + text(view, R.id.commentOrComments));
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
