/*
 * Downloads an APK from a URL supplied by the home fragment into the app's external files
 * directory, shows live progress, and then offers to install it. Building the view picks one of
 * ten background image sets at random and creates the download task, but nothing starts until
 * onHiddenChanged reports that the fragment is visible. At that point it reads the URL, starts a
 * timer that cycles the background images, and executes the task. The task's worker thread writes
 * progressStatus and publishes text. onProgressUpdate draws both on the UI thread, and
 * onPostExecute shows the install dialog or a failure message and stops the timer.
 */
package kodi.xbmc.com.kodiapp.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import kodi.xbmc.com.kodiapp.AppProperties;
import kodi.xbmc.com.kodiapp.NavigationActivity;
import kodi.xbmc.com.kodiapp.R;
import kodi.xbmc.com.kodiapp.Util;
import kodi.xbmc.com.kodiapp.lib.CircularProgress;

public class DownloadKodiFragment extends Fragment {

    /**
     * The single download task; an AsyncTask instance can be executed only once, so
     * onHiddenChanged replaces it with a fresh one after it finishes.
     */
    public Download_xbmc obj_down_xbmc;
    /**
     * 1 from onPreExecute until the task finishes or is cancelled, 0 otherwise.
     */
    int downloadflag = 0;
    boolean is_task_stop = false;
    private CircularProgress circularProgress;
    /**
     * Percentage written by doInBackground on the worker thread and read by onProgressUpdate on
     * the UI thread to redraw the circular progress.
     */
    private int progressStatus = 0;
    int isInstalled = 0;
    Util obj_util;
    String external_app_data_directory_path;
    boolean isfinished = false;
    String link = "";
    Timer mTimerAd, mTimerKodi;
    NavigationActivity mNavigationActivity;
    /**
     * One of the ten image arrays below, chosen once per view creation by SelectBackgroundImages;
     * the slideshow timer indexes it with counter.
     */
    int[] backgrounds;
    TextView mTextViewStatus;

    // Kens burns image pack
    int images1[] = new int[]{R.drawable.a1, R.drawable.a2 , R.drawable.a3 , R.drawable.a4, R.drawable.a5, R.drawable.a6, R.drawable.a7, R.drawable.a8};
    int images2[] = new int[]{R.drawable.a9, R.drawable.a10, R.drawable.a11, R.drawable.a12, R.drawable.a13, R.drawable.a14, R.drawable.a15, R.drawable.a16};
    int images3[] = new int[]{R.drawable.a17, R.drawable.a18, R.drawable.a19, R.drawable.a20, R.drawable.a21, R.drawable.a22, R.drawable.a23, R.drawable.a24};
    int images4[] = new int[]{R.drawable.a1 , R.drawable.a3 , R.drawable.a5 , R.drawable.a7, R.drawable.a9, R.drawable.a11, R.drawable.a13, R.drawable.a15};
    int images5[] = new int[]{R.drawable.a2 , R.drawable.a4 , R.drawable.a6 , R.drawable.a8, R.drawable.a10, R.drawable.a12, R.drawable.a14, R.drawable.a16};
    int images6[] = new int[]{R.drawable.a17, R.drawable.a19, R.drawable.a21, R.drawable.a23, R.drawable.a24, R.drawable.a18, R.drawable.a20, R.drawable.a22};
    int images7[] = new int[]{R.drawable.a24, R.drawable.a1 , R.drawable.a23, R.drawable.a2 , R.drawable.a22, R.drawable.a3 , R.drawable.a21, R.drawable.a4};
    int images8[] = new int[]{R.drawable.a20, R.drawable.a5 , R.drawable.a19, R.drawable.a6 , R.drawable.a18, R.drawable.a7 , R.drawable.a17, R.drawable.a8};
    int images9[] = new int[]{R.drawable.a16, R.drawable.a9 , R.drawable.a15, R.drawable.a10, R.drawable.a14, R.drawable.a11, R.drawable.a13, R.drawable.a12};
    int images10[] = new int[]{R.drawable.a11, R.drawable.a13, R.drawable.a10, R.drawable.a14, R.drawable.a9, R.drawable.a15, R.drawable.a8, R.drawable.a24};


