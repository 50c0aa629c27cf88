package com.selveno.bdbase.activity;

import app.core.AppConfig;

/**
 * Screen that notes when the login state changed since its last check (as CheckLoginFragment).
 */
public abstract class CheckLoginActivity extends BaseActivity {

    public long lastLoginCheckTime;

    public void updateLoginCheckTime() {
        this.lastLoginCheckTime = System.currentTimeMillis();
    }

    @Override
    public void initData() {
        lastLoginCheckTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppConfig.getInstance(this).isExpired(lastLoginCheckTime)) {
            updateLoginCheckTime();
        }
    }
}
