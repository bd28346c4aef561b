/*
 * Shows two buttons on the home screen and fetches, in the background, the list of download URLs
 * they use. The fetch runs from onCreateView when a connection exists, or from onResume if it has
 * not run yet; iscalled keeps it from starting twice. Each button checks the installed value,
 * connectivity and free space, then picks a URL from mStringsUrl by index, stores it in a public
 * field and switches the activity to another view. DownloadKodiFragment reads urlDownloadKodi when
 * it is shown.
 */
package kodi.xbmc.com.kodiapp.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.IOException;

import kodi.xbmc.com.kodiapp.AppProperties;
import kodi.xbmc.com.kodiapp.NavigationActivity;
import kodi.xbmc.com.kodiapp.R;
import kodi.xbmc.com.kodiapp.Util;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment is responsible for showing the Kodi and Addon buttons on home screen and fetching the download links.
 */
public class HomeFragment extends Fragment {

    Button mButtonDownloadKodi, mButtonDownloadAddon;
    NavigationActivity mNavigationActivity;
    /**
     * Set only by the download button below, just before the activity switches views.
     */
    public String urlDownloadKodi;
    public String urlDownloadAddon;
    int isInstalled = 0;
    Util obj_util;
    /**
     * Set before a fetch starts so onResume does not launch a second one; it is reset only when
     * the view is rebuilt.
     */
    boolean iscalled = false;
    /**
     * Filled by downloadlinks on the worker thread and null until a fetch succeeds; both buttons
     * do nothing while it is null.
     */
    String mStringsUrl[];

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.first_activity, container, false);
        // Getting reference to NavigationActivity
        mNavigationActivity = ((NavigationActivity) getActivity());
        // XMBC install
        mButtonDownloadKodi = (Button) mView.findViewById(R.id.first_button_kodi);
        mButtonDownloadAddon = (Button) mView.findViewById(R.id.first_button_addons);


        // XMBC install start
        iscalled = false;
        obj_util = new Util(getActivity());
        isInstalled = obj_util.appInstalledOrNot(AppProperties.XBMC_PACKAGE_NAME);
        System.out.println("isinatll " + isInstalled);

        mButtonDownloadKodi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The buttons use different thresholds: download is offered below 161000 and
                // addons at 152000 or above, so values in between allow both.
                if (isInstalled < 161000) {

                    if (Util.isConnectingToInternet(getActivity())) {
                        if (Util.getAvailableSpaceInMB() >= 500) {
                            // The download URL is entry 2, so at least three entries are needed;
                            // with fewer, the click does nothing.
                            if(mStringsUrl != null && mStringsUrl.length > 2) {
                                urlDownloadKodi = mStringsUrl[2];
                                Log.e("mButtonDownloadKodi.setOnClickListener", "Home Url: "+mStringsUrl[2]);
                                // Opening Download Kodi Fragment
                                mNavigationActivity.displayView(1);
                            }
                        } else {
                            Util.alert(getActivity(), "SDCARD must have 500mb of free space, There is not 1gb space in your SDCARD");
                        }
                    } else {
                        Util.alert(getActivity(), "Please check your internet connection");
                    }
                } else {
                    Util.alert(getActivity(), "Kodi app is already installed in your device, You can install addons");
                }


            }
        });
        mButtonDownloadAddon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isConnectingToInternet(getActivity())) {
                    if (isInstalled >= 152000) {
                        if (Util.getAvailableSpaceInMB() >= 500) {
                            if(mStringsUrl != null && mStringsUrl.length > 0) {
                                // Small and normal screens take the second URL and larger ones the
                                // first; with three entries on a small screen, mStringsUrl[1] is
                                // used.
                                if(Util.getSizeName(getActivity()).equalsIgnoreCase("normal") || Util.getSizeName(getActivity()).equalsIgnoreCase("small")){
                                    if (mStringsUrl.length < 2) {
                                        return;
                                    }
                                    urlDownloadAddon = mStringsUrl[1];
                                    Log.e("mButtonDownloadAddon.setOnClickListener", "URL 2:"+mStringsUrl[1]);
                                } else {
                                    Log.e("mButtonDownloadAddon.setOnClickListener", "URL 1:"+mStringsUrl[0]);
                                    urlDownloadAddon = mStringsUrl[0];
                                }
                                mNavigationActivity.displayView(2);
                            }
                       } else {
                            Util.alert(getActivity(), "SDCARD must have 500mb of free space, There is not 1gb space in your SDCARD");
                        }
                    } else {
                        // 0 is treated as not installed; any other value below 152000 gets the
                        // message asking for the latest version.
                        if (isInstalled == 0) {
                            Util.alert(getActivity(), "Please Click on above button to install Kodi Application");
                        } else {
                            Util.alert(getActivity(), "Please Click on above button sto install latest Kodi Application");
                        }
                    }
                } else {
                    Util.alert(getActivity(), "Please check your internet connection");

                }

            }
        });
        
        // If there is no connection here, iscalled stays false, so onResume retries the fetch once
        // a connection exists.
        if (Util.isConnectingToInternet(getActivity())) {
            iscalled = true;
            new DownloadLinks().execute();
        } else {
            Util.alert(getActivity(), "Please check your internet connection");
        }

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so the buttons see an install made while this screen was in the
        // background.
        isInstalled = obj_util.appInstalledOrNot(AppProperties.XBMC_PACKAGE_NAME);
        if (!Util.isConnectingToInternet(getActivity())) {
            Util.alert(getActivity(), "Please check your internet connection");
        } else if (!iscalled) {
            iscalled = true;
            new DownloadLinks().execute();
        }

    }

    /**
     * Runs on the worker thread, and only a 200 response is parsed: it must be a JSON object whose
     * "url" array holds objects with "update_url". The result is stored in mStringsUrl, and any IO
     * or JSON error leaves that field as it was.
     */
    public String downloadlinks() {
        String links = "";
        HttpGet httpget = new HttpGet(getString(R.string.get_addon_url));
        HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpResponse response = httpclient.execute(httpget);
            int status_code = response.getStatusLine().getStatusCode();
            if (status_code == 200) {
                HttpEntity entity = response.getEntity();
                String data = EntityUtils.toString(entity);

                System.out.println("data " + data);
                try {
                    JSONObject jobject = new JSONObject(data);
                    JSONArray jarray = jobject.getJSONArray("url");
                    // The order of this array decides which URL each button reads by index.
                    String[] urls = new String[jarray.length()];
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject j = jarray.getJSONObject(i);
                        urls[i] = j.getString("update_url");
                        System.out.println("url " + urls[i]);
                    }
                    mStringsUrl = urls;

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
     * Wraps the fetch in a "Please wait" dialog that is shown on the UI thread before the request
     * and dismissed after it.
     */
    public class  DownloadLinks extends AsyncTask<Void, Void, Void>{
        ProgressDialog mProgressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(getActivity());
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
        }
    }

}
