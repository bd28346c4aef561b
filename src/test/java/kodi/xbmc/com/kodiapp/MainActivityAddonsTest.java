package kodi.xbmc.com.kodiapp;

import android.os.AsyncTask;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityAddonsTest extends WebServiceTestCase {

    @Test
    public void installsAnUnlockedAddOnAndBackShowsTheListAgain() throws Exception {
        new Store_pref(RuntimeEnvironment.getApplication()).setRate();
        MainActivityAddons activity = Robolectric.buildActivity(MainActivityAddons.class).setup().get();
        waitFor(() -> activity.mListView.getAdapter() != null);
        assertEquals(3, activity.mListView.getAdapter().getCount());

        activity.mListView.performItemClick(null, 1, 1);
        assertEquals(View.GONE, activity.mListView.getVisibility());
        waitFor(() -> activity.mDownloadFileFromURL.getStatus() == AsyncTask.Status.FINISHED);

        assertEquals(activity.getString(R.string.update_complete), activity.mTextViewStatus.getText().toString());
        assertTrue(new File(AppProperties.destination_directory_path_for_unzip, ".kodi/addons/2-Sports/addon.xml").isFile());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.mListView.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
