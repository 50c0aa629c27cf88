/*
 * Lays out each page block as a vertical column: a header row holding a bold title and a
 * right-hand 更多 text, then a RecyclerView that subclasses give a layout manager and an adapter.
 * Subclasses attach the more action through setOnMoreClick and call showIfAny after loading.
 */
package com.selveno.bdregionlive.views.elements;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdviews.life.LifeLinearLayout;

import screen.ScreenUtil;

/**
 * Base of the region-live page blocks: a title row with an optional "更多" entry above a list.
 * A block whose load brings nothing hides itself.
 */
public class LiveElementView extends LifeLinearLayout {
    public final TextView titleView;
    public final TextView moreView;
    public final RecyclerView listView;

    public LiveElementView(Context context, String title, boolean showMore, boolean showTitle) {
        super(context);
        setOrientation(VERTICAL);
        // 12dp in pixels. At density 2 that is 24 px, which gives a 12 px header bottom and 12 px
        // list sides.
        int padding = ScreenUtil.dp2px(context, 12);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(padding, padding, padding, padding / 2);
        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(16);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        // Weight 1 with zero width lets the title take all the spare room, which pushes 更多 to the
        // right end.
        header.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        moreView = new TextView(context);
        moreView.setText("更多");
        moreView.setVisibility(showMore ? VISIBLE : GONE);
        header.addView(moreView);
        // The header hides only when both the title and the more entry are off.
        header.setVisibility(showTitle || showMore ? VISIBLE : GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView = new RecyclerView(context);
        // Nested scrolling is off, so scrolling is left to the enclosing page rather than to this
        // list.
        listView.setNestedScrollingEnabled(false);
        listView.setPadding(padding / 2, 0, padding / 2, 0);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnMoreClick(View.OnClickListener listener) {
        moreView.setOnClickListener(listener);
    }

    public void showIfAny(int count) {
        setVisibility(count > 0 ? VISIBLE : GONE);
    }
}
