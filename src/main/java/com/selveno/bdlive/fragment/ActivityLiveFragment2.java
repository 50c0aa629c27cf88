/*
 * Shows a live-activity page made of a top banner and a center banner built from JSON in the page
 * config, a collapsible list of upcoming previews, and a two-column grid of live items that loads
 * page by page, all inside a nested scroll view with pull-to-refresh. initData wires the adapters
 * and listeners, starts an idle-scroll timer and makes the first loads; onPageLoaded sets the
 * banners again and reloads both lists. The fields page, loading and refreshPending are shared by
 * loadLiveList, its callback and onLoadMore, so only one list request runs at a time and a reload
 * asked for mid-request runs once that request ends. Scrolling is reported to listener as active
 * on each scroll event, and as idle by a background task.
 */
package com.selveno.bdlive.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.net.PageItemRequest;
import app.live.net.PageListRequest;

import com.selveno.bdbase.fragment.PageFragment;
import com.selveno.bdbase.view.ElementCommonTitle;
import com.selveno.bdlive.R;
import com.selveno.bdlive.adapter.LiveDoubleAdapter;
import com.selveno.bdlive.adapter.PreviewAdapter;
import com.selveno.bdlive.view.livebanner.BannerCenterView;
import com.selveno.bdlive.view.livebanner.BannerTopView;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.list.NoScrollListview;
import com.selveno.bdviews.others.NestedScrollLayout;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import screen.ScreenUtil;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.DataCallback;

