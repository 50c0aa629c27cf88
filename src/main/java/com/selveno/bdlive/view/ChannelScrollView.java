/*
 * Builds one tappable TextView per channel inside a single horizontal LinearLayout, because a
 * HorizontalScrollView may hold only one direct child. setData rebuilds the row from scratch.
 * specialPage only changes the text size of items built after it is set, so it must be set before
 * setData.
 */
package com.selveno.bdlive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selveno.bdlive.entity.Channel;

import java.util.List;

import app.callback.LinkOpener;

/**
 * Horizontal strip of a TV page's channels; a tap opens the channel. On a special page the names
 * are drawn larger.
 */
public class ChannelScrollView extends HorizontalScrollView {

    /**
     * The only child of the scroll view; every channel item is added here.
     */
    public LinearLayout container;
    public boolean specialPage;

    public ChannelScrollView(Context context) {
        this(context, null);
    }

    public ChannelScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
    }

    public void setSpecialPage(boolean specialPage) {
        this.specialPage = specialPage;
    }

    public void setData(List<Channel> channels) {
        // Old items are removed first, so each call replaces the row; a null list leaves it empty.
        container.removeAllViews();
        if (channels == null) {
            return;
        }
        // 10 dp converted to pixels, e.g. 30 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        for (Channel channel : channels) {
            TextView item = new TextView(getContext());
            item.setText(channel.getName());
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, specialPage ? 16 : 14);
            item.setPadding(padding, padding, padding, padding);
            // Each lambda captures its own channel, so a tap opens the channel that item shows.
            item.setOnClickListener(v -> LinkOpener.openChannel(getContext(), channel.getId()));
            container.addView(item);
        }
    }
}
