package com.selveno.bdbottomtab.tabs;

import android.content.Context;

import com.selveno.bdbottomtab.R;

/**
 * Icon and text that turn into one big image while selected.
 */
public class BigImageChangeTab extends NormalTab {
    public BigImageChangeTab(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bottom_tab_big_image_change;
    }

    @Override
    public void onSelectChanged(boolean selected) {
        super.onSelectChanged(selected);
        textView.setVisibility(selected ? GONE : VISIBLE);
    }
}
