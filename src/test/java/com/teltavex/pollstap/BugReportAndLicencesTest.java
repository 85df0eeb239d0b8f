/*
 * Robolectric tests that reach BugReport and Licences through the Settings list, then check their
 * results. The bug-report test first sends with empty fields, then fills the title and text,
 * returns a real PNG from the picker and waits for the saved Reports row on the Parse backend. The
 * licences test checks only the displayed text.
 */
package com.teltavex.pollstap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.teltavex.pollstap.DrawerActions.BugReport;
import com.teltavex.pollstap.Settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/** A bug report with a screenshot from Settings, and the licences screen. */
@RunWith(RobolectricTestRunner.class)
public class BugReportAndLicencesTest {

    /**
     * Settings builds its ListView in code as the only child of the content view, so the list is
     * found there. The item is clicked by position, 0 for licences and 1 for the bug report, and
     * the intent it started is returned.
     */
    static Intent open(int item) {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        ListView list = (ListView) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, item, item);
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void bugReportWithAScreenshotIsSaved() throws Exception {
        // The title includes the new username, so the query below finds this run's report and not
        // an older one.
        final String ann = ParseTestHelper.signUp("ann").getUsername();
        final BugReport report = Robolectric.buildActivity(BugReport.class, open(1)).setup().get();

        // Sending with empty fields must raise the input toast instead of saving.
        report.findViewById(R.id.btSaveImage).performClick();
        assertEquals("Please provide the inputs.", ShadowToast.getTextOfLatestToast());

        ((EditText) report.findViewById(R.id.bugTitle)).setText("Crash " + ann);
        ((EditText) report.findViewById(R.id.bugDesc)).setText("It closed on vote");
        // newContainer starts the image picker for result. The test answers with a file Uri to a
        // 400x300 PNG written into the app cache.
        report.findViewById(R.id.newContainer).performClick();
        Intent pick = shadowOf(report).getNextStartedActivityForResult().intent;
        File screen = new File(RuntimeEnvironment.getApplication().getCacheDir(), "screen.png");
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", screen);
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(screen)));
        // A drawable on ibAddScreens shows the picked screenshot was loaded.
        assertNotNull(((ImageButton) report.findViewById(R.id.ibAddScreens)).getDrawable());

        report.findViewById(R.id.btSaveImage).performClick();
        // The save is asynchronous, so the test waits for the "Sent" toast before querying.
        ParseTestHelper.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Sent".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        ParseObject saved = ParseQuery.getQuery("Reports").whereEqualTo("title", "Crash " + ann).getFirst();
        assertEquals("It closed on vote", saved.getString("text"));
        assertEquals(ann, saved.getString("user"));
        // The stored screenshot file must contain data, not just exist.
        assertTrue(saved.getParseFile("screen").getData().length > 0);
    }

    @Test
    public void licencesShowTheirText() {
        Licences licences = Robolectric.buildActivity(Licences.class, open(0)).setup().get();
        // The licences screen's content holds a scrolling container whose first child is the
        // TextView with the licence text.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) licences.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) scroll.getChildAt(0)).getText().toString().contains("Parse Android SDK"));
    }
}
