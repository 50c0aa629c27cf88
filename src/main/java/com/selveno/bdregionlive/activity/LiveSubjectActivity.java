/*
 * Shows one live-stream subject: a collapsing header with cover, name and synopsis above a
 * two-column grid of its streams. initData reads the subject id from the intent, wires the views
 * found by initView and asks the presenter for the subject. Only when that subject arrives and is
 * open does the callback start the paged stream load and enable pull-to-refresh and load-more. The
 * page field is shared by the callback and by the refresh and load-more handlers: it decides
 * whether results replace or extend the adapter, and it advances after each non-empty page. A top
 * bar with its own back button appears once the header has scrolled past a fixed distance.
 */
package com.selveno.bdregionlive.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdregionlive.R;
import com.selveno.bdregionlive.adapter.SubjectLiveAdapter;
import com.selveno.bdregionlive.entity.LiveSubject;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.google.android.material.appbar.AppBarLayout;

import screen.ScreenUtil;

import app.image.GlideImageLoader;

import java.util.List;

import livepresenter.SubjectPresenter;

import toast.ToastUtil;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import app.theme.WindowUtils;

public class LiveSubjectActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener, AppBarLayout.OnOffsetChangedListener, View.OnClickListener {
    public BaseImageView cover;
    public BaseImageView back;
    public TextView title;
    public TextView intro;
    public RecyclerView list;
    public CustomSmartRefreshLayout refreshLayout;
    public LoadingView loadingView;
    public LinearLayout topLayout;
    public BaseImageView backDown;
    public TextView titleDown;
    public AppBarLayout appBar;
    public BaseImageView topBorder;
    public SubjectPresenter presenter;
    public SubjectLiveAdapter adapter;
    public int horizontalSpacing;
    public int verticalSpacing;
    public String subjectId;
    /**
     * Next page to request, starting at 1; onRefresh resets it and onLoaded advances it only when
     * a page brings items.
     */
    public int page = 1;
    public int pageSize = 20;
    /**
     * Scroll distance in pixels, set in initData from 72dp, past which the collapsed top bar is
     * shown.
     */
    public double offsetThreshold = 0;

    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setSensorOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initData() {
        // Reads views assigned in initView, so initView must have run before this method.
        Intent intent = getIntent();
        if (intent != null) {
            subjectId = intent.getStringExtra("subjectId");
        }
        if (subjectId == null) {
            ToastUtil.show("出错了，请刷新重试");
            finish();
        }
        backDown.setOnClickListener(this);
        back.setOnClickListener(this);
        offsetThreshold = ScreenUtil.dp2px(this, 72.0F);
        horizontalSpacing = ScreenUtil.dp2px(this, 12.0F);
        verticalSpacing = ScreenUtil.dp2px(this, 10.0F);
        appBar.addOnOffsetChangedListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Both gestures stay off until onSubjectLoaded accepts the subject, so a missing or closed
        // subject never triggers a stream load.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        adapter = new SubjectLiveAdapter(this, ScreenUtil.getScreenWidth(this));
        list.setLayoutManager(new GridLayoutManager(this, 2));
        list.setAdapter(adapter);
        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
                GridLayoutManager.LayoutParams layoutParams =
                        (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanCount = manager.getSpanCount();
                int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                // 两列网格：外侧留整间距，内侧留半间距
                if (layoutParams.getSpanSize() != spanCount) {
                    // Odd layout positions are treated as the right column: with horizontalSpacing
                    // 36px, position 3 gets left 18 and right 36, and position 2 gets left 36 and
                    // right 18. This parity matches the real column only while every earlier item
                    // spans one cell.
                    if (pos % 2 == 1) {
                        outRect.left = horizontalSpacing / 2;
                        outRect.right = horizontalSpacing;
                    } else {
                        outRect.left = horizontalSpacing;
                        outRect.right = horizontalSpacing / 2;
                    }
                }

                // Every item gets the vertical gap below it, including full-width items that
                // skipped the side offsets above.
                outRect.bottom = verticalSpacing;
            }
        });
        presenter = new SubjectPresenter(this, this, new SubjectPresenter.SubjectCallback() {
            @Override
            public void onLoaded(List list) {
                // Page 1 comes from the first load or a refresh, so its items replace the list;
                // later pages are appended.
                if (page == 1) {
                    adapter.replaceItems(list);
                } else {
                    adapter.addItems(list);
                }
                // An empty page leaves page unchanged, so the next load-more asks for the same
                // page again; after pages 1 and 2 return items page is 3, and an empty page 3
                // keeps it at 3.
                if (list.size() > 0) {
                    page++;
                }
            }

            @Override
            public void onSubjectLoaded(LiveSubject subject) {
                // Both rejection cases end in a dialog whose button closes the screen, and refresh
                // and load-more stay disabled.
                if (subject == null) {
                    showDialog("没有找到专题信息");
                    return;
                }
                if (subject.getStatus() == 0) {
                    showDialog("专题已关闭");
                    return;
                }
                // page is still 1 here, so this first stream load replaces the adapter contents.
                presenter.loadSubjectLives(subjectId, page, pageSize);
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.setEnableRefresh(true);
                GlideImageLoader.loadImageWithErrorPlaceholder(LiveSubjectActivity.this, subject.getCover(), cover, R.mipmap.live_subject_bg_default, R.mipmap.live_subject_bg_default);
                title.setText(subject.getName());
                intro.setText(subject.getSynopsis());
                titleDown.setText(subject.getName());
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
                // Called after each request, so it ends whichever of the refresh or load-more
                // animations is running.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // loadingView.hide is called only while the view is visible.
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.hide();
                }
            }
        });
        presenter.loadSubject(subjectId);
    }

    /**
     * Modal notice used when the subject cannot be shown; confirming it closes the activity.
     */
    public final void showDialog(String msg) {
        new MyAlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .create().show();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_live_subject);
        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        cover = findViewById(R.id.cover);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        intro = findViewById(R.id.intro);
        topBorder = findViewById(R.id.top_border);
        list = findViewById(R.id.list);
        refreshLayout = findViewById(R.id.refresh);
        loadingView = findViewById(R.id.loading);
        topLayout = findViewById(R.id.top);
        backDown = findViewById(R.id.back_down);
        titleDown = findViewById(R.id.title_down);
        appBar = findViewById(R.id.appbar);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 1 makes onLoaded replace the grid instead of appending to it.
        page = 1;
        presenter.loadSubjectLives(subjectId, page, pageSize);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Uses the page already advanced by onLoaded, so it fetches the next page not yet shown.
        presenter.loadSubjectLives(subjectId, page, pageSize);
    }

    /**
     * verticalOffset becomes more negative as the header collapses: with a 216px threshold, an
     * offset of -220 gives -4 and shows the bar, while -200 gives 16 and hides it.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // 头部滚出后显示顶部栏
        if (verticalOffset + offsetThreshold < 0) {
            topLayout.setVisibility(View.VISIBLE);
        } else {
            topLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // The header back button and the top bar's back button both close the screen.
        int id = v.getId();
        if (id == R.id.back || id == R.id.back_down) {
            finish();
        }
    }
}
