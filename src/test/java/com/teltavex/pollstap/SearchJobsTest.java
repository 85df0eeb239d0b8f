/*
 * Robolectric tests that seed one poll, one pollster profile and one booth sharing a unique tag,
 * then drive SearchableActivity through its search box, its kind filter and a hashtag link.
 * Results load into a RecyclerView after the search, so tests wait on the adapter's item count and
 * lay the list out before reading rows. Views inside the search widget and the toolbar are reached
 * by type with find rather than by id.
 */
package com.teltavex.pollstap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.parse.ParseObject;
import com.teltavex.pollstap.Hashtags.Hashtag;
import com.teltavex.pollstap.Profile.UniversalProfileView;
import com.teltavex.pollstap.Search.SearchableActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Search polls, pollsters and booths, filter by kind, and a hashtag. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * Depth-first search that returns v itself or its first descendant of the type in child order,
     * or null when there is none.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * The adapter must already be set; with no adapter the call throws instead of returning false.
     */
    static Callable<Boolean> shows(final RecyclerView list, final int rows) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == rows;
            }
        };
    }

    /**
     * RecyclerView creates child views only in layout, so the list is measured and laid out at
     * 1080 by 1920 pixels first; position is a child index, which equals the item position while
     * the list is not scrolled.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    static String label(View row) {
        return ((TextView) row.findViewById(R.id.label)).getText().toString();
    }

    /**
     * Set by seed so each run searches for rows that no earlier run made.
     */
    static String tag;

    /**
     * The tag goes into the poll's question after a hash, into the pollster's username and into
     * the booth name, so a search for the bare tag finds all three.
     */
    static void seed() throws Exception {
        tag = "tag" + System.nanoTime();
        ParseTestHelper.signUp("ann");
        ParseObject post = new ParseObject("Posts");
        post.put("Question", "Tea or coffee #" + tag);
        post.put("User", "ann");
        post.save();
        ParseObject profile = new ParseObject("Profiles");
        profile.put("User", "bob" + tag);
        profile.put("FullName", "Bob");
        profile.save();
        FeedTestHelper.booth("Club " + tag, "bob" + tag, false).save();
    }

    @Test
    public void searchFindsPollsPollstersAndBoothsAndFiltersByKind() throws Exception {
        seed();
        SearchableActivity search = Robolectric.buildActivity(SearchableActivity.class).setup().get();
        EditText box = find(search.findViewById(R.id.search_view), EditText.class);
        box.setText(tag);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = (RecyclerView) search.findViewById(R.id.main_list_view);
        ParseTestHelper.waitFor(shows(list, 3));

        Spinner kind = find(search.findViewById(R.id.toolbar), Spinner.class);
        // Position 2 of the filter is Pollster; the layout pass lets the Spinner deliver the
        // changed selection, which narrows the list to the one profile.
        assertEquals("Pollster", kind.getAdapter().getItem(2).toString());
        kind.setSelection(2);
        kind.layout(0, 0, 300, 100);
        ParseTestHelper.waitFor(shows(list, 1));
        View pollster = row(list, 0);
        // The row label has a space on each side.
        assertEquals(" pollster ", label(pollster));
        pollster.performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(UniversalProfileView.class.getName(), open.getComponent().getClassName());
        assertEquals("bob" + tag, open.getStringExtra("username"));

        // A new search that finds only a poll sets the filter back to all kinds and shows it.
        box.setText("coffee #" + tag);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ParseTestHelper.waitFor(() -> {
            // The layout runs on every check so that a reset of the filter's selection is
            // delivered while waiting.
            kind.layout(0, 0, 300, 100);
            return list.getAdapter().getItemCount() == 1;
        });
        assertEquals(0, kind.getSelectedItemPosition());
        assertEquals(" poll ", label(row(list, 0)));
    }

    @Test
    public void tappingAHashtagSearchesForIt() throws Exception {
        seed();
        SearchableActivity search = Robolectric.buildActivity(SearchableActivity.class).setup().get();
        EditText box = find(search.findViewById(R.id.search_view), EditText.class);
        box.setText("coffee #" + tag);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = (RecyclerView) search.findViewById(R.id.main_list_view);
        ParseTestHelper.waitFor(shows(list, 1));
        TextView title = (TextView) row(list, 0).findViewById(R.id.title);
        Spanned text = (Spanned) title.getText();
        // The question's hashtag is a clickable span of type Hashtag, and there must be exactly
        // one.
        Hashtag[] tags = text.getSpans(0, text.length(), Hashtag.class);
        assertEquals(1, tags.length);
        tags[0].onClick(title);

        // Clicking the span starts a search with hash_tag set to the tag with its hash; a
        // SearchableActivity built from that intent must find the poll without any typing.
        Intent hashtag = shadowOf(search).getNextStartedActivity();
        assertEquals("#" + tag, hashtag.getStringExtra("hash_tag"));
        SearchableActivity tagged = Robolectric.buildActivity(SearchableActivity.class, hashtag).setup().get();
        RecyclerView results = (RecyclerView) tagged.findViewById(R.id.main_list_view);
        ParseTestHelper.waitFor(shows(results, 1));
        View poll = row(results, 0);
        assertEquals(" poll ", label(poll));
        assertEquals("Tea or coffee #" + tag, ((TextView) poll.findViewById(R.id.title)).getText().toString());
        poll.performClick();
        assertEquals(SinglePostView.class.getName(), shadowOf(tagged).getNextStartedActivity().getComponent().getClassName());
    }
}
