/*
 * Builds the circle home screen: a title bar, a column of rendered elements, and a ViewPager of
 * tabs whose pages are mostly CircleListFragment instances. initData sets up the title and pager
 * and starts an idle-scroll scheduler, then fires two independent loads. ElementLoader's result
 * fills the element container, and PageLoader's page config JSON is turned into tabs and child
 * fragments. NestedScrollLayout scroll changes stamp lastScrollTime, and the scheduler reports the
 * screen as not scrolling once more than one second has passed. setInMain is forwarded to
 * whichever tab fragments exist at that moment.
 */
package com.selveno.bdcircle.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdbase.fragment.BlankFragment;
import com.selveno.bdcircle.R;
import com.selveno.bdcircle.entity.CircleTab;
import com.selveno.bdelements.entity.Page;
import com.selveno.bdcircle.views.CircleTitleView;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.others.NestedScrollLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;

import app.circle.CircleManager;

import app.crypto.GsonHolder;

import app.navigation.ElementListenerHolder;

import app.theme.WindowUtils;

import toast.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import request.ElementLoader;
import request.PageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子下的主界面
 */
public class CircleMainFragment extends BaseFragment implements NestedScrollLayout.ScrollListener {

    public TabLayout tabLayout;
    public LoadingView loadingView;
    /**
     * Null until buildTabs runs; its order matches the tab titles handed to the pager adapter.
     */
    public List<BaseFragment> fragments;
    public NestedScrollLayout scrollLayout;
    public ViewPager viewPager;
    public CircleTitleView titleView;
    public RelativeLayout titleContainer;
    public LinearLayout elementsContainer;
    public ElementLoader elementLoader;
    public PageLoader tabsLoader;
    public ElementListenerHolder elementRenderer;

    /**
     * Written on the main thread in onScrollChanged and read on the scheduler's thread.
     */
    public long lastScrollTime;
    public ScheduledExecutorService scheduler;

    @Override
    public int getLayout() {
        return R.layout.fragment_circle_main;
    }

    @Override
    public void initViews(View view) {
        // The transparent status bar and full-screen mode are why onApplyInsets grows the title
        // container by the top inset.
        WindowUtils.setStatusBarColor(activity, com.selveno.bdviews.R.color.trans_0);
        WindowUtils.setFullScreen(activity);
        elementsContainer = view.findViewById(R.id.elements);
        tabLayout = view.findViewById(R.id.tab);
        loadingView = view.findViewById(R.id.loading);
        scrollLayout = view.findViewById(R.id.scroll);
        viewPager = view.findViewById(R.id.view_pager);
        titleView = view.findViewById(R.id.title_view);
        titleContainer = view.findViewById(R.id.title_container);
    }

    @Override
    public void restoreState(Bundle bundle) {

    }

    @Override
    public void onVisible() {
        // Guards against onVisible arriving before initViews has found the view.
        if (titleView != null) {
            titleView.refresh();
        }
    }

    @Override
    public void initData() {
        titleView.setup();
        titleView.setTitle("圈子");
        // A camera color of 0 is treated as unset, so the title falls back to its default.
        if (CircleManager.getInstance().getCameraColor() == 0) {
            titleView.applyDefaultCameraColor();
        }
        // Keeps up to three pages on each side of the current tab alive, so switching tabs does
        // not rebuild their lists.
        viewPager.setOffscreenPageLimit(3);
        lastScrollTime = System.currentTimeMillis();
        //停止滑动超过一秒后通知外层
        scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Idle for more than 1000 ms: this reports false on every one-second tick, from
                // the scheduler thread.
                if (System.currentTimeMillis() - lastScrollTime > 1000) {
                    if (listener != null) {
                        listener.onScrollStateChanged(false, CircleMainFragment.this);
                    }
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
        scrollLayout.setListener(this);
        elementRenderer = new ElementListenerHolder();
        elementLoader = new ElementLoader(0,
                activity, new ElementLoader.Callback() {
            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {
                // Hides the loading view after success or error alike.
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.hide();
                }
            }

            @Override
            public void onLoadEmpty() {

            }

            @Override
            public void onElementsLoaded(List modules) {
                renderElements(modules);
            }
        });

        tabsLoader = new PageLoader(activity, new PageLoader.Callback() {
            @Override
            public void error(int code, String message) {
            }

            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadEmpty() {

            }

            @Override
            public void onPageLoaded(Page page) {
                buildTabs(page);
            }
        });
        // The two requests complete in no fixed order, and each callback touches only its own part
        // of the screen.
        elementLoader.load(3);
        tabsLoader.load(3);
    }

