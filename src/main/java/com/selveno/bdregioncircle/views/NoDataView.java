/*
 * Vertical, centered layout with a fixed note and a retry label. A click on the label while a
 * callback is set shows a loading text, disables the label and calls onRetry. Only reset() returns
 * the label to its first state.
 */
package com.selveno.bdregioncircle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Empty state of the circle players: a note and a "重新加载" button that calls back onRetry and
 * turns into "加载中..." until reset().
 */
public class NoDataView extends LinearLayout {
    public interface Callback {
        void onRetry();
    }

    public final TextView retryView;
    public Callback callback;

    public NoDataView(Context context) {
        this(context, null);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView tip = new TextView(context);
        tip.setText("暂无内容");
        addView(tip);
        retryView = new TextView(context);
        retryView.setPadding(0, 24, 0, 0);
        addView(retryView);
        // reset() runs before the click listener is attached, so the label starts enabled and
        // showing its retry text.
        reset();
        retryView.setOnClickListener(v -> {
            // With no callback a click changes nothing, and the label keeps its retry text.
            if (callback != null) {
                retryView.setText("加载中...");
                retryView.setEnabled(false);
                callback.onRetry();
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void reset() {
        retryView.setText("重新加载");
        retryView.setEnabled(true);
    }
}
