/*
 * Checks Store_pref's defaults and that values written by its setters are read back by a new
 * instance over the same application, so they outlast the writing object.
 */
package kodi.xbmc.com.kodiapp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Store_prefTest {

    @Test
    public void keepsWhatItsSettersWrite() {
        Store_pref pref = new Store_pref(RuntimeEnvironment.getApplication());
        assertFalse(pref.getFbShare());
        assertFalse(pref.getRate());
        assertEquals("-1", pref.get_user_id());

        pref.setShareFb();
        pref.setRate();
        pref.setAddOnToDownloadList("http://a/1.zip");
        // The second write replaces the first rather than appending, as the expected value shows.
        pref.setAddOnToDownloadList("http://a/1.zip,http://a/2.zip");
        pref.set_user_emailid("me@example.com");
        pref.set_user_id("42");
        // remove_user_session is expected to clear the e-mail to "" while the user id stays "42".
        pref.remove_user_session();

        Store_pref reread = new Store_pref(RuntimeEnvironment.getApplication());
        assertTrue(reread.getFbShare());
        assertTrue(reread.getRate());
        assertEquals("http://a/1.zip,http://a/2.zip", reread.getAddOnToDownloadList());
        assertEquals("", reread.get_user_emailid());
        assertEquals("42", reread.get_user_id());
    }
}
