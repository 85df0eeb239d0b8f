/*
 * Checks the weekly polls explorer against Parse rows the test writes itself. weekly() stores
 * posts whose PostTime is set back by a given age. onlyRow() waits for a list to fill, requires
 * exactly one item and lays the list out to reach that row. The single test walks the explorer in
 * order: the ongoing list, the finished list, the insight button opening a post screen, then the
 * New tab. There, the button loads the user's booths behind a progress dialog and starts
 * Post_Activity for the chosen booth.
 */
package com.teltavex.pollstap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.teltavex.pollstap.DrawerActions.WeeklyPollsExplorer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The weekly polls explorer lists ongoing and finished weekly polls, and starts a new one in a booth. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyJobsTest {

    /**
     * Writes a weekly post straight to Parse with PostTime set age milliseconds before now, so the
     * age alone decides whether it is ongoing or finished. No options or counts are set.
     */
    static ParseObject weekly(String user, String question, long age) throws Exception {
        ParseObject post = new ParseObject("Posts");
        post.put("User", user);
        post.put("Question", question);
        post.put("IsWeekly", true);
        post.put("GroupName", "Weekly");
        post.put("PostTime", System.currentTimeMillis() - age);
        post.save();
        return post;
    }

    /**
     * Unlike firstRow in VoteAndLikeJobsTest, this asserts the adapter holds exactly one item and
     * returns the first laid-out child view, not a view holder's item view.
     */
    static View onlyRow(final RecyclerView list) throws Exception {
        ParseTestHelper.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        });
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void explorerListsOngoingAndFinishedWeeklyPolls() throws Exception {
        String ann = ParseTestHelper.signUp("ann").getUsername();
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        long day = 24 * 60 * 60 * 1000L;
        // A post one day and one minute old is ongoing and expected to show 5 days left; the extra
        // minute keeps its age off an exact day boundary. A post eight days old lands in the
        // finished list.
        ParseObject ongoing = weekly(ann, "This week?", day + 60000);
        weekly(ann, "Last week?", 8 * day);

        WeeklyPollsExplorer explorer = Robolectric.buildActivity(WeeklyPollsExplorer.class).setup().get();
        View row = onlyRow((RecyclerView) explorer.findViewById(R.id.main_list_view));
        assertEquals("This week?", text(row, R.id.name));
        assertEquals("5 days left", text(row, R.id.tvOutOf));
        assertEquals("Weekly", text(row, R.id.postedIn));
        assertEquals("Last week?", text(onlyRow((RecyclerView) explorer.findViewById(R.id.main_list_view2)), R.id.name));

        row.findViewById(R.id.getInsight).performClick();
        Intent insight = shadowOf(explorer).getNextStartedActivity();
        assertEquals(SinglePostView.class.getName(), insight.getComponent().getClassName());
        assertEquals(ongoing.getObjectId(), insight.getStringExtra("post_id"));
        // The explorer must have pinned both weekly posts, ongoing and finished, under the
        // weekly_polls label in the local datastore.
        assertEquals(2, ParseQuery.getQuery("Posts").fromPin("weekly_polls").count());

        // The New tab lists the user's booths and starts a weekly poll in the chosen one.
        ParseObject booth = FeedTestHelper.booth("Ann's booth", ann, false);
        booth.save();
        ((ViewPager) explorer.findViewById(R.id.viewpager)).setCurrentItem(2);
        explorer.findViewById(R.id.newWeeklyPoll).performClick();
        // The button first shows a progress dialog while the booths load. The wait ends when
        // another dialog, the booth list, becomes the latest, and its first entry is the booth
        // saved just above.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ParseTestHelper.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent newPoll = shadowOf(explorer).getNextStartedActivity();
        assertEquals(Post_Activity.class.getName(), newPoll.getComponent().getClassName());
        assertEquals("weekly_poll", newPoll.getStringExtra("from"));
        assertEquals(booth.getObjectId(), newPoll.getStringExtra("group_id"));
    }
}
