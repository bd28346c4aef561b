/*
 * Robolectric tests of Util's screen-size naming, whole-day date difference, e-mail check and
 * installed-version lookup.
 */
package kodi.xbmc.com.kodiapp;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void getSizeNameNamesEachScreenSize() {
        for (String size : new String[]{"small", "normal", "large", "xlarge"}) {
            // Each qualifier switches the simulated configuration, and getSizeName must return
            // that same word.
            RuntimeEnvironment.setQualifiers(size);
            assertEquals(size, Util.getSizeName(RuntimeEnvironment.getApplication()));
        }
    }

    @Test
    public void dateDifferenceCountsWholeDaysAndZeroForAnUnreadableDate() {
        long hour = 60 * 60 * 1000;
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // A time 53 hours before now, formatted as yyyy/MM/dd HH:mm:ss, counts as 2 whole days;
        // text in another format yields 0.
        assertEquals(2, Util.get_date_difference(format.format(new Date(System.currentTimeMillis() - 53 * hour))));
        assertEquals(0, Util.get_date_difference("17 December 2026"));
    }

    @Test
    public void checksEmailsAndInstalledVersions() {
        Util util = new Util(Robolectric.buildActivity(Activity.class).get());
        assertTrue(util.isValidEmail("me@example.com"));
        assertFalse(util.isValidEmail("me at example.com"));
        assertFalse(util.isValidEmail(null));
        // 0 means not installed; after installMediaCenter(170000), the same call returns that
        // version code.
        assertEquals(0, util.appInstalledOrNot(AppProperties.XBMC_PACKAGE_NAME));
        WebServiceTestCase.installMediaCenter(170000);
        assertEquals(170000, util.appInstalledOrNot(AppProperties.XBMC_PACKAGE_NAME));
    }
}
