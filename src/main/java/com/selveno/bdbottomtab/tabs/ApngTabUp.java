/*
 * Behaves exactly like ApngTab for loading and selection, but inflates bottom_tab_big_image_up.
 */
package com.selveno.bdbottomtab.tabs;

import android.content.Context;

import com.selveno.bdbottomtab.R;

/**
 * ApngTab raised above the bar.
 */
public class ApngTabUp extends ApngTab {
    public ApngTabUp(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bottom_tab_big_image_up;
    }
}
