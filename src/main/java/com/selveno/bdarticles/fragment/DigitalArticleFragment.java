/*
 * Shows one channel's articles in a RecyclerView and pages through them with
 * ArtListLoader.loadTimeline, using the order time of the last loaded article as the cursor.
 * initViews binds the views, then initData resets the paging state, builds the adapter, loader and
 * scroll tracking in setupViews, and requests the first page. The loader callback replaces or
 * appends rows, then ends the refresh and load-more animations and fades out the loading view. A
 * one-thread scheduler and a scroll listener report busy or idle scrolling to listener.
 * restoreState registers for EventBus read events and onDestroy unregisters them.
 */
package com.selveno.bdarticles.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.DigitalListAdapter;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import app.article.ArtListLoader;

import app.settings.ShowSettingPrefs;

import app.model3.IdItem;

import toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows one channel's article timeline, paged by the order time of the last loaded article; this
 * class is passed to refreshLayout.setOnRefreshListener and setOnLoadMoreListener as the listener
 * for onRefresh and onLoadMore.
 */
public class DigitalArticleFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    public RecyclerView recyclerView;
    public LoadingView loadingView;
    public ImageView noDataView;
    public CustomSmartRefreshLayout refreshLayout;
    /**
     * Passed to every loadTimeline call; stays 0 unless restoreState reads a saved "channelid".
     */
    public int channelId = 0;
    /**
     * A value of 1 makes the next non-empty page replace the adapter data instead of appending,
     * and each non-empty page raises it by one.
     */
    public int page = 1;
    public final List<Article> articles;
    /**
     * -1 is the starting cursor; initData and onRefresh reset it to -1 before loading again.
     */
    public long lastOrderTime = -1;
    public boolean hasMore = true;
    public DigitalListAdapter adapter;
    public ArtListLoader articleLoader;
    /**
     * Written on the main thread by the scroll listener and read on the scheduler thread by
     * autoRefreshIfIdle.
     */
    public long lastScrollTime;
    public ScheduledExecutorService scheduler;
    public String title;

    /**
     * Delivered on the main thread, and only after restoreState has registered this fragment;
     * adapter is null until setupViews runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doReadSuccessEvent(IdItem item) {
        if (adapter != null) {
            adapter.markRead(item);
        }
    }

    public String config;

    public DigitalArticleFragment() {
        articles = new ArrayList<>();
    }

    /**
     * Needs the views bound by initViews and a non-null activity. Each call adds another
     * decoration, scroll listener and scheduler, and initData calls it once per data load.
     */
    private void setupViews() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // The display preferences are read only here, so later changes show only once the adapter
        // is built again.
        boolean showRead = ShowSettingPrefs.isArtRead(activity);
        boolean showTime = ShowSettingPrefs.isArtTime(activity);
        adapter = new DigitalListAdapter(
            articles,
            activity,
            showTime,
            showRead,
            title
        );

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerLine(activity, 12, 12, 0.5f,
            R.color.digitalLine, R.color.digitalBgColor
        ));

        lastScrollTime = System.currentTimeMillis();
        // With one thread, idle checks run one after another off the main thread, starting one
        // second after setup and repeating one second after each check ends.
        scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleWithFixedDelay(() -> autoRefreshIfIdle()
            , 1, 1, TimeUnit.SECONDS);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastScrollTime = System.currentTimeMillis();
                if (listener != null)
                    listener.onScrollStateChanged(true, DigitalArticleFragment.this);
            }
        });

        articleLoader = new ArtListLoader(activity, new ArtListLoader.ArtListCallback<Article>() {
            @Override
            public void onLoaded(List<Article> list, boolean isRefresh, int totalPage, long lastitemtime) {
                // An empty or null page leaves the cursor, page and adapter unchanged.
                if (list == null || list.isEmpty()) {
                    return;
                }
                // The last item's order time becomes the cursor for the next load-more; a page
                // ending with order time X makes the next loadTimeline call pass X.
                lastOrderTime = list.get(list.size() - 1).getOrdertime();
                // After any non-empty page, later calls pass hasMore false until onRefresh or initData
                // sets it back to true.
                hasMore = false;
                // Checking page == 1 makes the first page after initData or onRefresh replace the
                // old rows even if the loader reports isRefresh as false.
                if (isRefresh || page == 1) {
                    adapter.setData(list);
                } else {
                    adapter.addData(list);
                }
                if (!list.isEmpty()) {
                    ++page;
                }
            }

            @Override
            public void error(int errorCode, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
                // The no-data image appears when the adapter is still empty after a load; the
                // loading view fades out over 500 ms and is then removed from layout.
                noDataView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                loadingView.animate()
                    .alpha(0f)
                    .setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            loadingView.setVisibility(View.GONE);
                        }
                    });
            }
        });
    }

    private void loadArticles() {
        // Without an attached activity nothing is requested, and the current paging state is kept.
        if (activity == null)
            return;
        articleLoader.loadTimeline(lastOrderTime, channelId, hasMore, false);
    }

    // Reports the idle state once no scroll has happened for two seconds.
    private void autoRefreshIfIdle() {
        // Example: a last scroll at time 0 is reported idle at the first check after 2000 ms, and
        // again at every later check until another scroll happens.
        if (System.currentTimeMillis() - lastScrollTime > 2000) {
            if (listener != null)
                listener.onScrollStateChanged(false, this);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets the same cursor state as initData but reuses the existing views, adapter and
        // loader.
        page = 1;
        hasMore = true;
        lastOrderTime = -1;
        loadArticles();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_digital_article;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadArticles();
    }

    @Override
    public void onDestroy() {
        // Shutting down the scheduler stops the idle check from calling listener once the fragment
        // is gone.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (scheduler != null)
            scheduler.shutdown();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones read back in restoreState.
        outState.putInt("channelid", channelId);
        outState.putString("config", config);
        outState.putString("title", title);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            config = savedInstanceState.getString("config");
            channelId = savedInstanceState.getInt("channelid");
            title = savedInstanceState.getString("title");
        }
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void initData() {
        page = 1;
        hasMore = true;
        lastOrderTime = -1;
        // setupViews must run before loadArticles, because it creates articleLoader.
        setupViews();
        loadArticles();
    }

    @Override
    public void initViews(View view) {
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = view.findViewById(R.id.artlist);
        loadingView = view.findViewById(R.id.loading);
        noDataView = view.findViewById(R.id.no_data);
    }
}
