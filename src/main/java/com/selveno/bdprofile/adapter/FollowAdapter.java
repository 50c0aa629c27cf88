package com.selveno.bdprofile.adapter;

import android.content.Context;

import com.selveno.bdprofile.R;

import java.util.List;

/**
 * Rows of a follows list (same row as the fans list).
 */
public class FollowAdapter extends FansAdapter {
    public FollowAdapter(Context context) {
        super(context);
    }

    public void resetData(List list) {
        setData(list);
    }

    @Override
    public int getLayout() {
        return R.layout.follow_item;
    }
}
