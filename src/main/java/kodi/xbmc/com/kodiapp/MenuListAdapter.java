package kodi.xbmc.com.kodiapp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MenuListAdapter extends BaseAdapter {
    Activity mActivity;
    String[] titles={"Suggestion","KodiApp tips","Report an issue","More apps"};
    int[] images={R.drawable.suggestion,R.drawable.tips,R.drawable.report,R.drawable.more_apps};


    private LayoutInflater inflater;


    public MenuListAdapter(Activity activity) {
        inflater = LayoutInflater.from(activity);
        mActivity=activity;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;

        // Check if there is any view object to reuse. Otherwise, initialise view
        // to be reused later
        if(convertView == null){
            // Inflate the view from xml
            convertView = inflater.inflate(R.layout.menuitem, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.mImageView = (ImageView) convertView.findViewById(R.id.menu_icon);
            mViewHolder.mImageViewArrow = (ImageView) convertView.findViewById(R.id.menuarrow);
            mViewHolder.mTextViewName = (TextView) convertView.findViewById(R.id.menu_title);
            convertView.setTag(mViewHolder);
        } else {
            // Get viewholder from tagged view
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Distribute the data to the view
        mViewHolder.mTextViewName.setText(titles[position]);
        mViewHolder.mImageView.setImageDrawable(Util.tintImage(mActivity, images[position], R.color.white));
        mViewHolder.mImageViewArrow.setImageDrawable(Util.tintImage(mActivity, R.drawable.menu_arrow, R.color.white));

        return convertView;
    }


    //  ViewHolder pattern to keep reference to subviews and help to improve then performance
    class ViewHolder {
        ImageView mImageView,mImageViewArrow;
        TextView mTextViewName;
    }
}
