/*
 * Lists live rooms in a two-column grid that loads by page, filtered by a region chosen in
 * MoreAnchorActivity, with entry points to search and to playback. A single presenter callback
 * handles every request: onLoaded replaces or appends items by page number and sets whether more
 * can load. finish clears the isLoading flag that onRefresh and onLoadMore check. A refresh that
 * arrives while a load is running is remembered in refreshPending and replayed from finish.
 * Choosing a region returns through onActivityResult, which resets to page 1 and reloads with the
 * new region id.
 */
package com.selveno.bdregionlive.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdregion.activity.CircleSearchActivity;
import com.selveno.bdregion.activity.RegionMainPageActivity;
import com.selveno.bdregion.entity.PreLiveItem;
import com.selveno.bdregion.view.SearchNoData;
import com.selveno.bdregionlive.R;
import com.selveno.bdregionlive.adapter.LiveAnchorListLoadingAdapter;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.others.MaqeeTextView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import java.util.List;

import live.listener.PreLiveListener;

import app.live2.AnchorListPresenter;

import screen.ScreenUtil;

import toast.ToastUtil;

import app.theme.WindowUtils;

public class OfficalLiveListActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, LoadingRecyclerView.LoadListener {
    public BaseImageView back;
    public MaqeeTextView selectArea;
    public LoadingRecyclerView list;
    public LiveAnchorListLoadingAdapter adapter;
    public PreLiveListener itemListener;
    public CustomSmartRefreshLayout refreshLayout;
    public EditText search;
    public SearchNoData noData;
    public LoadingView loading;
    /**
     * Blocks overlapping load-more requests. It is cleared by the callback's finish.
     */
    public boolean isLoading = false;
    /**
     * Set when a pull-to-refresh arrives during a load; finish consumes it and runs the refresh
     * once that load is done.
     */
    private boolean refreshPending = false;
    public AnchorListPresenter presenter;
    public int page = 1;
    public int pageSize = 10;
    /**
     * null until a region is chosen, then the id returned by MoreAnchorActivity, which is an empty
     * string for the all choice.
     */
    public String regionId = null;
    public RelativeLayout pageOut;

    public static void start(Context activity) {
        activity.startActivity(new Intent(activity, OfficalLiveListActivity.class));
    }

    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // adapter is created in initData, so an orientation call before that skips the width
        // update.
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

    @Override
    public void initParams() {

    }

    @Override
    public void initData() {
        back.setOnClickListener(this);
        selectArea.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        search.setOnClickListener(this);
        presenter = new AnchorListPresenter(this, this, new AnchorListPresenter.AnchorListCallback() {
            @Override
            public void onLoaded(List list) {
                // A null result is ignored, leaving page and the load-more state unchanged.
                if (list == null) {
                    return;
                }
                if (page == 1) {
                    // The empty-state view depends only on the first page; an empty later page
                    // leaves it as it was.
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        noData.setVisibility(View.GONE);
                    }
                    adapter.setList(list);
                } else {
                    adapter.appendList(list);
                }
                if (!list.isEmpty()) {
                    page++;
                }
                // A short page marks the end. With pageSize 10, a page of 7 items sets STATE_END,
                // while exactly 10 keep loading enabled, so a final full page costs one more
                // request that returns nothing and then ends.
                if (list.size() < pageSize) {
                    OfficalLiveListActivity.this.list.setCanLoadMore(LoadingRecyclerView.STATE_END);
                } else {
                    OfficalLiveListActivity.this.list.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                }
            }

            @Override
            public void finish() {
                // isLoading must be cleared before the replay, or onRefresh would see a load in
                // progress and defer itself again.
                isLoading = false;
                if (refreshPending) {
                    refreshPending = false;
                    onRefresh(null);
                }
                // Runs after any replayed refresh has been issued.
                refreshLayout.finishRefresh();
                loading.setVisibility(View.GONE);
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }
        });
        // One listener object is both kept in itemListener and handed to the adapter for item
        // events.
        PreLiveListener regionListener = itemListener = new PreLiveListener() {
            @Override
            public void onItemSelected(PreLiveItem preLiveItem) {
                // A null item shows a toast instead of opening the replay.
                if (preLiveItem == null) {
                    ToastUtil.show("没有找到回看信息");
                    return;
                }
                LivePlayActivity.startReplay(OfficalLiveListActivity.this, preLiveItem.getId());
            }

            @Override
            public void onError(String tip) {
                RegionMainPageActivity.start(OfficalLiveListActivity.this, tip);
            }

            @Override
            public void onUrlChanged(String url) {
                LivePlayActivity.startLive(OfficalLiveListActivity.this, url);
            }
        };
        adapter = new LiveAnchorListLoadingAdapter(this,regionListener,ScreenUtil.getScreenWidth(this));
        list.setupGridLayout(new GridLayoutManager(this, 2), adapter);
        list.setLoadListener(this);
        // Set before the first request, so refresh and load-more are held off until its finish
        // callback.
        isLoading = true;
        presenter.loadAnchorsByRegion(regionId, page, pageSize);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_offical_live);
        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        back = findViewById(R.id.back);
        selectArea = findViewById(R.id.select_area);
        list = findViewById(R.id.anchor_list);
        refreshLayout = findViewById(R.id.anchor_refresh);
        search = findViewById(R.id.search);
        noData = findViewById(R.id.no_data);
        loading = findViewById(R.id.loading);
        pageOut = findViewById(R.id.page_out);
        noData.setContent("该地区没有直播间", "请尝试切换到其他地区");
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (isLoading) {
            refreshPending = true;
            return;
        }
        page = 1;
        // Resets the footer state before reloading from page 1, so a list that had reached its end
        // can load further pages again.
        list.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        isLoading = true;
        presenter.loadAnchorsByRegion(regionId, page, pageSize);
    }

    @Override
    public boolean onLoadMore() {
        if (isLoading) {
            // Returns false when a load is already running and true when a new request was
            // started.
            return false;
        }
        // 上拉加载更多
        isLoading = true;
        presenter.loadAnchorsByRegion(regionId, page, pageSize);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x9101 is the request code MoreAnchorActivity.start uses for the region picker.
        if (requestCode == 0x9101 && resultCode == RESULT_OK) {
            if (data != null) {
                selectArea.setText(data.getStringExtra("name"));
                regionId = data.getStringExtra("id");
                // Starting from page 1 makes onLoaded replace the grid with the new region's
                // rooms.
                page = 1;
                presenter.loadAnchorsByRegion(regionId, page, pageSize);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.select_area) {
            // Opens the region picker with source -1; its result arrives in onActivityResult.
            MoreAnchorActivity.start(this, -1);
        } else if (id == R.id.search) {
            CircleSearchActivity.start(this);
        }
    }

    @Override
    public void onStatusBarHeight(int topInset) {
        pageOut.setPadding(0, topInset, 0, 0);
    }
}
