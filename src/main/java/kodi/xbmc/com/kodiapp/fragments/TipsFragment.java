/*
 * Lists tip titles in a RecyclerView and fetches the list from the web service again each time the
 * fragment is shown. The adapter is built once in onCreateView over mTipsArrayList. DownloadTips
 * later refills that same list in place and notifies the adapter, so the adapter must keep
 * referring to this list object. downloadtips runs on the background thread and returns null on
 * any failure, which leaves the old list showing.
 */
package kodi.xbmc.com.kodiapp.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.ArrayList;

import kodi.xbmc.com.kodiapp.R;
import kodi.xbmc.com.kodiapp.Tips;
import kodi.xbmc.com.kodiapp.adapters.TipsQuestionAdapter;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment lists the tips of the web service; tapping one shows it in TipChildFragment.
 */
public class TipsFragment extends Fragment {

    RecyclerView mRecyclerView;
    /**
     * Created with the fragment and never replaced: the adapter holds this reference, so updates
     * must change its contents rather than assign a new list.
     */
    ArrayList<Tips> mTipsArrayList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_tips, container, false);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.tips_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(new TipsQuestionAdapter(getActivity(), mTipsArrayList));
        return mView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // A new task starts on each show, and each result replaces the whole list, so the last
            // task to finish decides what is shown.
            new DownloadTips().execute();
        }
    }

    public ArrayList<Tips> downloadtips() {
        HttpGet httpget = new HttpGet(getString(R.string.webservice_url) + "?do=fetch_tips");
        HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpResponse response = httpclient.execute(httpget);
            if (response.getStatusLine().getStatusCode() == 200) {
                // Expects a body like {"tips":[{"id":..,"tip_title":..}]}. One element missing
                // either field throws JSONException, and the whole list is discarded, not just
                // that entry.
                JSONArray jarray = new JSONObject(EntityUtils.toString(response.getEntity())).getJSONArray("tips");
                ArrayList<Tips> tips = new ArrayList<>();
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject object = jarray.getJSONObject(i);
                    Tips mTips = new Tips();
                    mTips.setId(object.getString("id"));
                    mTips.setTip_title(object.getString("tip_title"));
                    tips.add(mTips);
                }
                return tips;
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public class DownloadTips extends AsyncTask<Void, Void, ArrayList<Tips>> {
        @Override
        protected ArrayList<Tips> doInBackground(Void... params) {
            return downloadtips();
        }

        @Override
        protected void onPostExecute(ArrayList<Tips> tips) {
            if (tips != null) {
                // Clear and addAll run on the UI thread before the notify, so the adapter never
                // sees a half-filled list. An empty "tips" array clears the screen.
                mTipsArrayList.clear();
                mTipsArrayList.addAll(tips);
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
