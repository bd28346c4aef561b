/*
 * Hosts five fragments in one container, with a drawer menu, over a KenBurnsView whose image a
 * Timer changes every 19 seconds. onCreate adds every fragment once and hides all but Home.
 * displayView then hides the fragment at mPosition and shows the requested one, so mPosition must
 * always name the visible fragment. onBackPressed walks back through that same index, but does
 * nothing while the download task of either the download or the add-on screen is running. Activity
 * results go to the add-on fragment's purchase helper and Facebook client, and onDestroy cancels
 * the timer.
 */
package kodi.xbmc.com.kodiapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.flaviofaria.kenburnsview.KenBurnsView;

import java.util.Timer;
import java.util.TimerTask;

import kodi.xbmc.com.kodiapp.fragments.AddOnFragment;
import kodi.xbmc.com.kodiapp.fragments.DownloadKodiFragment;
import kodi.xbmc.com.kodiapp.fragments.HomeFragment;
import kodi.xbmc.com.kodiapp.fragments.TipChildFragment;
import kodi.xbmc.com.kodiapp.fragments.TipsFragment;

/**
 * The app's start: a drawer menu and the screens, Home first, over a Ken Burns slideshow.
 * All screens are added once and then shown and hidden, so each starts its work in onHiddenChanged.
 */
public class NavigationActivity extends AppCompatActivity {

    public HomeFragment mHomeFragment;
    public TipChildFragment mTipChildFragment;
    public Store_pref mStore_pref;
    public KenBurnsView mKenBurnsView;
    DownloadKodiFragment mDownloadKodiFragment;
    AddOnFragment mAddOnFragment;
    TipsFragment mTipsFragment;
    /**
     * The order of this array fixes the screen numbers used by displayView and onBackPressed;
     * reordering it changes what each number shows.
     */
    Fragment[] mFragments;
    /**
     * Index into mFragments of the screen now shown; it starts at 0 because onCreate leaves only
     * Home visible.
     */
    int mPosition = 0;
    DrawerLayout mDrawerLayout;
    ListView mDrawerList;
    ActionBarDrawerToggle mDrawerToggle;
    Timer mTimerHome;
    /**
     * Index of the current slideshow image; the timer thread writes it and the UI thread reads it.
     */
    int counter = 0;
    int[] backgrounds = {R.drawable.a1, R.drawable.a2, R.drawable.a3, R.drawable.a4, R.drawable.a5, R.drawable.a6,
            R.drawable.a7, R.drawable.a8, R.drawable.a9, R.drawable.a10, R.drawable.a11, R.drawable.a12,
            R.drawable.a13, R.drawable.a14, R.drawable.a15, R.drawable.a16, R.drawable.a17, R.drawable.a18,
            R.drawable.a19, R.drawable.a20, R.drawable.a21, R.drawable.a22, R.drawable.a23, R.drawable.a24};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        mStore_pref = new Store_pref(getApplicationContext());
        mKenBurnsView = (KenBurnsView) findViewById(R.id.home_img_bg);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
        mDrawerList.setAdapter(new MenuListAdapter(this));
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDrawerLayout.closeDrawer(mDrawerList);
                // Row 1 opens the tips list (screen 3). Row 3 opens the publisher's page in the
                // store app and falls back to the web page when no activity handles the market
                // scheme. Every other row becomes an e-mail.
                if (position == 1) {
                    displayView(3);
                } else if (position == 3) {
                    String publisher = getString(R.string.publisher_name);
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + publisher)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + publisher)));
                    }
                } else {
                    // Suggestion and Report an issue: an e-mail with the row's title as subject
                    String subject = (String) parent.getItemAtPosition(position);
                    Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.support_email)));
                    email.putExtra(Intent.EXTRA_SUBJECT, subject);
                    startActivity(Intent.createChooser(email, subject));
                }
            }
        });
        // The two string ids are the descriptions for opening and closing the drawer; the toggle
        // draws the drawer icon on the home button once syncState runs.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.app_name, R.string.app_name);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mHomeFragment = new HomeFragment();
        mDownloadKodiFragment = new DownloadKodiFragment();
        mAddOnFragment = new AddOnFragment();
        mTipsFragment = new TipsFragment();
        mTipChildFragment = new TipChildFragment();
        mFragments = new Fragment[]{mHomeFragment, mDownloadKodiFragment, mAddOnFragment, mTipsFragment, mTipChildFragment};
        // A single transaction adds every fragment and hides all except Home. Later screen changes
        // therefore only toggle visibility, and each fragment's onHiddenChanged fires when it is
        // shown.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : mFragments) {
            transaction.add(R.id.frame_container, fragment);
            if (fragment != mHomeFragment) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
        // The timer's first tick runs at once (delay 0) and uses mKenBurnsView, so it is started
        // only after the view has been looked up.
        changeImageBackground();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState runs after the restored state is applied, so the indicator matches whether the
        // drawer is open.
        mDrawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button to open or close the drawer; other items fall
        // through to the default handling.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * Shows one screen: 0 Home, 1 download of the media center, 2 add-ons, 3 tips, 4 one tip.
     */
    public void displayView(int position) {
        getSupportActionBar().setTitle(R.string.app_name);
        // The current screen is hidden and the new one shown in one commit; mPosition is updated
        // afterwards so it names the fragment just made visible.
        getSupportFragmentManager().beginTransaction().hide(mFragments[mPosition]).show(mFragments[position]).commit();
        mPosition = position;
    }

    public void showDrawer(boolean show) {
        // Locking closed also stops the drawer from being swiped open; onBackPressed unlocks it
        // when it goes from the add-on detail back to its list.
        mDrawerLayout.setDrawerLockMode(show ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void showTipTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    private void changeImageBackground() {
        mTimerHome = new Timer();
        mTimerHome.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Advances modulo the 24 images, so index 23 wraps to 0. Because counter starts at
                // 0, the first tick shows backgrounds[1].
                counter = (counter + 1) % backgrounds.length;
                // The timer runs on its own thread, so the image change is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mKenBurnsView.setImageResource(backgrounds[counter]);
                    }
                });
            }
        }, 0, 19000);
    }

    public void stopKensBurnsBackgroundHome() {
        mTimerHome.cancel();
    }

    @Override
    public void onBackPressed() {
        // The order of checks matters: an open drawer is closed first, and a running download
        // blocks back. Then the single tip goes back to the tips list, the add-on detail to its
        // list, any other screen to Home, and only Home leaves the activity.
        if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
            mDrawerLayout.closeDrawer(mDrawerList);
        } else if (mDownloadKodiFragment.obj_down_xbmc.getStatus() == AsyncTask.Status.RUNNING
                || mAddOnFragment.mDownloadFileFromURL.getStatus() == AsyncTask.Status.RUNNING) {
            // a download is running: stay
        } else if (mPosition == 4) {
            displayView(3);
        } else if (mPosition == 2 && mAddOnFragment.mListView.getVisibility() != View.VISIBLE) {
            mAddOnFragment.mListView.setVisibility(View.VISIBLE);
            mAddOnFragment.mLinearLayoutMain.setVisibility(View.GONE);
            mAddOnFragment.stopTimerKodi();
            showDrawer(true);
        } else if (mPosition != 0) {
            displayView(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The purchase flow and the Facebook login of the add-ons screen start from this activity
        mAddOnFragment.mHelper.handleActivityResult(requestCode, resultCode, data);
        mAddOnFragment.mSimpleFacebook.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer ends its thread, so no more image changes are posted to a destroyed
        // activity.
        mTimerHome.cancel();
    }
}
