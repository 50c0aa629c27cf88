/*
 * Builds a horizontal row of count plain views, each drawn with the point selector, and moves the
 * selected state between them by index. A caller keeps the current index and passes the old and
 * new ones to selectPoint, which clears one dot before setting the other.
 */
package com.selveno.bdelements.view.banner;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of page dots; the selected dot is drawn selected.
 */
public class BannerPoints extends LinearLayout {

    public BannerPoints(Context context, int count, int dotWidth, int dotHeight, int space) {
        super(context);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < count; i++) {
            View point = new View(context);
            point.setBackgroundResource(com.selveno.bdelements.R.drawable.selector_point);
            LayoutParams params = new LayoutParams(dotWidth, dotHeight);
            // Only dots after the first get the left margin, so count 5 with space 4 gives four
            // gaps, 16 px in all.
            if (i != 0) {
                params.leftMargin = space;
            }
            addView(point, params);
        }
    }

    public void selectPoint(int oldIndex, int newIndex) {
        setPointSelected(false, oldIndex);
        setPointSelected(true, newIndex);
    }

    public void setPointSelected(boolean selected, int index) {
        // Indexes outside 0 to count-1, such as -1 when there is no previous dot, are ignored
        // instead of throwing.
        if (index >= 0 && index < getChildCount()) {
            getChildAt(index).setSelected(selected);
        }
    }
}
