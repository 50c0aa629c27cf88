/*
 * Shows one album: a header with name, intro, video count and cover, and a two-column grid of its
 * videos that can be refreshed and paged. initData reads the album id, builds the share address
 * and wires the two presenters, whose callbacks fill the header and the adapter. loadData then
 * requests the header and the first page. First load, refresh and load-more all use one page
 * counter. The first two reset it to 1, and only a non-empty result advances it.
 */
package com.selveno.bdarticles.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.VideoDoubleListAdapter;
import com.selveno.bdarticles.entity.Album;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.qttrack.AnalyticsTracker;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.others.MaqeeTextView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.selveno.bdviews.text.FontTextView;

import app.article.AlbumPresenter;
import app.article.ArtListPresenter;
import app.image.GlideImageLoader;
import app.net.ApiConfig;
import app.theme.WindowUtils;
import toast.ToastUtil;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import webbridge.PageAddresses;

import java.util.List;

/**
 * Album page: header details come from AlbumPresenter, and a two-column video list is paged
 * through ArtListPresenter. The onRefresh and onLoadMore overrides below both request list pages.
 */
public class AlbumActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Read from the intent extra "id", or -1 when the extra is absent. Used in the share address
     * and in every presenter request.
     */
    public Integer albumId;
    public BaseImageView backButton;
    public BaseImageView shareButton;
    public BaseImageView logoView;
    public MaqeeTextView nameView;
    public FontTextView describeView;
    public FontTextView videoCountView;
    public LinearLayout pageOutLayout;
    public RecyclerView recyclerView;
    public VideoDoubleListAdapter videoAdapter;
    public CustomSmartRefreshLayout refreshLayout;
    public LoadingView loadingView;
    public AlbumPresenter albumDetailPresenter;
    public ArtListPresenter albumPresenter;
    /**
     * The next page to request, starting at 1. onArticles advances it only after a non-empty
     * result.
     */
    public int page = 1;
    public final int pageSize = 10;
    public SharePopupWindow sharePopup;
    public final String placeholder = "";
    /**
     * Built in initData from the API host, the album share path and albumId. Empty until then.
     */
    public String shareUrl = "";

    public static void startAlbum(Context context, int id) {
        Intent intent = new Intent(context, AlbumActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("id", id);
        context.startActivity(intent);
    }


    public final void onShareClick(View view) {
        showSharePopup();
    }

    /**
     * The popup is created once and reused. The title is whatever nameView shows, which is the
     * album name once bindAlbum has run.
     */
    public final void showSharePopup() {
        if (sharePopup == null) {
            sharePopup = new SharePopupWindow(this);
        }
        String title = nameView.getText().toString();

        String icon = "";

        sharePopup.setShareData(title, shareUrl, null, icon);


        sharePopup.show(getWindow());
    }

    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setSensorOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void initView() {
        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        setContentView(R.layout.activity_album);
        backButton = findViewById(R.id.back_btn);
        shareButton = findViewById(R.id.share_btn);
        logoView = findViewById(R.id.logo);
        nameView = findViewById(R.id.name);
        describeView = findViewById(R.id.describe);
        videoCountView = findViewById(R.id.vdieocount);
        recyclerView = findViewById(R.id.list);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        loadingView = findViewById(R.id.loading_view);
        pageOutLayout = findViewById(R.id.page_out);

    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            albumId = getIntent().getIntExtra("id", -1);
        }
        shareUrl = "https://" + ApiConfig.getInstance().getUrl() + PageAddresses.getShareAlbumAddress() + "?id=" + albumId;
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlbumActivity.this.finish();
            }
        });
        albumDetailPresenter = new AlbumPresenter(this, this, new AlbumPresenter.AlbumView() {
            @Override
            public void onAlbum(Album album) {
                bindAlbum(album);
            }

            @Override
            public void error(int errCode, String errMsg) {

            }
        });
        albumPresenter = new ArtListPresenter(this, this, new ArtListPresenter.ArtListView() {
            @Override
            public void onArticles(List list) {
                // Page 1 replaces the grid and later pages append. Example: a first load returning
                // 10 items moves page from 1 to 2. A load-more returning nothing leaves page at 2,
                // so the next load-more asks for page 2 again.
                if (page == 1) {
                    videoAdapter.setItems(list);
                } else {
                    videoAdapter.appendItems(list);
                }
                if (list.size() > 0) {
                    page++;
                }
            }

            @Override
            public void error(int errCode, String errMsg) {
                ToastUtil.show(errMsg);
            }

            @Override
            public void finish() {

                // Both spinners are stopped because this callback does not know which gesture
                // started the request. The initial loading view is hidden the first time it is
                // still visible.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.hide();
                }

            }
        });
        videoAdapter = new VideoDoubleListAdapter(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(videoAdapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        //设置分享逻辑
        shareButton.setOnClickListener(view -> onShareClick(view));
    }


    @Override
    public void loadData() {
        // Needs initData to have built the presenters and adapter. The header and the first page
        // load independently. page is reset so the result replaces the grid.
        albumDetailPresenter.loadAlbum(albumId);
        page = 1;
        albumPresenter.loadArticles(albumId, page, pageSize);
    }

    public final void bindAlbum(Album album) {
        nameView.setText(album.getName());
        describeView.setText(album.getIntro());
        videoCountView.setText(album.getVideoCount() + "个视频");
        String pic = album.getPic();
        // The same placeholder is shown while loading and on error.
        GlideImageLoader.loadImageWithErrorPlaceholder(this, pic, logoView, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);

    }


    @Override
    public void onStatusBarHeight(int statusBarHeight) {

        // Top padding by the status bar height keeps the page content out from under the status
        // bar.
        pageOutLayout.setPadding(0, statusBarHeight, 0, 0);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh restarts from page 1, so its result replaces the grid instead of appending.
        page = 1;
        albumPresenter.loadArticles(albumId, page, pageSize);
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requests the current page value, which is already the next page if the last result had
        // items.
        albumPresenter.loadArticles(albumId, page, pageSize);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Starts a page-view record on resume, and onPause ends it, so each visible period is one
        // record.
        AnalyticsTracker.trackHomePageView(this, "内链跳转", "专辑页");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.endHomePage();
    }
}
