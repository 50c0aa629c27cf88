/*
 * Fragment for a numbered page that restores the page id, config, key and title from arguments or
 * saved state. It loads the page through TabPresenter and logs channel and feed views through
 * ActionLogger and AnalyticsTracker. Starts are logged on resume and ends on pause, but only while
 * in main. setInMain logs the same start or end when the fragment enters or leaves main while
 * already resumed. Subclasses react through onConfigReady, onPageLoaded and onPageFinished.
 */
package com.selveno.bdbase.fragment;

import static app.navigation.PageRouter.KEY_CONFIG;
import static app.navigation.PageRouter.KEY_ID;
import static app.navigation.PageRouter.KEY_PAGE_NAME;
import static app.navigation.PageRouter.KEY_SHOW_BACK;
import static app.navigation.PageRouter.KEY_TAB_ID;
import static app.navigation.PageRouter.KEY_TAB_NAME;

import android.os.Bundle;

import androidx.annotation.CallSuper;

import com.selveno.bdbase.entity.PageSimple;
import com.selveno.bdbase.qttrack.AnalyticsTracker;

import toast.ToastUtil;

import app.content.ActionLogger;
import app.content.TabPresenter;

public abstract class PageFragment extends BaseFragment {

    public String pageConfig;
    public int savedStateFlag = 0;
    public int pageId = 0;
    /**
     * Saved and restored under KEY_SHOW_BACK.
     */
    public boolean loadOnCreate;
    public int secondaryPageId = 0;
    public String pageTitle;

    public String pageKey;

    public TabPresenter pageLoader;


    /**
     * call {@link TabPresenter} to load the page
     */
    public void loadPage() {
        // Id 0 means no remote page, so both callbacks fire at once without a request.
        if (pageId == 0) {
            onPageLoaded();
            onPageFinished();
        } else {
            // The presenter is built once and reused, so later calls load the current pageId
            // through the same instance.
            if (pageLoader == null) {
                pageLoader = new TabPresenter(activity, null, new TabPresenter.TabListener() {
                    @Override
                    public void onSuccess(PageSimple data) {
                        //update config
                        pageConfig = data.getConfig();
                        pageTitle = data.getTitle();
                        // Config and title are stored before onConfigReady and onPageLoaded, so
                        // both hooks see the new values.
                        onConfigReady();
                        onPageLoaded();
                    }

                    @Override
                    public void error(int code, String msg) {
                        // Errors only show the message; onPageLoaded is not called for them.
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void finish() {
                        onPageFinished();
                    }
                });
            }
            pageLoader.loadTab(pageId);
        }
    }

    public void onPageLoaded() {

    }

    public void onPageFinished() {

    }

    public void onConfigReady() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Only positive ids are logged. Ends are sent only while in main, matching the starts.
        if (pageId > 0 && isInMain()) {
            ActionLogger.logChannelAction(activity, pageId);
        }
        if (secondaryPageId > 0 && isInMain()) {
            ActionLogger.logFeedAction(activity, secondaryPageId);
        }
        if (isInMain()) {
            AnalyticsTracker.endHomePage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pageId > 0 && isInMain()) {
            ActionLogger.logChannelView(activity, pageId);
        }
        if (secondaryPageId > 0 && isInMain()) {
            ActionLogger.logFeedView(activity, secondaryPageId);
        }
        if (isInMain()) {
            // pageKey and pageTitle may still be null here if neither the arguments nor the saved
            // state set them.
            AnalyticsTracker.trackHomePageView(activity, pageKey, pageTitle);
        }
    }

    @Override
    @CallSuper
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Each field goes under its matching PageRouter key so that restoreState can read it back
        // from arguments or saved state alike.
        outState.putInt(KEY_TAB_ID, savedStateFlag);

        //config
        outState.putString(KEY_CONFIG, pageConfig);

        //id
        outState.putInt(KEY_ID, pageId);

        outState.putBoolean(KEY_SHOW_BACK, loadOnCreate);

        outState.putString(KEY_TAB_NAME, pageKey);

        outState.putString(KEY_PAGE_NAME, pageTitle);

    }

    @Override
    public void restoreState(Bundle bundle) {
        if (bundle != null) {
            // Only keys that are present overwrite fields, so defaults and earlier argument values
            // survive a bundle that lacks them.
            if (bundle.containsKey(KEY_TAB_ID)) {
                savedStateFlag = bundle.getInt(KEY_TAB_ID, 0);
            }
            if (bundle.containsKey(KEY_ID)) {
                pageId = bundle.getInt(KEY_ID, 0);
            }
            if (bundle.containsKey(KEY_CONFIG)) {
                // The "{}" default applies when the key maps to null, e.g. a saved null config
                // restores as "{}".
                pageConfig = bundle.getString(KEY_CONFIG, "{}");
            }

            if (bundle.containsKey(KEY_SHOW_BACK)) {
                loadOnCreate = bundle.getBoolean(KEY_SHOW_BACK, true);
            }

            if (bundle.containsKey(KEY_TAB_NAME)) {
                pageKey = bundle.getString(KEY_TAB_NAME, null);
            }

            if (bundle.containsKey(KEY_PAGE_NAME)) {
                pageTitle = bundle.getString(KEY_PAGE_NAME, null);
            }
        }
        // Runs even for a null bundle, and twice at startup, from onAttach and from onCreate.
        onConfigReady();
    }

    @Override
    public void initData() {
        // Covers a view created while already resumed, after onResume's logging has run; unlike
        // onResume it does not check isInMain.
        if (isResumed()) {
            if (pageId > 0) {
                ActionLogger.logChannelView(activity, pageId);
            }
            if (secondaryPageId > 0) {
                ActionLogger.logFeedView(activity, secondaryPageId);
            }
        }
    }


    @Override
    public void setInMain(boolean inMain) {
        // Read before super updates it, so leaving main ends the page only if it was in main.
        boolean wasMain = isInMain();
        super.setInMain(inMain);
        // Nothing is logged here outside the resumed state; onResume and onPause handle those
        // cases.
        if (inMain && isResumed()) {
            if (secondaryPageId > 0) {
                ActionLogger.logFeedView(activity, secondaryPageId);
            }
            if (pageId > 0) {
                ActionLogger.logChannelView(activity, pageId);
            }
            AnalyticsTracker.trackHomePageView(activity, pageKey, pageTitle);
        } else if (!inMain && isResumed() && wasMain) {
            if (secondaryPageId > 0) {
                ActionLogger.logFeedAction(activity, secondaryPageId);
            }
            if (pageId > 0) {
                ActionLogger.logChannelAction(activity, pageId);
            }
            AnalyticsTracker.endHomePage();
        }
    }
}
