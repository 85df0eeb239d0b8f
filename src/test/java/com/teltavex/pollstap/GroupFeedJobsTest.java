/*
 * Robolectric tests that drive the Dashboard's booths tab against a live Parse backend and check
 * both the visible cards and the rows written on the server. The setup clears the static list,
 * adapter and row fields that GroupFeed keeps. It then creates a booth with one post and makes a
 * second, signed-in user follow it. Each test opens the Dashboard, switches to the booths tab and
 * polls with waitFor until Parse callbacks have landed. The helpers read the RecyclerView only
 * after forcing a fixed 1080x1920 layout, so child views and view holders exist to be inspected.
 */
package com.teltavex.pollstap;

import static com.teltavex.pollstap.ParseTestHelper.signUp;
import static com.teltavex.pollstap.ParseTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.teltavex.pollstap.Booths.Booths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The booth feed (Dashboard's booths tab) of the booths the user follows. */
@RunWith(RobolectricTestRunner.class)
public class GroupFeedJobsTest {

    /**
     * me is the signed-in follower; booth is the followed group, and its "Admin" string is used
     * below as the owner's username.
     */
    private ParseUser me;
    private ParseObject booth;

    /** dan runs a booth with one post; me, signed in, follows it as a follow records it. */
    @Before
    public void followedBoothWithAPost() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // GroupFeed keeps its list, adapter and rows in static fields. Left over from an earlier
        // test, they would make waits such as getAdapter() != null pass before this test's load.
        GroupFeed.listAdapterBooth = null;
        GroupFeed.mListView2 = null;
        GroupFeed.SetterGetterClassListBooth = null;
        ParseUser dan = signUp("dan");
        booth = FeedTestHelper.booth("Chess", dan.getUsername(), false);
        booth.put("TotalMembers", 2);
        booth.save();
        post(dan.getUsername(), "Best opening?");
        // signUp also signs the new user in, so eve replaces dan as the current user and the
        // Dashboard below loads for her.
        me = signUp("eve");
        // The follow is recorded only in the user's GroupFollowing relation, which is saved with
        // the user.
        me.getRelation("GroupFollowing").add(booth);
        me.save();
    }

    @Test
    public void feedLoadsFromServerThenFromCache() throws Exception {
        open();
        waitFor(() -> shown().contains("Best opening?"));

        post(booth.getString("Admin"), "Best endgame?");
        // The next opening shows the pinned posts at once; its refresh then brings the new one.
        open();
        // This waits for an adapter rather than for content, so the assertion that follows sees
        // the cached list before the refresh adds the new post.
        waitFor(() -> GroupFeed.mListView2.getAdapter() != null);
        assertEquals(java.util.Collections.singletonList("Best opening?"), shown());
        waitFor(() -> shown().contains("Best endgame?"));
    }

    @Test
    public void voteWritesPollsAndCounts() throws Exception {
        open();
        waitFor(() -> shown().contains("Best opening?"));
        // The id is read from the first row of the static list, which is the only post at this
        // point.
        final String postId = GroupFeed.SetterGetterClassListBooth.get(0).getPostId();
        card(0).cardChoice2.performClick();
        // The wait passes once the server holds exactly one Polls row for this post and user,
        // marked for option 2 and not option 1, and the post's Option2Hit and TotalHit are each 1.
        waitFor(() -> {
            List<ParseObject> polls = ParseQuery.getQuery("Polls").whereEqualTo("objectIdPolled", postId)
                    .whereEqualTo("polledUser", me.getUsername()).find();
            ParseObject p = ParseQuery.getQuery("Posts").get(postId);
            return polls.size() == 1 && polls.get(0).getBoolean("Option2Polled") && !polls.get(0).getBoolean("Option1Polled")
                    && p.getInt("Option2Hit") == 1 && p.getInt("TotalHit") == 1;
        });
        // One vote out of one total, both on option 2, gives 1/1 and so "100 %".
        assertEquals("100 %", card(0).percentage2.getText().toString());
        assertEquals(View.VISIBLE, card(0).done2.getVisibility());
    }

    @Test
    public void ownPostEditedAndDeletedFromTheCardMenu() throws Exception {
        // The post belongs to the signed-in user, so its card menu can offer edit and delete.
        final String mine = post(me.getUsername(), "Tea or coffee?");
        // A vote by another user on that post; the delete must also remove it, as the wait after
        // the delete checks.
        ParseObject vote = new ParseObject("Polls");
        vote.put("polledUser", booth.getString("Admin"));
        vote.put("objectIdPolled", mine);
        vote.put("Option1Polled", true);
        vote.save();
        // The public feed, open before the booths tab, whose rows the booth feed's edit and delete leave alone.
        String publicPost = FeedTestHelper.newPost(me.getUsername(), "Rain or sun?", "Rain", "Sun").getObjectId();
        Dashboard dashboard = FeedTestHelper.openFeed(publicPost);
        // A snapshot of the public feed's rows, compared at the end to show the booth edit and
        // delete did not touch them.
        List<String> publicRows = questions(PublicFeed.SetterGetterClassList);
        assertTrue(publicRows.contains("Rain or sun?"));
        dashboard.findViewById(R.id.bottomBooths).performClick();
        // With the booths row in at index 1, the delete of row 0 moves it up.
        waitFor(() -> shown().contains("Tea or coffee?") && boothsRow() != null);
        menu(0, R.id.mEdit);
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(edit).getView()).getChildAt(0)).setText("Milk or juice?");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // mProgressDialog is static on ListAdapterBooth. Waiting for it to close makes sure the
        // card is checked after the edit's callback, not only after the server write.
        waitFor(() -> "Milk or juice?".equals(ParseQuery.getQuery("Posts").get(mine).getString("Question"))
                && !ListAdapterBooth.mProgressDialog.isShowing());
        assertEquals("Milk or juice?", card(0).tvQuestion.getText().toString());

        menu(0, R.id.mDelete);
        // The delete is confirmed with the dialog's negative button; the wait below expects the
        // post to be gone after this tap.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> ParseQuery.getQuery("Posts").whereEqualTo("objectId", mine).count() == 0
                && ParseQuery.getQuery("Polls").whereEqualTo("objectIdPolled", mine).count() == 0
                && !shown().contains("Milk or juice?"));
        // Only dan's post is left once the user's own post is deleted.
        assertEquals(java.util.Collections.singletonList("Best opening?"), shown());
        assertEquals(publicRows, questions(PublicFeed.SetterGetterClassList));
    }

    @Test
    public void boothsRowFollowsEachBoothUntilNoneIsLeft() throws Exception {
        post(booth.getString("Admin"), "Best endgame?");
        open();
        // This waits until the nested RecyclerView of the booths row has suggestions to tap.
        waitFor(() -> boothsRow() != null && boothsRow().recyclerView.getAdapter().getItemCount() > 0);
        ListAdapterBooth.MyViewHolder2 row = boothsRow();
        List<String> ids = new ArrayList<>();
        // The ids are taken before any tap, because each followed booth leaves the suggestion
        // adapter.
        for (Booths suggested : ListAdapterBooth.boothses) ids.add(suggested.getGroupId());
        // A second tap on a row that is already leaving is ignored.
        View first = lay(row.recyclerView).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.followBooth);
        first.performClick();
        first.performClick();
        // Each tap removes the row it was made on, so position 0 holds the next suggestion until
        // the adapter is empty.
        while (row.recyclerView.getAdapter().getItemCount() > 0) {
            lay(row.recyclerView).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.followBooth).performClick();
        }
        assertEquals(View.VISIBLE, row.allDone.getVisibility());
        // For each suggested booth, the user must end up in that Groups row's GroupMembers and the
        // booth must end up in the user's GroupFollowing relation.
        for (final String id : ids)
            waitFor(() -> ParseQuery.getQuery("Groups").whereEqualTo("objectId", id).whereEqualTo("GroupMembers", me).count() == 1
                    && me.getRelation("GroupFollowing").getQuery().whereEqualTo("objectId", id).count() == 1);
    }

    /**
     * Adds a post to the booth under the given user and returns the value that the tests use as
     * the post's objectId.
     */
    private String post(String user, String question) throws Exception {
        return FeedTestHelper.boothPost(booth, user, question);
    }

    /** Starts the Dashboard and taps the booths tab of its bottom bar. */
    private static Dashboard open() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        dashboard.findViewById(R.id.bottomBooths).performClick();
        // Idling the main looper runs the work posted by the tab tap before the caller starts
        // polling.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return dashboard;
    }

    /**
     * Lays out the booths list held in GroupFeed's static field.
     */
    private static RecyclerView lay() {
        return lay(GroupFeed.mListView2);
    }

    private static RecyclerView lay(RecyclerView list) {
        // Robolectric does not lay views out on its own. Measuring and laying out at an exact size
        // makes getChildCount and findViewHolderForAdapterPosition reflect the adapter.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Returns the question text of each laid-out child in order. The list is empty while the list
     * or its adapter is null, and children without a question view, such as the booths row, are
     * skipped.
     */
    private static List<String> shown() {
        List<String> questions = new ArrayList<>();
        RecyclerView list = GroupFeed.mListView2 == null ? null : lay();
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getChildCount(); i++) {
            TextView question = (TextView) list.getChildAt(i).findViewById(R.id.tvPstQuestion);
            if (question != null) questions.add(question.getText().toString());
        }
        return questions;
    }

    /**
     * Returns the holder at adapter position 1 only when it is the booths row's MyViewHolder2;
     * otherwise it returns null, so waits can keep polling.
     */
    private static ListAdapterBooth.MyViewHolder2 boothsRow() {
        RecyclerView.ViewHolder row = GroupFeed.mListView2 == null ? null : lay().findViewHolderForAdapterPosition(1);
        return row instanceof ListAdapterBooth.MyViewHolder2 ? (ListAdapterBooth.MyViewHolder2) row : null;
    }

    /**
     * Casts without checking, so it must not be called on the position of the booths row.
     */
    private static ListAdapterBooth.MyViewHolder card(int row) {
        return (ListAdapterBooth.MyViewHolder) lay().findViewHolderForAdapterPosition(row);
    }

    /** Taps the card's menu button, then the item of the popup it shows. */
    private static void menu(int row, int item) {
        card(row).itemView.findViewById(R.id.btShowPopup).performClick();
        // popup is set on the static adapter by the button tap just before, so the two steps must
        // run in this order.
        GroupFeed.listAdapterBooth.popup.getMenu().performIdentifierAction(item, 0);
    }

    /**
     * Maps rows to their questions; a null list gives an empty one.
     */
    private static List<String> questions(List<com.teltavex.pollstap.SetterGetters.SetterGetterClass> rows) {
        List<String> questions = new ArrayList<>();
        for (int i = 0; rows != null && i < rows.size(); i++) questions.add(rows.get(i).getQuestion());
        return questions;
    }
}
