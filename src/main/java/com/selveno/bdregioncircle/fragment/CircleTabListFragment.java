/*
 * Lists the circles of one type in a two-column staggered grid, loading pages through a ListLoader
 * and reporting scroll activity to a listener. initData registers with EventBus, builds the loader
 * and the adapter, starts a one-second idle check on a single-thread scheduler and requests page
 * 1. Pages are one-based: the page that the loader reports as 1 replaces the data, and later pages
 * append. onLoadMore requests further pages behind the loading flag. Delete events remove items by
 * id, and onDestroy stops the scheduler and unregisters from EventBus.
 */
package com.selveno.bdregioncircle.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.model.IdEntity;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdregioncircle.R;
import com.selveno.bdregioncircle.activity.CircleTabDetailActivity;
import com.selveno.bdregioncircle.adapter.CircleTabListAdapter;
import com.selveno.bdviews.list.LoadingRecyclerView;

import screen.ScreenUtil;

import e6.ListLoader;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import toast.ToastUtil;

public class CircleTabListFragment extends BaseFragment implements LoadingRecyclerView.LoadListener {
    public final String TAG = CircleTabListFragment.class.getName();
    public CircleTabListAdapter adapter;
    /**
     * In this class typeId is assigned only in restoreState, from the same "typeId" key that
     * newInstance and onSaveInstanceState write.
     */
    public String typeId;
    public ScheduledExecutorService scheduler;
    /**
     * Written on each scroll-state change and read by checkAutoRefresh on the scheduler's thread.
     */
    public long lastScrollTime;
    /**
     * One-based index of the next page to request. It advances only when a reply is non-empty.
     */
    public int pageIndex = 1;
    public int pageSize = 6;
    public boolean loading = false;
    public LoadingRecyclerView recyclerView;
    public ListLoader dataLoader;

    public CircleTabListFragment() {
    }

    public static CircleTabListFragment newInstance(String typeId) {
        Bundle args = new Bundle();
        args.putString("typeId", typeId);
        CircleTabListFragment fragment = new CircleTabListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_circle_tab_list;
    }


    @Override
    public void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.theme_list);
    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void initData() {
        // Resets paging so that a repeated initData starts again from the first page.
        pageIndex = 1;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        dataLoader = new ListLoader(new ListLoader.ListCallback() {
            @Override
            public void onLoaded(List list, int page, int count) {
                // Replace or append is chosen by the page value the loader reports, not by
                // pageIndex.
                if (page == 1) {
                    adapter.setData(list);
                } else {
                    adapter.addData(list);
                }
                if (!list.isEmpty()) {
                    CircleTabListFragment.this.pageIndex++;
                }
                // Fewer items than pageSize ends paging. For example, 3 items against 6 gives
                // STATE_END.
                if (list.size() < pageSize) {
                    recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_END);
                } else {
                    recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                }
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
                // The only place loading is cleared; error leaves it set until this runs.
                loading = false;
            }
        }, null, getActivity());

        adapter = new CircleTabListAdapter(getActivity(), typeId);
        adapter.setListener(this::openDetail);
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setupStaggeredLayout(layoutManager, adapter);
        recyclerView.setLoadListener(this);
        // Set before the scheduler starts, so the first check at one second does not find the list
        // idle right away.
        lastScrollTime = System.currentTimeMillis();
        scheduler = Executors.newScheduledThreadPool(1);
        // Runs on the scheduler's own thread, with one second between the end of one check and the
        // start of the next.
        scheduler.scheduleWithFixedDelay(() -> checkAutoRefresh(), 1, 1, TimeUnit.SECONDS);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                layoutManager.invalidateSpanAssignments();
                lastScrollTime = System.currentTimeMillis();
                // Each scroll-state change reports true, and the idle check later reports false.
                if (listener != null) {
                    listener.onScrollStateChanged(true, CircleTabListFragment.this);
                }
            }
        });
        dataLoader.loadByType(pageIndex, pageSize, typeId);
    }

    /**
     * 超过两秒没有滚动事件时通知监听器
     */
    private void checkAutoRefresh() {
        long currentTime = System.currentTimeMillis();
        // The check fires on every tick while the list stays idle. For example, a last scroll at 0
        // ms is not reported at 2000 ms, because the test is strictly greater; it is reported at
        // about 3000 ms and every second after that.
        if (currentTime - lastScrollTime > 2 * 1000) {
            if (listener != null) {
                listener.onScrollStateChanged(false, this);
            }
        }
    }

    private void openDetail(int position) {
        // Passes the detail screen the current list, a starting page of 1, the type, the next page
        // index and the page size.
        CircleTabDetailActivity.start(getActivity(), position, 1, typeId, pageIndex, pageSize, adapter.getData());
    }

    @Override
    public void onUnfolded() {
        if (adapter == null || activity == null) {
            return;
        }
        adapter.setItemWidth(ScreenUtil.getScreenWidth(activity));
    }

    @Override
    public void onFolded() {
        if (adapter == null || activity == null) {
            return;
        }
        adapter.setItemWidth(ScreenUtil.getScreenWidth(activity));
    }

    @Override
    public boolean onLoadMore() {
        // Returns false while a load is running. Otherwise it requests the next page and returns
        // true.
        if (loading) {
            return false;
        }
        loading = true;
        dataLoader.loadByType(pageIndex, pageSize, typeId);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scheduler != null) {
            // Stops the periodic idle check; without this, the scheduler thread would keep calling
            // checkAutoRefresh.
            scheduler.shutdown();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Rebinds every item when the fragment becomes visible again.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("typeId", typeId);
    }

    @Override
    public void restoreState(Bundle bundle) {
        if (bundle != null) {
            typeId = bundle.getString("typeId");
        }
        if (recyclerView != null) {
            // Resets the load-more footer to idle after state is restored.
            recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        }
    }

    /**
     * Delivered on the main thread, because the adapter is changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doDelete(IdEntity entity) {
        adapter.removeById(entity.getId());
    }
}
