/*
 * Checks the Home screen: the app opens on it with the app's name as title and loads its download
 * links from the web service. When fewer links are loaded, the two buttons leave Home showing;
 * without a network, an alert appears and nothing is loaded.
 */
package kodi.xbmc.com.kodiapp.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import kodi.xbmc.com.kodiapp.NavigationActivity;
import kodi.xbmc.com.kodiapp.R;
import kodi.xbmc.com.kodiapp.WebServiceTestCase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends WebServiceTestCase {

    @Test
    public void appStartsOnHomeAndLoadsTheDownloadLinks() throws Exception {
        NavigationActivity activity = startApp();

        assertTrue(activity.mHomeFragment.isVisible());
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        // Each update folder is offered as a .zip of the same name and the apk as it is, in this
        // order.
        assertArrayEquals(new String[]{serverUrl("/update/01-large.zip"), serverUrl("/update/02-small.zip"),
                serverUrl("/update/17-kodi.apk")}, activity.mHomeFragment.mStringsUrl);
    }

    @Test
    public void withFewerLinksThanScreensTheButtonsStayOnHome() throws Exception {
        // Leaves a single link by removing the apk and the 02-small folder. The folder's file goes
        // first because File.delete does not remove a folder that is not empty.
        new File(data, "update/17-kodi.apk").delete();
        new File(data, "update/02-small/small.txt").delete();
        new File(data, "update/02-small").delete();
        installMediaCenter(155000);
        setFreeSpaceMB(1000);
        NavigationActivity activity = startApp();
        assertEquals(1, activity.mHomeFragment.mStringsUrl.length);

        activity.findViewById(R.id.first_button_kodi).performClick();
        activity.findViewById(R.id.first_button_addons).performClick();

        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.mHomeFragment.isVisible());
        // Neither button chose a download URL.
        assertNull(activity.mHomeFragment.urlDownloadKodi);
        assertNull(activity.mHomeFragment.urlDownloadAddon);
    }

    @Test
    public void withoutNetworkHomeSaysSoAndLoadsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : connectivity.getAllNetworkInfo()) {
            // Every known network is marked disconnected, though still available, before the
            // activity starts.
            shadowOf(connectivity).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }

        // Built directly rather than through startApp, which would wait for every dialog to close,
        // including the alert checked below.
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();

        assertTrue(alertShown("Please check your internet connection"));
        assertNull(activity.mHomeFragment.mStringsUrl);
    }
}
