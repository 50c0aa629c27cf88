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
import com.selveno.bdprofile.adapter.FansAdapter;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import java.util.List;

import app.account.FansPresenter;

import toast.ToastUtil;

import app.theme.WindowUtils;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * FansActivity - Displays a list of user's fans
 * 
 * Supports pull-to-refresh and load-more pagination, with dividing lines
 * between the fan items.
 * 
 * Instance State:
 * - userId: User ID whose fans to display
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
public class FansActivity extends BaseActivity implements OnRefreshListener, LoadingRecyclerView.LoadListener {
    private FansPresenter presenter;
    private CustomSmartRefreshLayout refreshLayout;
    private LoadingRecyclerView recyclerView;
    private FansAdapter adapter;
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
    public FansActivity() {
        // Pages are numbered from 1, and pull-to-refresh resets to this value.
        this.page = 1;
        this.pageSize = 15;
        // onLoadMore and onRefresh set this, and only the presenter's finish callback clears it.
        this.loading = false;
    }

    /**
     * Start FansActivity to display user's fans list
     * 
     * @param activity Parent activity
     * @param userId User ID whose fans to display
     * @param callback Callback for receiving result
     */
    public static void start(BaseActivity activity, String userId, ActivityResultCallback callback) {
        Intent intent = new Intent(activity, FansActivity.class);
        intent.putExtra("id", userId);
        activity.launchActivity(intent, callback);
    }

    @Override
    public void loadData() {
        // presenter is created in initListeners, so this must not run before it.
        presenter.requestList(userId, page, 15);
    }

    @Override
    public void initListener() {
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("id");
        }
        
        refreshLayout.setOnRefreshListener(this);
        adapter = new FansAdapter(this);
        recyclerView.setupLinearLayout(new LinearLayoutManager(this), adapter);
        recyclerView.addItemDecoration(new DividerLine(this, 15));
        recyclerView.setLoadListener(this);
        backButton.setOnClickListener(view -> onBackClick(view));
        presenter = new FansPresenter(this, this, new FansPresenter.ListCallback() {
            /**
             * Add new fans to adapter and update pagination state.
             * 
             * @param fans List of fan objects (can be empty)
             */
            @Override
            public void onListLoaded(List fans, int total) {
                // Page 1, the first load or a refresh, replaces the list; later pages are appended.
                if (page == 1) {
                    adapter.setData(fans);
                } else {
                    adapter.addData(fans);
                }
                // The page only advances when rows arrived, so an empty reply asks for the same
                // page next time.
                if (fans.isEmpty() == false) {
                    page++;
                }
                
                // A short page ends paging. With pageSize 15: 15 rows gives page 2 and more can
                // load; 7 rows gives page 3 but STATE_END; 0 rows keeps the page and gives
                // STATE_END.
                if (fans.size() < pageSize) {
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
                // The loading flag is not reset here. That happens in finish().
                ToastUtil.show(errorMsg);
            }

            /**
             * finish - Reset loading flag and complete refresh animation
             */
            @Override
            public void finish() {
                // Without this reset, onLoadMore would refuse every later request.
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
        this.setContentView(R.layout.activity_fans);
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
        // Paging restarts at 1, and the list leaves the end state so load-more can fire again
        // after the refresh.
        page = 1;
        recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        // Held until the reply's finish, so no page load runs alongside the refresh.
        loading = true;
        presenter.requestList(userId, page, pageSize);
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
        // Returning false tells the list that no new request was sent for this scroll.
        if (loading) {
            return false;
        }
        
        loading = true;
        presenter.requestList(userId, page, pageSize);
        return true;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keeps the id from the intent when the bundle has no "id" entry.
        userId = savedInstanceState.getString("id", userId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Only userId is saved. page and loading start over from the constructor values.
        outState.putString("id", userId);
    }

    @Override
    public void onStatusBarHeight(int height) {
        pageOut.setPadding(0, height, 0, 0);
    }
}
