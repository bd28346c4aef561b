/*
 * Downloads an APK from the URL in the launching intent's "url" extra into the app's external
 * files directory, then offers a dialog that hands the saved file to the system package installer.
 * onCreate starts a Download_xbmc task at once. That task works on a background thread and reports
 * to the UI thread through onProgressUpdate, sharing the activity fields link, progressStatus and
 * downloadflag. A banner ad loads once, and a Timer tries to show a Google Mobile Ads interstitial
 * every 40 seconds until onDestroy cancels it. checkInstall can run the download again with a new
 * task.
 */
package kodi.xbmc.com.kodiapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import kodi.xbmc.com.kodiapp.lib.CircularProgress;

public class MainActivity extends AppCompatActivity {
    TextView mTextView, mTextViewStatus;
    Util obj_util;
    /**
     * Set to 1 by onPreExecute and back to 0 by onPostExecute or onCancelled.
     */
    int downloadflag = 0;
    Download_xbmc obj_down_xbmc;
    /**
     * Set true by the download task when it sees that it has been cancelled.
     */
    boolean is_task_stop = false;
    private CircularProgress circularProgress; // custom class to load circular progress

    /**
     * Last percentage computed on the background thread, read by onProgressUpdate, so the ring
     * shows whatever value is current when the update runs.
     */
    private int progressStatus = 0;
    /**
     * Result of Util.appInstalledOrNot; checkInstall acts only when this is zero or more.
     */
    int isInstalled = 0;
    boolean isfinished = false;

    String external_app_data_directory_path;
    AdView mAdView;
    InterstitialAd mInterstitialAd;
    Timer mTimerAd;
    /**
     * Replaced in onCreate by the intent extra, which is null if the extra is absent; new URL then
     * throws inside doInBackground and the catch blocks report failure.
     */
    String link="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the display on so the screen does not sleep during a long download.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // the title view is never bound, so guard against it being null
        if (mTextView != null) {
            mTextView.setText("Kodi App");
        }
        /** Banner Ad implementation */
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //Full screen Ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstial_ad_unit_id));
        // After an interstitial is dismissed, a fresh one is requested so the next timer tick has
        // one to show.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        // Nothing is loaded before the timer starts, so the tick at 40 s finds no ad and only
        // requests one; the earliest show is at the 80 s tick.
        setInterstialAd();

        isfinished = false;
        link=getIntent().getStringExtra("url");

        mTextViewStatus = (TextView) findViewById(R.id.kodi_textview_status);
        obj_util = new Util(this);
        isInstalled = obj_util.appInstalledOrNot(AppProperties.XBMC_PACKAGE_NAME);

        // path of the external files directory the apk is downloaded to
        external_app_data_directory_path = getApplicationContext().getExternalFilesDir(null).getAbsolutePath();

