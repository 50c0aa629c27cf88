/*
 * Shows a paged live list loaded from LiveApi. Pull-to-refresh reloads page 1 and replaces the
 * adapter's rows, while LoadingRecyclerView's load-more callback appends the next page. A single
 * `loading` flag lets only one request run at a time. A one-thread scheduler is started in
 * initData and shut down in onDestroy; it checks every second and reports to `listener` that
 * scrolling has stopped once two seconds pass without a scroll event, while each scroll event
 * reports that scrolling is active.
 */
package com.selveno.bdlive.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import app.live.net.LiveApi;

import app.net.BaseObserver;
import app.net.RetrofitFactory;

import com.selveno.bdbase.fragment.AutoRefreshFragment;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.R;
import com.selveno.bdlive.adapter.LiveListAdapter;
import com.selveno.bdlive.adapter.VertSpaceDecoration;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import screen.ScreenUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import autodispose2.AutoDispose;

public class LiveListFragment extends AutoRefreshFragment implements OnRefreshListener,
        LoadingRecyclerView.LoadListener {
    /**
     * Backing list given to the adapter at construction; this fragment never changes it directly.
     */
    public final List items = new ArrayList();
    public LoadingRecyclerView recyclerView;
    public CustomSmartRefreshLayout refreshLayout;
    public LoadingView loadingView;
    public LiveListAdapter adapter;
    /**
     * One-based number of the next page to request; onRefresh resets it to 1 and it grows only
     * after a non-empty page arrives.
     */
    public int pageIndex = 1;
    public final int pageSize = 10;
    /**
     * True from the start of a request until onFinish; onRefresh and loadData both refuse to start
     * while it is set.
     */
    public boolean loading = false;
    /**
     * Written on the main thread by onScrollChanged and read on the scheduler thread by
     * checkScrollTime.
     */
    public long lastScrollTime;
    public ScheduledExecutorService scheduler;

    public static LiveListFragment newInstance(Bundle bundle) {
        LiveListFragment fragment = new LiveListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_live_list;
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        loadingView = view.findViewById(R.id.loading);
    }

    @Override
    public void initData() {
        super.initData();
        refreshLayout.setOnRefreshListener(this);
        // Paging comes from the recycler view's LoadListener, not from the refresh layout's own
        // load-more.
        refreshLayout.setEnableLoadMore(false);

        adapter = new LiveListAdapter(getActivity(), items);
        recyclerView.setupLinearLayout(new LinearLayoutManager(activity), adapter);
        recyclerView.addItemDecoration(new VertSpaceDecoration(ScreenUtil.dp2px(activity, 10)));
        recyclerView.setLoadListener(this);
        // Seeded with the current time so the first stop report comes at least two seconds after
        // setup rather than on the first check.
        lastScrollTime = System.currentTimeMillis();
        scheduler = Executors.newScheduledThreadPool(1);
        // 启动定时任务，每秒检查一次
        scheduler.scheduleWithFixedDelay(this::checkScrollTime, 1, 1, TimeUnit.SECONDS);
        recyclerView.setOnScrollChangeListener(this::onScrollChanged);

    }

    /**
     * Runs on the scheduler thread, so listener.onScrollStateChanged(false) is called off the main
     * thread. The test is strict: with the last scroll at 10,000 ms, a check at 12,000 ms (gap
     * 2000) stays silent and a check at 13,000 ms reports. The report repeats on every check until
     * a new scroll updates lastScrollTime.
     */
    private void checkScrollTime() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastScrollTime > 2000) {
            if (listener != null) {
                listener.onScrollStateChanged(false, this);
            }
        }
    }

    /**
     * Fires for each scroll change and reports true every time, not only when scrolling begins.
     */
    private void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // 记录滚动事件的时间
        lastScrollTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onScrollStateChanged(true, this);
        }
    }

    /**
     * autoRefresh shows the refresh header and leads to onRefresh, which then runs the reload.
     */
    @Override
    public void updateRefreshTime() {
        super.updateRefreshTime();
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * While a request is in flight, the header is closed at once and no second load starts;
     * otherwise paging restarts at page 1 with load-more set back to idle.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (loading) {
            refreshLayout.finishRefresh();
            return;
        }
        pageIndex = 1;
        recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        loadData(true);
    }

    @Override
    public boolean onLoadMore() {
        return loadData(false);
    }

    /**
     * Requests page pageIndex with a size of 10 on the io scheduler and handles the reply on the
     * main thread, with AutoDispose tying it to this fragment's lifecycle. It returns true as soon
     * as it subscribes, before any data arrives.
     */
    private boolean loadData(final boolean refresh) {
        if (loading) {
            return false;
        }
        loading = true;
        RetrofitFactory.get(getActivity()).getRetrofit().create(LiveApi.class).getHLiveList(pageIndex, pageSize, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new BaseObserver(getActivity()) {

                    @Override
                    public void onFinish() {
                        loadingView.hide();
                        refreshLayout.finishRefresh();
                        loading = false;
                    }

                    @Override
                    public void onData(Object o) {
                        handleResult((Result) o);
                    }

                    // Only code 200 with non-null records changes the list. With pageSize 10, a
                    // page of 7 sets STATE_END and advances pageIndex, while a page of 10 sets
                    // STATE_LOADING and advances it. An empty page sets STATE_END and leaves
                    // pageIndex unchanged.
                    public void handleResult(Result result) {
                        if (result.getCode() == 200) {
                            PageItem data = (PageItem) result.getData();
                            List lives = data.getRecords();
                            if (lives != null) {
                                if (refresh) {
                                    adapter.setLives(lives);
                                } else {
                                    adapter.appendLives(lives);
                                }
                                if (lives.size() < pageSize) {
                                    recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_END);
                                } else {
                                    recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                                }
                                if (!lives.isEmpty()) {
                                    pageIndex++;
                                }
                            }
                        }
                    }
                });
        return true;
    }

    @Override
    public void onPageResume() {

    }

    /**
     * Stops the periodic scroll check; shutdown does not interrupt a check that is already
     * running.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }
}
