/*
 * Shows one activity-live page: a muted inline player on top, a list of preview items and a paged
 * list of review items, all refreshed by pull-to-refresh. initData wires the player and both
 * lists, then loadAll starts requests for the live record, the previews and the first review page.
 * The live record reaches applyLive, which installs a player under playerTag and may start it from
 * seekPosition. Tapping the control panel opens a live activity chosen by AppConfig's type and the
 * stream direction, and the position each returns becomes the next seekPosition. A one-second
 * scheduler and the review scroll view report scroll and idle state to the inherited listener.
 */
package com.selveno.bdlive.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.live.TrackHelper;
import app.live.net.HDLiveRequest;
import app.live.net.PageItemRequest;
import app.live.net.PageListRequest;

import app.notification.PlayerManager;

import app.gesture2.VideoStatusListener;

import app.media.LiveShiftPlayerImpl;

import app.util2.AppForegroundTracker;

import com.selveno.bdbase.fragment.PageFragment;
import com.selveno.bdbase.view.ElementCommonTitle;
import com.selveno.bdlive.R;
import com.selveno.bdlive.activity.FullPlayerActivity;
import com.selveno.bdlive.activity.LiveLinkActivity;
import com.selveno.bdlive.activity.OperationLiveActivity;
import com.selveno.bdlive.activity.OperationLiveVerticalActivity;
import com.selveno.bdlive.activity.OperationLiveVerticalActivity2;
import com.selveno.bdlive.adapter.PreviewAdapter;
import com.selveno.bdlive.adapter.ReviewAdapter;
import com.selveno.bdlive.entity.HDLive;
import com.selveno.bdlive.view.ActivityLivePanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.list.NoScrollListview;
import com.selveno.bdviews.others.NestedScrollLayout;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import listener.AutoRefreshListener;

import app.callback.DataCallback;
import app.callback.RequestCallback;

import config.AppConfig;

import toast.ToastUtil;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import model.LiveInfo;

public class ActivityLiveNoTypeFragment extends PageFragment implements View.OnClickListener, LoadingRecyclerView.LoadListener, OnRefreshListener {

    public VideoView videoView;
    public BaseImageView playerTagImage;
    public ImageView previewArrow;
    public RelativeLayout previewContainer;

    public CustomSmartRefreshLayout refreshLayout;
    public NoScrollListview previewList;
    public LoadingRecyclerView reviewList;

    public ElementCommonTitle reviewTitle;
    public NestedScrollLayout reviewScrollLayout;

    /**
     * Key for every PlayerManager call in this class and the name given to the video view, so it
     * has to be set before any player call runs.
     */
    public String playerTag;
    /**
     * Built only from pageConfig; when it stays null, loadLiveInfo just ends the refresh and no
     * live record is ever requested.
     */
    public LiveInfo liveInfo;
    public ActivityLivePanel controlPanel;
    public APNGDrawable loadingDrawable;

    /**
     * Last record passed to applyLive; onResume and setInMain reuse it to restart playback without
     * a new request.
     */
    public HDLive live;
    /**
     * Tracking handle; non-null from the first player start until endStatSession clears it.
     */
    public String statSession;
    /**
     * One-based number of the next review page to request; it only advances when a page comes back
     * non-empty.
     */
    public int page = 1;
    public final int pageSize = 10;
    /**
     * Time of the last review scroll, compared by onIdleTick against a 2000 ms idle threshold.
     */
    public long lastTouchTime;
    public ScheduledExecutorService scheduler;
    /**
     * Keeps review requests to one at a time; refreshPending records a reset asked for while a
     * request was running.
     */
    public boolean loading = false;
    private boolean refreshPending = false;

    public PreviewAdapter previewAdapter;
    public ReviewAdapter reviewAdapter;

    public PageItemRequest reviewLoader;
    public PageListRequest previewLoader;
    public HDLiveRequest liveInfoLoader;

    /**
     * True while the full-screen player is open, so onPause pauses without stopping;
     * onFullPlayerResult clears it.
     */
    public boolean returnedFromFullPlayer = false;

    /**
     * Position passed to playFrom; results from the operation activities arrive in seconds and are
     * scaled by 1000 before being stored here.
     */
    public long seekPosition;