        // LOAD circular progress
        circularProgress = (CircularProgress) findViewById(R.id.circular);
        circularProgress.setProgress(0, "0%");
        obj_down_xbmc = new Download_xbmc();
        // First download starts right away; checkInstall later reuses or replaces this instance.
        obj_down_xbmc.execute();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    public void setInterstialAd(){
        mTimerAd=new Timer();
        // The TimerTask runs on the Timer's own thread, so the ad work is posted to the UI thread;
        // the delay and the period are both 40000 ms.
        mTimerAd.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                        // Runs on every tick, shown or not, so a load is started every 40 seconds.
                        requestNewInterstitial();
                    }
                });
            }
        }, 40000, 40000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops later ticks so no ads are shown after the activity is destroyed.
        if(mTimerAd!=null)
            mTimerAd.cancel();
    }

    public void checkInstall() {

        if (isInstalled >= 0) {
            //-- CHECK ALLOW TO INSTALL FROM UNKNOWN SOURCES or NOT
            boolean install_allowed = Util.is_installation_is_allowed(MainActivity.this);
            if (install_allowed) {
                try {
                    // An AsyncTask instance can execute only once, so a finished one is replaced;
                    // a running one is left alone, and any other failure is caught below.
                    if (obj_down_xbmc.getStatus() == AsyncTask.Status.FINISHED) {
                        obj_down_xbmc = new Download_xbmc();
                    }
                    if (obj_down_xbmc.getStatus() != AsyncTask.Status.RUNNING) {
                        obj_down_xbmc.execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //--OPEN SECURITY SETTINGS TO TURN ON ALLOW TO INSTALL FROM UNKNOWN SOURCES
                Intent intentSettings = new Intent();
                // Opens the system security settings where installs from unknown sources can be
                // switched on.
                intentSettings.setAction(Settings.ACTION_SECURITY_SETTINGS);
                startActivity(intentSettings);
            }
        }
    }

    // METHOD TO SHOW INSTALL APPLICATION DIALOG
    public void xbmc_install_dialog(String Title, String Message) {

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(Title);
        alertDialog.setMessage(Message);

        alertDialog.setButton(getString(R.string.install),  new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // This name must match the file doInBackground writes; the file URI with
                        // the APK MIME type lets the system open its package installer.
                        File f = new File(external_app_data_directory_path + File.separator + "xbmc_install_full.apk");
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
                        startActivity(intent);
                    }
                });
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the download runs, so the screen cannot be left mid-download this
        // way.
        if (obj_down_xbmc.getStatus() != AsyncTask.Status.RUNNING) {
            super.onBackPressed();
        }
    }

    //=============================== DOWNLOAD FILES ===========================//
    class Download_xbmc extends AsyncTask<String, String, String> {

        /**
         * is_downfail decides which branch onPostExecute takes.
         */
        Boolean is_down_complete = false, is_downfail = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            downloadflag = 1;
        }

        @Override
        protected String doInBackground(String... f_url) {
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(link);
                URLConnection conection = url.openConnection();
                // Asking for an uncompressed body keeps getContentLength equal to the bytes
                // actually read, so the percentage ends at 100.
                conection.setRequestProperty("Accept-Encoding", "identity");
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(conection.getInputStream(), 8192);

                if (Util.is_sdcard_Available()) {
                    File f = new File(external_app_data_directory_path);
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    // Deletes every plain file directly inside the directory before writing, so an
                    // earlier APK is not left beside the new one; subdirectories are kept.
                    for (File child : f.listFiles()) {
                        if (!child.isDirectory()) {
                            child.delete();
                        }
                    }
                    String xbmc_file_path = f.getAbsolutePath() + File.separator + "xbmc_install_full.apk";

                    // Output stream to write file
                    output = new FileOutputStream(xbmc_file_path);

                    byte data[] = new byte[1024];

                    Float total = 0f;
                    int count;

                    // An empty first slot selects the first branch of onProgressUpdate, which
                    // shows this message as the status.
                    publishProgress("", getString(R.string.app_download_message), "");
                    if (isCancelled()) {
                        is_task_stop = true;
                    }

                    String total_size = "";
                    // Integer division truncates: 52428800 bytes gives "50 MB", and 1572864 bytes
                    // gives "1 MB".
                    if (lenghtOfFile > 1048576) {
                        total_size = String.valueOf(lenghtOfFile / (1024 * 1024)) + " MB";
                    } else if (lenghtOfFile > 1024) {
                        total_size = String.valueOf(lenghtOfFile / 1024) + " KB";
                    } else {
                        // size in bytes
                        total_size = String.valueOf(lenghtOfFile) + " bytes";
                    }
                    // reading file
                    while ((count = input.read(data)) > 0) {
                        if (isCancelled()) {
                            is_task_stop = true;
                            break;
                        }

                        total = total + count;

                        // total is a Float, so the division is in floating point and then
                        // truncated: 524288 of 1048576 bytes gives 50.
                        progressStatus = (int) ((total * 100) / lenghtOfFile);

                        System.out.println("total " + total);
                        System.out.println("progress " + progressStatus);

                        String total_size_downloaded = "";

                        // DecimalFormat "#.00" always prints two decimals, so 1572864 bytes reads
                        // "1.50 MB"; between 1 KB and 1 MB whole KB are shown, and at or below
                        // 1024 the float prints as, for example, "512.0 bytes".
                        if (total > 1048576) {
                            DecimalFormat df = new DecimalFormat("#.00");
                            total_size_downloaded = df.format(total / 1048576) + " MB";
                        } else if (total > 1024) {
                            total_size_downloaded = String.valueOf((int) (total / 1024)) + " KB";
                        } else {
                            total_size_downloaded = String.valueOf(total) + " bytes";
                        }
                        // Progress text goes in the first slot with an empty second slot, which
                        // selects the second branch of onProgressUpdate.
                        publishProgress(String.valueOf(progressStatus) + "%  " + total_size_downloaded + "/" + total_size, "", "");
                        output.write(data, 0, count);
                    }
                    // flushing output
                    output.flush();
                    // closing streams
                    output.close();
                    input.close();

                } else {
                    obj_util.show_alert_dialog(getString(R.string.app_name), getString(R.string.sdcard_not_available));
                    is_downfail = true;
                    // The return value is not used by onPostExecute, which reads is_downfail
                    // instead.
                    return "";
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                publishProgress("", getString(R.string.updating_failed), "");
                is_downfail = true;
            } catch (Exception e) {
                e.printStackTrace();
                publishProgress("", getString(R.string.updating_failed), "");
                is_downfail = true;
            } finally {
                // Also runs after the normal path has already closed both streams; closing these
                // stream types a second time has no effect.
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // When the task is cancelled, this runs instead of onPostExecute, so no install dialog
            // or failure text appears.
            downloadflag = 0;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            String txt_filedown = progress[0];
            String txt_status = progress[1];

            // Slot 0 carries progress text and slot 1 a status message; the first empty one
            // decides which of the two is shown. Every branch redraws the ring from the shared
            // progressStatus.
            if (txt_filedown.equalsIgnoreCase("")) {
                mTextViewStatus.setText(txt_status);
                circularProgress.setProgress(progressStatus, progressStatus + "%");
            } else if (txt_status.equalsIgnoreCase("")) {
                mTextViewStatus.setText(txt_filedown);
                circularProgress.setProgress(progressStatus, progressStatus + "%");
            } else if (progress[2] != null) {
                mTextViewStatus.setText(progress[2]);
                circularProgress.setProgress(progressStatus, progressStatus + "%");
            }
        }

        @Override
        protected void onPostExecute(String file_url) {
            downloadflag = 0;

            // Any exception inside doInBackground sets is_downfail, so only a run that reached the
            // end of the stream offers the install dialog.
            if (!is_downfail) {
                xbmc_install_dialog(getString(R.string.xbmc_installed_done), getString(R.string.xbmc_install_success_msg));

            } else {
                mTextViewStatus.setText(getString(R.string.download_failed));
            }
            // Set after either outcome.
            isfinished = true;
        }
    }//asynch class end

}//main class end
