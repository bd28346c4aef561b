/*
 * Shows one tip's text and images, fetched from the web service each time the fragment becomes
 * visible. onHiddenChanged(false) starts a DownloadTipDetail task with the current tipid. Its
 * background step calls downloadtipdetail, which sends a GET and parses the "tip" object.
 * onPostExecute then fills the text view and gives the image URLs to a ViewPager adapter. tipid is
 * read only when the fragment is shown, so it must be set first.
 */
package kodi.xbmc.com.kodiapp.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;

import kodi.xbmc.com.kodiapp.R;
import kodi.xbmc.com.kodiapp.TipsDetail;
import kodi.xbmc.com.kodiapp.adapters.AnswerPagerImageAdapter;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment shows the tip whose id TipsQuestionAdapter sets in tipid before it is shown.
 */
public class TipChildFragment extends Fragment {

    public String tipid;
    ViewPager mViewPager;
    TextView mTextViewDetail;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_tip_child, container, false);
        mViewPager = (ViewPager) mView.findViewById(R.id.tip_viewpager);
        mTextViewDetail = (TextView) mView.findViewById(R.id.tip_detail_text);
        return mView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the shown transition starts a fetch, so a tip is fetched again each time it is
        // reopened; hiding does nothing.
        if (!hidden) {
            new DownloadTipDetail().execute(tipid);
        }
    }

    public TipsDetail downloadtipdetail(String id) {
        // For id "2" the request is the webservice_url value followed by
        // ?do=fetch_tip_detail&id=2.
        HttpGet httpget = new HttpGet(getString(R.string.webservice_url) + "?do=fetch_tip_detail&id=" + id);
        HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpResponse response = httpclient.execute(httpget);
            // A status other than 200, an I/O error, or JSON without "tip", "tip_detail" or
            // "image_url" returns null. onPostExecute then changes nothing, so the views keep
            // whatever they showed before.
            if (response.getStatusLine().getStatusCode() == 200) {
                JSONObject object = new JSONObject(EntityUtils.toString(response.getEntity())).getJSONObject("tip");
                TipsDetail mTipsDetail = new TipsDetail();
                mTipsDetail.setTip_detail(object.getString("tip_detail"));
                mTipsDetail.setImage_url(object.getString("image_url"));
                return mTipsDetail;
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public class DownloadTipDetail extends AsyncTask<String, Void, TipsDetail> {
        @Override
        protected TipsDetail doInBackground(String... id) {
            // Runs on the background thread; only the first id passed to execute is used.
            return downloadtipdetail(id[0]);
        }

        @Override
        protected void onPostExecute(TipsDetail mTipsDetail) {
            if (mTipsDetail != null) {
                mTextViewDetail.setText(mTipsDetail.getTip_detail());
                mViewPager.setAdapter(new AnswerPagerImageAdapter(getActivity(), mTipsDetail.getImage_url()));
            }
        }
    }
}
