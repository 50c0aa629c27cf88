/*
 * Shows circle items in a two-column staggered grid for one FilterType, ALL or FOLLOW, chosen from
 * the "type" argument. Items are paged through ListLoader, while the RemoteStreamState instance
 * keeps the page, page size and count for each filter. Pull-to-refresh reloads from page 1,
 * load-more asks for the stored page, and each non-empty result advances that page. A one-second
 * background task tells the inherited listener when scrolling has been idle for over two seconds,
 * and scroll events report activity. On start it checks location permission so the adapter gets
 * the last known location, and EventBus delete events remove items.
 */
package com.selveno.bdregioncircle.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selveno.bdbase.entity.CustomLocation;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdregioncircle.R;
import com.selveno.bdregioncircle.adapter.CircleListAdapter;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import callback.LocationBridge;
import app.dialog2.MessageDialog;
import app.model.IdEntity;
import intent.IntentUtil;

import screen.ScreenUtil;

import e6.ListLoader;

import permission.PermissionHelper;

import data.RemoteStreamState;
import data.RemoteStreamState.FilterType;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class CircleListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    public CircleListAdapter adapter;

    public LoadingView loadingView;
    public RecyclerView recyclerView;
    public CustomSmartRefreshLayout refreshLayout;

    public ScheduledExecutorService scheduler;

    /**
     * Stays ALL unless restoreState reads type 1.
     */
    public FilterType filterType = FilterType.ALL;
    public ListLoader listLoader;

    public RemoteStreamState dataManager;

    /**
     * Written by the scroll listener on the main thread and read by loadIfStale on the scheduler's
     * thread.
     */
    public long lastScrollTime;

    @Override
    public int getLayout() {
        return R.layout.fragment_circle_list;
    }

    @Override
    public void restoreState(Bundle args) {
        if (args != null) {
            // Type 0 gives ALL and 1 gives FOLLOW; any other value, or null args, leaves the
            // current filter unchanged.
            int type = args.getInt("type", 0);
            switch (type) {
                case 0:
                    filterType = FilterType.ALL;
                    break;
                case 1:
                    filterType = FilterType.FOLLOW;
                    break;
            }
        }
    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void initData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The count kept here for this filter decides, at the end of initData, whether to
        // auto-refresh or to show the items already held.
        dataManager = RemoteStreamState.getInstance();
        listLoader = new ListLoader(new ListLoader.ListCallback() {

            @Override
            public void onLoaded(List list, int page, int pageSize) {
                if (list != null) {
                    // Page 1 replaces the adapter's data and later pages append to it; a null list
                    // changes nothing.
                    if (page == 1) {
                        adapter.setData(list);
                    } else {
                        adapter.addData(list);
                    }

                    // The page advances only on a non-empty result, so an empty page is asked for
                    // again on the next load-more; for example, 10 items on page 3 make the next
                    // request page 4.
                    if (!list.isEmpty()) {
                        dataManager.increasePage(filterType);
                    }
                }
            }

            @Override
            public void error(int code, String msg) {
            }

            @Override
            public void finish() {
                // Both indicators are stopped whichever one started the load, and the loading view
                // is hidden if it is still visible.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.hide();
                }
            }
        }, this, getActivity());

        // GAP_HANDLING_NONE stops the layout manager from moving items to fill gaps by itself;
        // invalidateSpanAssignments in the scroll listener makes it reassign columns when the
        // scroll state changes.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        recyclerView.setLayoutManager(layoutManager);
        adapter = new CircleListAdapter(getActivity(), filterType);
        recyclerView.setAdapter(adapter);
        // Starting from now means loadIfStale waits at least two seconds before its first idle
        // report.
        lastScrollTime = System.currentTimeMillis();

        scheduler = Executors.newScheduledThreadPool(1);
        // Runs every second after a one-second start delay, on the scheduler's own thread rather
        // than the main thread.
        scheduler.scheduleWithFixedDelay(this::loadIfStale, 1, 1, TimeUnit.SECONDS);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                layoutManager.invalidateSpanAssignments();
                lastScrollTime = System.currentTimeMillis();
                if (listener != null) {
                    // true reports scrolling activity, passing this fragment as the source.
                    listener.onScrollStateChanged(true, CircleListFragment.this);
                }
            }
        });
        checkLocationPermission();
        // With nothing held, autoRefresh triggers onRefresh; otherwise the held items are redrawn
        // and the loading view fades out over 500 ms, then becomes GONE.
        if (dataManager.getCount(filterType) == 0) {
            refreshLayout.autoRefresh();
        } else {
            adapter.notifyDataSetChanged();
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        loadingView.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    @Override
    public void initViews(View rootView) {
        refreshLayout = rootView.findViewById(R.id.refresh);
        recyclerView = rootView.findViewById(R.id.list);
        loadingView = rootView.findViewById(R.id.loading);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The filter is reset to page 1 before loading; both branches make the same request.
        dataManager.reset(1, filterType);
        if (filterType == FilterType.ALL) {
            listLoader.load(1, dataManager.getPageSize(filterType), filterType);
        } else {
            listLoader.load(1, dataManager.getPageSize(filterType), filterType);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Uses the stored page, which onLoaded advances after each non-empty result.
        listLoader.load(dataManager.getPage(filterType), dataManager.getPageSize(filterType), filterType);
    }

    @Override
    public void onDestroy() {
        // shutdown stops the periodic loadIfStale, and unregister matches the registration in
        // initData.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private void loadIfStale() {
        // For example, a last scroll at 10000 ms and a check at 12500 ms give 2500 > 2000, so
        // false is reported; this repeats every second while no scroll happens.
        if (System.currentTimeMillis() - lastScrollTime > 2000) {
            if (listener != null) {
                listener.onScrollStateChanged(false, CircleListFragment.this);
            }
        }
    }

    /**
     * Delivered on the main thread; removes the adapter item with the posted entity's id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doDelete(IdEntity entity) {
        adapter.removeItem(entity.getId());
    }

    @Override
    public void onUnfolded() {
        // Folding and unfolding both reset the item width to the current screen width.
        if (adapter != null && activity != null) {
            adapter.setItemWidth(ScreenUtil.getScreenWidth(activity));
        }
    }

    @Override
    public void onFolded() {
        if (adapter != null && activity != null) {
            adapter.setItemWidth(ScreenUtil.getScreenWidth(activity));
        }
    }

    private void showPermissionDialog(String value) {
        new MyAlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(value)
                .setPositiveButton("去设置", this::openSettings)
                .setNegativeButton("取消", view -> {
                })
                .create().show();
    }

    private void openSettings(View v) {
        // When settings returns, onSettingsResult checks the permissions again.
        launchActivity(IntentUtil.getSettingsIntent(activity), this::onSettingsResult);
    }

    public final void onSettingsResult(ActivityResult result) {
        if (PermissionHelper.hasPermissions(PermissionHelper.permissions, activity)) {
            updateLocation();
        }
    }

    /**
     * Granted means the location is read now. Not granted and wasRequested true means nothing is
     * shown or requested here.
     */
    public void checkLocationPermission() {
        // wasRequested reads the key that onPermissionResult stores through markRequested, so the
        // explanation dialog and system request appear only until a denial is recorded.
        String[] permissions = PermissionHelper.permissions;
        boolean isPermission = PermissionHelper.hasPermissions(permissions, activity);
        if (isPermission) {
            // 获取位置
            updateLocation();
        } else if (!PermissionHelper.wasRequested("LOCATION_PERMISSION_KEY", activity)) {
            final String appName = activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString();
            MessageDialog dialog = MessageDialog.getInstance(activity);
            dialog.setTitle(appName + "需要定位权限");
            dialog.setMessage(appName + "需申请使用定位权限以显示您与发布位置的距离。拒绝或取消授权不影响使用其他服务");
            dialog.show();
            // The explanation dialog stays up during the system request, and onPermissionResult
            // dismisses it.
            requestPermissions(permissions, map -> onPermissionResult(appName, map));
        }
    }

    public final void dismissPermissionDialog() {
        MessageDialog.getInstance(activity).dismiss();
    }

    public final void onPermissionResult(String appName, Map map) {
        // Dismissal is posted to the main looper, so it runs on the UI thread whatever thread
        // calls this.
        new Handler(Looper.getMainLooper()).post(this::dismissPermissionDialog);
        String[] permissions = PermissionHelper.permissions;
        final boolean isPermission = PermissionHelper.hasPermissions(permissions, activity);
        // If denied, a rationale dialog appears only when the system would show one, and the key
        // is then marked; if granted, the location is read and the key is left unmarked.
        if (!isPermission) {
            boolean isShow = PermissionHelper.shouldShowRationale(permissions, activity);
            if (isShow) {
                showPermissionDialog(appName + "需申请使用定位权限以显示您与发布位置的距离。拒绝或取消授权不影响使用其他服务");
            }
        } else {
            updateLocation();
            return;
        }
        PermissionHelper.markRequested("LOCATION_PERMISSION_KEY", activity);
    }

    public void updateLocation() {
        // With no callback or no last location, the adapter's location stays unchanged.
        LocationBridge.Callback callback = LocationBridge.getInstance().getCallback();
        if (null != callback) {
            CustomLocation location = callback.getLastLocation(activity);
            if (null != location) {
                adapter.setLocation(location.getLatitude(), location.getLongitude());
            }
        }
    }
}
