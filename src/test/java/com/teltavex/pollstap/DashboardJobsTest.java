/*
 * Tests the Dashboard's public feed against a Parse server: a followed user's post together with
 * the new-activity bubble, pull to refresh, the cached feed shown on reopening and corrected by
 * its refresh, the empty feed's people and booth suggestions, and the floating-button and menu
 * navigation. PublicFeed keeps its views and lists in static fields, so @Before clears them and
 * @After idles the main looper until the three adapters stop changing, so that late loads from one
 * test do not land in the next. The static helpers are shared for other tests to reuse.
 */
package com.teltavex.pollstap;

import static com.teltavex.pollstap.ParseTestHelper.signUp;
import static com.teltavex.pollstap.ParseTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.teltavex.pollstap.Booths.Booths;
import com.teltavex.pollstap.Booths.NewBooth;
import com.teltavex.pollstap.DrawerActions.Profile_Activity;
import com.teltavex.pollstap.SetterGetters.Peoples;
import com.teltavex.pollstap.Suggestions.BoothsSuggestionAdapter;
import com.teltavex.pollstap.Suggestions.PeopleSuggestionAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Dashboard and its public feed, and the cached feed. */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {

    @Before
    public void freshProcess() {
        // The feed keeps its lists in statics, which a new process starts without.
        PublicFeed.listAdapter = null;
        // Leaving these set would let a test start from the previous test's list and reload state.
        PublicFeed.SetterGetterClassList = null;
        PublicFeed.isReloadingTried = false;
    }

    /** Lets the feed's chained loads end, so none lands in the next test: its lists keep their adapters 1.5 s. */
    @After
    public void settle() throws Exception {
        // Starts empty, so the first comparison always differs and the quiet count starts from
        // zero.
        Object[] last = {};
        // Runs at most 600 rounds of 50 ms, about 30 s, and stops after 30 unchanged rounds in a
        // row, about 1.5 s; it does nothing when no Dashboard has set mListView.
        for (int i = 0, quiet = 0; PublicFeed.mListView != null && i < 600 && quiet < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            // Arrays.equals compares each adapter with equals, so any adapter swapped in on one of
            // the three lists resets the quiet count.
            Object[] now = {PublicFeed.mListView.getAdapter(), PublicFeed.peoplesView.getAdapter(), PublicFeed.boothsView.getAdapter()};
            quiet = Arrays.equals(now, last) ? quiet + 1 : 0;
            last = now;
        }
    }

    /** A signed-up user with the Profiles row that finishing the sign-up saves. */
    public static ParseUser member(String name) throws Exception {
        // The Profiles row is saved before it is put on the user, so the user's pointer refers to
        // a saved row.
        ParseUser user = signUp(name);
        ParseObject profile = new ParseObject("Profiles");
        profile.put("User", user.getUsername());
        profile.put("FullName", name);
        profile.put("ProfileSet", false);
        profile.save();
        user.put("UserProfile", profile);
        user.save();
        return user;
    }

    /**
     * A Yes/No public post saved straight to the server, stamped with the current time.
     */
    static void post(String user, String question) throws Exception {
        ParseObject post = new ParseObject("Posts");
        post.put("User", user);
        post.put("Question", question);
        post.put("Option1", "Yes");
        post.put("Option2", "No");
        post.put("PostTime", System.currentTimeMillis());
        post.put("GroupId", " ");
        post.put("GroupName", "public");
        post.save();
    }

    static ViewGroup lay(ViewGroup list) {
        // An exact 20000-pixel height lets a RecyclerView lay out far more rows than a screen
        // would; the list is returned for chaining.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /** The questions of the posts the feed shows, laid out. */
    static List<String> shown() {
        ViewGroup list = lay(PublicFeed.mListView);
        List<String> questions = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows whose layout has no tvPstQuestion view are skipped by the null check below.
            TextView question = (TextView) list.getChildAt(i).findViewById(R.id.tvPstQuestion);
            if (question != null) questions.add(question.getText().toString());
        }
        return questions;
    }

    /** Opens a Dashboard and returns what its feed shows first. */
    static List<String> openAndShownFirst() throws Exception {
        Robolectric.buildActivity(Dashboard.class).setup();
        // Returns as soon as any adapter is set, so the result is the first content shown, before
        // a later refresh replaces it.
        waitFor(() -> PublicFeed.mListView.getAdapter() != null);
        return shown();
    }

    static View withText(View view, String text) {
        // Depth-first: a TextView whose whole text equals the label wins, children are searched in
        // order, and null means no match anywhere below.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the floating button, then its item with that label; returns the Intent it started. */
    static Intent tapItem(Dashboard dashboard, String label) {
        dashboard.findViewById(R.id.activity_main_rfab).performClick();
        withText(dashboard.getWindow().getDecorView(), label).performClick();
        // The item's click is expected to start an activity; its Intent is taken from the
        // Dashboard's shadow.
        return shadowOf(dashboard).getNextStartedActivity();
    }

    public static <T extends Activity> T start(Intent intent, Class<T> screen) {
        // Fails early if the tap opened a different screen than the one the caller expects.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Types the question and options (revealing fields for more than two) and taps Post. */
    public static void compose(Post_Activity composer, String question, String... options) {
        int[] ids = {R.id.etOption1, R.id.etOption2, R.id.etOption3, R.id.etOption4, R.id.etOption5};
        // Clicks moreOptions once per option beyond two; three options give one click, revealing
        // etOption3.
        for (int i = 2; i < options.length; i++) composer.findViewById(R.id.moreOptions).performClick();
        ((EditText) composer.findViewById(R.id.etQuestion)).setText(question);
        // The ids array stops at five, so more than five options throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < options.length; i++) ((EditText) composer.findViewById(ids[i])).setText(options[i]);
        composer.findViewById(R.id.postNow).performClick();
    }

    static ParseObject serverPost(String question) throws Exception {
        // Waits for exactly one match, which is why callers add System.nanoTime() to questions to
        // keep them unique.
        waitFor(() -> ParseQuery.getQuery("Posts").whereEqualTo("Question", question).count() == 1);
        return ParseQuery.getQuery("Posts").whereEqualTo("Question", question).getFirst();
    }

    /** Pulls the feed down: what the spinner calls once it has settled (its end is drawn, not run, here). */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        // Reads SwipeRefreshLayout's private listener by reflection and calls onRefresh directly,
        // since the spinner's end is not run under Robolectric.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void followedPostShowsPullToRefreshAddsANewOneAndTheBubbleLights() throws Exception {
        String ann = signUp("ann").getUsername();
        ParseUser me = signUp("bob");
        FeedTestHelper.follow(ann);
        // ann posts while signed in as herself; bob then signs back in to read the feed.
        ParseUser.logIn(ann, "secret");
        String followed = "Tea or coffee " + System.nanoTime();
        post(ann, followed);
        ParseUser.logIn(me.getUsername(), "secret");

        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        waitFor(() -> shown().contains(followed));
        // The bubble showing for a followed user's post is also expected to leave the current
        // user's notify flag true.
        waitFor(() -> dashboard.findViewById(R.id.newBubble).getVisibility() == View.VISIBLE);
        assertTrue(ParseUser.getCurrentUser().getBoolean("notify"));

        String mine = "Cats or dogs " + System.nanoTime();
        post(me.getUsername(), mine);
        // bob's own post, saved after the feed loaded, appears only through the refresh; the
        // followed post must stay.
        pull(PublicFeed.swipeLayout);
        waitFor(() -> shown().contains(mine) && shown().contains(followed));
    }

    @Test
    public void cachedFeedShowsFirstAndAnOwnPostDeletedElsewhereDoesNotComeBack() throws Exception {
        ParseUser me = member("cal");
        String kept = "Tea or coffee " + System.nanoTime();
        post(me.getUsername(), kept);
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        waitFor(() -> shown().contains(kept));

        String gone = "Red, green or blue " + System.nanoTime();
        // Posts through the app's composer, so the app's cache learns of this post.
        compose(start(tapItem(dashboard, "New Poll"), Post_Activity.class), gone, "Red", "Green", "Blue");
        waitFor(() -> shown().contains(gone));
        // Deletes through the REST API with cal's session token, outside the app, so the app's
        // cache is not told.
        HttpURLConnection delete = (HttpURLConnection) new URL("http://127.0.0.1:1337/parse/classes/Posts/"
                + serverPost(gone).getObjectId()).openConnection();
        delete.setRequestMethod("DELETE");
        delete.setRequestProperty("X-Parse-Application-Id", "pollstap");
        delete.setRequestProperty("X-Parse-Session-Token", me.getSessionToken());
        assertEquals(200, delete.getResponseCode());

        // The next opening shows the cache at once; its refresh then drops the deleted post.
        List<String> cached = openAndShownFirst();
        // On reopening, the cache still lists the deleted post before the refresh runs.
        assertTrue(cached.contains(kept) && cached.contains(gone));
        waitFor(() -> !shown().contains(gone));
        // A third opening checks that the refresh also rewrote the cache without the deleted post.
        cached = openAndShownFirst();
        assertTrue(cached.contains(kept));
        assertFalse(cached.contains(gone));
    }

    @Test
    public void emptyFeedSuggestsPeopleAndBoothsAndFollowsThem() throws Exception {
        ParseUser dan = signUp("dan");
        post(dan.getUsername(), "Sun or rain " + System.nanoTime());
        // dan's booth counts him as its only member, giving eve a booth to be offered.
        ParseObject booth = FeedTestHelper.booth("Walkers", dan.getUsername(), false);
        booth.put("TotalMembers", 1);
        booth.getRelation("GroupMembers").add(dan);
        booth.save();
        // eve signs up last, follows nobody and is the current user, so her feed is empty.
        ParseUser me = signUp("eve");

        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        waitFor(() -> PublicFeed.peoplesView.getAdapter() != null && PublicFeed.boothsView.getAdapter() != null);
        assertEquals(View.VISIBLE, PublicFeed.no_polls.getVisibility());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.noActivityCard).getVisibility());

        PeopleSuggestionAdapter people = (PeopleSuggestionAdapter) PublicFeed.peoplesView.getAdapter();
        // The first suggestions are captured before tapping, for the removal checks below.
        Peoples person = people.peoplesList.get(0);
        BoothsSuggestionAdapter booths = (BoothsSuggestionAdapter) PublicFeed.boothsView.getAdapter();
        Booths suggested = booths.boothses.get(0);
        String boothId = suggested.getGroupId();
        // Laying out first gives each list a child at index 0 to tap.
        lay(PublicFeed.peoplesView).getChildAt(0).findViewById(R.id.followPerson).performClick();
        lay(PublicFeed.boothsView).getChildAt(0).findViewById(R.id.followBooth).performClick();
        // Tapped suggestions leave the adapters' lists right away, without waiting for the server.
        assertFalse(people.peoplesList.contains(person));
        assertFalse(booths.boothses.contains(suggested));

        // A Friends row for the followed person must land in eve's Friends relation.
        waitFor(() -> me.getRelation("Friends").getQuery().whereEqualTo("username", person.getUsername())
                .whereEqualTo("friendOf", me.getUsername()).count() == 1);
        // whereEqualTo on the GroupMembers relation matches booths whose relation contains eve.
        waitFor(() -> ParseQuery.getQuery("Groups").whereEqualTo("objectId", boothId)
                .whereEqualTo("GroupMembers", me).count() == 1);
    }

    @Test
    public void newBoothItemAndTheProfileMenuOpenTheirScreens() throws Exception {
        ParseUser me = signUp("fay");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        assertEquals(NewBooth.class.getName(), tapItem(dashboard, "New Booth").getComponent().getClassName());

        // The profile menu item starts Profile_Activity, which shows the username and the full
        // name "fay".
        shadowOf(dashboard).clickMenuItem(R.id.action_profile);
        Profile_Activity profile = start(shadowOf(dashboard).getNextStartedActivity(), Profile_Activity.class);
        assertEquals(me.getUsername(), ((TextView) profile.findViewById(R.id.tvProfileTextUser)).getText().toString());
        assertEquals("fay", ((TextView) profile.findViewById(R.id.user_full_name)).getText().toString());
    }
}
