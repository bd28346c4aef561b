/*
 * Lets the user pick an add-on category from a list fetched from a web service, then downloads
 * that category's zip into the app's external files directory and extracts it into
 * AppProperties.destination_directory_path_for_unzip, showing progress in a circular progress view
 * and a status line. Access to each row depends on its position: row 0 needs a recorded Facebook
 * share, row 1 needs a recorded store rating, and later rows need one of three subscription SKUs.
 * The ownership flags for those SKUs are set by IabHelper inventory queries and purchase
 * callbacks. Background tasks and UI callbacks share plain fields such as url_link, progressStatus
 * and is_update_sucess, so the order in which these are set matters. A Timer also rotates
 * background art from one of ten randomly chosen drawable arrays.
 */
package kodi.xbmc.com.kodiapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import com.nhaarman.listviewanimations.appearance.simple.SwingRightInAnimationAdapter;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import kodi.xbmc.com.kodiapp.lib.CircularProgress;
import kodi.xbmc.com.kodiapp.util.IabBroadcastReceiver;
import kodi.xbmc.com.kodiapp.util.IabHelper;
import kodi.xbmc.com.kodiapp.util.IabResult;
import kodi.xbmc.com.kodiapp.util.Inventory;
import kodi.xbmc.com.kodiapp.util.Purchase;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.progress.ProgressMonitor;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the add-on screen; as an IabBroadcastListener it gets receivedBroadcast calls once
 * billing setup has registered mBroadcastReceiver.
 */
public class MainActivityAddons extends AppCompatActivity implements IabBroadcastReceiver.IabBroadcastListener {

    // request code for the purchase flow
    private static final int RC_REQUEST = 10001;
    /**
     * Persists the share and rate flags that unlock rows 0 and 1 across launches.
     */
    Store_pref mStore_pref;
    ListView mListView;
    /**
     * Filled by downloadlinks on a worker thread; if the request fails or the status is not 200 it
     * stays null and DownloadLinks sets no adapter.
     */
    ArrayList <UrlData> mArrayList;
    ListviewAdapter mListviewAdapter;
    private AnimationAdapter mAnimAdapter;
    KenBurnsView mKenBurnsView;
    /**
     * Created only by setInterstialAd, so onDestroy checks it for null before cancelling.
     */
    Timer mTimerAd;
    /**
     * Created by changeImageBackground during onCreate and cancelled in onDestroy to stop
     * background-image updates.
     */
    Timer mtTimer;
    InterstitialAd mInterstitialAd;
    AdView mAdView;
    /**
     * Replaced by a fresh instance for every install because an AsyncTask can execute only once;
     * onBackPressed and unzip_with_auth both go through this field.
     */
    DownloadFileFromURL mDownloadFileFromURL;
    static final String TAG = "Kodi";
    // SKUs for the subscription periods
     static final String SKU_SIX_MONTHS = "six_months";
    static final String SKU_ONE_MONTH = "one_month";
    static final String SKU_ONE_YEAR = "one_year";

    /**
     * Set to 1 when either download task starts and back to 0 on cancellation or when
     * Download_xbmc finishes; intalladdons chooses its message from it.
     */
    int downloadflag = 0;
    /**
     * Built in onCreate from the same directory and file name that DownloadFileFromURL writes to,
     * so unzip_with_auth reads the file just downloaded.
     */
    String Downloaded_zipfile_store_path;
    Util obj_util;
    /**
     * Set when a task sees isCancelled(); while true, DownloadFileFromURL skips the extraction
     * step.
     */
    boolean is_task_stop = false;
    /**
     * Percentage written by background threads and read by onProgressUpdate on the UI thread to
     * redraw circularProgress.
     */
    private int progressStatus = 0;
    String external_app_data_directory_path;
    /**
     * Result of Util.appInstalledOrNot for the target package, compared against 0 and
     * Util.KODI_VERSION in checkInstall and intalladdons.
     */
    int isInstalled = 0;
    /**
     * Decides whether onPostExecute reports completion and offers to launch the target app, or
     * reports failure.
     */
    boolean is_update_sucess = false;
    /**
     * Set only when the download URL cannot be parsed, so onPostExecute can show a specific
     * failure dialog.
     */
    Boolean is_url_not_valid = false;
    private CircularProgress circularProgress;
    Download_xbmc obj_down_xbmc;
    IabBroadcastReceiver mBroadcastReceiver;
    Boolean is_apk_task_stop = false;
    /**
     * Starts as the intent's "url" extra and is overwritten with the tapped row's cat_url before
     * the download task reads it.
     */
    String url_link = "";
    boolean isfinished = false;
    boolean isInAppBilling=false;
    private boolean setup_successed = false;
    TextView mTextViewStatus;
    /**
     * Developer payload sent with every purchase request; verifyDeveloperPayload reads it back
     * from the purchase.
     */
    private String payload="";
// base64EncodedPublicKey should be YOUR APPLICATION'S PUBLIC KEY
    String base64EncodedPublicKey =
        "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    /**
     * Any one of these being true unlocks rows from position 2 on; they live only in memory and
     * are rebuilt by each inventory query.
     */
    boolean isBoughtOneMonth = false;
    boolean isBoughtSixMonth = false;
    boolean isBoughtOneYear = false;


