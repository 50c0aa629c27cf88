/*
 * Builds a screen of new previews, past previews with a tap-to-load-more button, and a two-column
 * grid of live anchors. initData and onRefresh each fire three independent requests, for new
 * previews, the current page of past previews and the anchors, and each callback fills its own
 * adapter. A formatted timestamp taken when loading starts goes with both preview queries and is
 * reused by load-more, so later pages of past previews are queried against the same moment. The
 * loading overlay fades out after the first finish from either presenter, and pull-to-refresh also
 * reloads the recommendation view.
 */
package com.selveno.bdregionlive.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.callback.LinkOpener;
import app.live2.AnchorListPresenter;
import live.PreviewListPresenter;
import app.theme.WindowUtils;
import live.listener.PreLiveListener;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdregion.entity.PreLiveItem;
import com.selveno.bdregionlive.R;
import com.selveno.bdregionlive.adapter.LiveAnchorListAdapter;
import com.selveno.bdregionlive.adapter.PreviewListAdapter;
import com.selveno.bdregionlive.views.PreLiveCommendView;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.list.NoScrollListview;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import screen.ScreenUtil;

import java.util.List;

import toast.ToastUtil;

import time.TimeFormatter;

/**
 * 预告列表
 */
public class PreviewListActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {
    public BaseImageView backButton;
    public CustomSmartRefreshLayout refreshLayout;
    public NoScrollListview previewList;
    public NoScrollListview liveList;
    public PreviewListAdapter previewAdapter;
    public LiveAnchorListAdapter liveAdapter;
    public LoadingView loadingView;
    public PreLiveCommendView commendView;
    public NoScrollListview passPreviewList;
    public PreviewListAdapter passPreviewAdapter;
    public TextView loadMoreView;
    public TextView noNewPreviewText;
    public TextView noPassPreviewText;
    public RelativeLayout pageOut;
    public PreviewListPresenter previewPresenter;
    public AnchorListPresenter livePresenter;
    public int page = 1;
    /**
     * Past previews per request: a reply of exactly this many keeps the load-more button.
     */
    public int pageSize = 3;
    /**
     * Time captured at load or refresh and shared by both preview queries and every later
     * past-preview page.
     */
    public String currentDate;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PreviewListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used here; past previews page through the load-more button
        // instead.
        refreshLayout.setEnableLoadMore(false);

        loadMoreView.setOnClickListener(this);
        previewAdapter = new PreviewListAdapter(this);
        previewList.setAdapter(previewAdapter);
        previewList.setLayoutManager(new LinearLayoutManager(this));
        previewList.addItemDecoration(new SpaceItemDecoration(8));

        passPreviewAdapter = new PreviewListAdapter(this);
        passPreviewList.setAdapter(passPreviewAdapter);
        passPreviewList.setLayoutManager(new LinearLayoutManager(this));
        passPreviewList.addItemDecoration(new SpaceItemDecoration(8));

        // Anchors are laid out two per row, and the orientation handlers update the screen width
        // given to the adapter.
        liveList.setLayoutManager(new GridLayoutManager(this, 2));
        liveAdapter = new LiveAnchorListAdapter(this, new PreLiveListener() {
            @Override
            public void onUrlChanged(String url) {
                LivePlayActivity.startLive(PreviewListActivity.this, url);
            }

            @Override
            public void onItemSelected(PreLiveItem item) {
                // A null item shows a toast instead of opening a replay.
                if (item == null) {
                    ToastUtil.show("没有找到回看信息");
                    return;
                }
                LivePlayActivity.startReplay(PreviewListActivity.this, item.getId());
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(msg);
            }
        }, ScreenUtil.getScreenWidth(this));
        liveList.setAdapter(liveAdapter);

