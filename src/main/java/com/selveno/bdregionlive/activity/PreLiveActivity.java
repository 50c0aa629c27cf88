/*
 * Plays a pre-recorded replay in a 16:9 player above a paged list of related items, where the
 * viewer can switch to another item or delete one. initData wires the player and the detail, list
 * and delete presenters, and their callbacks share the item, page and listAdapter fields. initData
 * uses views that initView binds, so initView must run first. The item to play comes from the
 * launching Intent, or else from the first entry of the first non-empty list reply. Refresh and
 * load-more stay disabled while a list request is outstanding, and that request's finish callback
 * turns them back on.
 */
package com.selveno.bdregionlive.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ActivityStack;
import app.gesture2.PanelStateHandler;
import app.live2.LivePreDeleter;
import live.PreLiveDetailPresenter;
import live.PreLiveListPresenter;
import app.notification.PlayerManager;
import app.region.AnchorPrefs;
import app.theme.WindowUtils;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdplayer.pannel.ControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdregion.entity.PreLiveItem;
import com.selveno.bdregionlive.R;
import com.selveno.bdregionlive.adapter.PreLiveListAdapter;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import screen.ScreenUtil;

import java.util.List;

import toast.ToastUtil;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * 预录播
 */
public class PreLiveActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    /**
     * Key passed to PlayerManager and the player views, so every player call in this screen
     * targets the same managed instance.
     */
    public final String className = PreLiveActivity.class.getName();
    public RecyclerView recyclerView;
    public CustomSmartRefreshLayout refreshLayout;
    public BaseImageView backButton;
    public VideoView player;
    public TextView titleView;
    /**
     * Identifier sent with every list request, taken from the Intent's "id" extra.
     */
    public String itemId;
    public String userId;
    /**
     * Item currently playing: null until the Intent or the first non-empty list reply supplies it,
     * and replaced on each item click.
     */
    public PreLiveItem item;
    public LinearLayout pageOut;
    public PreLiveListAdapter listAdapter;
    public LivePreDeleter listPresenter;
    public PreLiveListPresenter liveListPresenter;
    public PreLiveDetailPresenter detailPresenter;

    /**
     * One-based page of the last list request: onRefresh resets it to 1 and onLoadMore
     * pre-increments it before requesting.
     */
    public int page = 1;
    public int pageSize = 10;

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Read before the adapter is built, because the adapter receives userId.
        userId = AnchorPrefs.getAnchor(this).getId();
        Intent intent = getIntent();
        if (intent != null) {
            itemId = intent.getStringExtra("id");
            item = (PreLiveItem) intent.getSerializableExtra("data");
        }
        backButton.setOnClickListener(this);
        PlayerManager.getInstance(className).setOnOrientationChangeListener(new PanelStateHandler());
        detailPresenter = new PreLiveDetailPresenter(this, this, new PreLiveDetailPresenter.DetailCallback() {
            @Override
            public void error(int code, String msg) {

            }

            @Override
            public void onDetailLoaded(PreLiveItem item) {

            }
        });

        player.setName(className);

        // Sizes the player to a 16:9 box across the screen width, and integer math truncates:
        // width 1080 gives 9720 / 16 = 607.
        player.getLayoutParams().height = ScreenUtil.getScreenWidth(this) * 9 / 16;

        // Both gestures stay off until the first reply's finish callback enables them, so no
        // refresh or page load overlaps the initial request.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        listPresenter = new LivePreDeleter(this, this, new LivePreDeleter.LivePreDeleteCallback() {
            @Override
            public void onSuccess(List<String> ids) {
                // Rows are dropped only after the delete request reports success.
                listAdapter.removeItems(ids);
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new PreLiveListAdapter(this, new PreLiveListAdapter.ItemActionListener() {
            @Override
            public void onItemClick(PreLiveItem item) {
                // The tapped entry is stored first because playCurrent reads the item field.
                PreLiveActivity.this.item = item;
                playCurrent();
            }

            @Override
            public void onDelete(String id) {
                listPresenter.delete(id);
            }
        }, userId);
        // Marks the Intent-supplied item as playing before the adapter is attached.
        if (item != null) {
            listAdapter.setPlayingId(item.getId());
        }
        recyclerView.setAdapter(listAdapter);

        liveListPresenter = new PreLiveListPresenter(this, this, new PreLiveListPresenter.ListCallback() {
            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onListLoaded(List<PreLiveItem> list, int total) {
                // A null or empty reply leaves the rows unchanged and starts nothing.
                if (list == null || list.size() == 0) return;
                // With no item from the Intent, the first entry of the reply is played and then
                // marked as playing.
                if (item == null) {
                    item = list.get(0);
                    playCurrent();
                    listAdapter.setPlayingId(item.getId());
                }
                // Page 1 replaces the rows (initial load or refresh), and later pages append.
                if (page == 1) {
                    listAdapter.replaceItems(list);
                } else {
                    listAdapter.appendItems(list);
                }
            }

            @Override
            public void finish() {
                // Ends both spinners and re-enables the gestures that were disabled while the
                // request was in flight.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                refreshLayout.setEnableRefresh(true);
                refreshLayout.setEnableLoadMore(true);
            }
        });
        // The list request and playback of an Intent-supplied item start together, and the list
        // reply starts playback only when no item was supplied.
        liveListPresenter.loadList(itemId, page, pageSize);
        if (item != null) {
            playCurrent();
        }
    }

    @Override
    public void initView() {
        // Registers this screen on the shared activity stack.
        ActivityStack.getInstance().push(this);
        setContentView(R.layout.activity_pre_live);
        // 沉浸式
        WindowUtils.setLightStatusBarFullscreen(this);
        // 状态栏颜色
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        backButton = findViewById(R.id.back);
        player = findViewById(R.id.player);
        titleView = findViewById(R.id.title);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.list);
        pageOut = findViewById(R.id.page_out);
    }

    @Override
    public void onStatusBarHeight(int topViewHeight) {
        pageOut.setPadding(0, topViewHeight, 0, 0);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Gestures stay off until finish re-enables them, and the request always asks for page 1.
        this.refreshLayout.setEnableRefresh(false);
        this.refreshLayout.setEnableLoadMore(false);
        page = 1;
        liveListPresenter.loadList(itemId, 1, pageSize);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advances to the next page and requests it.
        this.refreshLayout.setEnableRefresh(false);
        this.refreshLayout.setEnableLoadMore(false);
        // Because of the pre-increment, the first load-more after the initial page asks for page
        // 2.
        liveListPresenter.loadList(itemId, ++page, pageSize);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // When the player manager consumes the back press, the activity stays open.
        if (PlayerManager.getInstance(className).handleBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // Pauses playback whenever the screen leaves the foreground.
        PlayerManager.getInstance(className).pause();
        super.onPause();
    }

    private void playCurrent() {
        // Sends a view-count request and bumps the local count, so the list shows the new number
        // without a reload.
        detailPresenter.addLookNum(item.getId());
        item.setLookNum(item.getLookNum() + 1);
        listAdapter.notifyDataSetChanged();
        // Stops the previous media, then installs a fresh ExoPlayer and control panel for each
        // item played.
        PlayerManager.getInstance(className).stop();
        PlayerManager.getInstance(className).setMediaPlayer(new ExoPlayer(this, className));
        titleView.setText(item.getTitle());
        ControlPanel controlPanel = new ControlPanel(this, className);
        controlPanel.setCover(item.getCover());
        player.setControlPanel(controlPanel);
        // Prefers getBackUrlm and falls back to getBackUrl. When both are null, it returns without
        // playing, after the title, cover and count are already updated.
        String url = item.getBackUrlm();
        if (url == null) url = item.getBackUrl();
        if (url == null) return;
        // Strips CRLF pairs embedded in the URL before the player receives it.
        url = url.replace("\r\n", "");
        player.setUp(url);
        player.start();
    }

    @Override
    public void onDestroy() {
        // Releases the managed player tied to className when the screen is destroyed.
        PlayerManager.release(className, this);
        super.onDestroy();
    }
}
