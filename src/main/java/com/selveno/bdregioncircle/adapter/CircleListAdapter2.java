package com.selveno.bdregioncircle.adapter;

import android.app.Activity;

/**
 * Video cards of a circle search.
 */
public class CircleListAdapter2 extends CircleGridAdapter {

    public CircleListAdapter2(Activity context, OnItemClickListener listener) {
        super(context, listener);
    }
}