import toast.ToastUtil;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class ActivityLiveFragment2 extends PageFragment implements View.OnClickListener, LoadingRecyclerView.LoadListener, OnRefreshListener {
    public NoScrollListview previewList;
    public ImageView previewArrow;
    public PreviewAdapter previewAdapter;
    public PageListRequest previewRequest;
    public LiveDoubleAdapter liveAdapter;
    public PageItemRequest liveListRequest;
    public LoadingRecyclerView reviewList;
    public CustomSmartRefreshLayout refreshLayout;

    /**
     * Next page to request, counted from 1; it is reset to 1 for a reload and goes up only after a
     * non-empty page arrives.
     */
    public int page = 1;

    public final int pageSize = 10;
    public RelativeLayout previewContainer;
    public ElementCommonTitle reviewTitle;
    /**
     * True from the start of loadLiveList until its finish callback, so a second call in that span
     * returns false instead of sending an overlapping request.
     */
    public boolean loading = false;
    /**
     * Set when onPageLoaded runs during a list request; the finish callback then resets page to 1
     * and loads again, so the reload is neither lost nor mixed up with the page number still in
     * flight.
     */
    private boolean refreshPending = false;
    public NestedScrollLayout reviewScroll;
    public BannerTopView topBanner;
    public BannerCenterView centerBanner;
    public String topBannersJson;
    public String centerBannersJson;
    public int screenWidth;
    public int topBannerHeight;
    public int centerBannerHeight;
    public TextView previewNum;
    public ScheduledExecutorService scheduler;
    /**
     * Written by scroll listeners on the main thread and read by the scheduler thread, hence
     * volatile.
     */
    public volatile long lastScrollTime;

    public static ActivityLiveFragment2 newInstance(Bundle args) {
        ActivityLiveFragment2 liveFragment = new ActivityLiveFragment2();
        liveFragment.setArguments(args);
        return liveFragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_activity_live2;
    }

    @Override
    public void initViews(View rootView) {
        previewList = rootView.findViewById(R.id.activity_live_preview_list);
        previewArrow = rootView.findViewById(R.id.activity_live_preview_arrow);
        reviewList = rootView.findViewById(R.id.activity_live_review_list);
        refreshLayout = rootView.findViewById(R.id.activity_live_type_refresh);
        previewContainer = rootView.findViewById(R.id.activity_live_preview_container);
        reviewTitle = rootView.findViewById(R.id.activity_live_review_title);
        reviewScroll = rootView.findViewById(R.id.activity_live_review_scroll);
        topBanner = rootView.findViewById(R.id.top_banner);
        centerBanner = rootView.findViewById(R.id.center_banner);
        previewNum = rootView.findViewById(R.id.preview_num);

        topBanner.setFocusable(true);
        topBanner.setFocusableInTouchMode(true);
        topBanner.requestFocus();
    }

    @Override
    public void onPageLoaded() {
        if (loading) {
            refreshPending = true;
        } else {
            page = 1;
        }

        // Banners are set again here with the JSON last read by restoreState, using the same
        // widths, numbers and heights as initData.
        topBanner.setBanners(topBannersJson, screenWidth, 16, 9, topBannerHeight);
        centerBanner.setBanners(centerBannersJson, screenWidth, 180, 54, centerBannerHeight);

        loadPreviews();

        // Puts the load-more footer back to idle before the list request below.
        reviewList.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);

        // If a request is still in flight this call returns false at once, and the deferred
        // refreshPending reload takes its place.
        loadLiveList();
    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void initData() {
        super.initData();
        screenWidth = ScreenUtil.getScreenWidth(activity);
        topBannerHeight = getResources().getDimensionPixelSize(R.dimen.dp21);
        topBanner.setBanners(topBannersJson, screenWidth, 16, 9, topBannerHeight);
        centerBannerHeight = getResources().getDimensionPixelSize(R.dimen.dp75);
        centerBanner.setBanners(centerBannersJson, screenWidth, 180, 54, centerBannerHeight);
        previewAdapter = new PreviewAdapter(activity);
        previewAdapter.setIcon(R.mipmap.activity_live_preview_item_icon2);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        previewList.setLayoutManager(manager);
        previewList.setAdapter(previewAdapter);
        previewList.addItemDecoration(new DividerLine(activity, getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp12)));

        // The adapter is given the screen width now, and onFolded and onUnfolded pass it the new
        // width.
        liveAdapter = new LiveDoubleAdapter(activity, ScreenUtil.getScreenWidth(activity));
        GridLayoutManager reviewLayoutManager = new GridLayoutManager(activity, 2);
        reviewList.setupGridLayout(reviewLayoutManager, liveAdapter);
        reviewList.addItemDecoration(new SpaceItemDecoration(0, getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp3)));

        reviewList.setLoadListener(this);

        lastScrollTime = System.currentTimeMillis();
        // The timer task runs on this single scheduler thread rather than the main thread, so the
        // idle callback below is made from that thread.
        scheduler = Executors.newScheduledThreadPool(1);

        // Reports the idle state once no scrolling happened for more than two seconds
        scheduler.scheduleWithFixedDelay(() -> {
            if (System.currentTimeMillis() - lastScrollTime > 2000) {
                if (listener != null) {
                    listener.onScrollStateChanged(false, this);
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
        // Each scroll of the outer nested layout restarts the idle timer and reports scrolling.
        reviewScroll.setListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            lastScrollTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onScrollStateChanged(true, this);
            }
        });

        // Scrolling inside the grid itself counts as activity as well.
        reviewList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastScrollTime = System.currentTimeMillis();
                if (listener != null) {
                    listener.onScrollStateChanged(true, ActivityLiveFragment2.this);
                }
            }
        });

        previewArrow.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(this);

        // First load of both lists; page starts at 1, so this fetches the first grid page.
        loadPreviews();
        loadLiveList();
    }

    @Override
    public void onFolded() {
        super.onFolded();
        // liveAdapter is null until initData has run, so fold events that come earlier are
        // ignored.
        if (liveAdapter != null) {
            liveAdapter.setScreenWidth(ScreenUtil.getScreenWidth(activity));
        }
    }

    @Override
    public void onUnfolded() {
        super.onUnfolded();
        if (liveAdapter != null) {
            liveAdapter.setScreenWidth(ScreenUtil.getScreenWidth(activity));
        }
    }

    /**
     * One request and callback are built on the first call and reused; each call sends a new load.
     */
    public final void loadPreviews() {
        if (previewRequest == null) {
            previewRequest = new PageListRequest(activity, this, new DataCallback() {
                @Override
                public void onSuccess(List data) {
                    // A null result leaves the previous previews, count and visibility unchanged.
                    if (data == null) {
                        return;
                    }
                    previewAdapter.setData(data);
                    int size = data.size();
                    previewNum.setText(size + "场直播\n预约");
                    // With no previews the whole preview block is hidden, and with one the expand
                    // arrow is hidden.
                    if (size == 0) {
                        previewContainer.setVisibility(View.GONE);
                    } else {
                        previewContainer.setVisibility(View.VISIBLE);
                        if (size == 1) {
                            previewArrow.setVisibility(View.GONE);
                        } else {
                            previewArrow.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void finish() {
                    // Ends the pull-to-refresh animation; the live-list callback does the same, so
                    // the animation stops when the first of the two requests finishes.
                    refreshLayout.finishRefresh();
                }
            });
        }
        previewRequest.load(null);
    }

    /**
     * Returns true when a request was sent and false when one is already running; onLoadMore
     * passes this result to the list.
     */
    public final boolean loadLiveList() {
        if (loading) {
            return false;
        }
        loading = true;
        if (liveListRequest == null) {
            liveListRequest = new PageItemRequest(activity, this, new DataCallback() {
                @Override
                public void onSuccess(List data) {
                    if (data == null) {
                        return;
                    }
                    // The first page replaces the grid contents and later pages are appended.
                    if (page == 1) {
                        liveAdapter.setLives(data);
                    } else {
                        liveAdapter.appendLives(data);
                    }
                    // An empty page does not move page forward, so the next load asks for the same
                    // page again.
                    if (!data.isEmpty()) {
                        page++;
                    }
                    // With pageSize 10, a page of 7 items ends paging, while a full page of 10
                    // keeps it open, and the next request may then return 0 items and end it.
                    if (data.size() < pageSize) {
                        reviewList.setCanLoadMore(LoadingRecyclerView.STATE_END);
                    } else {
                        reviewList.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                    }
                }

                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void finish() {
                    // Done in finish, so the title also follows the adapter contents after an
                    // error.
                    if (liveAdapter.getDataCount() == 0) {
                        reviewTitle.setVisibility(View.GONE);
                    } else {
                        reviewTitle.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishRefresh();
                    // loading must be cleared before the deferred reload, or that loadLiveList
                    // call would return false straight away.
                    loading = false;
                    if (refreshPending) {
                        refreshPending = false;
                        page = 1;
                        loadLiveList();
                    }
                }
            });
        }
        liveListRequest.load(page, pageSize, null);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Toggles between the expanded and collapsed preview list; the count label shows only
        // while the list is collapsed.
        if (v == previewArrow) {
            previewAdapter.toggleExpanded();
            previewNum.setVisibility(previewAdapter.isExpanded() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished() {
        // refreshLayout is only set in initViews, so it can still be null here.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh goes through the inherited loadPage rather than calling the loaders
        // directly.
        loadPage();
    }

    @Override
    public boolean onLoadMore() {
        return loadLiveList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the idle task; otherwise its thread would keep running and calling listener after
        // the fragment is destroyed.
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Each banner JSON is taken from the page config only when its key is present; a missing
        // key or malformed JSON leaves the earlier value (possibly null) for setBanners.
        if (pageConfig != null) {
            try {
                JSONObject json = new JSONObject(pageConfig);
                if (json.has("top_banners")) {
                    topBannersJson = json.getString("top_banners");
                }
                if (json.has("center_banners")) {
                    centerBannersJson = json.getString("center_banners");
                }
            } catch (JSONException e) {

            }
        }
    }
}
