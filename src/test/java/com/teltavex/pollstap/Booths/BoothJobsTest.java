/*
 * Robolectric tests that drive the booth screens against a live Parse backend through
 * ParseTestHelper. Each test seeds users, booths and posts with the booth and post helpers, opens
 * activities with intents shaped like the ones the app sends, clicks views and dialogs, then polls
 * with waitFor until the server rows or the on-screen lists match. The screens act as the user
 * signed up or chosen last, which is why the order of the signUp calls matters. row forces a
 * fixed-size layout so RecyclerView creates holders to inspect, and fetch re-reads a booth from
 * the Groups class.
 */
package com.teltavex.pollstap.Booths;

import static com.teltavex.pollstap.ParseTestHelper.signUp;
import static com.teltavex.pollstap.ParseTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.teltavex.pollstap.DashboardJobsTest;
import com.teltavex.pollstap.FeedTestHelper;
import com.teltavex.pollstap.ParseTestHelper;
import com.teltavex.pollstap.Post_Activity;
import com.teltavex.pollstap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class BoothJobsTest {

    /** Both lists show the secret booth and open it as secret; the booth view shows its post, and a refresh finds a new one. */
    @Test
    public void listsOpenTheBoothWhosePostsRefresh() throws Exception {
        ParseUser me = DashboardJobsTest.member("ada");
        // A secret booth, so every list must open it with the secret extra set to true.
        ParseObject booth = booth(me, true, "Chess club");
        post(booth, me, "Best opening?");

        AppCompatActivity explorer = Robolectric.buildActivity(BoothsExplorer.class).setup().visible().get();
        Intent open = null;
        // Every fragment the explorer holds is checked in turn: row 0 must name the booth, and its
        // click must open BoothView for it. open keeps the last list's intent for use below.
        for (Fragment list : explorer.getSupportFragmentManager().getFragments()) {
            RecyclerView grid = (RecyclerView) list.getView().findViewById(R.id.main_list_view);
            View cell = row(grid, 0);
            assertEquals("Chess club", ((TextView) cell.findViewById(R.id.tvBoothName)).getText().toString());
            cell.performClick();
            open = shadowOf(explorer).getNextStartedActivity();
            assertEquals(BoothView.class.getName(), open.getComponent().getClassName());
            assertEquals(booth.getObjectId(), open.getStringExtra("booth_id"));
            assertTrue(open.getBooleanExtra("secret", false));
        }
        // Confirms there were exactly two lists, so the loop above checked both.
        assertEquals(2, explorer.getSupportFragmentManager().getFragments().size());

        // Opening BoothView with the intent the explorer produced proves that the extras it sends
        // are enough to load the booth's posts.
        BoothView view = Robolectric.buildActivity(BoothView.class, open).setup().visible().get();
        RecyclerView posts = (RecyclerView) view.findViewById(R.id.main_list_view);
        assertEquals("Best opening?", question(row(posts, 0)));

        // A second post is added after the view loaded, so only the pull-to-refresh can bring it
        // in.
        post(booth, me, "Best endgame?");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        DashboardJobsTest.pull(swipe);
        final RecyclerView list = posts;
        // Waits for two items, then checks the new post sits at row 0 and the spinner has stopped.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 2;
            }
        });
        assertEquals("Best endgame?", question(row(posts, 0)));
        assertFalse(swipe.isRefreshing());

        // In the same process, a booth empty at first shows what a refresh finds, and a poll posted
        // into it shows at the top of its own list.
        ParseObject go = booth(me, false, "Go club");
        BoothView empty = open(go, me.getUsername(), false);
        // A hidden progress bar marks the end of the first load, which finds no posts, before
        // anything is posted to this booth.
        waitFor(() -> empty.findViewById(R.id.pollsTapProgressBar).getVisibility() == View.GONE);
        post(go, me, "Komi?");
        DashboardJobsTest.pull((SwipeRefreshLayout) empty.findViewById(R.id.swipe_container));
        assertEquals("Komi?", question(row((RecyclerView) empty.findViewById(R.id.main_list_view), 0)));
        // newPost starts Post_Activity. compose fills and sends a question with two options, which
        // must then appear at the top of this booth's list.
        empty.findViewById(R.id.newPost).performClick();
        DashboardJobsTest.compose(DashboardJobsTest.start(shadowOf(empty).getNextStartedActivity(), Post_Activity.class), "First move?", "Black", "White");
        waitFor(() -> "First move?".equals(question(row((RecyclerView) empty.findViewById(R.id.main_list_view), 0))));
    }

    /** The admin reads and edits the description, saves a new banner, then deletes the booth with its polls. */
    @Test
    public void adminEditsDescriptionAndBannerThenDeletes() throws Exception {
        ParseUser me = signUp("bea");
        final ParseObject booth = booth(me, false, "Book club");
        post(booth, me, "Which book next?");
        // The controller is kept so the screen can be paused and resumed later in the test.
        ActivityController<BoothView> shown = Robolectric.buildActivity(BoothView.class, intent(booth, me.getUsername(), false)).setup().visible();
        BoothView view = shown.get();

        // readMore shows the booth description, which the booth helper set to "About " plus the
        // name.
        view.findViewById(R.id.readMore).performClick();
        assertEquals("About Book club", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        view.onOptionsItemSelected(new RoboMenuItem(R.id.action_change_discription));
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((FrameLayout) shadowOf(edit).getView()).getChildAt(0)).setText("Novels only");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server copy is awaited first, then the on-screen text, since the two update
        // separately.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "Novels only".equals(fetch(booth).getString("Description"));
            }
        });
        waitFor(textIs((TextView) view.findViewById(R.id.discText), "Novels only"));

        // Read-storage permission is granted first, so the banner action's first activity started
        // for result is the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        view.onOptionsItemSelected(new RoboMenuItem(R.id.action_change_banner));
        Intent pick = shadowOf(view).getNextStartedActivityForResult().intent;
        // The picker returns a content URI; the screen then starts a crop activity.
        shadowOf(view).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(view).getNextStartedActivityForResult().intent;
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes a 60x40 JPEG to the crop's EXTRA_OUTPUT file, standing in for the
        // cropper's output, before returning that result.
        FileOutputStream file = new FileOutputStream(out.getPath());
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        file.close();
        shadowOf(view).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        assertEquals(View.VISIBLE, view.findViewById(R.id.bottomSave).getVisibility());
        // The current file name is kept, so the wait below can detect the upload by a change of
        // name.
        final String oldPic = booth.getParseFile("GroupPic").getName();
        view.findViewById(R.id.btSave).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return !fetch(booth).getParseFile("GroupPic").getName().equals(oldPic);
            }
        });
        // Only the end of the stored name is compared, because Parse adds its own prefix to
        // uploaded file names.
        assertTrue(fetch(booth).getParseFile("GroupPic").getName().endsWith("banner.png"));
        // After saving, the list shows again and the save bar is hidden.
        waitFor(() -> view.findViewById(R.id.main_list_view).isShown() && !view.findViewById(R.id.bottomSave).isShown());
        // Run inside ParseTestHelper.withoutPictureFolder, the banner action must still start an
        // activity for result.
        ParseTestHelper.withoutPictureFolder(() -> view.onOptionsItemSelected(new RoboMenuItem(R.id.action_change_banner)));
        assertNotNull(shadowOf(view).getNextStartedActivityForResult());

        // Another booth opened over this one and closed again leaves this screen's actions on this booth.
        shown.pause();
        ParseObject other = booth(me, false, "Film club");
        open(other, me.getUsername(), false).finish();
        shown.resume();
        view.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final Activity screen = view;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        // The booth row is gone at once when the screen finishes, but its posts are awaited, since
        // they may be removed after.
        assertEquals(0, ParseQuery.getQuery("Groups").whereEqualTo("objectId", booth.getObjectId()).count());
        waitFor(() -> ParseQuery.getQuery("Posts").whereEqualTo("GroupId", booth.getObjectId()).count() == 0);
        // Film club surviving shows the delete used this screen's booth id, not the one from the
        // screen opened last.
        assertEquals(1, ParseQuery.getQuery("Groups").whereEqualTo("objectId", other.getObjectId()).count());
    }

    /** The admin of a secret booth adds a friend (who is notified), then sees and removes a member. */
    @Test
    public void adminAddsAFriendAndRemovesAMember() throws Exception {
        // moe and fay sign up before cal, so cal is the user the screens act as.
        ParseUser member = signUp("moe"), friend = signUp("fay");
        ParseUser me = signUp("cal");
        // follow runs as cal, and fay then appears as row 0 of the add-member list.
        FeedTestHelper.follow(friend.getUsername());
        // A secret booth with moe as member: TotalMembers starts at 1 + 1 = 2.
        final ParseObject booth = booth(me, true, "Quiz night", member);
        BoothView view = open(booth, me.getUsername(), true);
        Menu menu = menu(view);
        // Opened by its admin, the booth shows both the add-member and delete actions.
        assertTrue(menu.findItem(R.id.action_add_member).isVisible());
        assertTrue(menu.findItem(R.id.action_delete).isVisible());

        view.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_member));
        AddMember add = Robolectric.buildActivity(AddMember.class, shadowOf(view).getNextStartedActivity()).setup().visible().get();
        View friendRow = row((RecyclerView) add.findViewById(R.id.main_list_view), 0);
        assertEquals(friend.getUsername(), ((TextView) friendRow.findViewById(R.id.text_view)).getText().toString());
        // Tapping the friend row asks for confirmation in a support AlertDialog; its positive
        // button adds fay.
        friendRow.performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final ParseUser added = friend;
        // The notice is a booth_add entry in fay's Activity relation; its GroupId and User must
        // name this booth and cal.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return notices(added).count() == 1;
            }
        });
        ParseObject notice = notices(added).getFirst();
        assertEquals(booth.getObjectId(), notice.getString("GroupId"));
        assertEquals(me.getUsername(), notice.getString("User"));

        view.findViewById(R.id.totalMembers).performClick();
        BoothMemberList members = Robolectric.buildActivity(BoothMemberList.class, shadowOf(view).getNextStartedActivity()).setup().visible().get();
        final RecyclerView rows = (RecyclerView) members.findViewById(R.id.main_list_view);
        // Waiting for row 2 ensures all three members, cal, moe and fay, are bound. Their order is
        // not fixed, so moe's row is searched for.
        row(rows, 2);
        int moe = -1;
        for (int i = 0; i < 3; i++)
            if ("moe".equals(((TextView) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.text_view)).getText().toString())) moe = i;
        assertTrue(moe >= 0);
        // A long press opens a list dialog whose item 0 removes the member.
        rows.findViewHolderForAdapterPosition(moe).itemView.performLongClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter().getItemCount() == 2;
            }
        });
        ParseObject after = fetch(booth);
        // The count ends where it began: 2, plus fay, minus moe, is 2. The relation must hold fay
        // and no longer hold moe.
        assertEquals(2, after.getInt("TotalMembers"));
        assertEquals(0, after.getRelation("GroupMembers").getQuery().whereEqualTo("objectId", member.getObjectId()).count());
        assertEquals(1, after.getRelation("GroupMembers").getQuery().whereEqualTo("objectId", added.getObjectId()).count());
    }

    /** Another user follows the booth from its preview, then leaves it from the booth view. */
    @Test
    public void userFollowsFromPreviewThenLeaves() throws Exception {
        // dan creates the booth and eve signs up after, so eve is the one who follows it.
        final ParseObject booth = booth(signUp("dan"), false, "Hiking");
        final ParseUser me = signUp("eve");
        // The preview intent uses the same extra keys as BoothView plus booth_count; no
        // booth_tMembers or secret extra is sent.
        Intent preview = new Intent().putExtra("booth_name", "Hiking").putExtra("booth_admin", booth.getString("Admin"))
                .putExtra("booth_pic", "http://127.0.0.1:1/none").putExtra("booth_count", 1)
                .putExtra("booth_id", booth.getObjectId()).putExtra("booth_desc", "About Hiking");
        UniversalBoothView universal = Robolectric.buildActivity(UniversalBoothView.class, preview).setup().visible().get();
        final TextView follow = (TextView) universal.findViewById(R.id.btFollow);
        // textIs also requires the button to be enabled, so each wait ends only after the follow
        // state has loaded or saved.
        waitFor(textIs(follow, "FOLLOW"));
        follow.performClick();
        waitFor(textIs(follow, "UNFOLLOW"));
        // Following takes TotalMembers from 1 to 2 and adds the link on both sides: the booth's
        // GroupMembers and eve's GroupFollowing.
        assertEquals(2, fetch(booth).getInt("TotalMembers"));
        assertEquals(1, fetch(booth).getRelation("GroupMembers").getQuery().whereEqualTo("objectId", me.getObjectId()).count());
        assertEquals(1, me.getRelation("GroupFollowing").getQuery().whereEqualTo("objectId", booth.getObjectId()).count());

        // Opened with dan as admin while eve is signed in, the menu offers unfollow and hides
        // delete.
        BoothView view = open(booth, booth.getString("Admin"), false);
        Menu menu = menu(view);
        assertTrue(menu.findItem(R.id.action_unfollow).isVisible());
        assertFalse(menu.findItem(R.id.action_delete).isVisible());
        view.onOptionsItemSelected(new RoboMenuItem(R.id.action_unfollow));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final Activity screen = view;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        // Leaving takes TotalMembers back to 1 and removes the booth from eve's GroupFollowing.
        assertEquals(1, fetch(booth).getInt("TotalMembers"));
        assertEquals(0, me.getRelation("GroupFollowing").getQuery().whereEqualTo("objectId", booth.getObjectId()).count());
    }

    /** A booth as NewBooth saves it, its admin and members joined as a follow joins them. */
    private static ParseObject booth(ParseUser admin, boolean secret, String name, ParseUser... members) throws Exception {
        ParseObject booth = FeedTestHelper.booth(name, admin.getUsername(), secret);
        booth.put("Description", "About " + name);
        // TotalMembers counts the admin plus the extra members; for example, one extra member
        // gives 2.
        booth.put("TotalMembers", 1 + members.length);
        booth.getRelation("GroupMembers").add(admin);
        for (ParseUser member : members) booth.getRelation("GroupMembers").add(member);
        // The booth is saved before the admin's GroupFollowing relation adds it, so it already has
        // an objectId.
        booth.save();
        admin.getRelation("GroupFollowing").add(booth);
        admin.save();
        return booth;
    }

    private static void post(ParseObject booth, ParseUser user, String question) throws Exception {
        FeedTestHelper.boothPost(booth, user.getUsername(), question);
    }

    /** The extras BoothList.boothOpen sends to BoothView. */
    private static Intent intent(ParseObject booth, String admin, boolean secret) {
        return new Intent().putExtra("booth_name", booth.getString("GroupName"))
                .putExtra("booth_pic", "http://127.0.0.1:1/none").putExtra("booth_id", booth.getObjectId())
                .putExtra("booth_admin", admin).putExtra("booth_tMembers", booth.getInt("TotalMembers"))
                .putExtra("booth_desc", booth.getString("Description")).putExtra("secret", secret);
    }

    private static BoothView open(ParseObject booth, String admin, boolean secret) {
        return Robolectric.buildActivity(BoothView.class, intent(booth, admin, secret)).setup().visible().get();
    }

    /**
     * The options menu is built on a RoboMenu, so item visibility can be read without an action
     * bar.
     */
    private static Menu menu(BoothView view) {
        Menu menu = new RoboMenu(view);
        view.onCreateOptionsMenu(menu);
        return menu;
    }

    private static ParseQuery<ParseObject> notices(ParseUser user) throws Exception {
        // The user is re-read from the server, so the Activity relation reflects what was saved;
        // only booth_add entries are counted.
        return ParseUser.getQuery().get(user.getObjectId()).<ParseObject>getRelation("Activity").getQuery().whereEqualTo("Type", "booth_add");
    }

    private static ParseObject fetch(ParseObject booth) throws Exception {
        return ParseQuery.getQuery("Groups").get(booth.getObjectId());
    }

    /** Waits until the list shows row i, laid out, and returns its view. */
    private static View row(final RecyclerView list, final int i) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Measure and layout at a fixed 1080x1920 run on every poll, because RecyclerView
                // binds holders only during layout and items can arrive after the first pass.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                return list.findViewHolderForAdapterPosition(i) != null;
            }
        });
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String question(View row) {
        return ((TextView) row.findViewById(R.id.tvPstQuestion)).getText().toString();
    }

    private static Callable<Boolean> textIs(final TextView view, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // The text must match and the view must be enabled before a wait using this
                // condition ends.
                return view.isEnabled() && text.equals(view.getText().toString());
            }
        };
    }
}
