package com.selveno.bdlive.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a vertical gap of the given pixels below every item but the last.
 */
public class VertSpaceDecoration extends RecyclerView.ItemDecoration {

    public final int space;

    public VertSpaceDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < state.getItemCount() - 1) {
            outRect.bottom = space;
        }
    }
}
