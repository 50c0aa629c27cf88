/*
 * Keeps the same login-check timestamp as CheckLoginFragment, but on top of PageFragment. initData
 * replaces PageFragment's page logging and only stamps the time. Each resume with an activity
 * re-stamps it once AppConfig reports it expired.
 */
package com.selveno.bdbase.fragment;

import app.core.AppConfig;

public abstract class CheckLoginPageFragment extends PageFragment {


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
