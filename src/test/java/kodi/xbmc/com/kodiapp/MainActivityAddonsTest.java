/*
 * Robolectric tests of MainActivityAddons, built on the WebServiceTestCase helpers. The first test
 * sets the rate flag and taps the second category. It then checks the extracted add-on file and
 * the completion text, that the dialog's OK starts nothing when the media center is absent, and
 * that back takes two steps. The second test checks that destroying the activity ends the Timer
 * threads it started.
 */
package kodi.xbmc.com.kodiapp;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityAddonsTest extends WebServiceTestCase {

    @Test
    public void installsAnUnlockedAddOnAndBackShowsTheListAgain() throws Exception {
        // Setting the rate flag before the activity starts unlocks row 1, so the tap downloads
        // instead of asking for a rating.
        new Store_pref(RuntimeEnvironment.getApplication()).setRate();
        MainActivityAddons activity = Robolectric.buildActivity(MainActivityAddons.class).setup().get();
        waitFor(() -> activity.mListView.getAdapter() != null);
        assertEquals(3, activity.mListView.getAdapter().getCount());

        // The click hides the list at once, and the test then waits on the task status instead of
        // sleeping.
        activity.mListView.performItemClick(null, 1, 1);
        assertEquals(View.GONE, activity.mListView.getVisibility());
        waitFor(() -> activity.mDownloadFileFromURL.getStatus() == AsyncTask.Status.FINISHED);

        assertEquals(activity.getString(R.string.update_complete), activity.mTextViewStatus.getText().toString());
        assertTrue(new File(AppProperties.destination_directory_path_for_unzip, ".kodi/addons/2-Sports/addon.xml").isFile());
        // No media center to launch: OK does nothing
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The first back returns from the detail to the list without finishing; the second, with
        // the list showing, finishes the activity.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.mListView.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingTheScreenStopsItsSlideshow() throws Exception {
        // Threads that exist before setup are excluded, so only Timer threads started by this
        // activity are tracked; java.util.Timer names its threads Timer-N.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MainActivityAddons> controller = Robolectric.buildActivity(MainActivityAddons.class).setup();
        List<Thread> timers = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        assertFalse(timers.isEmpty());

        controller.pause().stop().destroy();

        for (Thread timer : timers) {
            // join waits at most five seconds, so a timer left running fails the test instead of
            // hanging it.
            timer.join(5000);
            assertFalse(timer.isAlive());
        }
    }
}
