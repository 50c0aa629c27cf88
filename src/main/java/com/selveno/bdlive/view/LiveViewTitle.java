/*
 * Shows one line of title text in an inflated layout, taking its initial text from the lvt_text
 * attribute and letting setText replace it later.
 */
package com.selveno.bdlive.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selveno.bdlive.R;

public class LiveViewTitle extends LinearLayout {

    public TextView titleView;
    public String titleText;

    public LiveViewTitle(Context context) {
        this(context, null);
    }

    public LiveViewTitle(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveViewTitle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LiveViewTitle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The attribute is read and the array recycled before inflating, so titleText is ready
        // when inflateView applies it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LiveViewTitle,
                defStyleAttr, defStyleRes);
        titleText = a.getString(R.styleable.LiveViewTitle_lvt_text);
        a.recycle();
        inflateView(context);
    }

    public final void inflateView(Context context) {
        View.inflate(context, R.layout.live_view_title, this);
        titleView = findViewById(R.id.live_view_title_text);
        // Without the attribute the layout's own text stays.
        if (titleText != null) {
            titleView.setText(titleText);
        }
    }

    /**
     * Changes only the shown text; titleText keeps the attribute value.
     */
    public void setText(String text) {
        titleView.setText(text);
    }
}
