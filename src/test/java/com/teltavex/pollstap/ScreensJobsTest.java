/*
 * Robolectric tests for the notifications list, settings, the first-run poll tutorial, tapped push
 * notifications and the RETRY broadcast, each starting from the fresh state that DashboardJobsTest
 * sets up. Main-looper time is advanced by hand with idle, so delayed UI work such as swipes,
 * tooltips and broadcast delivery runs only when a test asks for it. Server effects are checked
 * with waitFor on Parse queries. Texts made unique with System.nanoTime keep lookups by text to
 * this run's rows.
 */
package com.teltavex.pollstap;

import static com.teltavex.pollstap.DashboardJobsTest.member;
import static com.teltavex.pollstap.DashboardJobsTest.withText;
import static com.teltavex.pollstap.LauncherJobsTest.open;
import static com.teltavex.pollstap.ParseTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParsePushBroadcastReceiver;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.teltavex.pollstap.Booths.BoothView;
import com.teltavex.pollstap.DrawerActions.BugReport;
import com.teltavex.pollstap.FirstRun.FirstRuncheck;
import com.teltavex.pollstap.PollsTapActivity.AllActivities;
import com.teltavex.pollstap.Profile.UniversalProfileView;
import com.teltavex.pollstap.Settings.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.ArrayList;

/** Notifications, settings, the tutorial, push and the RETRY of a failed upload. */
@RunWith(RobolectricTestRunner.class)
public class ScreensJobsTest {

    /**
     * Resets state through DashboardJobsTest before each test; the tutorial test also calls it
     * midway and then expects no new tooltip.
     */
    @Before
    public void freshProcess() {
        new DashboardJobsTest().freshProcess();
    }

