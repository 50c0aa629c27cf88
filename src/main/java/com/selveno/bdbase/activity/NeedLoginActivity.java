package com.selveno.bdbase.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.core.AppConfig;

/**
 * Screen for a logged-in user. When the login state changed while it was covered (for example the
 * login screen it opened has just logged in), the next resume calls onLoggedIn, which reloads.
 */
public abstract class NeedLoginActivity extends BaseActivity {

    public long lastLoginCheckTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        lastLoginCheckTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppConfig config = AppConfig.getInstance(this);
        if (config.isExpired(lastLoginCheckTime)) {
            lastLoginCheckTime = System.currentTimeMillis();
            if (config.isLogin()) {
                onLoggedIn();
            }
        }
    }

    public void onLoggedIn() {
        loadData();
    }
}
