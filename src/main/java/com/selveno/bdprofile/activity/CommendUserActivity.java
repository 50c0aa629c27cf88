/*
 * Lists recommended users page by page, with pull-to-refresh and load-more, and lets the user
 * follow them from the list. UserPresenter fetches pages, and its callback fills the adapter. The
 * fields pageIndex, isLoading and refreshPending are shared by the refresh, load-more and callback
 * paths; they keep refresh and load-more from overlapping and hold back a refresh that arrives
 * mid-load. A follow goes through FollowPresenter2, whose success posts a TimedItem on EventBus;
 * doFollowSuccess receives it on the main thread and updates that user's row. initListener creates
 * both presenters and the adapter, so it must run before loadData.
 */
package com.selveno.bdprofile.activity;

import com.selveno.bdprofile.R;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.account.FollowPresenter2;
import account.UserPresenter;
import app.model3.TimedItem;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.theme.WindowUtils;
import toast.ToastUtil;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdprofile.adapter.CommendUserAdapter;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommendUserActivity extends NeedLoginActivity implements OnRefreshListener, LoadingRecyclerView.LoadListener, View.OnClickListener {
    //设置竖屏
    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    //跟随传感器旋转
    @Override
    public void setSensorOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    // 页面外层容器，顶部留出状态栏高度
    public RelativeLayout pageOut;
    /**
     * Next page to request, counted from 1. It is reset to 1 on refresh and advanced only after a
     * non-empty page arrives.
     */
    public int pageIndex = 1;
    public int pageSize = 15;
    /**
     * Set when onRefresh or onLoadMore sends a request, and cleared in the presenter's finish
     * callback.
     */
    public boolean isLoading = false;
    /**
     * Marks a refresh asked for during a load. finish runs it once that load ends, so it is not
     * dropped.
     */
    private boolean refreshPending = false;

    // 关注
    public FollowPresenter2 presenter;
    // 推荐用户列表
    public UserPresenter userPresenter;
    public CommendUserAdapter adapter;

    public ImageView backButton;
    public CustomSmartRefreshLayout refreshLayout;
    public LoadingRecyclerView recyclerView;
    public LoadingView loadingView;

    @Override
    public void initView() {
        setContentView(R.layout.activity_commend_user);
        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, R.color.trans_0);
        backButton = findViewById(R.id.back);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.user_list);
        loadingView = findViewById(R.id.loading);
        pageOut = findViewById(R.id.page_out);
    }

    @Override
    public void loadData() {
        // Fetches the page at pageIndex, which is 1 until a load has succeeded.
        userPresenter.loadPage(pageIndex, pageSize);
    }

    @Override
    public void initListener() {
        // Guards against registering twice, which EventBus rejects with an exception for the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        backButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        presenter = new FollowPresenter2(new FollowPresenter2.FollowCallback() {
            @Override
            public void error(int type, String message) {
            }

            @Override
            public void onFollowed(String id, int isFollow) {
                // Stamps the followed user id with the current time and broadcasts it. Every
                // registered subscriber can update, including this page's doFollowSuccess.
                TimedItem item = new TimedItem(id, System.currentTimeMillis());
                EventBus.getDefault().post(item);
            }
        }, this, this);
        adapter = new CommendUserAdapter(this);
        adapter.setCallback(new CommendUserAdapter.OnFollowClick() {
            @Override
            public void onFollowClick(String id, int type, int position) {
                presenter.follow(id, type, type);
            }
        });
        recyclerView.setupLinearLayout(new LinearLayoutManager(this), adapter);
        recyclerView.setLoadListener(this);

        userPresenter = new UserPresenter(this, this, new UserPresenter.Callback() {
            @Override
            public void onSuccess(List list) {
                // Page 1 replaces the list, so a refresh discards earlier pages; later pages
                // append.
                if (pageIndex == 1) {
                    adapter.setData(list);
                } else {
                    adapter.addData(list);
                }
                // An empty page leaves pageIndex where it was.
                if (!list.isEmpty()) {
                    pageIndex++;
                }
                // A page shorter than pageSize ends load-more. With pageSize 15, pages of 15, 15,
                // then 7 rows take pageIndex from 1 to 4 and end in STATE_END. Any full page keeps
                // load-more active.
                if (list.size() < pageSize) {
                    recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_END);
                } else {
                    recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                }
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {
                refreshLayout.finishRefresh();
                // isLoading is cleared before the queued refresh runs. Otherwise onRefresh would
                // see a load in progress and only set refreshPending again.
                isLoading = false;
                if (refreshPending) {
                    refreshPending = false;
                    onRefresh(null);
                }
                // Hides the full-page loading view after the first response, whether it succeeded
                // or failed.
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.hide();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh during a load is deferred rather than sent alongside it; finish replays it.
        if (isLoading) {
            refreshPending = true;
            return;
        }
        // Restarts from page 1 and resets load-more from any earlier end state before requesting.
        pageIndex = 1;
        recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        isLoading = true;
        userPresenter.loadPage(pageIndex, pageSize);
    }

    @Override
    public boolean onLoadMore() {
        // Reports false and sends nothing while a load is in flight; true once a request for
        // pageIndex is sent.
        if (isLoading) {
            return false;
        }
        isLoading = true;
        userPresenter.loadPage(pageIndex, pageSize);
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doFollowSuccess(TimedItem item) {
        // initListener registers with EventBus before it creates the adapter, so an event can
        // arrive while adapter is still null.
        if (adapter != null) {
            adapter.updateFollowState(item.getId());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here; any other clicked view is ignored.
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    public static void start(Context context) {
        Intent it = new Intent(context, CommendUserActivity.class);
        context.startActivity(it);
    }

    public static void startForResult(BaseActivity context, ActivityResultCallback callback) {
        Intent it = new Intent(context, CommendUserActivity.class);
        // Hands the intent and callback to the calling BaseActivity's launchActivity.
        context.launchActivity(it, callback);
    }

    @Override
    public void onStatusBarHeight(int topHeightPx) {
        // Pads the outer container's top by the status bar height in pixels so content starts
        // below it.
        pageOut.setPadding(0, topHeightPx, 0, 0);
    }
}