        previewPresenter = new PreviewListPresenter(this, this, new PreviewListPresenter.PreviewCallback() {
            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
                // The error path ends the refresh spinner itself as well.
                refreshLayout.finishRefresh();
            }

            @Override
            public void finish() {
                refreshLayout.finishRefresh();
                // Fades the overlay out over 500 ms and only then removes it from layout. Once it
                // is GONE, later finish calls skip the fade.
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            loadingView.setVisibility(View.GONE);
                        }
                    });

                }
            }

            @Override
            public void onNewPreviews(List timetables) {
                if (timetables == null) return;
                // The empty label follows whether the reply has any new previews, and the rows are
                // replaced in either case.
                if (timetables.isEmpty()) {
                    noNewPreviewText.setVisibility(View.VISIBLE);
                } else {
                    noNewPreviewText.setVisibility(View.GONE);
                }
                previewAdapter.replaceItems(timetables);
            }

            @Override
            public void onPastPreviews(List timetables) {
                if (timetables == null) return;
                // On page 1, the empty label and the load-more button are set from the reply and
                // the rows are replaced. Later pages append.
                if (page == 1) {
                    if (timetables.isEmpty()) {
                        noPassPreviewText.setVisibility(View.VISIBLE);
                        loadMoreView.setVisibility(View.GONE);
                    } else {
                        noPassPreviewText.setVisibility(View.GONE);
                        loadMoreView.setVisibility(View.VISIBLE);
                    }
                    passPreviewAdapter.replaceItems(timetables);
                } else {
                    passPreviewAdapter.addItems(timetables);
                }
                // With pageSize 3, page 1 returns 3 items, page becomes 2 and the button reads
                // load more. Page 2 returns 1 item, page becomes 3 and the button hides. An empty
                // later page leaves page unchanged and also hides the button.
                if (!timetables.isEmpty()) {
                    page += 1;
                }
                if (timetables.size() == pageSize) {
                    loadMoreView.setText("加载更多");
                } else {
                    loadMoreView.setVisibility(View.GONE);
                }
            }
        });
        livePresenter = new AnchorListPresenter(this, this, new AnchorListPresenter.AnchorListCallback() {
            @Override
            public void onLoaded(List anchors) {
                if (anchors == null) return;
                // The grid is replaced on every reply, refresh included.
                liveAdapter.replaceItems(anchors);
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Same fade as in the preview callback; whichever presenter finishes first starts
                // it.
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            loadingView.setVisibility(View.GONE);
                        }
                    });

                }
            }
        });
        // Captured once here: load-more reuses it, and only onRefresh takes a new one.
        currentDate = new TimeFormatter().format("yyyy-MM-dd HH:mm:ss");
        // The trailing literal arguments are passed as they stand; both preview queries share
        // currentDate.
        previewPresenter.loadNewPreviews(null, currentDate, null, -1, 2);
        previewPresenter.loadPastPreviews(null, page, pageSize, null, currentDate, -1, 1);
        livePresenter.loadAnchors(1, 4);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_preview_list);
        // 沉浸式
        WindowUtils.setLightStatusBarFullscreen(this);
        // 状态栏颜色
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        backButton = findViewById(R.id.back);
        refreshLayout = findViewById(R.id.refresh);
        previewList = findViewById(R.id.preview_list);
        liveList = findViewById(R.id.live_list);
        loadingView = findViewById(R.id.loading);
        commendView = findViewById(R.id.pre_live_commend);
        passPreviewList = findViewById(R.id.pass_preview_list);
        loadMoreView = findViewById(R.id.load_more);
        noNewPreviewText = findViewById(R.id.no_new_preview);
        noPassPreviewText = findViewById(R.id.no_pass_preview);
        pageOut = findViewById(R.id.page_out);
    }

    @Override
    public void onStatusBarHeight(int topViewHeight) {
        pageOut.setPadding(0, topViewHeight, 0, 0);
    }

    @Override
    public void setSensorOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        // The null check skips the width update until initData has built the adapters.
        if (previewAdapter != null) {
            liveAdapter.setScreenWidth(ScreenUtil.getScreenWidth(this));
        }
    }

    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (previewAdapter != null) {
            liveAdapter.setScreenWidth(ScreenUtil.getScreenWidth(this));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.load_more) {
            // The loading label stays until onPastPreviews sets the text again or hides the
            // button. The request reuses page and currentDate.
            loadMoreView.setText("正在加载更多...");
            previewPresenter.loadPastPreviews(null, page, pageSize, null, currentDate, -1, 1);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Restarts past-preview paging with a fresh timestamp, so the page 1 reply replaces the
        // old rows.
        page = 1;
        currentDate = new TimeFormatter().format("yyyy-MM-dd HH:mm:ss");
        previewPresenter.loadNewPreviews(null, currentDate, null, -1, 2);
        previewPresenter.loadPastPreviews(null, page, pageSize, null, currentDate, -1, 1);
        livePresenter.loadAnchors(1, 4);
        // Also reloads the recommendation view, which the initial load does not request here.
        commendView.refresh();
    }
}
