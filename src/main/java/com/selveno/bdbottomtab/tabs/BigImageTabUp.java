/*
 * Behaves exactly like BigImageTab but inflates bottom_tab_big_image_up.
 */
package com.selveno.bdbottomtab.tabs;

import android.content.Context;

import com.selveno.bdbottomtab.R;

/**
 * BigImageTab raised above the bar.
 */
public class BigImageTabUp extends BigImageTab {
    public BigImageTabUp(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bottom_tab_big_image_up;
    }
}
