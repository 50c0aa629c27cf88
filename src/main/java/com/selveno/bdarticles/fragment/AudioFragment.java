/*
 * Shows a paged list of audio articles for the channel id held in secondaryPageId, with
 * pull-to-refresh and load-more. initViews binds the views, initData resets the page and calls
 * setupList, which builds the adapter, the ArtListLoader callback and a one-second idle-check
 * scheduler; onPageLoaded then queries page 1 through loadNextPage. The loader callback replaces
 * or appends items, advances page when a full page arrives, and in finish clears the loading flag
 * that keeps queries from overlapping. restoreState picks the channel id from saved state or the
 * JSON page config and registers for EventBus playing events, which onDestroy unregisters along
 * with stopping the scheduler.
 */
package com.selveno.bdarticles.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.AudioArticleLoadingAdapter;
import com.selveno.bdbase.fragment.AutoRefreshFragment;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import app.article.ArtListLoader;
import app.model3.TypedItem;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class AudioFragment extends AutoRefreshFragment implements OnRefreshListener, LoadingRecyclerView.LoadListener {

    public CustomSmartRefreshLayout refreshLayout;

    public LoadingRecyclerView recyclerView;
    public AudioArticleLoadingAdapter adapter;

    public LoadingView loadingView;

    public ArtListLoader presenter;

    /**
     * 1-based page number sent to queryArticles; reset to 1 in initData and onPageLoaded, and
     * incremented only when onLoaded receives exactly 15 items.
     */
    public int page = 1;

    /**
     * Milliseconds timestamp of the latest scroll, written by the scroll listener and read by
     * autoRefresh on the scheduler thread.
     */
    public long lastScrollTime;
    public ScheduledExecutorService scheduler;

    /**
     * Set by loadNextPage and cleared only in the loader's finish callback; while true,
     * loadNextPage returns false without querying.
     */
    public boolean loading = false;

    public ImageView noDataView;

    public static AudioFragment newInstance(Bundle args) {
        AudioFragment fragment = new AudioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPageFinished() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void onPageLoaded() {
        // Resetting page before loadNextPage makes the query fetch the first page, but if a query
        // is still in flight the call is skipped.
        page = 1;
        recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        loadNextPage();
    }

    @Override
    public void updateRefreshTime() {
        super.updateRefreshTime();
        // refreshLayout is only assigned in initViews, so this guard covers calls made before the
        // views exist.
        if(refreshLayout!=null){
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh goes through the base class's loadPage rather than querying the loader
        // directly.
        loadPage();
    }

    private void setupList() {
        refreshLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        int padding = getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp12);
        adapter = new AudioArticleLoadingAdapter(activity, true);

        adapter.setPageName(pageTitle);
        recyclerView.setupLinearLayout(layoutManager, adapter);
        //添加分隔线
        recyclerView.addItemDecoration(new DividerLine(activity, padding));
        recyclerView.setLoadListener(this);
        // Starting from now means the first idle report comes only after two quiet seconds instead
        // of on the first tick.
        lastScrollTime = System.currentTimeMillis();
        scheduler = Executors.newScheduledThreadPool(1);
        // The task runs on the scheduler's own thread, not the main thread, so autoRefresh and the
        // listener call it makes run off the UI thread.
        scheduler.scheduleWithFixedDelay(() -> autoRefresh(), 1, 1, TimeUnit.SECONDS);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll event pushes the idle deadline forward and reports scrolling to the
                // listener.
                lastScrollTime = System.currentTimeMillis();
                if (listener != null) {
                    listener.onScrollStateChanged(true, AudioFragment.this);
                }
            }
        });

        presenter = new ArtListLoader(activity, new ArtListLoader.ArtListCallback() {
            @Override
            public void onLoaded(List items, boolean hasNew, int pid, long date) {
                if (items == null) {
                    return;
                }
                // hasNew replaces the whole list; otherwise the items are appended after those
                // already shown.
                if (hasNew) {
                    adapter.setData(items);
                } else {
                    adapter.addData(items);
                }
                // A page of exactly 15 items advances page and keeps load-more active; any other
                // size, e.g. 7, marks the list as ended.
                if (items.size() == 15) {//后面还有页面
                    page++;
                    recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                } else {
                    recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_END);
                }
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
                // The empty-state image is shown only when the adapter holds zero items once the
                // request completes.
                noDataView.setVisibility(adapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);

                refreshLayout.finishRefresh();
                // Clearing the flag here lets the next loadNextPage issue a query.
                loading = false;
                loadingView.hide();
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_audio;
    }

    @Override
    public boolean onLoadMore() {
        return loadNextPage();
    }

    /**
     * Returns true without querying when activity is null, false when a query is already running,
     * and true after issuing one; onLoadMore hands this value back to LoadingRecyclerView.
     */
    private boolean loadNextPage() {
        if(activity == null){
            return true;
        }
        if (loading) {
            return false;
        }
        loading = true;
        presenter.queryArticles(page, 10, secondaryPageId);
        return true;
    }

    private void autoRefresh() {
        // Reports idle only after more than 2000 ms without a scroll; e.g. a scroll at 0 s stays
        // silent on the 1 s and 2 s ticks and is reported idle at 3 s, then again on every later
        // tick.
        if (System.currentTimeMillis() - lastScrollTime > 2000) {
            if (listener != null) {
                listener.onScrollStateChanged(false, this);
            }
        }
    }

    /**
     * 在音频播放切换的时候，刷新listvIew
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doPlayingEvent(TypedItem event) {
        // adapter is null until setupList runs, so playing events arriving earlier are dropped.
        if (adapter != null) {
            adapter.updatePlayingState(event);
        }
    }

    @Override
    public void onDestroy() {
        // Registration happens in restoreState, so unregister only when it actually took place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // 关闭scheduler线程池
        if (scheduler != null) {
            scheduler.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the id under "channelid" lets restoreState prefer it over the page config after
        // recreation.
        outState.putInt("channelid", secondaryPageId);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Saved state wins; otherwise the "id" key of the JSON page config is used, and on a parse
        // error secondaryPageId keeps its previous value.
        if (savedInstanceState != null && savedInstanceState.containsKey("channelid")) {
            secondaryPageId = savedInstanceState.getInt("channelid");
        } else if (pageConfig != null) {
            try {
                JSONObject configJson = new JSONObject(pageConfig);
                secondaryPageId = configJson.getInt("id");
            } catch (JSONException e) {
                Log.e(simpleClassName, "config parse error: ", e);
            }
        }
        // EventBus throws if the same subscriber registers twice, so repeated restoreState calls
        // must check first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPageResume() {
    }

    @Override
    public void initData() {
        super.initData();
        page = 1;//这个变量是实例
        setupList();
    }

    @Override
    public void initViews(View root) {
        refreshLayout = root.findViewById(R.id.swipe_refresh_layout);
        recyclerView = root.findViewById(R.id.artlist);
        loadingView = root.findViewById(R.id.loading);
        noDataView = root.findViewById(R.id.no_data);
    }
}
