/*
 * Extends the grid cards with a review-state prefix in each card's second line by overriding info,
 * and lets callers change an item's status in place.
 */
package com.selveno.bdregioncircle.adapter;

import android.app.Activity;

import com.selveno.bdregion.entity.circle.CircleItem;

/**
 * Video cards of a region's circle with their review state (待审核 / 未通过).
 */
public class AnchorCircleAdapter extends CircleGridAdapter {

    public AnchorCircleAdapter(Activity context, OnItemClickListener listener) {
        super(context, listener);
    }

    public void setScreenWidth(int screenWidth) {
        setItemWidth(screenWidth);
    }

    /**
     * Updates every item with this id, duplicates included, then refreshes the whole list.
     */
    public void updateStatus(String id, int status) {
        for (CircleItem item : items) {
            if (item.getId().equals(id)) {
                item.setStatus(status);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public String info(CircleItem item) {
        Integer status = item.getStatus();
        // Null is checked first because comparing an Integer to 0 unboxes it and would throw on
        // null; e.g. status 2 gives 未通过 · followed by the name.
        if (status != null && status == 0) {
            return "待审核 · " + item.getUserName();
        }
        if (status != null && status == 2) {
            return "未通过 · " + item.getUserName();
        }
        return item.getUserName();
    }
}
