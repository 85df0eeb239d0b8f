/*
 * Robolectric test against a live Parse backend that seeds a booth owned by dan and a post by ann,
 * then opens BoothView twice with the same intent. As another user, the post's popup menu holds a
 * single item. Logged in as dan, it holds Delete, and confirming removes the post from the server
 * and from the list. openList and postMenu open the screen, lay out its list and return the
 * dialog's ListView.
 */
package com.teltavex.pollstap.Booths;

import static com.teltavex.pollstap.ParseTestHelper.signUp;
import static com.teltavex.pollstap.ParseTestHelper.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.teltavex.pollstap.FeedTestHelper;
import com.teltavex.pollstap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A booth's admin deletes another user's post from the booth view's post menu. */
@RunWith(RobolectricTestRunner.class)
public class BoothViewPostMenuTest {

    @Test
    public void adminDeletesAnotherUsersPost() throws Exception {
        ParseUser ann = signUp("ann");
        ParseUser dan = signUp("dan");
        // dan is the admin, named in both the booth and the intent's booth_admin; ann is the
        // post's author.
        ParseObject booth = FeedTestHelper.booth("Chess", dan.getUsername(), false);
        booth.put("Description", "About Chess");
        booth.put("TotalMembers", 2);
        booth.save();
        // The post is built field by field and linked to the booth through GroupId and GroupName.
        final ParseObject post = new ParseObject("Posts");
        post.put("User", ann.getUsername());
        post.put("PostTime", System.currentTimeMillis());
        post.put("Question", "Best opening?");
        post.put("GroupId", booth.getObjectId());
        post.put("GroupName", "Chess");
        post.put("Option1", "Yes");
        post.put("Option2", "No");
        post.put("IsWeekly", false);
        post.save();

        Intent intent = new Intent().putExtra("booth_name", "Chess").putExtra("booth_pic", "http://127.0.0.1:1/none")
                .putExtra("booth_id", booth.getObjectId()).putExtra("booth_admin", dan.getUsername())
                .putExtra("booth_tMembers", 2).putExtra("booth_desc", "About Chess").putExtra("secret", false);
        // A member whose name only begins with the admin's gets no Delete.
        signUp(dan.getUsername());
        // One menu item for the user just signed up means Delete is not offered.
        assertEquals(1, postMenu(openList(intent)).getAdapter().getCount());

        // Logged in as dan, the same post's menu gets a second item, Delete.
        ParseUser.logIn(dan.getUsername(), "secret");
        final RecyclerView list = openList(intent);
        ListView menu = postMenu(list);
        assertEquals(2, menu.getAdapter().getCount());
        assertEquals("Delete", menu.getAdapter().getItem(1));
        menu.performItemClick(null, 1, 1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete post", org.robolectric.Shadows.shadowOf(confirm).getTitle().toString());
        // The confirmation dialog runs the delete from its negative button.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Both the server row and the on-screen item must be gone before the wait ends.
        waitFor(() -> ParseQuery.getQuery("Posts").whereEqualTo("objectId", post.getObjectId()).count() == 0
                && list.getAdapter().getItemCount() == 0);
    }

    /** Opens the booth, waits for its one post and lays the list out. */
    private static RecyclerView openList(Intent intent) throws Exception {
        BoothView view = Robolectric.buildActivity(BoothView.class, intent).setup().visible().get();
        final RecyclerView list = (RecyclerView) view.findViewById(R.id.main_list_view);
        // The wait needs the adapter to exist and hold exactly the one post. Layout at a fixed
        // size follows, so row 0 gets a holder that postMenu can click.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static ListView postMenu(RecyclerView list) {
        // Row 0's popup button opens a support AlertDialog. Its ListView is returned, so callers
        // can count the entries and click them by position.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btShowPopup).performClick();
        return ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }
}
