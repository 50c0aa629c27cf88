/*
 * Shows one activity live item as a muted inline player with a tappable control panel. setup
 * stores the source URL and loads the live record through a lazily built HDLiveRequest, and the
 * success callback runs refreshPlayback. refreshPlayback picks a media player and URL from the
 * live status and plays from startPosition. All player state sits in the PlayerManager entry named
 * by playerKey, which the control panel and the full-screen activity share. Taps and the
 * full-screen button start other pages through resultListener, and onResult reads back the
 * playback time and restarts inline playback. Visibility callbacks pause the player, and
 * onViewDestroyed releases the entry.
 */
package com.selveno.bdlive.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.live.net.HDLiveRequest;

import com.selveno.bdlive.R;
import com.selveno.bdlive.activity.FullPlayerActivity;
import com.selveno.bdlive.activity.LiveLinkActivity;
import com.selveno.bdlive.activity.OperationLiveActivity;
import com.selveno.bdlive.activity.OperationLiveVerticalActivity;
import com.selveno.bdlive.activity.OperationLiveVerticalActivity2;
import com.selveno.bdlive.entity.HDLive;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.selveno.bdviews.image.BaseImageView;

import app.gesture2.VideoStatusListener;

import app.navigation.ActivityResultHost;
import app.navigation.ItemSizeListener;
import app.navigation.LiveViewEvents;

import app.notification.PlayerManager;

import app.media.LiveShiftPlayerImpl;

import app.live.TrackHelper;

import app.util2.AppForegroundTracker;

import app.callback.RequestCallback;

import config.AppConfig;

public class ActivityLiveView extends LinearLayout implements View.OnClickListener, LiveViewEvents.ClickEvents, ItemSizeListener, LiveViewEvents.VisibilityEvents, ActivityResultHost {
    public final String TAG = "ActivityLiveView";
    public VideoView videoView;
    /**
     * Set while the full-screen activity holds the shared player, so onViewHidden and
     * onWindowVisibilityChanged do not pause it; onResult case 0 clears it.
     */
    public boolean fullPlayerOpen = false;
    /**
     * playerKey is built once in initView; sourceUrl comes from setup and is reused by retries and
     * onViewShown; trackingId is non-null only while a tracking session is open.
     */
    public String playerKey, sourceUrl, trackingId;
    public BaseImageView coverView;
    public APNGDrawable apngDrawable;
    public ActivityLivePanel controlPanel;
    public Context context;
    /**
     * Milliseconds; changed only by onResult when it gets a positive time, and kept across later
     * refreshes.
     */
    public long startPosition;
    public HDLive live;
    public ResultListener resultListener;
    public HDLiveRequest presenter;
    /**
     * Reset by setup and counted up by onPlayerError.
     */
    public int retryCount = 0;

    public ActivityLiveView(Context context) {
        this(context, null);
    }

    public ActivityLiveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivityLiveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ActivityLiveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Does nothing while AppForegroundTracker reports a live as active. Otherwise it closes any
     * open tracking session and resets the player before installing a new media player, so each
     * call starts from a fresh player. With a null live the reset is all that happens.
     */
    private void refreshPlayback() {
        if (AppForegroundTracker.getInstance().isLiveActive()) {
            return;
        }
        releaseTracking();
        PlayerManager.getInstance(playerKey).reset();
        if (live != null) {
            // 1: live now, 3: replay available, anything else: nothing to play
            if (live.getStatus() == 1) {
                // Status 1 shows the animated APNG over the video, readies the panel and installs
                // a LiveShiftPlayerImpl before setUp and playFrom run.
                coverView.setVisibility(VISIBLE);
                coverView.setImageDrawable(apngDrawable);
                controlPanel.onPanelReady();
                PlayerManager.getInstance(playerKey).setMediaPlayer(new LiveShiftPlayerImpl(context, playerKey));

                videoView.setUp(live.getLiveUrl());
                videoView.playFrom(startPosition);
            } else if (live.getStatus() == 3) {
                coverView.setVisibility(VISIBLE);
                // Status 3 installs an ExoPlayer, shows the static replay tag and plays the back
                // URL.
                PlayerManager.getInstance(playerKey).setMediaPlayer(new ExoPlayer(context, playerKey));

                coverView.setImageResource(R.mipmap.tv_tag_review);
                videoView.setUp(live.getBackUrl());
                videoView.playFrom(startPosition);
            } else {
                // Any other status hides the tag and leaves the player reset.
                coverView.setVisibility(INVISIBLE);
                PlayerManager.getInstance(playerKey).reset();
            }
        }
    }

