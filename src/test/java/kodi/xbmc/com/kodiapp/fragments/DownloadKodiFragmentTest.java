/*
 * Tests the media center download screen opened by Home's Kodi button. It covers the download of
 * the apk that the web service serves, the install prompt that follows, and the alerts that stop
 * the button when the media center is already installed or free space is short. Each test reads
 * the fragment from the fragment manager only after executePendingTransactions, since the button's
 * transaction may still be queued.
 */
package kodi.xbmc.com.kodiapp.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import kodi.xbmc.com.kodiapp.AppProperties;
import kodi.xbmc.com.kodiapp.NavigationActivity;
import kodi.xbmc.com.kodiapp.R;
import kodi.xbmc.com.kodiapp.WebServiceTestCase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadKodiFragmentTest extends WebServiceTestCase {

    @Test
    public void downloadsTheMediaCenterAndOffersToInstallIt() throws Exception {
        setFreeSpaceMB(1000);
        NavigationActivity activity = startApp();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);

        activity.findViewById(R.id.first_button_kodi).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        // The download fragment sits at index 1 of the manager's list.
        DownloadKodiFragment fragment = (DownloadKodiFragment) activity.getSupportFragmentManager().getFragments().get(1);
        assertTrue(fragment.isVisible());
        // The task is already running right after the click, and the drawer stays locked closed
        // while it runs.
        assertEquals(AsyncTask.Status.RUNNING, fragment.obj_down_xbmc.getStatus());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));

        waitFor(() -> fragment.obj_down_xbmc.getStatus() == AsyncTask.Status.FINISHED);
        File downloaded = new File(activity.getExternalFilesDir(null), "xbmc_install_full.apk");
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
        // The status shows 100% once the download has finished.
        assertTrue(fragment.mTextViewStatus.getText().toString().startsWith("100%"));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));

        AlertDialog installDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.xbmc_installed_done), shadowOf(installDialog).getTitle().toString());
        installDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent install = shadowOf(activity).getNextStartedActivity();
        // The install intent points at the downloaded file and carries the package-archive MIME
        // type.
        assertEquals(Uri.fromFile(downloaded), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // Back on Home, the button downloads it once more
        activity.onBackPressed();
        // Deleting the file first means its reappearance proves the second download ran, whichever
        // task the field holds.
        downloaded.delete();
        activity.findViewById(R.id.first_button_kodi).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> fragment.obj_down_xbmc.getStatus() == AsyncTask.Status.FINISHED && downloaded.isFile());
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void refusesWhenTheMediaCenterIsInstalledOrRoomIsShort() throws Exception {
        installMediaCenter(161000);
        setFreeSpaceMB(1000);
        // The controller is kept so the activity can be paused and resumed later. Instead of
        // calling startApp, the test waits for Home's download links to load.
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        NavigationActivity activity = controller.get();
        waitFor(() -> activity.mHomeFragment.mStringsUrl != null);

        activity.findViewById(R.id.first_button_kodi).performClick();
        assertTrue(alertShown("Kodi app is already installed in your device, You can install addons"));

        shadowOf(activity.getPackageManager()).removePackage(AppProperties.XBMC_PACKAGE_NAME);
        // 499 MB is just below the 500 MB named in the alert.
        setFreeSpaceMB(499);
        controller.pause().resume();
        activity.findViewById(R.id.first_button_kodi).performClick();
        assertTrue(alertShown("SDCARD must have 500mb of free space, There is not 1gb space in your SDCARD"));

        activity.getSupportFragmentManager().executePendingTransactions();
        DownloadKodiFragment fragment = (DownloadKodiFragment) activity.getSupportFragmentManager().getFragments().get(1);
        // After both refusals the fragment is hidden and its task has never started.
        assertTrue(fragment.isHidden());
        assertEquals(AsyncTask.Status.PENDING, fragment.obj_down_xbmc.getStatus());
    }
}
