/*
 * Tracks when login was last checked. initData stamps the time once the view exists, and each
 * resume asks AppConfig whether that stamp has expired and re-stamps it if so. The check is
 * skipped while there is no activity.
 */
package com.selveno.bdbase.fragment;

import app.core.AppConfig;

public abstract class CheckLoginFragment extends BaseFragment {


    public long lastLoginCheckTime;

    public void updateLoginCheckTime() {
        this.lastLoginCheckTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activity != null) {
            boolean expired = AppConfig.getInstance(activity).isExpired(lastLoginCheckTime);
            if (expired) {
                updateLoginCheckTime();
            }
        }
    }

    @Override
    public void initData() {
        lastLoginCheckTime = System.currentTimeMillis();
    }
}