    /**
     * Runs once from initView, after playerKey is set, because every PlayerManager call here is
     * keyed by it. The player is muted and has no orientation listener.
     */
    private void bindPlayer() {
        PlayerManager.getInstance(playerKey).setOnOrientationChangeListener(null);
        PlayerManager.getInstance(playerKey).setMute(true);

        PlayerManager.getInstance(playerKey).setVideoStatusListener(new VideoStatusListener() {
            @Override
            public void prepared() {

            }

            @Override
            public void start() {
                // The first start opens a tracking session and keeps its id; later starts, for
                // example after a pause, reuse that id through setTag.
                if (trackingId == null) {
                    trackingId = TrackHelper.sendLiveTrack(context, live, "\u2fb8\u2eda", "home_pg");
                } else {
                    TrackHelper.setTag(trackingId);
                }
            }

            @Override
            public void pause() {
                if (trackingId != null) {
                    TrackHelper.setSource(trackingId);
                }
            }

            @Override
            public void complete() {
                // Completion closes the session, so the next start opens a new one.
                releaseTracking();
            }
        });

        PlayerManager.getInstance(playerKey).setErrorListener(() -> {
            onPlayerError();
        });

        videoView.setName(playerKey);
        videoView.setCornerRadius(getContext().getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp12));
        // The panel is created here, so setup and refreshPlayback must not run before bindPlayer.
        controlPanel = new ActivityLivePanel(context, playerKey);
        controlPanel.setOnClickListener(this);
        controlPanel.setScreenInterface(() -> {
            openFullPlayer();
        });
        videoView.setControlPanel(controlPanel);
        // Binding comes last, after the name, corner radius and panel are set on the view.
        PlayerManager.getInstance(playerKey).bindVideoView(videoView);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_activity_live, this);
        videoView = findViewById(R.id.activity_live_type_player);
        coverView = findViewById(R.id.activity_live_type_player_tag);
        // Loaded once per view, reused by every status-1 refresh and stopped in onViewDestroyed.
        apngDrawable = APNGDrawable.fromAsset(context, "living.png");
        // The timestamp and random suffix give each view its own PlayerManager entry, also for
        // views made in the same millisecond.
        playerKey = "ActivityLiveView" + System.currentTimeMillis() + "_" + java.util.UUID.randomUUID();
        bindPlayer();
    }

    private void openOperationLive() {
        // Passes the current position in milliseconds; request code 2 sends the result to onResult
        // case 2.
        Intent intent = OperationLiveActivity.createIntent(context, live, PlayerManager.getInstance(playerKey).getCurrentPositionWhenPlaying());
        if (resultListener != null) {
            resultListener.startForResult(intent, 2);
        }
    }


    private void openLiveLink() {
        // Passes whole seconds, for example 65432 ms becomes 65. Code 1 makes onResult multiply by
        // 1000, so playback resumes at 65000 ms and the sub-second part is dropped.
        Intent intent = LiveLinkActivity.createIntent(context, live.getId(), live.getName(), PlayerManager.getInstance(playerKey).getCurrentPositionWhenPlaying() / 1000);
        if (resultListener != null) {
            resultListener.startForResult(intent, 1);
        }
    }

    private void openVerticalOperation() {
        Intent intent;
        // Live type 3 picks the second vertical page. Both vertical pages use code 2 and return
        // milliseconds.
        if (AppConfig.getInstance().getActivityLiveType() == 3) {
            intent = OperationLiveVerticalActivity2.createIntent(context, live, PlayerManager.getInstance(playerKey).getCurrentPositionWhenPlaying());
        } else {
            intent = OperationLiveVerticalActivity.createIntent(context, live, PlayerManager.getInstance(playerKey).getCurrentPositionWhenPlaying());
        }
        // With no listener set, the intent is built but never started.
        if (resultListener != null) {
            resultListener.startForResult(intent, 2);
        }
    }

    /**
     * Closes the session through setUser and clears the id. A second call does nothing, so callers
     * can run it freely before a reset.
     */
    private void releaseTracking() {
        if (trackingId != null) {
            TrackHelper.setUser(trackingId);
            trackingId = null;
        }
    }

    // 0: back from full screen, 1: back from the live link page (time in seconds), 2: back from an operation page (time in ms)
    @Override
    public void onResult(int resId, Intent data) {
        switch (resId) {
            // Rebinding this videoView takes the shared player back from the full-screen page
            // before resuming it.
            case 0:
                fullPlayerOpen = false;
                PlayerManager.getInstance(playerKey).bindVideoView(videoView);
                controlPanel.onFullScreenExit();
                PlayerManager.getInstance(playerKey).resume();
                break;
            case 1:
                if (data != null) {
                    long result = data.getLongExtra("time", 0);
                    // A missing or zero time keeps the previous startPosition.
                    if (result > 0) {
                        startPosition = result * 1000;
                    }
                }
                refreshPlayback();
                break;
            case 2:
                if (data != null) {
                    long result = data.getLongExtra("time", 0);
                    if (result > 0) {
                        startPosition = result;
                    }
                }
                refreshPlayback();
                break;
        }
    }

    @Override
    public void onViewHidden(View container) {
        if (!fullPlayerOpen) {
            PlayerManager.getInstance(playerKey).pause();
        }
    }

    @Override
    public void onViewShown(View container) {
        // Already-playing players are left alone. A loaded live is replayed, a bare source URL is
        // loaded first, and with neither nothing happens.
        if (PlayerManager.getInstance(playerKey).isPlaying()) {
            return;
        }
        if (AppForegroundTracker.getInstance().isLiveActive()) {
            return;
        }
        if (live != null) {
            refreshPlayback();
        } else if (sourceUrl != null) {
            loadLive(sourceUrl);
        }
    }

    @Override
    public void onPause(View container) {
        PlayerManager.getInstance(playerKey).pause();
    }

    @Override
    public void onViewDestroyed(View container) {
        releaseTracking();
        // Frees the keyed player entry, so this view's player must not be used afterwards.
        PlayerManager.release(playerKey, context);
        if (apngDrawable != null) {
            apngDrawable.stop();
        }
    }

    @Override
    public void onItemSizeChanged(int height) {
        videoView.refreshSize();
    }

    @Override
    public void onClick(View v) {
        if (live == null) {
            return;
        }
        // Routing example: type 0 or lower opens the link page; type 1 with direction 0 opens the
        // link page; type 2 with direction 0 opens the operation page; any positive type with a
        // null or non-zero direction opens a vertical page.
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
            openLiveLink();
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // A hidden window pauses playback, except while the full-screen page uses the player.
        if (visibility == INVISIBLE || visibility == GONE) {
            if (!fullPlayerOpen) {
                PlayerManager.getInstance(playerKey).pause();
            }
        }
    }

    public final void retryPlayback() {
        // Reloads the whole live record from sourceUrl rather than restarting the stream, so a
        // changed status is picked up.
        loadLive(sourceUrl);
    }

    /**
     * The tracking session ends on every error. Only status 1 retries: retryCount is checked at 0,
     * 1 and 2 and then raised, and from 3 on errors are ignored until setup resets it.
     */
    public final void onPlayerError() {
        releaseTracking();
        // a running live stream is reloaded at most three times
        if (live.getStatus() == 1) {
            if (retryCount <= 2) {
                // Posted through the view, so the reload runs on the UI thread one second later.
                postDelayed(() -> retryPlayback(), 1000);
                retryCount++;
            }
        }
    }

    @Override
    public void setListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public final void openFullPlayer() {
        if (live != null) {
            fullPlayerOpen = true;
            if (resultListener != null) {
                // A null direction is sent as 0.
                Intent intent = FullPlayerActivity.createIntent(this.context, playerKey, live.getDirection() == null ? 0 : live.getDirection());
                resultListener.startForResult(intent, 0);
            }
        }
    }

    public final void loadLive(String sourceUrl) {
        // One presenter and callback are built on the first load and reused by every later load,
        // retries included.
        if (presenter == null) {
            presenter = new HDLiveRequest(context, null, new RequestCallback<HDLive>() {
                @Override
                public void success(HDLive result) {
                    live = result;
                    // The report is sent only for status 1 or 3, the two statuses that play.
                    if (live != null && (live.getStatus() == 1 || live.getStatus() == 3)) {
                        TrackHelper.reportLive(context, live, "\u6d3b\u52a8\u76f4\u64ad\u7ec4\u4ef6");
                    }
                    refreshPlayback();
                }

                @Override
                public void error(int code, String message) {

                }

                @Override
                public void finish() {
                    // Runs after success or error. The error callback leaves live unchanged, so a
                    // view that loaded once stays visible after a failed reload, while a first
                    // failure hides it.
                    if (live == null) {
                        setVisibility(GONE);
                    } else {
                        setVisibility(VISIBLE);
                    }
                }
            });

        }
        presenter.load(sourceUrl);
    }

    /**
     * Resets the retry budget for the new source and fills the panel's cover and title before the
     * load, so they show while the request runs.
     */
    public void setup(String sourceUrl, String name, String coverImg) {
        this.sourceUrl = sourceUrl;
        retryCount = 0;
        controlPanel.setCover(coverImg);
        controlPanel.setTitle(name);
        loadLive(sourceUrl);
    }
}
