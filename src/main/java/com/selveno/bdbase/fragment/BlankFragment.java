/*
 * Placeholder fragment that inflates fragment_blank and leaves every lifecycle hook empty, so it
 * shows that layout and loads nothing.
 */
package com.selveno.bdbase.fragment;

import android.os.Bundle;
import android.view.View;

import com.selveno.bdbase.R;

public class BlankFragment extends BaseFragment {
    @Override
    public int getLayout() {
        return R.layout.fragment_blank;
    }

    @Override
    public void initData() {

    }

    @Override
    public void restoreState(Bundle bundle) {

    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void onPageResume() {

    }
}
