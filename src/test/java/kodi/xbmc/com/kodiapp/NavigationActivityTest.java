/*
 * Robolectric tests of NavigationActivity covering the drawer rows, the tips list and tip detail
 * fetched from the test service, and the back-button rules. tapMenuRow clicks a drawer row, runs
 * pending UI work and returns the next started intent. assertEmail unwraps the chooser's
 * EXTRA_INTENT and checks the action, address and subject of the e-mail intent.
 */
package kodi.xbmc.com.kodiapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NavigationActivityTest extends WebServiceTestCase {

    private static Intent tapMenuRow(NavigationActivity activity, int position) {
        // performItemClick goes through the list's OnItemClickListener, the same path as a user
        // tap, so row numbers match the branches in onCreate.
        activity.mDrawerList.performItemClick(null, position, position);
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertEmail(Intent chooser, String subject) {
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:support@example.com", email.getDataString());
        assertEquals(subject, email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void drawerRowsDoTheirThing() throws Exception {
        NavigationActivity activity = startApp();

        assertEmail(tapMenuRow(activity, 0), "Suggestion");
        assertEmail(tapMenuRow(activity, 2), "Report an issue");
        assertEquals("market://search?q=pub:KodiApp", tapMenuRow(activity, 3).getDataString());
        // Row 1 starts no activity but swaps to the tips screen, so fragment visibility is checked
        // instead of an intent.
        tapMenuRow(activity, 1);
        assertTrue(activity.mTipsFragment.isVisible());
        assertFalse(activity.mHomeFragment.isVisible());
    }

    @Test
    public void tipsListShowsTheTipsAndATipItsDetail() throws Exception {
        NavigationActivity activity = startApp();
        activity.displayView(3);
        RecyclerView tips = (RecyclerView) activity.findViewById(R.id.tips_recyclerview);
        // Waits until the fetched list is bound; position 1 holds the second tip returned by the
        // service.
        waitFor(() -> tips.findViewHolderForAdapterPosition(1) != null);
        TextView secondTitle = (TextView) tips.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tip_question_txtname);
        assertEquals("Second tip", secondTitle.getText().toString());

        // Tip 2 has no picture: its page shows without one
        tips.findViewHolderForAdapterPosition(1).itemView.performClick();

        // tipid and the action bar title are checked right after the click, while the detail text
        // arrives later and is awaited.
        assertEquals("2", activity.mTipChildFragment.tipid);
        assertEquals("Second tip", activity.getSupportActionBar().getTitle());
        TextView detail = (TextView) activity.findViewById(R.id.tip_detail_text);
        waitFor(() -> detail.getText().toString().equals("The second tip's text."));
        assertTrue(activity.mTipChildFragment.isVisible());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.tip_viewpager)).getAdapter().getCount());
    }

    @Test
    public void backGoesUpButNotWhileADownloadRuns() throws Exception {
        // Free space is set before startup, and the later button click is expected to leave the
        // download task RUNNING.
        setFreeSpaceMB(1000);
        NavigationActivity activity = startApp();
        activity.displayView(3);
        activity.displayView(4);

        // From the single tip, back goes to the tips list (3), and from there to Home (0).
        activity.onBackPressed();
        assertEquals(3, activity.mPosition);
        activity.onBackPressed();
        assertEquals(0, activity.mPosition);

        activity.findViewById(R.id.first_button_kodi).performClick();
        // executePendingTransactions applies the screen change started by the button before the
        // status is checked.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(AsyncTask.Status.RUNNING, activity.mDownloadKodiFragment.obj_down_xbmc.getStatus());
        // Back is ignored while the task runs, so the position stays at 1.
        activity.onBackPressed();
        assertEquals(1, activity.mPosition);

        waitFor(() -> activity.mDownloadKodiFragment.obj_down_xbmc.getStatus() == AsyncTask.Status.FINISHED);
        // Once the task finishes, back returns to Home, and only a second back finishes the
        // activity.
        activity.onBackPressed();
        assertEquals(0, activity.mPosition);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
