/*
 * Forces a single line with marquee ellipsizing that repeats without end.
 */
package com.selveno.bdviews.others;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Single-line TextView that scrolls its text as a marquee without needing focus.
 */
public class MaqeeTextView extends AppCompatTextView {

    public MaqeeTextView(Context context) {
        this(context, null);
    }

    public MaqeeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * TextView only runs a marquee on a focused or selected view; always reporting focus starts it
     * without either.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
