/*
 * Uses the bottom_tab_big_image_change_up layout; icon switching and hiding the text while
 * selected are inherited unchanged.
 */
package com.selveno.bdbottomtab.tabs;

import android.content.Context;

import com.selveno.bdbottomtab.R;

/**
 * BigImageChangeTab raised above the bar.
 */
public class BigImageChangeTabUp extends BigImageChangeTab {
    public BigImageChangeTabUp(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bottom_tab_big_image_change_up;
    }
}
