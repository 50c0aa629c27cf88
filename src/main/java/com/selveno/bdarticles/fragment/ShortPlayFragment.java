/*
 * Shows a banner and a paged three-column grid of items for one channel group, with
 * pull-to-refresh, load-more and a switch between two sort orders. restoreState parses pageConfig
 * into channelGroup and commendIds, and initData wires the list, starts the idle timer and sends
 * the first banner and list requests. The loading flag keeps one list request in flight at a time.
 * A sort change or page reload that arrives while a request is busy sets reloadPending, so the
 * stale result is dropped and finish() starts the new request. page is read both when a request is
 * built and in the success callback, so it must be reset to 1 before any reload.
 */
package com.selveno.bdarticles.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.ShortPlayAdapter;
import com.selveno.bdarticles.entity.ChannelPageParam;
import com.selveno.bdarticles.view.banner.BannerCardView;
import com.selveno.bdbase.fragment.PageFragment;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.list.OptimizedGridLayoutManager;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import app.article.BannerPresenter;
import app.article.ChannelPageRequest;
import app.settings.AppSettings;
import screen.ScreenUtil;
import app.callback.DataCallback;
import toast.ToastUtil;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ShortPlayFragment extends PageFragment implements OnRefreshListener, LoadingRecyclerView.LoadListener, View.OnClickListener {
    public CustomSmartRefreshLayout refreshLayout;
    public ChannelPageRequest listPresenter;
    public LoadingRecyclerView recyclerView;

    public BannerPresenter bannerPresenter;

    public TextView orderTime, orderHot;

    public ShortPlayAdapter mAdapter;
    public BannerCardView banner;

    public NestedScrollView scrollView;
    /**
     * 0 is the time order, which starts selected, and 1 is the hot order; the value is sent
     * unchanged as the request's order type.
     */
    public int orderType = 0;

    public int channelGroup;
    public String commendIds;
    public BaseImageView topBackground;
    /**
     * 1-based index of the next page to request; it only advances after a non-empty successful
     * result.
     */
    public int page = 1;
    public boolean loading = false;
    /**
     * Set when a reload is asked for while a request is in flight; onSuccess then ignores that
     * request's result and finish() starts the reload.
     */
    private boolean reloadPending = false;

    public ScheduledExecutorService scheduler;

    /**
     * Milliseconds of the last scroll, written by the scroll listeners on the UI thread and read
     * by autoRefresh on the scheduler thread.
     */
    public long lastScrollTime;

    @Override
    public int getLayout() {
        return R.layout.fragment_short_play;
    }

    public static ShortPlayFragment newInstance(Bundle args) {
        ShortPlayFragment fragment = new ShortPlayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Fills channelGroup and commendIds, which loadList and loadBanner send with their
        // requests.
        parseArguments();
    }

    private void parseArguments() {
        try {
            // Any parse error is only printed, so a missing key leaves that field and the ones
            // after it at their previous values, 0 and null at first.
            JSONObject obj = new JSONObject(pageConfig);
            channelGroup = obj.getInt("channel_group");
            commendIds = obj.getString("commend_ids");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViews(View view) {
        refreshLayout = view.findViewById(R.id.refresh);
        banner = view.findViewById(R.id.play_banner);
        recyclerView = view.findViewById(R.id.play_list);
        orderTime = view.findViewById(R.id.order_time);
        orderHot = view.findViewById(R.id.order_hot);
        scrollView = view.findViewById(R.id.scroll_view);
        topBackground = view.findViewById(R.id.top_background);
        // The background is hidden in offline mode unless savedStateFlag is -1.
        topBackground.setVisibility(!AppSettings.offlineMode || savedStateFlag == -1 ? View.VISIBLE : View.GONE);
        orderTime.setSelected(true);
    }

    @Override
    public void initData() {
        super.initData();
        orderType = 0;
        page = 1;
        // Three columns, matching the three-wide grid; the decoration spacing comes from the 12dp
        // and 6dp dimensions.
        OptimizedGridLayoutManager layoutManager = new OptimizedGridLayoutManager(activity, 3);
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp12),
                getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp6)));
        mAdapter = new ShortPlayAdapter(activity, ScreenUtil.getScreenWidth(activity));
        recyclerView.setupGridLayout(layoutManager, mAdapter);
        recyclerView.setLoadListener(this);
        // With no item animator, replacing or appending data does not play change animations.
        recyclerView.setItemAnimator(null);

        recyclerView.setHasFixedSize(true);
        // Nested scrolling is off so the outer NestedScrollView does the scrolling; its listener
        // below also stamps lastScrollTime.
        recyclerView.setNestedScrollingEnabled(false);

        orderHot.setOnClickListener(this);
        orderTime.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(this);

        lastScrollTime = System.currentTimeMillis();
        // A previous timer is stopped first, so calling initData again does not leave several idle
        // timers running.
        if (scheduler != null) scheduler.shutdownNow();
        scheduler = Executors.newScheduledThreadPool(1);
        // First run after one second, then one second after each run ends; autoRefresh runs on
        // this pool's thread, not the UI thread.
        scheduler.scheduleWithFixedDelay(() -> autoRefresh(), 1, 1, TimeUnit.SECONDS);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastScrollTime = System.currentTimeMillis();
                // Every scroll reports the busy state to listener; autoRefresh reports idle later.
                if (listener != null) {
                    listener.onScrollStateChanged(true, ShortPlayFragment.this);
                }
            }
        });
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
        loadBanner();
        loadList();
    }

    public final void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        lastScrollTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onScrollStateChanged(true, ShortPlayFragment.this);
        }
    }

    public final void loadBanner() {
        // Created once and reused, so later calls only send a new request with the current
        // commendIds.
        if (bannerPresenter == null)
            bannerPresenter = new BannerPresenter(activity, this, new DataCallback() {
                @Override
                public void onSuccess(List articles) {
                    banner.setData(articles);
                }

                @Override
                public void error(int statusCode, String message) {
                    ToastUtil.show(message);
                }

                @Override
                public void finish() {
                    // The list callback also calls finishRefresh, so the refresh animation stops
                    // when the first of the two requests finishes.
                    refreshLayout.finishRefresh();
                    refreshLayout.setFocusable(true);
                    refreshLayout.setFocusableInTouchMode(true);
                    refreshLayout.requestFocus();
                }
            });
        bannerPresenter.load(commendIds);
    }

    public final boolean loadList() {
        // Returns false without sending a request while one is in flight; callers that need a
        // fresh list then set reloadPending.
        if (loading) return false;
        loading = true;
        ChannelPageParam param = new ChannelPageParam();
        param.setGroupId(channelGroup);
        param.setType("3");
        param.setPage(page);
        // The size 12 must match the short-page test in onSuccess, or the end of the list would be
        // detected wrongly.
        param.setSize(12);
        param.setOrderType(orderType);
        if (listPresenter == null)
            listPresenter = new ChannelPageRequest(activity, this, new DataCallback() {
                @Override
                public void onSuccess(List articles) {
                    // For example, if the sort changes mid-request, the old order's result is
                    // discarded here and finish() requests page 1 of the new order.
                    if (articles != null && !reloadPending) {
                        if (page == 1) {
                            mAdapter.setData(articles);
                        } else {
                            mAdapter.appendChannels(articles);
                        }
                        // A short page means there is nothing more to load
                        if (articles.size() < 12) {
                            recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_END);
                        } else {
                            recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                        }
                        // Example: page 1 returns 12 items, so page becomes 2 and load-more stays
                        // on; page 2 returns 5, so page becomes 3 and the list is marked ended.
                        if (!articles.isEmpty()) {
                            page++;
                        }
                    }
                }

                @Override
                public void error(int statusCode, String message) {
                    ToastUtil.show(message);
                }

                @Override
                public void finish() {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    loading = false;
                    refreshLayout.setFocusable(true);
                    refreshLayout.setFocusableInTouchMode(true);
                    refreshLayout.requestFocus();
                    // The flag is cleared before the call so the new request's own finish() does
                    // not loop; loading is already false, so loadList goes ahead.
                    if (reloadPending) {
                        reloadPending = false;
                        loadList();
                    }
                }
            });
        // page and orderType are copied into param now, but the callback reads the page field when
        // the result arrives.
        listPresenter.loadChannelPage(param);
        return true;
    }

    @Override
    public boolean onLoadMore() {
        return loadList();
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        loadPage();
    }

    @Override
    public void onClick(View v) {
        // page is reset before the request so onSuccess replaces the grid instead of appending to
        // it.
        if (v == orderHot) {
            orderType = 1;
            orderHot.setSelected(true);
            orderTime.setSelected(false);
            page = 1;
            // If a request is busy, the reload runs from its finish() instead.
            if (!loadList()) reloadPending = true;
        } else if (v == orderTime) {
            orderType = 0;
            orderHot.setSelected(false);
            orderTime.setSelected(true);
            page = 1;
            if (!loadList()) reloadPending = true;
        }
    }

    @Override
    public void onFolded() {

    }

    @Override
    public void onUnfolded() {

    }

    @Override
    public void onPageResume() {

    }

    // Reports the idle state once no scrolling happened for two seconds
    private void autoRefresh() {
        // Runs every second, so listener receives false again on each tick for as long as
        // scrolling stays idle.
        if (System.currentTimeMillis() - lastScrollTime > 2000) {
            if (listener != null) {
                listener.onScrollStateChanged(false, this);
            }
        }
    }

    @Override
    public void onPageLoaded() {
        // Resets paging and the load-more state so the result replaces the grid; the banner is
        // requested again alongside.
        page = 1;
        loadBanner();
        recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        if (!loadList()) reloadPending = true;
    }

    @Override
    public void onPageFinished() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so autoRefresh no longer calls listener after the fragment is destroyed.
        if (scheduler != null) scheduler.shutdownNow();
    }
}
