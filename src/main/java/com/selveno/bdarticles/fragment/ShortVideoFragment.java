/*
 * Shows a two-column staggered feed of videos for one secondary page id, loaded three at a time by
 * an ArtListLoader, with pull-to-refresh and load-more. restoreState picks the page id, taking
 * saved state first and then "ids" from pageConfig, and registers the fragment on EventBus.
 * initData builds the list and the loader, and onPageLoaded sends the first refresh. The loading
 * flag allows one query at a time, and page, shared with the loader callback, decides whether
 * results replace or extend the adapter. Approval, collection and comment events are passed to the
 * adapter on the main thread, and scroll activity feeds a one-second idle timer that reports to
 * listener.
 */
package com.selveno.bdarticles.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.ShortVideoLoadingAdapter;
import com.selveno.bdbase.fragment.AutoRefreshFragment;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import app.model2.ApprovalItem;
import app.model2.CancellableItem;
import app.model2.IdentifiedItem;

import app.article.ArtListLoader;

import screen.ScreenUtil;
import toast.ToastUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortVideoFragment extends AutoRefreshFragment implements OnRefreshListener,
        LoadingRecyclerView.LoadListener {

    public LoadingRecyclerView recyclerView;

    public LoadingView loadingView;

    public ShortVideoLoadingAdapter adapter;

    public int page = 1;
    /**
     * onLoaded treats exactly this many items as a full batch that may have more after it.
     */
    public int pageSize = 3;
    public boolean loading = false;
    public ArtListLoader dataPresenter;
    public CustomSmartRefreshLayout refreshLayout;

    public ScheduledExecutorService scheduler;
    public long lastScrollTime;


    public static ShortVideoFragment newInstance(Bundle args) {
        ShortVideoFragment fragment = new ShortVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_short_video;
    }

    @Override
    public void onPageLoaded() {
        recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        loadData(true);
    }

    @Override
    public void updateRefreshTime() {
        super.updateRefreshTime();
        // refreshLayout is null until initViews has run; autoRefresh shows the refresh animation
        // and calls onRefresh.
        if (refreshLayout != null)
            refreshLayout.autoRefresh();
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.videolist);
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        loadingView = view.findViewById(R.id.loading);
    }

    @Override
    public void initData() {
        super.initData();
        page = 1;
        initList();
    }

    private void initList() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        refreshLayout.setOnRefreshListener(this);
        adapter = new ShortVideoLoadingAdapter(activity);
        recyclerView.setupStaggeredLayout(layoutManager, adapter);
        recyclerView.setLoadListener(this);
        lastScrollTime = System.currentTimeMillis();
        scheduler = Executors.newScheduledThreadPool(1);
        // The first run comes after one second, then one second after each run ends; autoRefresh
        // runs on this pool's thread.
        scheduler.scheduleWithFixedDelay(() -> autoRefresh(), 1, 1, TimeUnit.SECONDS);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastScrollTime = System.currentTimeMillis();
                // Every scroll reports the busy state to listener; autoRefresh reports idle later.
                if (listener != null) {
                    listener.onScrollStateChanged(true, ShortVideoFragment.this);
                }
            }
        });
        dataPresenter = new ArtListLoader(getActivity(), new ArtListLoader.ArtListCallback() {
            @Override
            public void onLoaded(List list, boolean fromCache, int refreshCount, long latestTime) {
                // A null result counts as empty, so on page 1 it clears the adapter and ends the
                // list.
                if (list == null) {
                    list = new ArrayList<>();
                }

                if (page == 1) {
                    adapter.setArticles(list);
                } else {
                    adapter.addArticles(list);
                }

                // Only a full batch means more pages may follow
                if (list.size() == pageSize) {
                    // Example: page 1 returns 3 items, so page becomes 2 and load-more stays on;
                    // page 2 returns 1, so page stays 2 and the list is marked ended.
                    page++;
                    recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                } else {
                    recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_END);
                }
            }

            @Override
            public void error(int statusCode, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {
                refreshLayout.finishRefresh();
                // Clearing loading here lets the next loadData call through.
                loading = false;
                loadingView.hide();
            }
        });

    }

    private boolean loadData(boolean refresh) {
        if (loading)
            return false;
        loading = true;
        // A refresh restarts at page 1, so onLoaded replaces the adapter's items instead of adding
        // to them.
        if (refresh)
            page = 1;
        // secondaryPageId is the value chosen in restoreState.
        dataPresenter.queryArticles(page, pageSize, secondaryPageId);
        return true;
    }

    // Reports the idle state once no scrolling happened for two seconds
    private void autoRefresh() {
        if (System.currentTimeMillis() - lastScrollTime > 2000) {
            if (listener != null) {
                listener.onScrollStateChanged(false, this);
            }
        }
    }

    @Override
    public void onFolded() {
        // Item sizes are recomputed from the current screen width; adapter is null before
        // initData.
        if (adapter != null) {
            adapter.updateLayoutSize(ScreenUtil.getScreenWidth(activity));
        }
    }

    @Override
    public void onUnfolded() {
        if (adapter != null) {
            adapter.updateLayoutSize(ScreenUtil.getScreenWidth(activity));
        }
    }

    @Override
    public boolean onLoadMore() {
        return loadData(false);
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        loadPage();
    }

    @Override
    public void onPageFinished() {
        refreshLayout.finishRefresh();
    }

    /**
     * Delivered on the main thread while the fragment is registered, from restoreState until
     * onDestroy; adapter is null before initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doApproveSuccessEvent(ApprovalItem event) {
        if (adapter != null)
            adapter.onApproveEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doCollectSuccessEvent(CancellableItem event) {
        if (adapter != null)
            adapter.onCollectEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doCommentSuccessEvent(IdentifiedItem event) {
        if (adapter != null)
            adapter.onCommentEvent(event);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (scheduler != null) {
            // shutdown cancels the remaining periodic autoRefresh runs.
            scheduler.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // restoreState prefers this saved id over the one in pageConfig.
        outState.putInt("channelid", secondaryPageId);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Saved state wins; otherwise the id is read from "ids" in pageConfig, and a parse failure
        // is logged and leaves secondaryPageId unchanged.
        if (savedInstanceState != null && savedInstanceState.containsKey("channelid")) {
            secondaryPageId = savedInstanceState.getInt("channelid");
        } else if (pageConfig != null) {
            try {
                JSONObject obj = new JSONObject(pageConfig);
                secondaryPageId = obj.getInt("ids");
            } catch (JSONException e) {
                Log.e(simpleClassName, "config parse error: ", e);
            }
        }
        // The guard matters because restoreState can run more than once, and EventBus throws when
        // a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPageResume() {
    }
}
