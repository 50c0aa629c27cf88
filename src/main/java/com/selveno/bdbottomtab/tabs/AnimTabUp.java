/*
 * Behaves exactly like AnimTab; only the inflated layout differs, bottom_tab_anim_up.
 */
package com.selveno.bdbottomtab.tabs;

import android.content.Context;

import com.selveno.bdbottomtab.R;

/**
 * AnimTab raised above the bar.
 */
public class AnimTabUp extends AnimTab {
    public AnimTabUp(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bottom_tab_anim_up;
    }
}
