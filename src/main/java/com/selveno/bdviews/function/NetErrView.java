/*
 * Retry placeholder made of a vertically centred column with one fixed text label, plus a click
 * listener on the whole layout that forwards taps to the ClickListener given to setClickListener.
 */
package com.selveno.bdviews.function;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * "Network error, tap to retry" placeholder; a tap anywhere calls the click listener.
 */
public class NetErrView extends LinearLayout {
    private ClickListener clickListener;

    public interface ClickListener {
        void onClick();
    }

    public NetErrView(Context context) {
        this(context, null);
    }

    public NetErrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        TextView textView = new TextView(context);
        textView.setText("网络异常，点击重试");
        addView(textView);
        // The listener is read at tap time, so it can be set or replaced after construction; with
        // none set a tap does nothing.
        setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick();
            }
        });
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
