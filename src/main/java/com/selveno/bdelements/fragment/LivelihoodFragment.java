/*
 * Shows a page built from two sources: a list of elements rendered into contentLayout, and an
 * article list below it that loads ten items per page. Pull-to-refresh reloads both sources. The
 * refreshPending flag defers a page-1 article reload until any article request already in flight
 * has finished. A one-thread scheduler checks the last scroll time every second and reports the
 * scroll as idle, while each scroll event reports it as active. initData uses artList, scrollView
 * and refreshLayout, so initViews must bind them first.
 */
package com.selveno.bdelements.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.net.ApiConfig;
import app.navigation.ElementListenerHolder;

import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.fragment.PageFragment;
import com.selveno.bdelements.R;
import com.selveno.bdelements.adapter.LivelihoodArtAdapter;
import com.selveno.bdelements.view.SearchView;
import com.selveno.bdviews.function.NetErrView;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.others.NestedScrollLayout;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import loader.LivelihoodArtLoader;
import app.live.net.ElementsLoader;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.callback.DataCallback;

import toast.ToastUtil;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class LivelihoodFragment extends PageFragment implements OnRefreshListener, LoadingRecyclerView.LoadListener {

    public LinearLayout contentLayout;
    public LoadingView loadingView;
    public NestedScrollLayout scrollView;
    public CustomSmartRefreshLayout refreshLayout;
    public LoadingRecyclerView artList;

    /**
     * Raw list that each successful element load replaces; renderElements casts every non-null
     * entry to Element.
     */
    public List elements;

    public ElementListenerHolder elementRenderer;
    /**
     * Written by onScrollChanged and read by pollScrollState on the scheduler thread.
     */
    public long lastScrollTime;
    public ScheduledExecutorService refreshExecutor;

    public LivelihoodArtAdapter artAdapter;

    public ElementsLoader listLoader;
    public LivelihoodArtLoader pageLoader;

    /**
     * Next article page to request, starting at 1; onRefresh resets it, and it advances only after
     * a non-empty reply.
     */
    public int pageNum = 1;
    /**
     * True while an article request is running; loadNextPage sets it and the callback's finish
     * clears it, so at most one request runs at a time.
     */
    public boolean loading = false;
    /**
     * Set when a refresh arrives during an article load; onSuccess then discards the stale reply
     * and finish starts the page-1 reload.
     */
    private boolean refreshPending = false;
    /**
     * Handed to any SearchView that renderElements creates.
     */
    public final String listUrl = "bdyProgram://" + ApiConfig.getInstance().getUrl() + "/pages/livelihood-h5/#/pages/index/list";

    public static LivelihoodFragment newInstance(Bundle args) {
        LivelihoodFragment fragment = new LivelihoodFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_livelihood;
    }

    @Override
    public void initData() {
        super.initData();
        pageNum = 1;
        elementRenderer = new ElementListenerHolder();
        lastScrollTime = System.currentTimeMillis();
        artAdapter = new LivelihoodArtAdapter(activity);
        artList.setupLinearLayout(new LinearLayoutManager(activity), artAdapter);
        artList.setLoadListener(this);
        // With a fixed delay, the first check runs after one second and each later check runs one
        // second after the previous one ends.
        refreshExecutor = Executors.newScheduledThreadPool(1);
        refreshExecutor.scheduleWithFixedDelay(this::pollScrollState, 1, 1, TimeUnit.SECONDS);
        scrollView.setListener(this::onScrollChanged);
        setupListLoader();
        // The element request and the first article page are issued together, so either may finish
        // first.
        loadNextPage();
    }

    /**
     * Builds the element loader: success stores the list and rebuilds the views, a network error
     * adds a retry view, and finish stops the refresh spinner and hides the initial loading view.
     */
    public final void setupListLoader() {
        listLoader = new ElementsLoader(0, activity, this, new ElementsLoader.Callback() {
            @Override
            public void success(List elements) {
                LivelihoodFragment.this.elements = elements;
                renderElements();
            }

            @Override
            public void onNetworkError() {
                refreshLayout.finishRefresh();
                // Each network error adds another retry view; a click re-requests the elements and
                // removes only that view.
                NetErrView netErrView = new NetErrView(activity);
                netErrView.setClickListener(() -> {
                    listLoader.loadElements(pageId);
                    contentLayout.removeView(netErrView);
                });
                contentLayout.addView(netErrView);
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {
                refreshLayout.finishRefresh();
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.hide();
                }
            }
        });
        refreshLayout.setOnRefreshListener(this);
        listLoader.loadElements(pageId);
    }

    /**
     * Returns false without starting anything while a request is running. onRefresh uses this to
     * defer its reload, and onLoadMore passes it on to the list. The loader is created once, and
     * its callbacks read pageNum and refreshPending at call time.
     */
    private boolean loadNextPage() {
        if (loading) {
            return false;
        }
        loading = true;
        if (pageLoader == null)
            pageLoader = new LivelihoodArtLoader(activity, null, new DataCallback() {
                @Override
                public void onSuccess(List loadData) {
                    if (loadData != null && !refreshPending) {
                        // Page 1 replaces the adapter data, and later pages append to it.
                        if (pageNum == 1) {
                            artAdapter.setData(loadData);
                        } else {
                            artAdapter.addData(loadData);
                        }
                        // A short page means there is no more data; for example, 7 items set
                        // STATE_END, while a full page of 10 keeps loading more enabled.
                        if (loadData.size() < 10) {
                            artList.setCanLoadMore(LoadingRecyclerView.STATE_END);
                        } else {
                            artList.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                        }
                        // An empty reply leaves pageNum as it is, so the next load asks for the
                        // same page again.
                        if (!loadData.isEmpty()) {
                            pageNum += 1;
                        }
                    }
                }

                @Override
                public void error(int code, String msg) {

                }

                @Override
                public void finish() {
                    refreshLayout.finishRefresh();
                    // Cleared before the deferred reload so that the nested loadNextPage call is
                    // not rejected as busy.
                    loading = false;
                    if (refreshPending) {
                        refreshPending = false;
                        // Uses the pageNum of 1 that onRefresh set, so the list restarts from its
                        // first page.
                        loadNextPage();
                    }
                }
            });
        pageLoader.loadPage(pageNum, 10);
        return true;
    }

    // Reports the scroll as idle once two seconds have passed since the last scroll event.
    private void pollScrollState() {
        if (System.currentTimeMillis() - lastScrollTime > 2000L && listener != null) {
            listener.onScrollStateChanged(false, this);
        }
    }

    /**
     * Notifies the element listener, stamps the time so that the idle check waits a further two
     * seconds, and reports the scroll as active.
     */
    public final void onScrollChanged(View view, int x, int y, int oldX, int oldY) {
        if (elementRenderer != null) {
            elementRenderer.getListener().onScroll();
        }
        lastScrollTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onScrollStateChanged(true, this);
        }
    }

    /**
     * Clears and rebuilds the content from elements, adding for each element its header, body view
     * and footer in that order.
     */
    private void renderElements() {
        contentLayout.removeAllViews();
        for(Object o : elements) {
            Element element = (Element) o;
            if (element == null) {
                continue;
            }
            View top = ElementListenerHolder.createHeaderView(element, activity);
            View view = elementRenderer.createElementView(element, activity, contentLayout);
            if(view instanceof SearchView) {
                ((SearchView) view).setUrl(listUrl);
            }
            View bottom = ElementListenerHolder.createFooterView(element, activity);
            // A null body view drops the whole element, including the header and footer already
            // built for it.
            if (view == null) {
                continue;
            }
            if (top != null) {
                contentLayout.addView(top);
            }
            contentLayout.addView(view);
            if (bottom != null) {
                contentLayout.addView(bottom);
            }
        }
        contentLayout.setFocusable(true);
        contentLayout.setFocusableInTouchMode(true);
        contentLayout.requestFocus();
    }

    @Override
    public void onPageResume() {
    }

    @Override
    public void initViews(View view) {
        contentLayout = view.findViewById(R.id.content);
        loadingView = view.findViewById(R.id.loading);
        scrollView = view.findViewById(R.id.scroll_view);
        refreshLayout = view.findViewById(R.id.refresh);
        artList = view.findViewById(R.id.artlist);
    }

    @Override
    public boolean onLoadMore() {
        // Returns false while an article load is already running.
        return loadNextPage();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The element reload does not depend on the loading flag, so it always starts at once.
        listLoader.loadElements(pageId);
        // pageNum is reset before loadNextPage. If an article page is still in flight, its reply is
        // discarded and the page-1 reload runs once it finishes.
        pageNum = 1;
        // Clears any end-of-list state left from the previous paging.
        artList.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        if (!loadNextPage()) {
            refreshPending = true;
        }
    }

    @Override
    public void onDestroy() {
        if(elementRenderer != null) {
            elementRenderer.getListener().onDestroy();
        }
        if(refreshExecutor != null) {
            // Stops further idle checks once the fragment is destroyed.
            refreshExecutor.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(elementRenderer != null) {
            elementRenderer.getListener().onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(elementRenderer != null) {
            elementRenderer.getListener().onResume();
        }
    }
}