    /**
     * Advances the paused main looper's clock by millis and runs every task that falls due in that
     * time, such as posted layout passes and delayed animations.
     */
    static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The laid-out row of the list whose text has the words. */
    static View row(RecyclerView list, String words) {
        // Idling 100 ms first lets pending adapter updates and layout run, since only laid-out
        // children are searched; a row that is not laid out is not found and null is returned.
        idle(100);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.full_activityText);
            if (text.getText().toString().contains(words)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Counts Activity rows of one Type made by user; the tests expect it to drop to 0 once the app
     * removes the notification behind a row.
     */
    static int activities(String type, String user) throws ParseException {
        return ParseQuery.getQuery("Activity").whereEqualTo("Type", type).whereEqualTo("User", user).count();
    }

    @Test
    public void notificationsListOpenAndSwipeAway() throws Exception {
        ParseUser bob = member("bob");
        ParseUser ann = member("ann");
        FeedTestHelper.follow(bob.getUsername());
        String annPost = FeedTestHelper.newPost(ann.getUsername(), "Ann asks " + System.nanoTime(), "Yes", "No").getObjectId();
        ParseUser.logIn(bob.getUsername(), "secret");
        FeedTestHelper.follow(ann.getUsername());
        ParseObject like = new ParseObject("Likes");
        like.put("user", bob.getUsername());
        like.put("post_id", annPost);
        like.save();
        String bobAsks = "Bob asks " + System.nanoTime();
        String bobPost = FeedTestHelper.newPost(bob.getUsername(), bobAsks, "Up", "Down").getObjectId();
        // The wait holds the screen back until all three notifications exist: the like and the
        // follow for her own list, the new poll for the pollsters list.
        waitFor(() -> ann.getRelation("Activity").getQuery().count() == 3);
        ParseUser.logIn(ann.getUsername(), "secret");

        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        dashboard.bottomNotifications.performClick();
        AllActivities all = open(shadowOf(dashboard).getNextStartedActivity(), AllActivities.class);
        // Opening the notifications screen must clear the user's notify flag on the server.
        waitFor(() -> !ParseUser.getQuery().get(ann.getObjectId()).getBoolean("notify"));
        RecyclerView mine = (RecyclerView) all.findViewById(R.id.main_list_view_notifications);
        RecyclerView pollsters = (RecyclerView) all.findViewById(R.id.main_list_view_notifications2);
        waitFor(() -> row(mine, "liked your post") != null && row(mine, "started following you.") != null);
        waitFor(() -> row(pollsters, "posted a new poll: " + bobAsks) != null);

        // Tapping the like notification opens that post by id and must delete its Activity row.
        row(mine, "liked your post").findViewById(R.id.main_content_notification).performClick();
        Intent post = shadowOf(all).getNextStartedActivity();
        assertEquals(SinglePostView.class.getName(), post.getComponent().getClassName());
        assertEquals(annPost, post.getStringExtra("post_id"));
        waitFor(() -> activities("like", bob.getUsername()) == 0);

        View follow = row(mine, "started following you.");
        // A swipe across the follow row is synthesized: down at 10% of the list width, moves to
        // 20%, 60% and 95%, and up at 95%, 30 ms apart at the row's vertical centre; on a
        // 1080-pixel list that is 108, 216, 648 and 1026 pixels.
        long t = SystemClock.uptimeMillis();
        float y = follow.getTop() + follow.getHeight() / 2f, w = mine.getWidth();
        float[] xs = {w * 0.1f, w * 0.2f, w * 0.6f, w * 0.95f, w * 0.95f};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            mine.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * i, actions[i], xs[i], y, 0));
        }
        // A second of looper time lets the swipe finish; the follow Activity row must then be
        // gone, and with the like row already removed the empty-list view shows.
        idle(1000);
        waitFor(() -> activities("user_follow", bob.getUsername()) == 0);
        assertEquals(View.VISIBLE, all.findViewById(R.id.noActivity).getVisibility());

        // The pollsters list keeps its row, and its tap opens the new poll by id.
        row(pollsters, bobAsks).findViewById(R.id.main_content_notification).performClick();
        assertEquals(bobPost, shadowOf(all).getNextStartedActivity().getStringExtra("post_id"));
    }

    @Test
    public void settingsOpenLicencesAndBugReportAndLogOut() throws Exception {
        ParseUser sal = member("sal");
        // The session token is kept so the server can be asked about it after logout.
        String token = sal.getSessionToken();
        Dashboard dashboard = FeedTestHelper.openFeed(FeedTestHelper.newPost(sal.getUsername(), "Sal asks", "A", "B").getObjectId());
        shadowOf(dashboard).clickMenuItem(R.id.action_setting);
        Settings settings = open(shadowOf(dashboard).getNextStartedActivity(), Settings.class);
        ListView list = (ListView) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        // Both first-run flags are set so the logout below can be seen to clear them.
        new FirstRuncheck().setThisSecondRun(settings);
        new FirstRuncheck().setThisSecondRunBooth(settings);
        Class<?>[] screens = {Licences.class, BugReport.class, LoginFragment.class};
        Intent started = null;
        // Settings items 0, 1 and 2 open the licences, the bug report and the login screen in that
        // order, and the third also logs out; started ends holding the login intent, which is
        // reused below.
        for (int i = 0; i < screens.length; i++) {
            list.performItemClick(null, i, i);
            started = shadowOf(settings).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        assertNull(ParseUser.getCurrentUser());
        assertFalse(new FirstRuncheck().isThisSecondRun(settings) || new FirstRuncheck().isThisSecondRunBooth(settings));
        // The old token must be rejected by the server, so the logout ended the session there too
        // and not only locally.
        try {
            ParseUser.become(token);
            fail("the session is still valid");
        } catch (ParseException e) {
            assertEquals(ParseException.INVALID_SESSION_TOKEN, e.getCode());
        }

        // In the same process, another account with an empty feed logs in; its new poll shows in its feed.
        String ted = member("ted").getUsername();
        ParseUser.logOut();
        LoginFragment login = open(started, LoginFragment.class);
        LauncherJobsTest.type(login, R.id.etUsername, ted);
        LauncherJobsTest.type(login, R.id.etPassword, "secret");
        login.findViewById(R.id.btLogIn).performClick();
        dashboard = open(LauncherJobsTest.next(login), Dashboard.class);
        // The feed's empty view must show for this new account before its own poll is composed and
        // then listed.
        waitFor(() -> PublicFeed.no_polls.getVisibility() == View.VISIBLE);
        DashboardJobsTest.compose(open(DashboardJobsTest.tapItem(dashboard, "New Poll"), Post_Activity.class), "Ted asks", "Yes", "No");
        waitFor(() -> DashboardJobsTest.shown().contains("Ted asks"));
    }

    /**
     * The most recent popup the application shadow recorded; it stays the same object while no new
     * popup is shown, which the tutorial's last check relies on.
     */
    static PopupWindow tooltip() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** How many windows show the text. */
    static int windowsWith(String text) {
        // Walks every root view the window manager holds and counts those with a view showing the
        // text, so a tooltip shown in two windows counts 2.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        int count = 0;
        for (String name : windows.getViewRootNames())
            if (withText(windows.getRootView(name), text) != null) count++;
        return count;
    }

    @Test
    @Config(qualifiers = "h3000dp")
    public void firstPollCardTeachesUntilAllIsLearnt() throws Exception {
        String tom = ParseTestHelper.signUp("tom").getUsername();
        String postId = FeedTestHelper.newPost(tom, "Learn me " + System.nanoTime(), "A", "B").getObjectId();
        ParseTestHelper.signUp("uma");
        FeedTestHelper.follow(tom);
        FeedTestHelper.openFeed(postId);
        // The tutorial is expected to show these three strings in order, each within 1 second, and
        // to move on after 8 more seconds.
        int[] steps = {R.string.learn_poll, R.string.learn_like, R.string.learn_taps};
        for (int step : steps) {
            idle(1000);
            assertTrue(tooltip().isShowing());
            assertTrue(withText(tooltip().getContentView(), RuntimeEnvironment.getApplication().getString(step)) != null);
            if (step == R.string.learn_taps) {
                // Booth suggestions that come in late rebuild the feed's adapter; the tutorial goes on alone.
                PublicFeed.boothsInPostSuggestionCallback(PublicFeed.activity, new ArrayList<>());
                idle(1000);
            }
            assertEquals(1, windowsWith(RuntimeEnvironment.getApplication().getString(step)));
            idle(8000);
        }
        // Finishing every step stores all_learnt in the poll_educator preferences.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("poll_educator", Context.MODE_PRIVATE)
                .getBoolean("all_learnt", false));

        // After a fresh start and the feed opened again, no popup may be shown, so the latest
        // popup must be the same object as before.
        PopupWindow last = tooltip();
        freshProcess();
        FeedTestHelper.openFeed(postId);
        idle(1000);
        assertSame(last, tooltip());
    }

    /**
     * Sends the Parse push-open broadcast, limited to this package, with data as the push JSON; 10
     * ms of looper time delivers it, and the started activity must carry from_notification set to
     * true.
     */
    static Intent pushOpened(String data) {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(ParsePushBroadcastReceiver.ACTION_PUSH_OPEN).setPackage(app.getPackageName())
                .putExtra(ParsePushBroadcastReceiver.KEY_PUSH_DATA, data));
        idle(10);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(opened.getBooleanExtra("from_notification", false));
        return opened;
    }

    @Test
    public void tappedPushOpensThePostBoothOrUser() throws Exception {
        String pia = member("pia").getUsername();
        String question = "Pushed " + System.nanoTime();
        String postId = FeedTestHelper.newPost(pia, question, "A", "B").getObjectId();
        // A like push names a post; the screen must load its question, and back from a screen
        // opened by a notification must start the Dashboard.
        SinglePostView single = open(pushOpened("{\"Type\":\"like\",\"PostId\":\"" + postId + "\"}"), SinglePostView.class);
        waitFor(() -> question.equals(((TextView) single.findViewById(R.id.tvPstQuestion)).getText().toString()));
        single.onBackPressed();
        assertEquals(Dashboard.class.getName(), shadowOf(single).getNextStartedActivity().getComponent().getClassName());

        ParseObject group = FeedTestHelper.booth("Pia's booth", pia, true);
        group.save();
        // A booth_add push passes the group's id as booth_id; in the opened booth, the add-member
        // action forwards the booth's loaded name.
        Intent booth = pushOpened("{\"Type\":\"booth_add\",\"GroupId\":\"" + group.getObjectId() + "\"}");
        assertEquals(group.getObjectId(), booth.getStringExtra("booth_id"));
        BoothView boothView = open(booth, BoothView.class);
        CollapsingToolbarLayout bar = (CollapsingToolbarLayout) boothView.findViewById(R.id.collapsing_toolbar);
        waitFor(() -> "Pia's booth".equals(String.valueOf(bar.getTitle())));
        boothView.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_member));
        assertEquals("Pia's booth", shadowOf(boothView).getNextStartedActivity().getStringExtra("booth_name"));
        // A user_follow push opens that user's profile with the username extra.
        Intent user = pushOpened("{\"Type\":\"user_follow\",\"User\":\"" + pia + "\"}");
        assertEquals(UniversalProfileView.class.getName(), user.getComponent().getClassName());
        assertEquals(pia, user.getStringExtra("username"));
    }

    @Test
    public void retryActionUploadsThePostAgain() throws Exception {
        ParseUser rex = member("rex");
        String question = "Retried " + System.nanoTime();
        // The RETRY broadcast carries a whole post; with ToCall 2 and these fields, including a
        // GroupId of a single space, the post must be saved to the server.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("RETRY").putExtra("ToCall", 2)
                .putExtra("User", rex.getUsername()).putExtra("Question", question).putExtra("GroupId", " ")
                .putExtra("GroupName", "public").putExtra("Option1", "A").putExtra("Option2", "B").putExtra("Option3", "C"));
        // The post is found by its unique question and must keep the third option and point at the
        // user's own profile row.
        ParseObject post = DashboardJobsTest.serverPost(question);
        assertEquals("C", post.getString("Option3"));
        assertEquals(rex.getParseObject("UserProfile").getObjectId(), post.getParseObject("UserProfile").getObjectId());
    }
}
