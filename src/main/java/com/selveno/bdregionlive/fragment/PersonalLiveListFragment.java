/*
 * Shows anchors in a two-column staggered list, loaded six at a time, and reports scrolling and
 * idle state to the shared listener. AnchorListPresenter delivers pages to its callback, which
 * replaces or appends adapter data, advances page, and sets the LoadingRecyclerView load-more
 * state. LoadingRecyclerView calls onLoadMore for later pages, and the loading flag keeps at most
 * one such request in flight. A single-thread scheduler runs loadOnTimer every second, and
 * scroll-state changes reset its idle clock.
 */
package com.selveno.bdregionlive.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdregionlive.R;
import com.selveno.bdregionlive.adapter.PersonalLiveListAdapter;
import com.selveno.bdviews.list.LoadingRecyclerView;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.live2.AnchorListPresenter;

import toast.ToastUtil;

public class PersonalLiveListFragment extends BaseFragment implements LoadingRecyclerView.LoadListener{


    public LoadingRecyclerView recyclerView;
    public int page = 1;
    /**
     * A page shorter than this size is treated as the last one by onLoaded.
     */
    public int pageSize = 6;
    public PersonalLiveListAdapter adapter;
    public AnchorListPresenter dataLoader;
    /**
     * Set by onLoadMore and cleared in the presenter's finish callback.
     */
    public boolean loading;
    // 计时器相关的 ExecutorService
    public ScheduledExecutorService scheduler;
    // 上次滚动事件发生的时间
    public long lastScrollTime;

    public PersonalLiveListFragment() { }

    public static PersonalLiveListFragment newInstance() {
        PersonalLiveListFragment fragment = new PersonalLiveListFragment();
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_personal_live_list;
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.live_list);
    }

    @Override
    public void initData() {
        page = 1;
        dataLoader = new AnchorListPresenter(getActivity(), this, new AnchorListPresenter.AnchorListCallback() {

            @Override
            public void finish() {
                loading = false;
            }

            @Override
            public void onLoaded(List data) {
                if (data == null) return;
                // Page 1 replaces the adapter data and later pages append.
                if (page == 1) {
                    adapter.setData(data);
                } else {
                    adapter.addData(data);
                }
                // An empty page leaves page unchanged, so a retry asks for the same page.
                if (!data.isEmpty()) {
                    page++;
                }
                // Example: pages of 6 then 4 items; the second is short, so load-more ends with 10
                // items shown. A full page keeps it in loading state so the list can request more.
                if (data.size() < pageSize) {
                    recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_END);
                } else {
                    recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                }
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }
        });


        adapter = new PersonalLiveListAdapter(getActivity());
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With automatic gap handling turned off, span assignments are invalidated by hand in the
        // scroll listener.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setupStaggeredLayout(layoutManager, adapter);
        recyclerView.setLoadListener(this);

        lastScrollTime = System.currentTimeMillis();
        // This single worker thread times loadOnTimer every second after a 1 second delay; it runs
        // on the main thread.
        scheduler = Executors.newScheduledThreadPool(1);

        // 每秒检查一次是否需要触发事件
        scheduler.scheduleWithFixedDelay(() -> recyclerView.post(() -> loadOnTimer()), 1, 1, TimeUnit.SECONDS); // 每 1 秒执行一次检查

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Span assignments are recomputed on each scroll state change, including when
                // scrolling settles.
                layoutManager.invalidateSpanAssignments();
                // 在这里处理滚动状态
                // 更新上次滚动事件发生的时间
                lastScrollTime = System.currentTimeMillis();
                if (listener != null) {
                    listener.onScrollStateChanged(true, PersonalLiveListFragment.this);
                }
            }
        });

        dataLoader.loadAnchorsByType(page, pageSize);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (recyclerView != null) {
            // The load-more footer is returned to idle when state is restored.
            recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        }
    }

    @Override
    public void onPageResume() {

    }
    @Override
    public boolean onLoadMore() {
        // Returning false tells LoadingRecyclerView no request was started while one is still
        // pending.
        if (loading) return false;
        loading = true;
        dataLoader.loadAnchorsByType(page, pageSize);
        return true;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void loadOnTimer() {
        // 如果上次滚动事件发生的时间距离当前时间超过 2000 毫秒，则触发事件
        if (System.currentTimeMillis() - lastScrollTime > 2000) {
            if (listener != null) {
                listener.onScrollStateChanged(false, PersonalLiveListFragment.this);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 销毁ExecutorService
        if (scheduler != null) {
            // Stopping the scheduler ends the periodic posts to the list after destroy.
            scheduler.shutdown();
        }
    }

}
