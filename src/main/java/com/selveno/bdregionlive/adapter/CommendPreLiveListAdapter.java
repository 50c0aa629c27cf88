/*
 * Reuses PersonalLiveListAdapter's rows but sizes each card to full width. It also marks followed
 * anchors in the name line from each item's fans flag, which updateFollow sets and then redraws.
 */
package com.selveno.bdregionlive.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdregion.entity.LiveItem;

/**
 * Recommended replay rooms (anchors with their last replay), one per row at full width; the
 * follow state of a room follows FollowItem events.
 */
public class CommendPreLiveListAdapter extends PersonalLiveListAdapter {

    public CommendPreLiveListAdapter(Activity activity, int screenWidth) {
        super(activity);
        setScreenWidth(screenWidth);
    }

    @Override
    public void setScreenWidth(int screenWidth) {
        // Full width minus 24dp. For example, if dp2px gives 72 px, a 1080 px screen yields 1008
        // px cards.
        itemWidth = screenWidth - screen.ScreenUtil.dp2px(context, 24);
        notifyDataSetChanged();
    }

    /**
     * Every row whose id equals id is updated, not only the first. When no row matches, nothing
     * changes.
     */
    public void updateFollow(String id, boolean follow) {
        for (int i = 0; i < items.size(); i++) {
            LiveItem item = items.get(i);
            if (item.getId().equals(id)) {
                item.setFans(follow ? 1 : 0);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base bind runs first, then the name is overwritten. For example, fans 1 and user "A"
        // give "A · 已关注". The holder must be an AnchorHolder for this cast.
        super.bindDataViewHolder(holder, position);
        LiveItem item = items.get(position);
        ((LiveAnchorListAdapter.AnchorHolder) holder).nameText.setText(item.getFans() == 1 ? item.getUserName() + " · 已关注" : item.getUserName());
    }
}
