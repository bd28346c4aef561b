/*
 * Drives the add-on list reached from Home's add-ons button, against the web service's three
 * add-on folders. Each test opens the list, taps rows and waits for the fragment's download task,
 * then checks the status text, the unzipped add-on, the recorded download list and the alerts. Row
 * 0 unlocks through a Facebook share and row 1 through a rating; later rows need a subscription.
 * The billing helper's purchase flow always ends in failure, while its setOwned puts a SKU into
 * the inventory query.
 */
package kodi.xbmc.com.kodiapp.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import kodi.xbmc.com.kodiapp.AppProperties;
import kodi.xbmc.com.kodiapp.NavigationActivity;
import kodi.xbmc.com.kodiapp.R;
import kodi.xbmc.com.kodiapp.Store_pref;
import kodi.xbmc.com.kodiapp.WebServiceTestCase;
import kodi.xbmc.com.kodiapp.util.IabHelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddOnFragmentTest extends WebServiceTestCase {

    /** Home's add-ons button with the media center installed and room enough: the categories. */
    private AddOnFragment openAddOns() throws Exception {
        // The version code and the 1000 MB of space are set before the app starts.
        installMediaCenter(170000);
        setFreeSpaceMB(1000);
        NavigationActivity activity = startApp();
        activity.findViewById(R.id.first_button_addons).performClick();
        // Index 2 in the fragment manager's list is taken as the add-on fragment; the cast fails
        // if another fragment is there.
        AddOnFragment fragment = (AddOnFragment) activity.getSupportFragmentManager().getFragments().get(2);
        // The adapter is awaited as well as visibility, because the fragment can be visible before
        // its list is filled.
        waitFor(() -> fragment.isVisible() && fragment.mListView.getAdapter() != null);
        return fragment;
    }

    private static void tapRow(AddOnFragment fragment, int position) {
        // No row view is passed, and the position doubles as the row id.
        fragment.mListView.performItemClick(null, position, position);
    }

    private static void waitForInstall(AddOnFragment fragment) throws Exception {
        waitFor(() -> fragment.mDownloadFileFromURL.getStatus() == AsyncTask.Status.FINISHED);
    }

    private static String unlockText(ListView list, int position) {
        // A fresh row is built with no recycled view, so it shows the unlock state as it is now; a
        // hidden label reads as "".
        View row = list.getAdapter().getView(position, null, list);
        View unlock = row.findViewById(R.id.listview_item_unlock);
        return unlock.getVisibility() == View.VISIBLE ? ((TextView) unlock).getText().toString() : "";
    }

    @Test
    public void installsAnUnlockedAddOnOnce() throws Exception {
        // Setting the Facebook-share flag first makes row 0 count as unlocked, so the tap goes
        // straight to the download.
        new Store_pref(RuntimeEnvironment.getApplication()).setShareFb();
        AddOnFragment fragment = openAddOns();
        // One row for each of the three add-on folders written at setup.
        assertEquals(3, fragment.mListView.getAdapter().getCount());

        tapRow(fragment, 0);
        waitForInstall(fragment);

        assertEquals(fragment.getString(R.string.update_complete), fragment.mTextViewStatus.getText().toString());
        assertTrue(new File(AppProperties.destination_directory_path_for_unzip, ".kodi/addons/1-Movies/addon.xml").isFile());
        assertTrue(alertShown("Do you want to launch kodi application?"));
        // The media center is gone when OK is tapped: there is nothing to launch
        shadowOf(fragment.getActivity().getPackageManager()).removePackage(AppProperties.XBMC_PACKAGE_NAME);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The package was removed before OK, so no launch activity is started.
        assertNull(shadowOf(fragment.getActivity()).getNextStartedActivity());
        String url = serverUrl("/addons/1-Movies.zip");
        // The installed add-on's URL is recorded, which is what lets the second tap below be
        // refused.
        assertEquals(url, new Store_pref(fragment.getActivity()).getAddOnToDownloadList());

        // Back returns from the status screen to the list.
        fragment.getActivity().onBackPressed();
        assertEquals(View.VISIBLE, fragment.mListView.getVisibility());
        tapRow(fragment, 0);
        assertTrue(alertShown("This add-on is already downloaded."));
    }

    @Test
    public void checkInstallDownloadsTheMediaCenter() throws Exception {
        AddOnFragment fragment = openAddOns();
        Settings.Global.putInt(fragment.getActivity().getContentResolver(), Settings.Global.INSTALL_NON_MARKET_APPS, 1);

        fragment.checkInstall();
        waitFor(() -> fragment.obj_down_xbmc.getStatus() == AsyncTask.Status.FINISHED);

        File downloaded = new File(fragment.getActivity().getExternalFilesDir(null), "xbmc_install_full.apk");
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void aCorruptZipFailsAndIsNotRecorded() throws Exception {
        // A file that is not a zip archive, named to sort before 1-Movies; the test expects it at
        // row 0.
        write("addons/0-Broken.zip", "not a zip".getBytes());
        new Store_pref(RuntimeEnvironment.getApplication()).setShareFb();
        AddOnFragment fragment = openAddOns();

        tapRow(fragment, 0);
        waitForInstall(fragment);

        assertEquals(fragment.getString(R.string.update_failed), fragment.mTextViewStatus.getText().toString());
        // A failed install leaves the download list empty.
        assertEquals("", new Store_pref(fragment.getActivity()).getAddOnToDownloadList());
    }

    @Test
    public void addOnsButtonAsksForTheMediaCenterFirst() throws Exception {
        // No media center is installed here, so the button stops at the alert.
        setFreeSpaceMB(1000);
        NavigationActivity activity = startApp();

        activity.findViewById(R.id.first_button_addons).performClick();

        assertTrue(alertShown("Please Click on above button to install Kodi Application"));
    }

    @Test
    public void rowZeroUnlocksByAFacebookShare() throws Exception {
        AddOnFragment fragment = openAddOns();
        assertEquals("Share on Facebook to unlock", unlockText(fragment.mListView, 0));

        tapRow(fragment, 0);

        // The toast reads "Not shared.", yet the share flag is set, the label is cleared and no
        // download starts.
        assertEquals("Not shared.", ShadowToast.getTextOfLatestToast());
        assertTrue(new Store_pref(fragment.getActivity()).getFbShare());
        assertEquals("", unlockText(fragment.mListView, 0));
        assertEquals(AsyncTask.Status.PENDING, fragment.mDownloadFileFromURL.getStatus());
    }

    @Test
    public void rowOneUnlocksByRating() throws Exception {
        AddOnFragment fragment = openAddOns();
        assertEquals("Rate this app to unlock", unlockText(fragment.mListView, 1));

        tapRow(fragment, 1);

        // Rating opens the store page for the app's own package id.
        assertEquals("market://details?id=kodi.xbmc.com.kodiapp",
                shadowOf(fragment.getActivity()).getNextStartedActivity().getDataString());
        assertTrue(new Store_pref(fragment.getActivity()).getRate());
        assertEquals("", unlockText(fragment.mListView, 1));
    }

    @Test
    public void otherRowsNeedASubscriptionThatIsNotPaid() throws Exception {
        AddOnFragment fragment = openAddOns();

        tapRow(fragment, 2);
        Dialog subscriptions = ShadowDialog.getLatestDialog();
        subscriptions.findViewById(R.id.one_month).performClick();

        assertFalse(subscriptions.isShowing());
        // The expected text ends with IabResult.toString() of the failed purchase: the message
        // built from the SKU one_month, then " (response 3)", since 3 is
        // BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE.
        assertTrue(alertShown("Error: Error purchasing: Billing unavailable, one_month is not paid. (response 3)"));
        assertEquals(AsyncTask.Status.PENDING, fragment.mDownloadFileFromURL.getStatus());
    }

    @Test
    public void anOwnedSubscriptionUnlocksTheOtherRows() throws Exception {
        // The owned SKUs live in a static set that outlasts a single test, so finally resets the
        // SKU even when an assertion fails.
        IabHelper.setOwned("six_months", true);
        try {
            AddOnFragment fragment = openAddOns();

            tapRow(fragment, 2);
            waitForInstall(fragment);

            // Row 2 stands for the third add-on folder, 3-Music.
            assertTrue(new File(AppProperties.destination_directory_path_for_unzip, ".kodi/addons/3-Music/addon.xml").isFile());
        } finally {
            IabHelper.setOwned("six_months", false);
        }
    }
}
