/*
 * Keeps a refresh timestamp for paged fragments and re-stamps it on resume. When
 * AppSettings.sharedEnabled and autoRefreshEnabled are both set, the stamp moves only once it is
 * older than AppSettings.cacheSeconds. Otherwise it is set just the first time. restoreState
 * clears it to 0.
 */
package com.selveno.bdbase.fragment;

import android.os.Bundle;

import app.settings.AppSettings;

/**
 * 需要自动刷新的 Fragment。
 */

public abstract class AutoRefreshFragment extends PageFragment {

    public static String autoRefreshKey = "autoRefresh";

    public boolean autoRefreshEnabled = true;
    public long lastRefreshTime = 0;

    public void updateRefreshTime() {
        this.lastRefreshTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //简单策略
        boolean refreshEnable = AppSettings.sharedEnabled && autoRefreshEnabled;
        if (refreshEnable) {
            long now = System.currentTimeMillis();
            long elapsedMs = now - lastRefreshTime;
            // E.g. with cacheSeconds 60, an elapsed 61000 ms exceeds 60000 and re-stamps, while
            // 59000 ms leaves the stamp as it is.
            if (elapsedMs > AppSettings.cacheSeconds * 1000L) {
                updateRefreshTime();
            }
        } else {
            if (lastRefreshTime == 0) {
                updateRefreshTime();
            }
        }
    }

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        if (bundle != null) {
            autoRefreshEnabled = bundle.getBoolean(autoRefreshKey, true);
        }
        // Zeroing makes the next onResume stamp the time in either branch.
        lastRefreshTime = 0;
    }
}