    // Interstitial ad
    InterstitialAd mInterstitialAd;
    AdView mAdView;
    /**
     * Index into backgrounds, advanced by the timer; being a field, it carries over when the
     * slideshow restarts.
     */
    int counter = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The flag is set on the activity's window, so the screen stays on for that whole
        // activity, not only while this fragment is visible.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        View mView = inflater.inflate(R.layout.fragment_download_kodi, container, false);
        // Getting reference to NavigationActivity
        mNavigationActivity = ((NavigationActivity) getActivity());
        // XBMC install
        mTextViewStatus = (TextView) mView.findViewById(R.id.kodi_textview_status);
        circularProgress = (CircularProgress) mView.findViewById(R.id.circular);
        
        SelectBackgroundImages();

        // XBMC install start
        isfinished = false;
        obj_util = new Util(getActivity());
        isInstalled = obj_util.appInstalledOrNot(AppProperties.XBMC_PACKAGE_NAME);
        // The download task writes the APK into this directory and the install dialog looks for it
        // there, so both depend on this one path.
        external_app_data_directory_path = getActivity().getExternalFilesDir(null).getAbsolutePath();
        circularProgress.setProgress(0, "0%");
        // Created here but only executed in onHiddenChanged, so the download begins when the
        // fragment is shown rather than when its view is built.
        obj_down_xbmc = new Download_xbmc();
        // XBMC install end
        return mView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The URL is read from the home fragment only when this fragment is shown, so
        // urlDownloadKodi must already be set by then.
        if(!hidden) {
            try {
                Log.e("DownloadKodiFragment.onHiddenChanged()", "onHiddenChanged is called");
                link = mNavigationActivity.mHomeFragment.urlDownloadKodi;
                changeDownloadImageBackgrounds();
                // A finished task is replaced because execute works once per instance; if the task
                // is still running, execute throws IllegalStateException, which the catch below
                // absorbs.
                if (obj_down_xbmc.getStatus() == AsyncTask.Status.FINISHED) {
                    obj_down_xbmc = new Download_xbmc();
                }
                obj_down_xbmc.execute();
                // The drawer stays hidden during the download and is shown again by onPostExecute
                // on success.
                mNavigationActivity.showDrawer(false);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void xbmc_install_dialog(String Title, String Message) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(Title);
        alertDialog.setMessage(Message);
        alertDialog.setButton(getString(R.string.install), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The file name must match the one doInBackground writes; the package-archive MIME
                // type lets the system installer open the file.
                File f = new File(external_app_data_directory_path + File.separator + "xbmc_install_full.apk");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
                startActivity(intent);
            }
        });
        alertDialog.show();
    }

    /**
     * This function is responsible for selecting background images of Kens Burns at random index
     */
    private void SelectBackgroundImages(){
        // nextInt(10) yields 0 to 9, so no is 1 to 10 and every value reaches a case; backgrounds
        // is therefore always set before the timer uses it.
        int no = new Random().nextInt(10) + 1;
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
     * When download is starting we are changing Ken's Burns image as per given time out
     */
    private void changeDownloadImageBackgrounds(){
        // Stopping the home Ken Burns slideshow
        mNavigationActivity.stopKensBurnsBackgroundHome();
        mTimerKodi = new Timer();
        // The first run is immediate, then every 12000 ms; with 8 images and counter at 0, the
        // first tick shows backgrounds[1], then 2 through 7, then wraps to 0.
        mTimerKodi.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Log.e("Kensburns image", "Start Counter: "+counter);
                if(counter<backgrounds.length-1){
                    counter++;
                } else {
                    counter=0;
                }
                // The timer thread cannot touch views, so the image change is posted to the UI
                // thread; the runnable reads counter when it runs, not when it is posted.
                mNavigationActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mNavigationActivity.mKenBurnsView.setImageResource(backgrounds[counter]);
                    }
                });
                Log.e("Kensburns image","Counter: "+counter);
            }
        }, 0, 12000);
    }

    /**
     * Requires that the fragment has been shown once, because mTimerKodi is created only in
     * changeDownloadImageBackgrounds and is null before that.
     */
    public void stopTimerKodi(){ mTimerKodi.cancel(); }


    /*XMBC Install start*/
    public class Download_xbmc extends AsyncTask<String, String, String> {
        Boolean is_down_complete = false;
        Boolean is_downfail = false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            downloadflag = 1;

        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                Log.e("DownloadKodiFragment.Download_xbmc ()","URL: "+link);
                URL url = new URL(link);
                URLConnection conection = url.openConnection();
                // Asks the server not to compress the body, so the content length counts the same
                // bytes the loop reads and the percentage can reach 100.
                conection.setRequestProperty("Accept-Encoding", "identity");
                conection.connect();
                int lenghtOfFile = conection.getContentLength();
                InputStream input = new BufferedInputStream(conection.getInputStream(), 8192);
                if (Util.is_sdcard_Available()) {
                    File f = new File(external_app_data_directory_path);
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    // Every plain file in the external files directory is deleted first, so no
                    // earlier or partial APK remains; subdirectories are left alone.
                    File[] files = f.listFiles();
                    for (File file : files) {
                        if (!file.isDirectory()) {
                            file.delete();
                        }
                    }
                    String xbmc_file_path = f.getAbsolutePath() + File.separator + "xbmc_install_full.apk";
                    OutputStream output = new FileOutputStream(xbmc_file_path);
                    byte data[] = new byte[1024];
                    Float total = 0.0f;
                    publishProgress("", getString(R.string.app_download_message), "");
                    if (this.isCancelled()) {
                        is_task_stop = true;
                    }
                    final String total_size;
                    // Integer division rounds down: a length of 5000000 gives 5000000 / 1048576 =
                    // 4, shown as "4 MB", and 3000 gives "2 KB".
                    if (lenghtOfFile > 1048576) {
                        total_size = String.valueOf(lenghtOfFile / 1048576) + " MB";
                    } else if (lenghtOfFile > 1024) {
                        total_size = String.valueOf(lenghtOfFile / 1024) + " KB";
                    } else {
                        total_size = String.valueOf(lenghtOfFile) + " bytes";
                    }
                    // Each pass reads up to 1024 bytes, updates and publishes the percentage, then
                    // writes the chunk; the loop stops at end of stream, when read returns -1, or
                    // on cancellation.
                    while ((count = input.read(data)) > 0) {
                        if (this.isCancelled()) {
                            is_task_stop = true;
                            break;
                        }
                        total += count;
                        // total is a Float, so the division happens in floating point before the
                        // cast: 2500000 of 5000000 bytes gives 50.
                        progressStatus = (int) ((total * 100) / lenghtOfFile);
                        System.out.println("total " + total);
                        System.out.println("progress " + progressStatus);
                        String total_size_downloaded;
                        if (total > 1048576) {
                            // Above 1 MB the downloaded size keeps two decimals: 1572864 bytes is
                            // 1.5, formatted as "1.50 MB".
                            DecimalFormat df = new DecimalFormat("#.00");
                            total_size_downloaded = df.format(total / 1048576) + " MB";
                        } else if (total > 1024) {
                            total_size_downloaded = String.valueOf((int) (total / 1024)) + " KB";
                        } else {
                            total_size_downloaded = total + " bytes";
                        }
                        // The progress text goes in slot 0 with slot 1 left empty, so
                        // onProgressUpdate shows it unchanged.
                        publishProgress(progressStatus + "%  "+ total_size_downloaded + "/" + total_size, "", "");
                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input.close();
                } else {
                    obj_util.show_alert_dialog(getString(R.string.app_name),getString(R.string.sdcard_not_available));
                    is_downfail = true;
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
            // Slot 0 carries progress text and slot 1 a status message, and whichever is non-empty
            // is shown; every branch redraws the ring from progressStatus, not from the text.
            String txt_filedown = progress[0];
            String txt_status = progress[1];
            if (txt_filedown.equalsIgnoreCase("")) {
                mTextViewStatus.setText(txt_status);
                circularProgress.setProgress(progressStatus, progressStatus+"%");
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
            // Success means no exception was caught and external storage was available; the
            // install dialog then points at the APK just written.
            if (!is_downfail) {
                xbmc_install_dialog(getString(R.string.xbmc_installed_done), getString(R.string.xbmc_install_success_msg));
                mNavigationActivity.showDrawer(true);

            } else {
                mTextViewStatus.setText(getString(R.string.download_failed));
            }
            isfinished = true;
            // Stops the slideshow timer that was started when the fragment was shown.
            mTimerKodi.cancel();
        }
    }
    /*XMBC Install end*/
}
