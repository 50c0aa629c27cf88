/*
 * LinearLayoutManager that turns off predictive item animations, so RecyclerView animates adapter
 * changes without the extra pre-layout pass those animations need.
 */
package com.selveno.bdviews.list;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Linear twin of OptimizedGridLayoutManager: no predictive item animations.
 */
public class OptimizedLinearLayoutManager extends LinearLayoutManager {

    public OptimizedLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