    /**
     * Points at one of images1 to images10 after SelectBackgroundImages runs; the rotation timer
     * indexes into it.
     */
    int[] backgrounds;
    /**
     * Each of the ten arrays holds eight drawable ids; images4 to images10 reorder or mix the
     * drawables of the first three, so each launch gets a different sequence.
     */
    int []images1 =
            {
                    R.drawable.a1,
                    R.drawable.a2,
                    R.drawable.a3,
                    R.drawable.a4,
                    R.drawable.a5,
                    R.drawable.a6,
                    R.drawable.a7,
                    R.drawable.a8
            };
    int [] images2 = {
                    R.drawable.a9,
                    R.drawable.a10,
                    R.drawable.a11,
                    R.drawable.a12,
                    R.drawable.a13,
                    R.drawable.a14,
                    R.drawable.a15,
                    R.drawable.a16
            };
    int [] images3 = {
                    R.drawable.a17,
                    R.drawable.a18,
                    R.drawable.a19,
                    R.drawable.a20,
                    R.drawable.a21,
                    R.drawable.a22,
                    R.drawable.a23,
                    R.drawable.a24,
            };
    int [] images4 =
            {
                    R.drawable.a1,
                    R.drawable.a3,
                    R.drawable.a5,
                    R.drawable.a7,
                    R.drawable.a9,
                    R.drawable.a11,
                    R.drawable.a13,
                    R.drawable.a15
            };
    int [] images5=
            {
                    R.drawable.a2,
                    R.drawable.a4,
                    R.drawable.a6,
                    R.drawable.a8,
                    R.drawable.a10,
                    R.drawable.a12,
                    R.drawable.a14,
                    R.drawable.a16
            };
    int [] images6 =
            {
                    R.drawable.a17,
                    R.drawable.a19,
                    R.drawable.a21,
                    R.drawable.a23,
                    R.drawable.a24,
                    R.drawable.a18,
                    R.drawable.a20,
                    R.drawable.a22,
            };
    int [] images7 =
            {
                    R.drawable.a24,
                    R.drawable.a1,
                    R.drawable.a23,
                    R.drawable.a2,
                    R.drawable.a22,
                    R.drawable.a3,
                    R.drawable.a21,
                    R.drawable.a4

             };
    int [] images8 = {
                    R.drawable.a20,
                    R.drawable.a5,
                    R.drawable.a19,
                    R.drawable.a6,
                    R.drawable.a18,
                    R.drawable.a7,
                    R.drawable.a17,
                    R.drawable.a8
                     };
    int [] images9 = {
            R.drawable.a16,
            R.drawable.a9,
            R.drawable.a15,
            R.drawable.a10,
            R.drawable.a14,
            R.drawable.a11,
            R.drawable.a13,
             R.drawable.a12
                     };
    int [] images10 = {
                R.drawable.a11,
                R.drawable.a13,
                R.drawable.a10,
                R.drawable.a14,
                R.drawable.a9,
                R.drawable.a15,
                R.drawable.a8,
               R.drawable.a24
            };
    /**
     * Index into backgrounds, advanced only by the rotation timer's thread.
     */
    int counter=0;
    IabHelper mHelper;
    //simple_facebook
    SimpleFacebook mSimpleFacebook=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Keeps the display on while this activity is in front, so long downloads and extractions
        // are not interrupted by sleep.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main);
        AppProperties.selectedActivity =2;
        isBoughtOneMonth = false;
        isBoughtSixMonth = false;
        isBoughtOneYear = false;
        /**START BLOCK: Get SHA-1 KEY */
        try {
            // Logs a base64 SHA-1 digest of each signing certificate; every failure is only
            // logged, so the rest of onCreate still runs.
            String packageName = getApplicationContext().getPackageName();
            PackageInfo info = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Log.e("Package Name=", getApplicationContext().getPackageName());
             for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String key = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.e("Key Hash=", key);
                System.out.println("Key Hash="+key);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            Log.e("Name not found", e1.toString());
        }
        catch (NoSuchAlgorithmException e) {
            Log.e("No such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        /**END BLOCK: Get SHA-1 KEY */
        mStore_pref=new Store_pref(getApplicationContext());
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(this);
        mTextViewStatus=(TextView)findViewById(R.id.kodi_textview_status);
        mListView=(ListView)findViewById(R.id.main_listview);
        mKenBurnsView=(KenBurnsView)findViewById(R.id.addons_img_bg);
        // Must run before changeImageBackground, whose timer fires with zero delay and reads
        // backgrounds.length straight away.
        SelectBackgroundImages();
        isfinished= true;
        url_link = getIntent().getStringExtra("url");
        obj_util = new Util(this);
        isInstalled = obj_util.appInstalledOrNot(AppProperties.XBMC_PACKAGE_NAME);
        external_app_data_directory_path = getApplicationContext().getExternalFilesDir(null).getAbsolutePath();
        // Same location DownloadFileFromURL writes: external files directory plus
        // org.xbmc.kodi.zip.
        Downloaded_zipfile_store_path = external_app_data_directory_path + File.separator + "org.xbmc.kodi.zip";
        circularProgress = (CircularProgress)findViewById(R.id.circular);
        circularProgress.setProgress(0, "0%");
        is_update_sucess = false;


        // Create the helper, passing it our context and the public key to verify signatures with
        Log.d(TAG, "Creating IAB helper.");
        mHelper = new IabHelper(this, base64EncodedPublicKey);

// Start setup. This is asynchronous and the specified listener
// will be called once setup completes.
        Log.d(TAG, "Starting setup.");
        // Setup finishes asynchronously; only on success is the purchase receiver registered and
        // the first inventory query started.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                // Register for broadcast messages about updated purchases.
                // The receiver is registered after IabHelper is set up,
                // but before the first inventory query.
                mBroadcastReceiver = new IabBroadcastReceiver(MainActivityAddons.this);
                // Purchase-update broadcasts from the store trigger receivedBroadcast, which
                // queries the inventory again.
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                registerReceiver(mBroadcastReceiver, broadcastFilter);

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d(TAG, "Setup successful. Querying inventory.");
                try {
                    // Results arrive in mGotInventoryListener, which sets the isBought flags;
                    // until then rows from position 2 open the purchase dialog.
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    complain("Error querying inventory. Another async operation in progress.");
                }
            }
        });
        // Initial task instances exist so that onBackPressed and checkInstall can call getStatus
        // before any row is tapped.
        mDownloadFileFromURL = new DownloadFileFromURL();
        obj_down_xbmc = new Download_xbmc();
        changeImageBackground();
       // Runs on the thread pool rather than the default serial executor, so it does not wait
       // behind other AsyncTasks started by the app.
       new DownloadLinks().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        mListView.setVisibility(View.VISIBLE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UrlData mUrlData= (UrlData) parent.getAdapter().getItem(position);
                // Gating by position: row 0 needs a share, row 1 needs a rating, any other row
                // needs a subscription; once a condition is met, the tap starts the download.
                if(position==0)
                {
                    Toast.makeText(getApplicationContext(),"Position 0.",Toast.LENGTH_SHORT);

                    if (mStore_pref.getFbShare()) {
                        installaddons(mUrlData);
                    } else {
                        Toast.makeText(getApplicationContext(),"Not shared.",Toast.LENGTH_LONG).show();
                        // Logs in through SimpleFacebook; onFbLoginListener then publishes a feed
                        // post, and onPublishListener records the share.
                        shareTextUrl();
                    }
                }
                else if( position== 1 ){
                    //startrate
                     if (mStore_pref.getRate()) {
                        installaddons(mUrlData);
                    } else {
                          String appPackageName = getPackageName();
                          try {
                              // Opens the store app's page for this package, falling back to the
                              // web page when no activity handles the market scheme.
                              startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                          } catch (ActivityNotFoundException anfe) {
                              startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                          }
                         // Stored as soon as the store page is launched, whatever the user does
                         // there, so the next tap on row 1 starts the download.
                         mStore_pref.setRate();
                         mListviewAdapter.notifyDataSetChanged();
                    }
                    //endrate
                }
                else
                {
                    //call inapp
                    if (isBoughtOneMonth||isBoughtSixMonth||isBoughtOneYear) {
                        installaddons(mUrlData);

                    } else
                    showdialog();
                }
            }
        });
        //simple facebook inilization

        SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder().setAppId(getResources().getString(R.string.fb_app_id)).setPermissions(permissions).build();
        SimpleFacebook.setConfiguration(configuration);
        mSimpleFacebook=SimpleFacebook.getInstance(this);
    }
    public void installaddons(UrlData mUrlData){
        // Hides the list so the progress view and status line are in view, and a later back press
        // restores it.
        mListView.setVisibility(View.GONE);
        url_link = mUrlData.getCat_url();
        System.out.println("url "+url_link);
        isfinished = false;
        // A new task is needed because a finished AsyncTask cannot run again; execute() uses the
        // serial executor and ignores url_link passed as arguments, reading the field instead.
        mDownloadFileFromURL = new DownloadFileFromURL();
        mDownloadFileFromURL.execute();
    }

    private  void  shareTextUrl() {
       mSimpleFacebook.login(onFbLoginListener);
    }
    /**
     * Read permissions requested at Facebook login: public profile and email.
     */
    Permission[] permissions = new Permission[]{Permission.PUBLIC_PROFILE, Permission.EMAIL};
   // listener for handling Facebook login events
    OnLoginListener onFbLoginListener = new OnLoginListener() {
        @Override
        public void onLogin(String accessToken, List<Permission> acceptedPermissions, List<Permission> declinedPermissions) {
            Log.e("onLogin()", "Facebook onLogin() is called.");
            Profile.Properties properties = new Profile.Properties.Builder().add("name").add("email").add("id").build();

            Feed feed = new Feed.Builder()
                    .setMessage("Kodi app will allow you to Update the Addsons to watch live TV on KODI.")
                    .setName(getApplicationContext().getResources().getString(R.string.app_name))
                    .setCaption(getApplicationContext().getResources().getString(R.string.app_name))
                    .setDescription("Kodi app will allow you to Update the Addsons to watch live TV on KODI.")
                    .setLink("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())
                    .build();

            mSimpleFacebook.publish(feed, true, onPublishListener);

        }

        @Override
        public void onCancel() {
            Log.e("onCancel()", "onCancel() is called.");
            Toast.makeText(getApplicationContext(), "Login canceled.", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFail(String reason) {
            Log.e("onFail()", "onFail() is called.");
            Toast.makeText(getApplicationContext(), "Login attemp has failed.", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onException(Throwable throwable) {
            Log.e("onException()", "onException() is called.");
        }


    };
    OnPublishListener onPublishListener = new OnPublishListener() {
        @Override
        public void onComplete(String id) {

            // Records the share and refreshes the list so row 0 reflects it; the next tap on row 0
            // starts the download.
            mStore_pref.setShareFb();
            mListviewAdapter.notifyDataSetChanged();

        }
    };

    @Override
    protected void onResume(){
        super.onResume();
        // Fetches the SimpleFacebook instance again bound to this activity when it was already set
        // up in onCreate.
        if (mSimpleFacebook  != null) {
            mSimpleFacebook  = SimpleFacebook.getInstance(this);
        }
    }
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

    }
    /**
     * Every 40 seconds, with the first run after 40 seconds, shows the interstitial on the UI
     * thread if one is loaded and then requests the next.
     */
    public void setInterstialAd() {
        mTimerAd = new Timer();
        mTimerAd.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    public void run() {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                        requestNewInterstitial();
                    }
                });

            }
        }, 40000, 40000);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mtTimer.cancel();
        if (mTimerAd != null) {
            mTimerAd.cancel();
        }
        try{
        if (mBroadcastReceiver != null ) {
            unregisterReceiver(mBroadcastReceiver);
            }
        }
        catch(Exception ex)
        {

        }

     }
 /**
  * Starts the media-app APK download only when installing from outside the store is allowed;
  * otherwise it opens security settings so the user can allow it.
  */
 public void checkInstall() {

        if(isInstalled >= 0)
        {
            if(Util.is_installation_is_allowed(MainActivityAddons.this)) {
                try {
                    // A finished task is replaced because AsyncTask forbids a second execute; a
                    // running one is left alone, so repeated calls never start two downloads.
                    if(obj_down_xbmc.getStatus() == AsyncTask.Status.FINISHED) {
                        obj_down_xbmc = new Download_xbmc();
                    }
                    if(obj_down_xbmc.getStatus() != AsyncTask.Status.RUNNING) {
                        obj_down_xbmc.execute();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else {
                Intent intentSettings = new Intent();
                intentSettings.setAction(Settings.ACTION_SECURITY_SETTINGS);
                startActivity(intentSettings);
            }
        }
    }
    /** Accepts every purchase; the developer payload is read but not checked. */
    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();

         return true;
     }
    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Sets the matching ownership flag from the purchased SKU; the three checks are
        // independent, and failures or a rejected payload show an alert instead.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isFailure()) {
                complain("Error purchasing: " + result);
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                complain("Error purchasing. Authenticity verification failed.");
                return;
            }

            Log.d(TAG, "Purchase successful.");
            if (purchase.getSku().equals(SKU_ONE_MONTH)) {
                Log.d(TAG, "Purchase is gas. Starting gas consumption.");

                isBoughtOneMonth = true;
            }
            if (purchase.getSku().equals(SKU_SIX_MONTHS)) {
                Log.d(TAG, "Purchase is gas. Starting gas consumption.");

                isBoughtSixMonth = true;
            }
            if (purchase.getSku().equals(SKU_ONE_YEAR)) {
                Log.d(TAG, "Purchase is gas. Starting gas consumption.");


                isBoughtOneYear = true;
            }
        }
    };


    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Rebuilds the ownership flags from the store's record of purchases; a SKU with no
        // purchase leaves its flag unchanged instead of clearing it.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                Log.d(TAG, "failed inventory");
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            /*
             * Check for items we own. Notice that for each purchase, we check
             * the developer payload to see if it's correct! See
             * verifyDeveloperPayload().
             */
           // Do we have the one month
            Purchase OneMonthPurchase = inventory.getPurchase(SKU_ONE_MONTH);

            Purchase SixMonthPurchase = inventory.getPurchase(SKU_SIX_MONTHS);
           // Do we have the OneYear
            Purchase OneYearPurchase = inventory.getPurchase(SKU_ONE_YEAR);

            if (OneMonthPurchase != null && verifyDeveloperPayload(OneMonthPurchase)) {
                Log.d(TAG, "We have gas. Consuming it.");
                isBoughtOneMonth = true;

             }
            if (SixMonthPurchase != null && verifyDeveloperPayload(SixMonthPurchase)) {
                Log.d(TAG, "Purchase is gas. Starting gas consumption.");
                isBoughtSixMonth = true;

                     }
            if (OneYearPurchase != null && verifyDeveloperPayload(OneYearPurchase)) {
                Log.d(TAG, "Purchase is gas. Starting gas consumption.");

                isBoughtOneYear = true;

                    }

            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };
    @Override
    public void receivedBroadcast() {
        // Received a broadcast notification that the inventory of items has changed
        Log.d(TAG, "Received broadcast notification. Querying inventory.");
        try {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            complain("Error querying inventory. Another async operation in progress.");
        }
    }
    /**
     * Logs the message and shows it in a dialog; used by every billing error path.
     */
    void complain(String message) {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
        alert("Error: " + message);
    }

    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mHelper != null ) {
            // Pass on the activity result to the helper for handling
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled by the billing helper
                super.onActivityResult(requestCode, resultCode, data);
            }
            else {
                Log.d(TAG, "onActivityResult handled by IABUtil.");
            }
            mSimpleFacebook.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * The Install button opens the package installer on xbmc_install_full.apk, the file
     * Download_xbmc writes in the same directory.
     */
    public void xbmc_install_dialog(String Title,String Message) {
        AlertDialog alertDialog = new AlertDialog.Builder(MainActivityAddons.this).create();
        alertDialog.setTitle(Title);
        alertDialog.setMessage(Message);
        alertDialog.setButton(getString(R.string.install), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                File f = new File(external_app_data_directory_path + File.separator + "xbmc_install_full.apk");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
                startActivity(intent);
            }
        });
        alertDialog.show();
    }
    /**
     * Chooses a message from install state, free space and downloadflag, for example: version at
     * least Util.KODI_VERSION, 600 MB free and downloadflag 0 gives an install message only if
     * isInstalled is not above 0; below the version with downloadflag 1 shows nothing.
     */
    public void intalladdons() {

        if(isInstalled >= Util.KODI_VERSION)
        {
            long available_space = Util.getAvailableSpaceInMB();
            // Downloads need at least 500 MB free as reported by Util.getAvailableSpaceInMB,
            // otherwise the free-space message is shown.
            if(available_space >= 500)
            {
                String selected_link_id = "1";
                System.out.println("selcted " + selected_link_id);
                if(downloadflag == 0) {
                    if(isInstalled <= 0)
                    {
                        obj_util.show_alert_dialog(getString(R.string.app_name), getString(R.string.xbmc_install_message));
                    }
                }
                else
                {
                    obj_util.show_alert_dialog(getString(R.string.app_name),getString(R.string.try_again) );
                }
            }
            else
            {
                obj_util.show_alert_dialog(getString(R.string.app_name), getString(R.string.free_space_dialog));
            }
        }
        else
        {
            if(downloadflag == 0) {
                if(isInstalled > 0)
                {
                    obj_util.show_alert_dialog(getString(R.string.app_name),getString(R.string.xbmc_application_not_installed_gotham_message) );
                }
                else
                {
                    obj_util.show_alert_dialog(getString(R.string.app_name),getString(R.string.xbmc_application_not_installed_message) );
                }
            }
        }
    }
    /**
     * nextInt(10)+1 yields 1 to 10 and every value has a case, so backgrounds is always set; for
     * example 7 selects images7.
     */
    private void SelectBackgroundImages() {
    Random mRandom=new Random();
        int no=mRandom.nextInt(10)+1;
        Log.e("SelectbackgroundsImages()","Random Images Index:"+no);
        switch (no){
            case 1:
                backgrounds=images1;
                break;
            case 2:
                backgrounds=images2;
                break;
            case 3:
                backgrounds=images3;
                break;
            case 4:
                backgrounds=images4;
                break;
            case 5:
                backgrounds=images5;
                break;
            case 6:
                backgrounds=images6;
                break;
            case 7:
                backgrounds=images7;
                break;
            case 8:
                backgrounds=images8;
                break;
            case 9:
                backgrounds=images9;
                break;
            case 10:
                backgrounds=images10;
                break;
        }
    }
    /**
     * Every 19 seconds, starting at once, advances counter and shows that drawable; with eight
     * entries the sequence runs 1 to 7, then wraps to 0, because counter is increased before its
     * first use.
     */
    private void changeImageBackground() {
        mtTimer = new Timer();
        mtTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Log.e("Kensburns image","Start Counter: "+counter);
                if (counter < backgrounds.length - 1) {
                    counter = counter + 1;
                } else counter = 0;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mKenBurnsView.setImageResource(backgrounds[counter]);
                    }
                });
                Log.e("Kensburns image","Counter: "+counter);

            }
        }, 0, 19000);

    }
    /**
     * OK launches the target app when the package manager has a launch intent for it; CANCEL just
     * dismisses the dialog.
     */
    public void show_alert_dialog(String Title, String Message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(MainActivityAddons.this).create();
        alertDialog.setTitle(Title);
        alertDialog.setMessage(Message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(AppProperties.XBMC_PACKAGE_NAME);
                if (LaunchIntent != null) {
                    startActivity(LaunchIntent);
                }
            }
        });

        alertDialog.setButton2("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
    /**
     * Runs on a worker thread: a GET to the category URL, and on status 200 parses
     * {"url":[{cat_id,cat_name,cat_url}]} into a fresh mArrayList; the returned string is always
     * empty, and callers use mArrayList instead.
     */
    public String downloadlinks() {

        String links = "";
        HttpGet httpget = new HttpGet(getString(R.string.get_categories_addon_url));
        HttpClient httpclient = new DefaultHttpClient();


        try {
            HttpResponse response = httpclient.execute(httpget);
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                 String data = EntityUtils.toString(entity);
                System.out.println("data "+data);
                try {
                    JSONObject jobj = new JSONObject(data);
                    // A JSONException part-way through keeps the entries already added, so the
                    // list can be shorter than the array.
                    JSONArray jarray = jobj.getJSONArray("url");

                    mArrayList = new ArrayList<>();
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject obj = jarray.getJSONObject(i);
                        UrlData mUrlData= new UrlData();
                        mUrlData.setCat_id(obj.getString("cat_id"));
                        mUrlData.setCat_name(obj.getString("cat_name"));
                        mUrlData.setCat_url(obj.getString("cat_url"));

                         System.out.println("url "+obj.getString("cat_url"));
                        mArrayList.add(mUrlData);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (IOException e) {
          e.printStackTrace();
        }


        return links;

    }

    /**
     * Downloads url_link to the zip path and, if not cancelled, extracts it; success and failure
     * reach onPostExecute through is_update_sucess and is_url_not_valid.
     */
    class DownloadFileFromURL extends AsyncTask <String, String, String>
    {
        Boolean is_success;
        boolean finishfile=false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Marks a download in progress; onCancelled resets it.
            downloadflag = 1;
            is_url_not_valid = false;
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count = 0;

            try {
                // First a HEAD request to read Content-Length for the percentage, then a separate
                // GET through url.openStream for the body.
                URL url = new URL(url_link);

                HttpURLConnection conection = (HttpURLConnection)url.openConnection();
                conection.setRequestProperty("Accept-Encoding", "");
                conection.setRequestMethod("HEAD");
                conection.connect();

                int lenghtOfFile = conection.getContentLength();

                InputStream input = new BufferedInputStream(url.openStream());
                if(Util.is_sdcard_Available()) {

                    File f = new File(external_app_data_directory_path);
                    if(!f.exists())
                        f.mkdirs();
                    System.out.println("new path "+f.getAbsolutePath());
                    // Writes to the same path held in Downloaded_zipfile_store_path, which
                    // unzip_with_auth later opens.
                    OutputStream output = new FileOutputStream(f.getAbsolutePath() + "/org.xbmc.kodi.zip");

                    byte data[] = new byte[1024];
                    Float total =0.0f;
                    // An empty first element makes onProgressUpdate show the second element as the
                    // status text.
                    publishProgress("",getString(R.string.downloading), getString(R.string.addon_download_message),"","");
                    if(isCancelled()) {
                        is_task_stop = true;
                    }
                    String total_size = "";
                    String total_size_downloaded = "";
                    // Integer division gives whole units, for example 5,242,880 bytes becomes "5
                    // MB" and 2,048 bytes "2 KB".
                    if(lenghtOfFile > 1048576)
                        total_size = String.valueOf(lenghtOfFile / 1048576)+" MB";
                    else if(lenghtOfFile > 1024)
                        total_size = String.valueOf(lenghtOfFile / 1024)+" KB";
                    else
                        total_size = String.valueOf(lenghtOfFile)+" bytes";

                    while ((count = input.read(data)) !=-1) {
                        System.out.println("count "+count);
                        if(isCancelled()) {
                            is_task_stop = true;
                            break;
                        }

                        total += count;
                        // Float arithmetic truncated to int, for example 524,288 of 2,097,152
                        // bytes gives 25.
                        progressStatus = (int)((total * 100) / lenghtOfFile);
                        total_size_downloaded = "";
                        // Downloaded size uses two decimals for megabytes, for example 1,572,864
                        // bytes formats as "1.50 MB".
                        if(total > 1048576)
                        {
                            DecimalFormat df =new  DecimalFormat("#.00");
                            total_size_downloaded = df.format(total/1048576)+" MB";
                        }
                        else if(total > 1024)
                            total_size_downloaded = String.valueOf((int)(total/1024))+" KB";
                        else
                            total_size_downloaded = String.valueOf(total)+" bytes";
                        // A non-empty first element with an empty second makes onProgressUpdate
                        // show this "NN%  done/total" text.
                        publishProgress(String.valueOf(progressStatus)+"%  "+total_size_downloaded+"/"+total_size, "", "");
                        // writing data to file
                        output.write(data,0,count);

                    }
                    output.flush();
                    // closing streams
                    output.close();
                    input.close();

                    // Extraction starts only after an uninterrupted copy; is_update_sucess is set
                    // true first so that unzip errors can turn it back to false.
                    if(!is_task_stop) {
                        publishProgress(" ", "", "", "");
                        finishfile = true;
                        // This status contains "Updating..", so onProgressUpdate also shows the
                        // warning not to leave during the update.
                        publishProgress("", "Please wait, Updating...", "","Please wait, Updating...", "");
                        try {
                            progressStatus = 100;
                            is_update_sucess = true;
                            unzip_with_auth(Downloaded_zipfile_store_path, AppProperties.destination_directory_path_for_unzip, "ZIP_PASSWORD_PLACEHOLDER");
                        } catch (Exception e) {
                            is_success = false;
                            e.printStackTrace();
                        }
                    }

                }
                else
                {
                    obj_util.show_alert_dialog(getString(R.string.app_name), getString(R.string.sdcard_not_available));
                    is_update_sucess = false;
                }
            } catch (MalformedURLException e) {
                // An unparseable url_link publishes the failure status and sets is_url_not_valid
                // so onPostExecute adds the specific dialog.
                e.printStackTrace();
                publishProgress("", getString(R.string.update_failed),"");
                is_update_sucess = false;
                is_url_not_valid = true;
                System.out.println("url not valid catch");
                return null;
            }
            catch (Exception e) {
                e.printStackTrace();
                is_update_sucess = false;
                return null;
            }
            return "";

        }
        @Override
        protected void onCancelled() {
            super.onCancelled();
            downloadflag = 0;
        }

        @Override

        protected void onProgressUpdate(String... progress) {
            String txt_filedown = progress[0];
            String txt_status = progress[1];
            if(txt_filedown.equalsIgnoreCase(""))
            {                 mTextViewStatus.setText(txt_status);
                circularProgress.setProgress(progressStatus, progressStatus + "%");
            }
            else if(txt_status.equalsIgnoreCase(""))
            { mTextViewStatus.setText(progress[0]);
                if(finishfile)
                    circularProgress.setProgress(progressStatus, progressStatus+"%");
                 else
                   circularProgress.setProgress(progressStatus, progressStatus+"%");
            }
             else if(progress[2] != null)
            {
             mTextViewStatus.setText(progress[2]);

                circularProgress.setProgress(progressStatus, progressStatus+"%");
             }
              // Reads the status text just set, so each update whose text contains "Updating.."
              // shows this dialog; the later "Installing N%" updates replace the text and do not
              // match.
              if(mTextViewStatus.getText().toString().contains("Updating.."))
             {
                 obj_util.show_alert_dialog("Media Updating", "Media center updating so dont go back while updating.  Please wait for sometime,will notify you when its done");
              }

        }
         @Override
        protected void onPostExecute(String file_url) {
            if(is_url_not_valid)
            {
                System.out.println("url not valid in download file");
                obj_util.show_alert_dialog(getString(R.string.update_failed), getString(R.string.update_not_success));
            }
            if(is_update_sucess)
            {
                isfinished = true;
                mTextViewStatus.setText(getString(R.string.update_complete));
                show_alert_dialog("KodiApp", "Do you want to launch kodi application?");
            }
            else
            {
                mTextViewStatus.setText(getString(R.string.update_failed));
              }
        }
        /**
         * Runs on the download task's worker thread; zip4j extracts on its own thread while this
         * loop polls the monitor and publishes "Installing N%"; if the zip file does not exist
         * nothing is extracted and the success flag is left as it was.
         */
        private void unzip_with_auth(String zipFilePath, String destDirectory, String password){
            System.out.println("file path "+zipFilePath);
            System.out.println("directory extract "+destDirectory);
            try {
                File destDir = new File(destDirectory);
                if(!destDir.exists()) {
                    destDir.mkdirs();
                }
                if(Util.is_file_exist(zipFilePath))
                {
                    ZipFile zipFile = new ZipFile(zipFilePath);
                    if (zipFile.isEncrypted())
                        zipFile.setPassword(password);
                    zipFile.setRunInThread(true);
                    zipFile.extractAll(destDirectory);
                    ProgressMonitor progressMonitor = zipFile.getProgressMonitor();

                    // poll the extraction running in its own thread
                    while (progressMonitor.getState() == ProgressMonitor.STATE_BUSY) {
                        progressStatus = progressMonitor.getPercentDone();
                        // Goes through the outer mDownloadFileFromURL field, which installaddons
                        // points at this running task before calling execute.
                        mDownloadFileFromURL.publishProgress("", "Installing "+progressStatus+"%","");
                         System.out.println("File: " + progressMonitor.getFileName());
                        if(progressMonitor.getPercentDone() == 100)
                            break;
                    }
                    progressStatus = progressMonitor.getPercentDone();
                    mDownloadFileFromURL.publishProgress("", "Installing "+progressMonitor.getPercentDone()+"%","");
                    System.out.println("Result: " + progressMonitor.getResult());
                    // An error result from the monitor clears the success flag so onPostExecute
                    // reports failure.
                    if (progressMonitor.getResult() == ProgressMonitor.RESULT_ERROR) {
                        is_update_sucess = false;
                        if (progressMonitor.getException() != null) {
                            progressMonitor.getException().printStackTrace();
                        } else {
                            System.err.println("An error occurred without any exception");
                        }
                    }

                }
            } catch (ZipException e) {
                is_update_sucess = false;
                e.printStackTrace();
            }
            catch (Exception ex) {
                is_update_sucess = false;
                ex.printStackTrace();
            }
        }

    }
    /**
     * Shows the three subscription options; a six-month or one-year purchase hides the shorter
     * ones, and each tap starts the purchase flow whose result comes back through onActivityResult
     * to mPurchaseFinishedListener.
     */
    public void showdialog() {
        final Dialog mDialog = new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.inappdialog);
        TextView mTextViewOneMonth = (TextView) mDialog.findViewById(R.id.one_month);
        TextView mTextViewSixMonth = (TextView) mDialog.findViewById(R.id.six_month);
        TextView mTextViewOneYear = (TextView) mDialog.findViewById(R.id.one_year);
        if (isBoughtOneMonth)
            mTextViewOneMonth.setVisibility(View.GONE);
        if (isBoughtSixMonth) {
            mTextViewSixMonth.setVisibility(View.GONE);
            mTextViewOneMonth.setVisibility(View.GONE);
        }
        if (isBoughtOneYear) {
            mTextViewSixMonth.setVisibility(View.GONE);
            mTextViewOneMonth.setVisibility(View.GONE);
        }
        mTextViewOneMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //launch inapp billing
                if (!isBoughtOneMonth) {
                    try {
                        mHelper.launchPurchaseFlow(MainActivityAddons.this, SKU_ONE_MONTH, RC_REQUEST,
                                mPurchaseFinishedListener, payload);
                        } catch (IabHelper.IabAsyncInProgressException e) {
                            e.printStackTrace();
                        }
                } else {
                    SetDialog(MainActivityAddons.this, "You have already purchased");
                        }
                // The dialog closes after every tap, whether the purchase flow started, failed to
                // start or the SKU was already owned.
                mDialog.dismiss();
            }
        });
        mTextViewSixMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //launch inapp billing
                if (!isBoughtSixMonth) {
                    try {
                        mHelper.launchPurchaseFlow(MainActivityAddons.this, SKU_SIX_MONTHS, RC_REQUEST,
                            mPurchaseFinishedListener, payload);
                                } catch (IabHelper.IabAsyncInProgressException e) {
                                e.printStackTrace();
                            }
                } else {
                    SetDialog(MainActivityAddons.this, "You have already purchased");
                        }
                mDialog.dismiss();
            }
        });
        mTextViewOneYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //launchinappbilling
                if (!isBoughtOneYear) {
                    try {
                        mHelper.launchPurchaseFlow(MainActivityAddons.this, SKU_ONE_YEAR, RC_REQUEST,
                                mPurchaseFinishedListener, payload);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        e.printStackTrace();
                    }
                } else {
                    SetDialog(MainActivityAddons.this, "You have already purchased");
                }
                mDialog.dismiss();

            }
        });

        mDialog.show();
    }

    /**
     * Fetches a download link from the web service and saves the APK as xbmc_install_full.apk in
     * the external files directory, where xbmc_install_dialog expects it.
     */
    class Download_xbmc extends AsyncTask <String, String, String>
    {
        Boolean is_down_complete = false;
        Boolean is_downfail = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            downloadflag = 1;

        }

        @Override
        protected String doInBackground(String... f_url) {
            int count = 0;
            String xbmc_file_url = null;
          //gettting url
            String id = "17";
            // The id query parameter selects which link the web service returns.
            String download_url = getString(R.string.webservice_url)+"?do=fetch_link&id="+id;
            try {
                //getting link from server
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet getMethod=new HttpGet(download_url);
                ResponseHandler <String> responseHandler=new BasicResponseHandler();
                String responsebody=httpclient.execute(getMethod,responseHandler);
                if(responsebody!=null)    {
                    JSONObject json_main=new JSONObject(responsebody);
                    // The "link" value is itself a JSON string, parsed a second time; only result
                    // "true" yields update_url, and any other value ends the task with null.
                    JSONObject json_url=new JSONObject(json_main.getString("link"));
                    if(json_url.getString("result").equals("true")) {
                        xbmc_file_url = json_url.getString("update_url");
                        System.out.println("apk file " + xbmc_file_url);

                    }
                    else
                    {
                        return null;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            //downloading file
            try {
                // If the link fetch failed, xbmc_file_url is still null; either catch below then
                // publishes updating_failed and sets is_downfail.
                URL url = new URL(xbmc_file_url);

                URLConnection conection = url.openConnection();
                conection.setRequestProperty("Accept-Encoding", "identity");
                conection.connect();

                int lenghtOfFile = conection.getContentLength();

                InputStream input = new BufferedInputStream(conection.getInputStream(), 8192);

                if(Util.is_sdcard_Available()) {

                    File f = new File(external_app_data_directory_path);
                    if(!f.exists())
                        f.mkdirs();
                    String xbmc_file_path = f.getAbsolutePath() + File.separator + "xbmc_install_full.apk";
                    OutputStream output = new FileOutputStream(xbmc_file_path);

                    byte data[] = new byte[1024];
                    Float total = 0.0f;
                    publishProgress("", "",getString(R.string.app_download_message));
                    if(isCancelled()) {
                        is_task_stop = true;
                    }
                    String total_size = "";
                    String total_size_downloaded = "";
                    if(lenghtOfFile > 1048576)
                        total_size = String.valueOf(lenghtOfFile / 1048576)+" MB";
                    else if(lenghtOfFile > 1024)
                        total_size = String.valueOf(lenghtOfFile / 1024)+" KB";
                    else
                        total_size = String.valueOf(lenghtOfFile)+" bytes";


                    // Stops on any read of zero or less, not only at end of stream.
                    while ((count = input.read(data)) > 0) {
                        if(isCancelled()) {
                            is_task_stop = true;
                            break;
                        }

                        total += count;
                        progressStatus = (int)((total * 100) / lenghtOfFile);
                        System.out.println("total "+total);
                        System.out.println("progress "+progressStatus);
                        total_size_downloaded = "";
                        if(total > 1048576)
                        {
                            DecimalFormat df =new  DecimalFormat("#.00");
                            total_size_downloaded = df.format(total/1048576)+" MB";
                        }
                        else if(total > 1024)
                            total_size_downloaded = String.valueOf((int)(total/1024))+" KB";
                        else
                            total_size_downloaded = String.valueOf(total)+" bytes";

                        publishProgress(String.valueOf(progressStatus)+"%  "+total_size_downloaded+"/"+total_size, "", "");

                        // writing data to file
                        output.write(data, 0, count);

                    }
                    output.flush();
                    // closing streams
                    output.close();
                    input.close();

                }
                else
                {
                    obj_util.show_alert_dialog(getString(R.string.app_name), getString(R.string.sdcard_not_available));
                    is_downfail = true;
                    return "";
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                publishProgress("",getString(R.string.updating_failed),"");
                is_downfail = true;
            }  catch (Exception e) {
                e.printStackTrace();
               publishProgress("",getString(R.string.updating_failed),"");
                is_downfail = true;
            }
            return null;
        }
        @Override
        protected void onCancelled() {
            super.onCancelled();
            downloadflag = 0;
        }

        @Override

        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String file_url) {
            downloadflag = 0;
        }
    }
    @Override
    public void onBackPressed() {
        System.out.println("status "+mDownloadFileFromURL.getStatus());

        if(mDownloadFileFromURL.getStatus() != AsyncTask.Status.RUNNING) {
            if(mListView.getVisibility() == View.VISIBLE) {
                super.onBackPressed();
            }
            else {
                mListView.setVisibility(View.VISIBLE);
             }
        }
    }

    /**
     * Shows a wait dialog while downloadlinks runs off the UI thread, then binds the categories to
     * the list through a swing-in animation adapter.
     */
    public class DownloadLinks extends AsyncTask<Void,Void,Void>{
        ProgressDialog mProgressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog=new ProgressDialog(MainActivityAddons.this);
            mProgressDialog.setMessage("Please wait");
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            downloadlinks();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(mProgressDialog.isShowing()){
                mProgressDialog.dismiss();
            }


            if(mArrayList!=null) {
                System.out.println("size " + mArrayList.size());
                mListviewAdapter = new ListviewAdapter(MainActivityAddons.this, mArrayList);
                mAnimAdapter = new SwingRightInAnimationAdapter(mListviewAdapter);
                // The animation adapter is given the list view before it becomes the list's
                // adapter, so it can animate rows as they appear.
                mAnimAdapter.setAbsListView(mListView);
                mListView.setAdapter(mAnimAdapter);


            }


        }
    }
    /**
     * Shows a message with an OK button; the empty handler relies on AlertDialog closing itself
     * after a button press.
     */
    public static void SetDialog(Activity activity, String message) {
        AlertDialog mAlertDialog=new AlertDialog.Builder(activity).create();
        mAlertDialog.setMessage(message);
        mAlertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

             }
        });
        mAlertDialog.show();
    }

 }
