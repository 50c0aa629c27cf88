/*
 * Shows a paged list of upcoming live broadcasts with pull-to-refresh and load-more, filling the
 * list through a PreLiveListPresenter callback. initData wires the views found in initView, builds
 * the adapter and presenter and starts loading page 1, so initView must run first. The shared
 * `loading` flag lets only one request run at a time. A refresh that arrives mid-request is held
 * in `refreshPending` and replayed from the callback's finish(). Follow changes posted on EventBus
 * as FollowItem are pushed into the adapter by id.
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

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdregionlive.R;
import com.selveno.bdregionlive.adapter.CommendPreLiveListAdapter;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import screen.ScreenUtil;

import java.util.List;

import app.live2.PreLiveListPresenter;

import org.greenrobot.eventbus.ThreadMode;

import app.model3.FollowItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.theme.WindowUtils;

import toast.ToastUtil;

public class CommendPreLiveListActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, LoadingRecyclerView.LoadListener {
    public BaseImageView backButton;//返回按钮
    public LoadingRecyclerView listView;//直播间列表
    public CustomSmartRefreshLayout refreshLayout;
    public LoadingView loadingView;
    public LinearLayout pageContainer;

    public CommendPreLiveListAdapter adapter;//适配器
    public PreLiveListPresenter preLiveLoader;//数据加载工具

    /**
     * Set before every presenter load and cleared only in the callback's finish(), so onRefresh
     * and onLoadMore can tell a request is still running.
     */
    public boolean loading = false;//是否正在加载
    /**
     * Set when a pull-to-refresh arrives during a load; finish() replays the refresh once the
     * running request ends.
     */
    private boolean refreshPending = false;
    /**
     * Next page to request, starting at 1; onLoaded replaces the list when it is 1 and appends
     * otherwise.
     */
    public int page = 1;
    /**
     * Also the end-of-list threshold: a page with fewer items than this ends load-more.
     */
    public int pageSize = 6;

    public static void launch(Context context) {
        Intent intent = new Intent(context, CommendPreLiveListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_commend_pre_live);
        //状态栏为全屏
        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);

        backButton = findViewById(R.id.back);
        listView = findViewById(R.id.list);
        refreshLayout = findViewById(R.id.refresh);
        loadingView = findViewById(R.id.loading);
        pageContainer = findViewById(R.id.page_out);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        backButton.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(this);

        adapter = new CommendPreLiveListAdapter(this, ScreenUtil.getScreenWidth(this));
        listView.setupLinearLayout(new LinearLayoutManager(this), adapter);
        listView.addItemDecoration(new DividerLine(this, 15));
        listView.setLoadListener(this);

        preLiveLoader = new PreLiveListPresenter(this, this, new PreLiveListPresenter.Callback() {

            @Override
            public void onLoaded(List data, int code) {
                // A null result changes nothing: page stays the same and the load-more state is
                // left as it was.
                if (data == null) {
                    return;
                }
                if (page == 1) {
                    adapter.setData(data);
                } else {
                    adapter.addData(data);
                }
                // An empty page does not advance `page`, so a later load-more asks for the same
                // page again.
                if (!data.isEmpty()) {
                    page++;
                }
                // With pageSize 6, a first page of 6 moves page to 2 and keeps load-more open; a
                // second page of 4 is appended, moves page to 3 and sets STATE_END; an empty page
                // also ends the list.
                if (data.size() < pageSize) {
                    listView.setCanLoadMore(LoadingRecyclerView.STATE_END);
                } else {
                    listView.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                }
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {
                // `loading` must be cleared before the replay, or onRefresh would only set
                // refreshPending again and never load.
                loading = false;
                if (refreshPending) {
                    refreshPending = false;
                    // Restarts at page 1; that new load sets `loading` again before finishRefresh
                    // and hide run below.
                    onRefresh(null);
                }
                refreshLayout.finishRefresh();
                loadingView.hide();
            }
        });
        loading = true;
        preLiveLoader.load(page, pageSize);
    }

    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // These can be called before initData has created the adapter, hence the null check; the
        // adapter gets the screen width for the new orientation.
        if (adapter != null) {
            adapter.setScreenWidth(ScreenUtil.getScreenWidth(this));
        }
    }

    @Override
    public void setSensorOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        if (adapter != null) {
            adapter.setScreenWidth(ScreenUtil.getScreenWidth(this));
        }
    }

    /**
     * 状态栏行高
     *
     * @param statusBarHeight
     */
    @Override
    public void onStatusBarHeight(int statusBarHeight) {
        pageContainer.setPadding(0, statusBarHeight, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {//退出
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//关注成功
    public void onRegionFollowSuccess(FollowItem item) {
        if (adapter != null) {
            // Runs on the main thread because it touches the adapter; matches the item by id and
            // sets its follow state.
            adapter.updateFollow(item.getId(), item.isFollow());
        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh is deferred rather than dropped, so it is not lost while a page is still
        // loading.
        if (loading) {
            refreshPending = true;
            return;
        }
        page = 1;
        // Resets the footer state so load-more can work again after a list that had reached its
        // end.
        listView.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        loading = true;
        preLiveLoader.load(page, pageSize);
    }

    @Override
    public boolean onLoadMore() {
        // Returning false tells the list that no load was started, because one is already running.
        if (loading) {
            return false;
        }
        loading = true;
        preLiveLoader.load(page, pageSize);
        return true;
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

}
