/*
 * Adapts a list of UrlData categories to list rows, each showing the category name and, for the
 * first two rows only, a hint line that stays until the matching Store_pref flag is true. getView
 * recycles rows through a ViewHolder kept in the view tag. It reads both flags again on every
 * bind, so a redraw after a flag changes drops that row's hint.
 */
package kodi.xbmc.com.kodiapp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The add-on categories. Row 0 is unlocked by a Facebook share and row 1 by rating the app, so
 * those rows say what unlocks them until that Store_pref flag is set.
 */
public class ListviewAdapter extends BaseAdapter {
    ArrayList<UrlData> mArrayList;
    Store_pref mStore_pref;

    private LayoutInflater inflater;

    public ListviewAdapter(Activity activity, ArrayList<UrlData> arrayList) {
        inflater = LayoutInflater.from(activity);
        mArrayList = arrayList;
        mStore_pref = new Store_pref(activity);
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A row is inflated only when no recycled view is passed in; otherwise the holder saved in
        // the tag spares the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_item, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.mTextViewName = (TextView) convertView.findViewById(R.id.listview_item_name);
            mViewHolder.mTextViewUnlock = (TextView) convertView.findViewById(R.id.listview_item_unlock);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        mViewHolder.mTextViewName.setText(mArrayList.get(position).getCat_name());
        // The hint is rebuilt on every bind, so a recycled row that once showed a hint gets an
        // empty one when its new position is unlocked or is not 0 or 1.
        String unlock = "";
        if (position == 0 && !mStore_pref.getFbShare()) {
            unlock = "Share on Facebook to unlock";
        } else if (position == 1 && !mStore_pref.getRate()) {
            unlock = "Rate this app to unlock";
        }
        mViewHolder.mTextViewUnlock.setText(unlock);
        // An empty hint uses GONE rather than INVISIBLE, so unlocked rows take no extra height.
        mViewHolder.mTextViewUnlock.setVisibility(unlock.length() > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        TextView mTextViewName, mTextViewUnlock;
    }
}
