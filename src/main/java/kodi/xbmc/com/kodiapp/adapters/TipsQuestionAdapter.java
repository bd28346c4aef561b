/*
 * Lists tip titles in a RecyclerView, one tip_title_design card per Tips entry. When a card is
 * tapped, its tip's id and title go to the NavigationActivity host. The host then switches to view
 * 4, gives the tip child fragment that id and shows the title. Both constructors cast the given
 * activity to NavigationActivity, so any other activity fails with a ClassCastException.
 */
package kodi.xbmc.com.kodiapp.adapters;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import kodi.xbmc.com.kodiapp.NavigationActivity;
import kodi.xbmc.com.kodiapp.R;
import kodi.xbmc.com.kodiapp.Tips;

public class TipsQuestionAdapter extends RecyclerView.Adapter<TipsQuestionAdapter.VersionViewHolder > {

    NavigationActivity mNavigationActivity;
    /**
     * The two-argument constructor swaps in the caller's list object itself, so later changes to
     * that list show up here once the adapter is notified.
     */
    ArrayList<Tips> mTipses = new ArrayList<>();

    /**
     * The list stays empty with this constructor.
     */
    public TipsQuestionAdapter(Activity context) {
        this.mNavigationActivity = (NavigationActivity) context;
    }

    public TipsQuestionAdapter(FragmentActivity activity, ArrayList<Tips> mTipsArrayList) {
        mNavigationActivity = (NavigationActivity)activity;
        mTipses = mTipsArrayList;
    }

    @Override
    public int getItemCount() {
        return mTipses.size();
    }

    @Override
    public VersionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View mview =  LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tip_title_design,viewGroup,false);
        VersionViewHolder viewHolder = new VersionViewHolder(mview);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(VersionViewHolder versionViewHolder, final int position) {

        // The row text comes from getTip_title.
        versionViewHolder.mTextViewQuestion.setText(mTipses.get(position).getTip_title());
        versionViewHolder.cardItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the row is bound, and the tip is read again from mTipses
                // at click time, so a list changed without rebinding can hand over a different tip
                // or go out of range.
                showTipChildFragment(mTipses.get(position).getId(), mTipses.get(position).getTip_title());
            }
        });
    }

    /**
     * Display selected tips accroding to the tip id as a fragment
     * @param id
     * @param title
     */
    public void showTipChildFragment(String id, String title)
    {
        // Order matters: the screen switches to view 4 first, then the tip id is written straight
        // into the activity's mTipChildFragment field, then the title is shown.
        mNavigationActivity.displayView(4);
        mNavigationActivity.mTipChildFragment.tipid = id;
        mNavigationActivity.showTipTitle(title);
    }

    /**
     * Looks up the card and its title text once per inflated row so rebinding does not search the
     * layout again.
     */
    class VersionViewHolder extends RecyclerView.ViewHolder {

        CardView cardItemLayout;
        TextView mTextViewQuestion;

        public VersionViewHolder(View itemView) {
            super(itemView);
            cardItemLayout = (CardView)itemView.findViewById(R.id.tip_question_cardlist);
            mTextViewQuestion = (TextView)itemView.findViewById(R.id.tip_question_txtname);
        }
    }


}