    public static ActivityLiveNoTypeFragment newInstance(Bundle bundle) {
        ActivityLiveNoTypeFragment fragment = new ActivityLiveNoTypeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_activity_live_no_type;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // A per-restore timestamp keeps this fragment's PlayerManager entry apart from other
        // fragments with the same pageKey.
        playerTag = pageKey + System.currentTimeMillis();
        // Only the title, cover and id keys are read, and a missing key leaves that field unset. A
        // parse error is swallowed, so liveInfo stays non-null even if the JSON itself is
        // malformed and nothing was set.
        if (pageConfig != null) {
            liveInfo = new LiveInfo();
            try {
                JSONObject jo = new JSONObject(pageConfig);
                if (jo.has("title")) {
                    liveInfo.setTitle(jo.getString("title"));
                }
                if (jo.has("cover")) {
                    liveInfo.setCover(jo.getString("cover"));
                }
                if (jo.has("id")) {
                    liveInfo.setId(jo.getString("id"));
                }
            } catch (JSONException ignored) {
            }

        }
    }

    @Override
    public void onPageLoaded() {
        // With a review request running, page is not reset here and the loadReviews call below
        // returns false. The running request's finish callback then sees refreshPending, resets
        // page to 1 and reloads. Example: page 3 in flight, pull to refresh, page 3 lands, then
        // page 1 is requested.
        if (loading) {
            refreshPending = true;
        } else {
            page = 1;
        }
        loadLiveInfo();
        loadPreview();
        // Re-enables load-more, which an earlier short page may have set to the end state.
        reviewList.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        loadReviews();
    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void onPageFinished() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Puts the configured cover and title on the panel right away, before the network record
     * arrives and applyLive runs.
     */
    private void loadAll() {
        page = 1;
        if (liveInfo != null) {
            controlPanel.setCover(liveInfo.getCover());
            controlPanel.setTitle(liveInfo.getTitle());
        }
        loadLiveInfo();
        loadPreview();
        loadReviews();
    }

    private void applyLive(HDLive live) {
        // Stops the current playback and closes the tracking session first, so a changed stream
        // starts a fresh session. A null record stops playback but leaves the previous live in
        // place.
        PlayerManager.getInstance(playerTag).stop();
        endStatSession();
        if (live != null) {
            this.live = live;
            // 1直播3点播
            if (live.getStatus() == 1) {
                // Live stream: animated tag, time-shift player and the live URL. Status 3 uses
                // ExoPlayer with the playback URL, and any other status only hides the tag without
                // setting up the video.
                playerTagImage.setVisibility(View.VISIBLE);
                playerTagImage.setImageDrawable(loadingDrawable);

                controlPanel.onPanelReady();
                PlayerManager.getInstance(playerTag).setMediaPlayer(new LiveShiftPlayerImpl(activity, playerTag));
                videoView.setUp(this.live.getLiveUrl());
                // Starts only while this page is in main, resumed, and the tracker reports no
                // other live active; otherwise the video is set up but waits.
                if (isInMain() && isResumed() && !AppForegroundTracker.getInstance().isLiveActive()) {
                    PlayerManager.getInstance(playerTag).setAutoStart(true);
                    videoView.playFrom(seekPosition);
                }
            } else if (live.getStatus() == 3) {
                playerTagImage.setVisibility(View.VISIBLE);
                PlayerManager.getInstance(playerTag).setMediaPlayer(new ExoPlayer(activity, playerTag));
                playerTagImage.setImageResource(R.mipmap.tv_tag_review);
                videoView.setUp(live.getBackUrl());
                if (isInMain() && isResumed() && !AppForegroundTracker.getInstance().isLiveActive()) {
                    PlayerManager.getInstance(playerTag).setAutoStart(true);
                    videoView.playFrom(seekPosition);
                }
            } else {
                playerTagImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void loadLiveInfo() {
        if (liveInfo == null) {
            refreshLayout.finishRefresh();
            return;
        }
        // Created once and reused, so each later call only reloads the same id through the same
        // callback.
        if (liveInfoLoader == null) {
            liveInfoLoader = new HDLiveRequest(activity, this, new RequestCallback<HDLive>() {
                @Override
                public void success(HDLive data) {
                    onLiveLoaded(data);
                }

                public void onLiveLoaded(HDLive data) {
                    // Tracking is reported only for the two playable statuses, but applyLive runs
                    // for any result, including null.
                    if (data != null && (data.getStatus() == 1 || data.getStatus() == 3)) {
                        TrackHelper.reportLive(activity, data, pageTitle);
                    }
                    applyLive(data);
                }

                @Override
                public void error(int code, String msg) {
                }

                @Override
                public void finish() {
                    refreshLayout.finishRefresh();
                    refreshLayout.requestFocus();
                }
            });
        }
        liveInfoLoader.load(liveInfo.getId());
    }


    /**
     * The request and its callback are created once; every call reloads the full preview list.
     */
    private void loadPreview() {
        if (previewLoader == null) {
            previewLoader = new PageListRequest(activity, this, new DataCallback() {
                @Override
                public void onSuccess(List data) {
                    if (data == null) {
                        return;
                    }
                    previewAdapter.setData(data);
                    int count = data.size();
                    // An empty list hides the whole preview block, and the expand arrow shows only
                    // with two or more items, because one item has nothing to expand.
                    if (count == 0) {
                        previewContainer.setVisibility(View.GONE);
                    } else {
                        previewContainer.setVisibility(View.VISIBLE);
                        if (count == 1) {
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
                    refreshLayout.finishRefresh();
                    videoView.setFocusable(true);
                    videoView.setFocusableInTouchMode(true);
                    videoView.requestFocus();
                }
            });
        }
        previewLoader.load(null);
    }

    /**
     * Returns false when a request is already running; onLoadMore forwards that value to the list.
     */
    private boolean loadReviews() {
        if (loading) {
            return false;
        }
        loading = true;
        if (reviewLoader == null) {
            reviewLoader = new PageItemRequest(activity, this, new DataCallback() {
                @Override
                public void onSuccess(List data) {
                    if (data == null) {
                        return;
                    }
                    // Page 1 replaces the list and later pages append. With pageSize 10, a page of
                    // 10 keeps load-more on, while a page of 4 is appended, advances page and sets
                    // the end state. An empty page sets the end state without advancing.
                    if (page == 1) {
                        reviewAdapter.setItems(data);
                    } else {
                        reviewAdapter.appendItems(data);
                    }
                    if (!data.isEmpty()) {
                        page = page + 1;
                    }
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
                    if (reviewAdapter.getDataCount() == 0) {
                        reviewTitle.setVisibility(View.GONE);
                    } else {
                        reviewTitle.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishRefresh();
                    // Cleared before the pending reload below, otherwise the recursive loadReviews
                    // would see loading and return at once.
                    loading = false;
                    videoView.setFocusable(true);
                    videoView.setFocusableInTouchMode(true);
                    videoView.requestFocus();
                    if (refreshPending) {
                        refreshPending = false;
                        page = 1;
                        loadReviews();
                    }
                }
            });
        }
        reviewLoader.load(page, pageSize, null);
        return true;
    }

    private void openLiveLink() {
        // Passes the player position unscaled, and onLiveLinkResult stores the returned time
        // unscaled too.
        launchActivity(LiveLinkActivity.createIntent(activity, live.getId(), live.getName(), PlayerManager.getInstance(playerTag).getCurrentPositionWhenPlaying()), this::onLiveLinkResult);
    }

    private void openOperationLive() {
        // Position goes out in whole seconds. Example: 65432 becomes 65, and a returned 65 comes
        // back as 65000, dropping the remainder.
        launchActivity(OperationLiveActivity.createIntent(activity,
                live,
                PlayerManager.getInstance(playerTag).getCurrentPositionWhenPlaying() / 1000
        ), this::onOperationResult);
    }

    private void openVerticalOperation() {
        Intent intent;
        // Type 3 selects the second vertical activity and every other type the first; both take
        // seconds.
        if (AppConfig.getInstance().getActivityLiveType() == 3) {
            intent = OperationLiveVerticalActivity2.createIntent(activity,
                    live,
                    PlayerManager.getInstance(playerTag).getCurrentPositionWhenPlaying() / 1000
            );
        } else {
            intent = OperationLiveVerticalActivity.createIntent(activity,
                    live,
                    PlayerManager.getInstance(playerTag).getCurrentPositionWhenPlaying() / 1000
            );
        }
        launchActivity(intent, this::onVerticalResult);
    }

    private void openFullPlayer() {
        if (live == null) {
            return;
        }
        // Set before launch so the onPause that follows, as the new activity covers this one,
        // keeps the player instead of stopping it.
        returnedFromFullPlayer = true;

        // A null direction is sent as 0.
        launchActivity(FullPlayerActivity.createIntent(activity, playerTag, live.getDirection() == null ? 0 : live.getDirection()), this::onFullPlayerResult);
    }

    @Override
    public void setInMain(boolean inMain) {
        super.setInMain(inMain);
        // Leaving main pauses and stops the player. Returning restarts it only while resumed and
        // no other live is active, reusing the known record or fetching it when none is known.
        if (!inMain) {
            PlayerManager.getInstance(playerTag).pause();
            PlayerManager.getInstance(playerTag).stop();
        } else {
            if (isResumed() && !AppForegroundTracker.getInstance().isLiveActive()) {
                if (live != null) {
                    applyLive(live);
                } else {
                    loadLiveInfo();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initViews(View view) {
        videoView = view.findViewById(R.id.activity_live_type_player);
        playerTagImage = view.findViewById(R.id.activity_live_type_player_tag);
        previewList = view.findViewById(R.id.activity_live_preview_list);
        previewArrow = view.findViewById(R.id.activity_live_preview_arrow);
        reviewList = view.findViewById(R.id.activity_live_review_list);
        refreshLayout = view.findViewById(R.id.activity_live_type_refresh);

        previewContainer = view.findViewById(R.id.activity_live_preview_container);
        reviewTitle = view.findViewById(R.id.activity_live_review_title);
        reviewScrollLayout = view.findViewById(R.id.activity_live_review_scroll);

        // Gives the player focus at start; the request callbacks request it again after each load.
        videoView.setFocusable(true);
        videoView.setFocusableInTouchMode(true);
        videoView.requestFocus();
    }

    @Override
    public void initData() {
        super.initData();
        // Shown as the player tag while a live stream is set up, and stopped in onDestroy.
        loadingDrawable = APNGDrawable.fromAsset(activity, "living.png");
        page = 1;
        // Needs videoView from initViews, since it binds the video view and attaches the control
        // panel.
        initPlayer();
        previewAdapter = new PreviewAdapter(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        previewList.setLayoutManager(layoutManager);
        previewList.setAdapter(previewAdapter);
        previewList.addItemDecoration(new DividerLine(activity, getResources().getInteger(R.integer.commonMargin)));
        reviewAdapter = new ReviewAdapter(activity);

        LinearLayoutManager reviewLayoutManager = new LinearLayoutManager(activity);
        reviewList.setupLinearLayout(reviewLayoutManager, reviewAdapter);
        reviewList.addItemDecoration(new DividerLine(activity, getResources().getInteger(R.integer.commonMargin)));
        reviewList.setLoadListener(this);
        lastTouchTime = System.currentTimeMillis();
        // Ticks run on the executor's own thread every second after a one-second delay, until
        // onDestroy shuts it down.
        scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleWithFixedDelay(this::onIdleTick, 1, 1, TimeUnit.SECONDS);
        reviewScrollLayout.setListener(this::onReviewScroll);
        previewArrow.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        loadAll();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadPage();
    }

    @Override
    public boolean onLoadMore() {
        return loadReviews();
    }

    @Override
    public void onClick(View v) {
        if (v == previewArrow) {
            previewAdapter.toggleExpanded();
        } else if (v == controlPanel) {
            if (live != null) {
                // Type above 0 with direction 0 opens the link page for type 1 and the operation
                // page otherwise; a null or nonzero direction opens a vertical page. Type 0 or
                // less always opens the link page. Example: type 2, direction 0 goes to
                // OperationLiveActivity.
                if (AppConfig.getInstance().getActivityLiveType() > 0) {
                    if (live.getDirection() != null && live.getDirection() == 0) {
                        if (AppConfig.getInstance().getActivityLiveType() == 1) {
                            openLiveLink();
                        } else {
                            openOperationLive();
                        }
                    } else {
                        openVerticalOperation();
                    }
                } else {
                    // 默认
                    openLiveLink();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the idle ticks so they no longer call the listener after the fragment is
        // destroyed.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        // Releases the manager kept under this tag, then closes any open tracking session.
        PlayerManager.release(playerTag, activity);
        endStatSession();
        if (loadingDrawable != null) {
            loadingDrawable.stop();
        }
    }

    private void initPlayer() {
        PlayerManager.getInstance(playerTag).setOnOrientationChangeListener(null);
        // Playback stays muted on this page.
        PlayerManager.getInstance(playerTag).setMute(true);
        PlayerManager.getInstance(playerTag).setVideoStatusListener(new VideoStatusListener() {
            @Override
            public void prepared() {

            }

            @Override
            public void complete() {
                endStatSession();
            }

            @Override
            public void pause() {
                // Pause and start only touch an open session. The first start opens one for the
                // current live, and later starts tag the existing one.
                if (statSession != null) {
                    TrackHelper.setSource(statSession);
                }
            }

            @Override
            public void start() {
                if (statSession == null) {
                    statSession = TrackHelper.sendLiveTrack(activity, live, "\u2fb8\u2eda", "home_pg");
                } else {
                    TrackHelper.setTag(statSession);
                }
            }
        });
        // 播放出错时结束统计
        PlayerManager.getInstance(playerTag).setErrorListener(this::endStatSession);
        videoView.setName(playerTag);
        videoView.setCornerRadius(getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp12));

        // The panel takes the same tag; its clicks go to onClick, and its screen action opens the
        // full player.
        controlPanel = new ActivityLivePanel(activity, playerTag);
        controlPanel.setOnClickListener(this);
        controlPanel.setScreenInterface(this::openFullPlayer);
        videoView.setControlPanel(controlPanel);
        PlayerManager.getInstance(playerTag).bindVideoView(videoView);
    }

    private void onFullPlayerResult(ActivityResult activityResult) {
        // The full-screen activity was given the same playerTag, so the video view is bound back
        // to that manager and the panel refreshed to its current state.
        returnedFromFullPlayer = false;
        PlayerManager.getInstance(playerTag).bindVideoView(videoView);
        controlPanel.updateForPlayerState();
    }

    private void onReviewScroll(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Each scroll event refreshes the idle clock and reports scrolling again.
        lastTouchTime = System.currentTimeMillis();
        AutoRefreshListener scrollListener = listener;
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(true, ActivityLiveNoTypeFragment.this);
        }
    }

    private void onIdleTick() {
        // 停止滚动超过2秒
        if (System.currentTimeMillis() - lastTouchTime > 2000) {
            AutoRefreshListener scrollListener = listener;
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(false, ActivityLiveNoTypeFragment.this);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Always pauses, and stops as well unless the full player is being opened.
        PlayerManager.getInstance(playerTag).pause();
        if (!returnedFromFullPlayer) {
            PlayerManager.getInstance(playerTag).stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only when nothing is playing and the same main and live-active conditions as
        // setInMain hold.
        if (!PlayerManager.getInstance(playerTag).isPlaying()) {
            if (isInMain() && !AppForegroundTracker.getInstance().isLiveActive()) {
                if (live != null) {
                    applyLive(live);
                } else {
                    loadLiveInfo();
                }
            }
        }
    }

    private void onLiveLinkResult(ActivityResult activityResult) {
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            Intent intent = activityResult.getData();
            if (intent != null) {
                long time = intent.getLongExtra("time", 0);
                // A missing or zero time keeps the previous seekPosition.
                if (time > 0) {
                    seekPosition = time;
                }
            }
        }
    }

    private void onOperationResult(ActivityResult activityResult) {
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            Intent intent = activityResult.getData();
            if (intent != null) {
                long time = intent.getLongExtra("time", 0);
                if (time > 0) {
                    // The operation page answers in seconds, so the value is scaled back to the
                    // player's unit.
                    seekPosition = time * 1000;
                }
            }
        }
    }

    private void onVerticalResult(ActivityResult activityResult) {
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            Intent intent = activityResult.getData();
            if (intent != null) {
                long time = intent.getLongExtra("time", 0);
                if (time > 0) {
                    seekPosition = time * 1000;
                }
            }
        }
    }

    /**
     * Safe to call repeatedly, since the handle is cleared after it is closed and later calls do
     * nothing.
     */
    private void endStatSession() {
        if (statSession != null) {
            TrackHelper.setUser(statSession);
            statSession = null;
        }
    }

}
