/*
 * Shows a paged timeline of groups, three per request, and each group can load its own entries on
 * demand. The loading flag lets only one group request run at a time. onLoadMore is refused while
 * the flag is set, and a refresh that arrives meanwhile is recorded in refreshPending and replayed
 * from the finish callback. The page field advances only when a reply brings groups, and the
 * reply's size decides whether the list may load further.
 */
package com.selveno.bdregionlive.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import live.PreLiveTimeLinePresenter;
import app.theme.WindowUtils;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdregionlive.R;
import com.selveno.bdregionlive.adapter.PreLiveTimeLineAdapter;
import com.selveno.bdregionlive.entity.LogTimeGroup;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import java.util.List;

import toast.ToastUtil;

public class PreLiveListActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, LoadingRecyclerView.LoadListener {
    public BaseImageView backButton;
    public LoadingRecyclerView recyclerView;
    public CustomSmartRefreshLayout refreshLayout;
    public LinearLayout pageOut;

    public PreLiveTimeLineAdapter adapter;
    public PreLiveTimeLinePresenter presenter;
    public LoadingView loadingView;
    public int page = 1;
    /**
     * Groups per request: a reply shorter than this marks the end of the list.
     */
    public int pageSize = 3;
    /**
     * True while a group request is outstanding; it is set before each loadGroups call and cleared
     * in finish.
     */
    public boolean loading = false;
    /**
     * Set when a refresh is asked for during an outstanding request, so the refresh runs after
     * that request finishes instead of overlapping it.
     */
    private boolean refreshPending = false;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PreLiveListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        adapter = new PreLiveTimeLineAdapter(this);
        // The adapter passes a group position, and loadTimeGroup turns it into a log request for
        // that group.
        adapter.setCallback(position -> loadTimeGroup(position));
        recyclerView.setupLinearLayout(new LinearLayoutManager(this), adapter);

        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLoadListener(this);

        presenter = new PreLiveTimeLinePresenter(this, this, new PreLiveTimeLinePresenter.TimeLineCallback() {
            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
                refreshLayout.finishRefresh();
                // Clears loading before replaying the deferred refresh; otherwise onRefresh would
                // see the flag still set and only mark the refresh pending again.
                loading = false;
                if (refreshPending) {
                    refreshPending = false;
                    // onRefresh never reads its argument, so passing null is harmless.
                    onRefresh(null);
                }
                loadingView.hide();
            }

            @Override
            public void onGroupsLoaded(List<LogTimeGroup> list) {
                if (list == null) return;
                // Page 1 replaces the groups, and later pages append.
                if (page == 1) {
                    adapter.setGroups(list);
                } else {
                    adapter.appendGroups(list);
                }
                // With pageSize 3, a first reply of 3 groups moves page to 2 and keeps loading
                // enabled. A next reply of 1 moves page to 3 and sets STATE_END. An empty reply
                // leaves page unchanged.
                if (!list.isEmpty()) {
                    page += 1;
                }
                if (list.size() < pageSize) {
                    recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_END);
                } else {
                    recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                }
            }

            @Override
            public void onLogsLoaded(List list, int position) {
                if (list == null) return;
                // The position echoed back by the presenter selects which group receives the
                // entries.
                adapter.addLogs2(list, position);
            }
        });
        // Marked busy before the first request, so an early pull is deferred and an early
        // load-more is refused.
        loading = true;
        presenter.loadGroups(page, pageSize);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_pre_live_list);
        // 沉浸式
        WindowUtils.setLightStatusBarFullscreen(this);
        // 状态栏颜色
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        backButton = findViewById(R.id.back);
        recyclerView = findViewById(R.id.list);
        refreshLayout = findViewById(R.id.refresh);
        loadingView = findViewById(R.id.loading);
        pageOut = findViewById(R.id.page_out);
    }

    @Override
    public void onStatusBarHeight(int topViewHeight) {
        pageOut.setPadding(0, topViewHeight, 0, 0);
    }

    @Override
    public void setSensorOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh during an outstanding request is deferred rather than dropped.
        if (loading) {
            refreshPending = true;
            return;
        }
        // Resets paging and the load-more state; the pending flag is held until the reply's finish,
        // so no page load runs alongside the refresh.
        page = 1;
        recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        loading = true;
        presenter.loadGroups(page, pageSize);
    }

    @Override
    public boolean onLoadMore() {
        // Returns false when a request is already running, so the list knows nothing was started.
        if (loading) return false;
        loading = true;
        // Requests the page that the last non-empty reply already advanced to.
        presenter.loadGroups(page, pageSize);
        return true;
    }

    public final void loadTimeGroup(int position) {
        // Each group carries its own page, size and start time, so log paging is tracked per group
        // and not by the activity's page field.
        LogTimeGroup group = adapter.getGroup(position);
        presenter.loadLogs(group.getPage(), group.getSize(), group.getStartTime(), position);
    }
}
