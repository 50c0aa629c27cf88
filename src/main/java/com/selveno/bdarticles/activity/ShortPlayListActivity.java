/*
 * Shows a two-column, paged grid for the short-play channel whose id comes in the intent. initData
 * checks the id, loads the channel name into the header and requests the first page.
 * Pull-to-refresh and scroll-to-end both go through loadDramas, whose loading flag allows only one
 * request at a time. page, loading and refreshPending are shared between those entry points and
 * the ArtListLoader callbacks, which replace or append data, advance page and release the flag
 * when a request finishes. The screen also logs a view on resume and an action on pause for the
 * same id.
 */
package com.selveno.bdarticles.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.ShorPlayListAdapter;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdviews.adapter.decoration.HoriSpaceItemDecoration;
import com.selveno.bdviews.adapter.decoration.VertSpaceItemDecoration;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import screen.ScreenUtil;

import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.article.ArtListLoader;
import app.article.ChannelRequest;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.theme.WindowUtils;

import toast.ToastUtil;

import app.content.ActionLogger;

public class ShortPlayListActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, LoadingRecyclerView.LoadListener {
    public ImageView backButton;
    public TextView topText;
    public LoadingRecyclerView listView;
    public CustomSmartRefreshLayout refreshLayout;
    public LinearLayout pageOut;

    /**
     * The channel id from the intent; 0 or below counts as invalid, which stops loading and
     * logging.
     */
    public int dramaId;
    /**
     * The next page to request, starting at 1. It advances only after a full page arrives and goes
     * back to 1 on refresh.
     */
    public int page = 1;
    public int pageSize = 5;
    public boolean loading = false;
    /**
     * Set when a refresh comes in while a load is running, so that load's data is dropped and page
     * 1 is fetched afterwards.
     */
    private boolean refreshPending = false;

    public ChannelRequest channelLoader;
    public ArtListLoader dramaLoader;
    public ShorPlayListAdapter playAdapter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_short_play);

        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);


        backButton = findViewById(R.id.back);
        topText = findViewById(R.id.top_text);
        listView = findViewById(R.id.list);
        refreshLayout = findViewById(R.id.refresh);
        pageOut = findViewById(R.id.page_out);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 0, which takes the same error branch as an explicit id of 0 or
            // below.
            dramaId = intent.getIntExtra("id", 0);
            if (dramaId > 0) {
                loadChannel();

                loadDramas();
            } else {
                ToastUtil.show("短剧不存在，看看其他的吧");
                // finish does not return, so the listener and adapter setup below still runs.
                finish();
            }
        } else {
            ToastUtil.show("短剧不存在，看看其他的吧");
            finish();
        }


        backButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        listView.addItemDecoration(new VertSpaceItemDecoration(20));
        listView.addItemDecoration(new HoriSpaceItemDecoration(10));
        playAdapter = new ShorPlayListAdapter(this, ScreenUtil.getScreenWidth(this));
        listView.setupGridLayout(new GridLayoutManager(this, 2), playAdapter);
        listView.setLoadListener(this);
    }

    private void loadChannel() {
        // The request object is created once and reused; later calls only start a new load.
        if (channelLoader == null) {
            channelLoader = new ChannelRequest(this, this, new ChannelRequest.ChannelCallback() {
                @Override
                public void onLoaded(Channel channel) {
                    if (channel == null) {
                        return;
                    }

                    topText.setText(channel.getColumnName());
                }

                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                }
            });
        }

        channelLoader.loadChannel(dramaId);
    }

    public final boolean loadDramas() {
        // Returns false without sending a request while a load is running. onRefresh uses that
        // result to set refreshPending, and onLoadMore passes it back to the list.
        if (loading) {
            return false;
        }

        loading = true;

        if (dramaLoader == null) {
            dramaLoader = new ArtListLoader(this, new ArtListLoader.ArtListCallback() {
                @Override
                public void onLoaded(List articles, boolean imgMode, int mode, long total) {
                    if (articles == null || refreshPending) {
                        return;
                    }

                    // Page 1 replaces the adapter contents, and later pages are appended.
                    if (page == 1) {
                        playAdapter.setData(articles);
                    } else {
                        playAdapter.appendArticles(articles);
                    }

                    // A batch smaller than pageSize marks the end. A full page advances page.
                    if (articles.size() < pageSize) {
                        // With pageSize 5, a batch of 3 sets STATE_END and leaves page unchanged,
                        // while a batch of 5 keeps loading enabled and moves page from 1 to 2.
                        listView.setCanLoadMore(LoadingRecyclerView.STATE_END);
                    } else {
                        listView.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                        page++;
                    }
                }

                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void finish() {
                    // Example: page 2 is loading when the user pulls to refresh. onRefresh sets
                    // page to 1 and refreshPending, onLoaded drops the page-2 batch, and this
                    // branch then posts a fresh page-1 request.
                    if (refreshPending) {
                        refreshPending = false;
                        // The loader drops a fetch started inside finish, so page 1 is asked after it.
                        listView.post(() -> {
                            loading = false;
                            loadDramas();
                        });
                        return;
                    }
                    // A normal finish releases the loading flag so the next refresh or scroll can
                    // start a request, and it also stops the refresh animation.
                    loading = false;
                    refreshLayout.finishRefresh();
                }
            });
        }

        dramaLoader.queryArticles(page, pageSize, dramaId);

        return true;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // If a load is already running, its result is discarded and page 1 is requested once it
        // finishes.
        page = 1;
        // The idle state clears any earlier STATE_END so paging can resume after the refresh.
        listView.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        if (!loadDramas()) {
            refreshPending = true;
        }
    }

    @Override
    public boolean onLoadMore() {
        // The boolean tells the list whether a request was actually started.
        return loadDramas();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (playAdapter != null) {
            // Adapter cleanup runs only if initData got far enough to create the adapter.
            playAdapter.unregister();
        }
    }

    @Override
    public void initParams() {

    }

    @Override
    public void onStatusBarHeight(int statusBarHeight) {
        pageOut.setPadding(0, statusBarHeight, 0, 0);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Both logging calls skip an invalid id, matching the check in initData.
        if (dramaId > 0) {
            ActionLogger.logFeedAction(this, dramaId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (dramaId > 0) {
            ActionLogger.logFeedView(this, dramaId);
        }
    }

    public static void launch(Context context, int id) {
        Intent intent = new Intent(context, ShortPlayListActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
