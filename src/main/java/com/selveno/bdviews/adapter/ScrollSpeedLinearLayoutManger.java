/*
 * Linear layout manager whose smooth scrolling runs at a fixed speed per pixel, so scroll time
 * grows with distance and does not depend on screen density.
 */
package com.selveno.bdviews.adapter;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager whose smoothScrollToPosition moves slower than the default (0.3 ms per px).
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    /**
     * Time per pixel, so a larger value scrolls slower. At 0.3 ms/px, a 1000 px scroll takes about
     * 300 ms.
     */
    private static final float MILLISECONDS_PER_PX = 0.3f;

    public ScrollSpeedLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // DisplayMetrics is ignored, so the same speed applies on every density.
                return MILLISECONDS_PER_PX;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