    @Override
    public void setInMain(boolean inMain) {
        super.setInMain(inMain);
        // Before the tabs are built there are no child fragments, so nothing is forwarded.
        if (fragments != null) {
            for (BaseFragment fragment : fragments) {
                fragment.setInMain(inMain);
            }
        }
    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void onApplyInsets(WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        ViewGroup.LayoutParams layoutParams = titleContainer.getLayoutParams();
        // Height is the top system-bar inset plus the dp44 dimension; for example, a 72 px inset
        // and a 132 px dimension give 204 px.
        layoutParams.height = systemBars.top + getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp44);
    }

    public final void renderElements(List modules) {
        // Clears earlier views so a repeated load does not stack duplicates.
        elementsContainer.removeAllViews();
        for (Element module : (List<Element>) modules) {
            if (module == null) {
                continue;
            }
            // Only elements with elementid 1 are shown; null entries and elements that yield no
            // view are skipped.
            if (module.getElementid() != 1) {
                continue;
            }
            View renderer = elementRenderer.createElementView(module, activity, elementsContainer);
            if (renderer == null) {
                continue;
            }
            elementsContainer.addView(renderer);
        }
        elementsContainer.setFocusable(true);
        elementsContainer.setFocusableInTouchMode(true);
        elementsContainer.requestFocus();
    }

    public final void buildTabs(Page page) {
        JSONObject object;
        List<CircleTab> tabs;
        // The config is JSON whose "tag" key holds the tab array for Gson and whose "ids" key
        // feeds the id-3 tab. Invalid JSON returns before touching the pager, and a missing "tag"
        // yields zero tabs.
        String configs = page.getConfig();
        try {
            object = new JSONObject(configs);
            if (object.has("tag")) {
                Type type = new TypeToken<List<CircleTab>>() {
                }.getType();
                tabs = (List<CircleTab>) GsonHolder.getInstance().getGson().fromJson(object.getString("tag"), type);
            } else {
                tabs = null;
            }
            if (tabs == null) {
                tabs = new ArrayList<>();
            }
        } catch (JSONException e) {
            return;
        }
        fragments = new ArrayList<>();
        String[] titles = new String[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) {
            CircleTab tab = tabs.get(i);
            titles[i] = tab.getName();
            // Tab id 3 becomes a type-0 circle list built from "ids", falling back to a blank page
            // if that key is absent; id 2 maps to type 1, id 4 to type 2, and any other id to a
            // blank page. Every tab adds exactly one fragment, keeping fragments aligned with
            // titles.
            if (tab.getId() == 3) {
                try {
                    CircleListFragment listFragment = CircleListFragment.newInstance(0, object.getString("ids"), null, false);
                    fragments.add(listFragment);
                } catch (JSONException e) {
                    fragments.add(new BlankFragment());
                }
            } else if (tab.getId() == 2) {
                CircleListFragment listFragment = CircleListFragment.newInstance(1, null, null, false);
                fragments.add(listFragment);
            } else if (tab.getId() == 4) {
                CircleListFragment listFragment = CircleListFragment.newInstance(2, null, null, false);
                fragments.add(listFragment);
            } else {
                fragments.add(new BlankFragment());
            }
        }
        // Uses the child fragment manager so the tab fragments live inside this fragment.
        QuickFragmentPageAdapter adapter = new QuickFragmentPageAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the idle task so no reports follow destruction.
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }

    @Override
    public void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Each scroll change resets the idle timer and reports scrolling right away.
        lastScrollTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onScrollStateChanged(true, CircleMainFragment.this);
        }
    }
}
