/*
 * Robolectric tests of MainActivity's download of the file named by the "url" extra. start
 * launches the activity with that extra and waits until obj_down_xbmc finishes, so each test sees
 * the final status text. The tests cover a successful download to xbmc_install_full.apk in the
 * external files folder and failure for a null or missing URL. They also check that checkInstall
 * opens security settings until unknown sources are allowed, and only then starts a new download
 * task.
 */
package kodi.xbmc.com.kodiapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends WebServiceTestCase {

    private static MainActivity start(String url) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("url", url);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Waiting on the task status keeps the assertions from racing the background download.
        waitFor(() -> activity.obj_down_xbmc.getStatus() == AsyncTask.Status.FINISHED);
        return activity;
    }

    @Test
    public void downloadsTheUrlAndOffersToInstallIt() throws Exception {
        MainActivity activity = start(serverUrl("/update/17-kodi.apk"));

        // The written file must match the served bytes exactly, not just exist.
        assertArrayEquals(apk, Files.readAllBytes(new File(activity.getExternalFilesDir(null), "xbmc_install_full.apk").toPath()));
        assertTrue(activity.mTextViewStatus.getText().toString().startsWith("100%"));
        assertTrue(alertShown(activity.getString(R.string.xbmc_installed_done)));
    }

    @Test
    public void withoutAUrlOrWithABadOneTheDownloadFails() throws Exception {
        MainActivity activity = start(null);
        assertEquals(activity.getString(R.string.download_failed), activity.mTextViewStatus.getText().toString());

        activity = start(serverUrl("/update/missing.apk"));
        assertEquals(activity.getString(R.string.download_failed), activity.mTextViewStatus.getText().toString());
    }

    @Test
    public void checkInstallDownloadsAgainOnlyWhenUnknownSourcesAreAllowed() throws Exception {
        MainActivity activity = start(serverUrl("/update/17-kodi.apk"));
        MainActivity.Download_xbmc first = activity.obj_down_xbmc;

        activity.checkInstall();
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // The task object is unchanged, which shows checkInstall started no download while unknown
        // sources were off.
        assertEquals(first, activity.obj_down_xbmc);

        // Setting INSTALL_NON_MARKET_APPS to 1 is what lets the second checkInstall replace the
        // task.
        Settings.Global.putInt(activity.getContentResolver(), Settings.Global.INSTALL_NON_MARKET_APPS, 1);
        activity.checkInstall();
        assertNotSame(first, activity.obj_down_xbmc);
        waitFor(() -> activity.obj_down_xbmc.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(activity.mTextViewStatus.getText().toString().startsWith("100%"));
    }
}
