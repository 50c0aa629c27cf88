package com.selveno.bdprofile.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdprofile.R;
import com.selveno.bdprofile.adapter.FollowAdapter;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import java.util.List;

import app.account.FollowPresenter;

import toast.ToastUtil;

import app.theme.WindowUtils;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * FollowsActivity - Displays a list of users that a specific user follows
 * 
 * Supports pull-to-refresh and load-more pagination, with dividing lines
 * between the follow items.
 * 
 * Instance State:
 * - userId: User ID whose following list to display
 * - page: Current page number for pagination
 * - pageSize: Number of items per page (default: 15)
 * - loading: Prevents concurrent load-more requests
 * 
 * Intent Extras:
 * - "id": User ID (String)
 * 
 * Pagination Flow:
 * - On success: the list is appended, page++ when the list is not empty
 * - If list.size() < pageSize: STATE_END (no more data)
 * - Else: STATE_LOADING (more data available)
 */
public class FollowsActivity extends BaseActivity implements OnRefreshListener, LoadingRecyclerView.LoadListener {
    private FollowPresenter presenter;
    private CustomSmartRefreshLayout refreshLayout;
    private LoadingRecyclerView recyclerView;
    private FollowAdapter adapter;
    private ImageView backButton;
    private String userId;
    private int page;
    private int pageSize;
    private boolean loading;
    private boolean refreshPending = false;
    private LinearLayout pageOut;

    /**
     * Constructor - Initialize pagination state
     */
    public FollowsActivity() {
        // Pages start at 1, and pull-to-refresh sets this back.
        this.page = 1;
        this.pageSize = 15;
        // Set in onLoadMore and onRefresh and cleared only by the presenter's finish callback.
        this.loading = false;
    }

    /**
     * Start FollowsActivity to display user's following list
     * 
     * @param activity Parent activity
     * @param userId User ID whose following list to display
     * @param callback Callback for receiving result
     */
    public static void start(BaseActivity activity, String userId, ActivityResultCallback callback) {
        Intent intent = new Intent(activity, FollowsActivity.class);
        intent.putExtra("id", userId);
        activity.launchActivity(intent, callback);
    }

    /**
     * Load the following list with the current pagination state.
     */
    @Override
    public void loadData() {
        // The presenter is built in initListeners, so this depends on that having run first.
        presenter.requestList(userId, page, pageSize, null);
    }

    @Override
    public void initListener() {
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("id");
        }
        
        // Setup pull-to-refresh
        refreshLayout.setOnRefreshListener(this);
        
        backButton.setOnClickListener(view -> onBackClick(view));
        adapter = new FollowAdapter(this);
        recyclerView.setupLinearLayout(new LinearLayoutManager(this), adapter);
        recyclerView.addItemDecoration(new DividerLine(this, 15));
        recyclerView.setLoadListener(this);
        
        presenter = new FollowPresenter(this, this, new FollowPresenter.ListCallback() {
            /**
             * Add new follows to adapter and update pagination state.
             * 
             * @param list List of followed users (can be empty)
             */
            @Override
            public void onListLoaded(List list, int total) {
                // Page 1, the first load or a refresh, replaces the list; later pages are appended.
                if (page == 1) {
                    adapter.setData(list);
                } else {
                    adapter.addData(list);
                }
                // Skips the increment on an empty reply so no page number is lost.
                if (list.isEmpty() == false) {
                    page++;
                }
                
                // Fewer rows than pageSize ends paging. With 15: 15 rows moves to page 2 and keeps
                // loading open; 4 rows moves to page 3 and sets STATE_END; 0 rows stays on the
                // page and sets STATE_END.
                if (list.size() < pageSize) {
                    recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_END);
                } else {
                    recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                }
            }

            /**
             * error - Handle request error
             * 
             * @param errorCode Error code
             * @param errorMsg Error message to display to user
             */
            @Override
            public void error(int errorCode, String errorMsg) {
                // Errors only show a toast. The loading flag is released in finish().
                ToastUtil.show(errorMsg);
            }

            /**
             * finish - Reset loading flag and complete refresh animation
             */
            @Override
            public void finish() {
                // If this never ran, loading would stay true and every later onLoadMore would
                // return false.
                loading = false;
                if (refreshPending) {
                    refreshPending = false;
                    onRefresh(null);
                }
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void initView() {
        this.setContentView(R.layout.activity_follows);
        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        recyclerView = findViewById(R.id.recyclerview);
        backButton = findViewById(R.id.back_btn);
        refreshLayout = findViewById(R.id.refresh);
        pageOut = findViewById(R.id.page_out);
    }

    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setSensorOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    private void onBackClick(View view) {
        this.finish();
    }

    /**
     * Pull-to-refresh callback
     * 
     * Reset page counter and canLoadMore state, then reload from page 1.
     * 
     * @param layout Pull-to-refresh layout
     */
    @Override
    public void onRefresh(RefreshLayout layout) {
        if (loading) {
            refreshPending = true;
            return;
        }
        // Back to the first page. STATE_IDLE lifts a previous end state so scrolling can load more
        // again.
        page = 1;
        recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        // Held until the reply's finish, so no page load runs alongside the refresh.
        loading = true;
        presenter.requestList(userId, page, pageSize, null);
    }

    /**
     * onLoadMore - Load-more callback when user scrolls to bottom
     * 
     * Check if already loading to prevent duplicate requests.
     * 
     * @return false if a load is already running, true otherwise
     */
    @Override
    public boolean onLoadMore() {
        // false reports to the list that no request was started for this scroll.
        if (loading) {
            return false;
        }
        loading = true;
        presenter.requestList(userId, page, pageSize, null);
        return true;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing "id" key keeps the current value.
        userId = savedInstanceState.getString("id", userId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Only userId survives. Pagination restarts from the constructor values.
        outState.putString("id", userId);
    }

    @Override
    public void onStatusBarHeight(int height) {
        pageOut.setPadding(0, height, 0, 0);
    }
}
