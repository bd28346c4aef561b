/*
 * Feeds a ViewPager its single page. instantiateItem inflates pager_item_design, sets its image
 * view to a software layer, starts a Picasso load of imageUrl into it and adds the page to the
 * container. It then returns the inflated view itself as the page key, and isViewFromObject
 * matches that key by identity.
 */
package kodi.xbmc.com.kodiapp.adapters;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import kodi.xbmc.com.kodiapp.R;

/**
 * A pager that always has exactly one page, showing the image at imageUrl. The one-argument
 * constructor leaves the URL as "", and an empty URL shows no image.
 */
public class AnswerPagerImageAdapter extends PagerAdapter {

    Activity mActivity;
    String imageUrl = "";
    /**
     * Replaced on every instantiateItem call, so it only ever refers to the most recently created
     * page.
     */
    ViewHolder mViewHolder;

    public AnswerPagerImageAdapter(Activity mActivity)
    {
        this.mActivity =  mActivity;
    }
    public AnswerPagerImageAdapter(FragmentActivity activity, String image_url) {
        mActivity = activity;
        imageUrl = image_url;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        mViewHolder = new ViewHolder();
        Log.e("instantiateItem()","instantiateItem() method called.");
        Log.e("instantiateItem()","Image Uril: "+ imageUrl);
        View view = mActivity.getLayoutInflater().inflate(R.layout.pager_item_design, container, false);
        mViewHolder.mImageView = (ImageView) view.findViewById(R.id.pager_item_image);
        mViewHolder.mImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Picasso fetches the image in the background, so the page is added and returned before
        // the picture appears.
        Picasso.with(mActivity)
                .load(imageUrl.isEmpty() ? null : imageUrl)
                .into(mViewHolder.mImageView);
        // The pager requires the page to be added to the container here; returning it without
        // adding would leave nothing on screen.
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
       return 1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((CardView) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Works because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    class ViewHolder
    {
        ImageView mImageView;
    }

}
