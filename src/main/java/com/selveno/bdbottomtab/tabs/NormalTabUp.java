/*
 * Behaves exactly like NormalTab but inflates bottom_tab_normal_up.
 */
package com.selveno.bdbottomtab.tabs;

import android.content.Context;

import com.selveno.bdbottomtab.R;

/**
 * NormalTab raised above the bar.
 */
public class NormalTabUp extends NormalTab {
    public NormalTabUp(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bottom_tab_normal_up;
    }
}
