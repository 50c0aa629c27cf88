/*
 * Shows a page's elements without a channel list: each refresh loads the page's elements and
 * renders them into a LinearLayout inside a NestedScrollView. A loading flag refuses overlapping
 * requests, and onResume reissues a request still flagged as running. Scroll changes stamp
 * lastScrollTime and report activity, while a one-thread scheduler reports idle after more than a
 * second without scrolling.
 */
package com.selveno.bdarticles.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.selveno.bdarticles.R;
import com.selveno.bdbase.fragment.ElementBaseFragment;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import loader.ElementLoader;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class DTIYNoChannelFragment extends ElementBaseFragment implements OnRefreshListener {

    private LinearLayout container;
    /**
     * Last element list delivered by the loader, rendered by bindElements.
     */
    private List elements;
    private boolean loading;
    private CustomSmartRefreshLayout refreshLayout;
    private LoadingView loadingView;
    private ElementLoader elementLoader;
    private NestedScrollView scrollView;
    /**
     * Written by scroll callbacks and read by checkIdle on the scheduler thread; volatile makes
     * each write visible there.
     */
    private volatile long lastScrollTime;
    private ScheduledExecutorService scheduler;

    @Override
    public int getLayout() {
        return R.layout.fragment_diy_no_channel;
    }

    @Override
    public void initViews(View view) {
        container = view.findViewById(R.id.container);
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        loadingView = view.findViewById(R.id.loading);
        scrollView = view.findViewById(R.id.scroll_view);
    }

    @Override
    public void initData() {
        super.initData();
        // Registers only once even if initData runs again; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setupListeners();
    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void updateRefreshTime() {
        super.updateRefreshTime();
        if (refreshLayout != null) {
            // Starts the layout's refresh, which calls onRefresh and so loadData.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 上次请求未完成时重新请求
        if (loading) {
            // Cleared first because loadData would otherwise refuse the retry.
            loading = false;
            loadData();
        }
    }

    private void setupListeners() {
        refreshLayout.setOnRefreshListener(this);
        lastScrollTime = System.currentTimeMillis();
        // One background thread runs checkIdle every second after a one-second delay, until
        // onDestroy shuts it down.
        scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleWithFixedDelay(this::checkIdle, 1, 1, TimeUnit.SECONDS);
        // The cast picks the NestedScrollView listener type for the method reference.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onScrollUpdate);
        setupLoader();
    }

    private void setupLoader() {
        elementLoader = new ElementLoader(0, getActivity(), new ElementLoader.Callback() {
            @Override
            public void onElementsLoaded(List<Object> elements) {
                DTIYNoChannelFragment.this.elements = elements;
                bindElements();
            }

            @Override
            public void onNoData() {
                loading = false;
                // No data ends the refresh as failed and leaves the container as it was.
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void error(int code, String message) {
                loading = false;
                ToastUtil.show(message);
            }

            @Override
            public void finish() {
                // Hides the initial loading view and stops any refresh animation.
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.hide();
                }
                refreshLayout.finishRefresh();
            }
        });
    }

    private void checkIdle() {
        // 超过1秒未滚动视为空闲
        long idleStart = System.currentTimeMillis() - lastScrollTime;
        // Example: a last scroll at 5000 ms and a check at 6200 ms give 1200, which is above 1000,
        // so idle is reported, and it is reported again on each later tick until the next scroll.
        if (idleStart > 1000) {
            if (listener != null) {
                listener.onScrollStateChanged(false, this);
            }
        }
    }

    public final void onScrollUpdate(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (elementHelper != null) {
            elementHelper.getListener().onScroll();
        }
        lastScrollTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onScrollStateChanged(true, this);
        }
    }

    private void loadData() {
        // loading is cleared when elements are bound, when a load fails or returns no data, or in
        // onResume.
        if (loading) {
            ToastUtil.show("正在请求中，请稍后..");
            return;
        }
        loading = true;
        elementLoader.loadElements(pageId);
    }

    private void bindElements() {
        // Renders the stored elements into the container through the base class, then ends loading
        // and marks the refresh successful.
        renderAndFocus(container, elements);
        loading = false;
        refreshLayout.finishRefresh(true);
    }
}
