/*
 * A LinearLayout that inflates element_top_blank into itself and gives its divider_space child a
 * top padding set in dp.
 */
package com.selveno.bdbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.selveno.bdbase.R;

import screen.ScreenUtil;

/**
 * 顶部留白
 */
public class TopBlankView extends LinearLayout {

    public TopBlankView(Integer top, @NonNull Context context) {
        super(context);
        initView(top, context);
    }

    public final void initView(Integer top, @NonNull Context context) {
        // Null or negative means the 6 dp default; both XML constructors pass -1, so views created
        // from layouts always get 6 dp. A top of 10 gives dp2px(context, 10) pixels of padding.
        if (top == null || top < 0) {
            top = 6;
        }
        LayoutInflater.from(context).inflate(R.layout.element_top_blank, this);
        LinearLayout divider = findViewById(R.id.divider_space);
        divider.setPadding(0, ScreenUtil.dp2px(context, top), 0, 0);
    }

    public TopBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(-1, context);
    }

    public TopBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(-1, context);
    }
}
