/*
 * Plays one Domain's live stream inline in a 16:9 player and opens the full screen on click.
 * playDomain stores the Domain through setData, then updatePlayback either resumes the player or
 * asks CheckRequest for a token. The token callback builds a LiveStreamUrl from the stored m3u8
 * URL and, by authMode, starts a new ExoPlayer or swaps to the auth URL; mode 2 comes from the
 * refer-expired listener. All player state lives in PlayerManager under this view's tag. A
 * tracking key in pendingKey is made on first start and released on completion, error or restart.
 */
package com.selveno.bdlive.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.gesture2.VideoStatusListener;
import app.live.LiveStreamUrl;
import app.live.TrackHelper;
import app.live.net.CheckRequest;
import app.media.BasePlayer;
import app.notification.PlayerManager;
import toast.ToastUtil;
import screen.ScreenUtil;
import scale.ScaleType;
import app.util2.AppForegroundTracker;

import com.selveno.bdbase.entity.Domain;
import com.selveno.bdlive.R;
import com.selveno.bdlive.activity.LivePlayActivity;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveTvView extends RelativeLayout implements View.OnClickListener {

    private VideoView videoView;
    private Context context;
    private Domain domain;
    private String token;
    /**
     * Tracking key from TrackHelper; null means the next start makes a new one.
     */
    private String pendingKey;
    private CheckRequest authFetcher;
    /**
     * Shared with the token callback, which is created once, so the callback always acts on the
     * mode of the latest fetchAuth call.
     */
    private int authMode;
    private String referer;
    private LiveStreamUrl streamUrl;
    /**
     * Every PlayerManager call here is keyed by this tag. The timestamp and random suffix keep
     * each instance's key distinct, also for views made in the same millisecond.
     */
    private final String tag = "LiveTvView" + System.currentTimeMillis() + "_" + java.util.UUID.randomUUID();
    private TVLiveControlPanel controlPanel;
    /**
     * Parsed from the Domain's pull JSON in setData; stays at its previous value if parsing fails.
     */
    private String m3u8Url = null;
    private boolean pausedByUser = false;

    public LiveTvView(Context context) {
        this(context, null);
    }

    public LiveTvView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveTvView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LiveTvView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_live_tv, this);
        adjustHeightLater();
        videoView = findViewById(R.id.player);
        setupPlayer();
        setOnClickListener(this);
    }

    // Bind player to controllers
    private void setupPlayer() {
        PlayerManager.getInstance(tag).setOnOrientationChangeListener(null);
        PlayerManager.getInstance(tag).setScreenScale(ScaleType.SCALE_CENTER_CROP);
        PlayerManager.getInstance(tag).setReferExpiredListener(this::onReferExpired);

        // Only the first start of a session creates a key; later starts, e.g. after a pause, reuse
        // it through TrackHelper.setTag.
        PlayerManager.getInstance(tag).setVideoStatusListener(new VideoStatusListener() {
            @Override
            public void start() {
                if (pendingKey == null) {
                    pendingKey = TrackHelper.sendDomainTrack(context, domain, System.currentTimeMillis(), "\u2fb8\u2eda", "home_pg");
                } else {
                    TrackHelper.setTag(pendingKey);
                }
            }
            @Override
            public void prepared() {

            }

            @Override
            public void complete() {
                releaseKey();
            }

            // Pause keeps the key, so playback resumed later stays under the same tracking key.
            @Override
            public void pause() {
                if (pendingKey != null) {
                    TrackHelper.setSource(pendingKey);
                }
            }
        });

        // Errors release the key like completion does, so the next start begins a new one.
        PlayerManager.getInstance(tag).setErrorListener(this::releaseKey);

        controlPanel = new TVLiveControlPanel(context, tag);

        videoView.setName(tag);
        videoView.setControlPanel(controlPanel);
    }

    private void setData(Domain domain) {
        // Re-selecting the Domain with the same id is ignored, which keeps the stream and cover as
        // they are.
        if (videoView != null && domain != null && (this.domain == null || !domain.getId().equals(this.domain.getId()))) {
            this.domain = domain;

            try {
                JSONObject data = new JSONObject(domain.getPull());
                m3u8Url = data.getString("m3u8");
            } catch (JSONException e) {

            }
            int type = domain.getTypes();

            String cover = domain.getBack();
            // Cover order is back image, then cover image, then a gray drawable; types equal to 2
            // is passed as a flag with either image.
            if (cover != null) {
                controlPanel.updateCoverState(domain.getBack(), domain.getTypes() == 2);
            } else if (domain.getCover() != null) {
                controlPanel.updateCoverState(domain.getCover(), domain.getTypes() == 2);
            } else {
                controlPanel.setCover(R.drawable.bg_gray);
            }

            setTag(domain.getPullType());
        }
    }

    public void requestAuth() {
        // Skips the request when no Domain is set or AppForegroundTracker reports live as active.
        if (domain == null || AppForegroundTracker.getInstance().isLiveActive()) {
            return;
        }
        fetchAuth(domain.getId(), 1);
    }

    private void fetchAuth(String id, int mode) {
        authMode = mode;
        // The fetcher is created once and reused; later calls only change authMode and the id.
        if (authFetcher == null) {
            authFetcher = new CheckRequest(context, null, new CheckRequest.CheckCallback() {
                @Override
                public void onCheckPassed(String token, String referer, String id, String pullType, String tags) {
                    LiveTvView.this.token = token;
                    LiveTvView.this.referer = referer;

                    // The window spans one hour either side of now in seconds, e.g. now 1000000
                    // gives start 996400 and end 1003600.
                    long current = System.currentTimeMillis() / 1000;
                    streamUrl = new LiveStreamUrl(m3u8Url, current - 3600, current + 3600, LiveTvView.this.token);

                    if (authMode == 1) {
                        startPlayer();
                    } else if (authMode == 2) {
                        switchToAuthUrl();
                    }
                }
                @Override
                public void error(int code, String msg) {
                    // In mode 2 a failed refresh puts the player into the ERROR state; in mode 1
                    // only a toast is shown.
                    if (authMode == 2) {
                        PlayerManager.getInstance(tag).setState(PlayerManager.PlayerState.ERROR);
                        return;
                    }
                    ToastUtil.show("\u83b7\u53d6\u9274\u6743\u7801\u5931\u8d25");
                }
                @Override
                public void finish() {

                }
            });
        }

        authFetcher.requestCheck(id);
    }

    private void startPlayer() {
        // Releases the old key and resets the player before checking streamUrl, so a start without
        // a token still stops what was playing.
        releaseKey();
        PlayerManager.getInstance(tag).reset();

        if (streamUrl == null) {
            return;
        }


        ExoPlayer exoPlayer = new ExoPlayer(context, tag);
        exoPlayer.setReffer(referer);
        PlayerManager pm = PlayerManager.getInstance(tag);
        pm.setMediaPlayer(exoPlayer);

        videoView.setUp(streamUrl.getUrl());
        videoView.start();
    }

    public void switchToAuthUrl() {
        BasePlayer mediaPlayer = PlayerManager.getInstance(tag).getMediaPlayer();
        // With no player or no data source there is nothing to switch, so this falls back to a
        // full start.
        if (mediaPlayer == null || mediaPlayer.getDataSource() == null) {
            startPlayer();
            return;
        }
        PlayerManager.getInstance(tag).retry();
        videoView.setUp(streamUrl.getUrlAuth());
        mediaPlayer.setReffer(referer);
    }

    private void releaseKey() {
        if (pendingKey == null) {
            return;
        }
        TrackHelper.setUser(pendingKey);
        pendingKey = null;
    }

    private void onReferExpired() {
                // Expiry asks for a new token in mode 2, so success swaps URLs on the running
                // player instead of restarting it.
                fetchAuth(domain.getId(), 2);
    }

    @Override
    public void onClick(View view) {
        if (domain == null) {
            return;
        }
        LivePlayActivity.start(context, domain, 0);
    }

    public void bindPlayer() {
        PlayerManager.bind(tag, getContext());
    }

    public boolean playDomain(Domain domain, boolean forceAutoPlay) {
        // Auth is marked pending before the early returns, so it is set even when false is
        // returned. Returns true only when playback was started.
        PlayerManager.getInstance(tag).setAuthPending(true);
        if (!forceAutoPlay && AppForegroundTracker.getInstance().isLiveActive()) {
            return false;
        }
        if (domain == null) {
            return false;
        }
        setData(domain);
        updatePlayback();
        return true;
    }

    public void updatePlayback() {
        // Resumes when clipped on screen or paused by the user; fully visible, it fetches a token
        // and starts fresh.
        if (isNotFullyVisible() || pausedByUser) {
            resumePlayer();
        } else {
            requestAuth();
        }
    }

    public void resumePlayer() {
        PlayerManager.getInstance(tag).resume();
    }

    // Return true if not fully visible.
    public boolean isNotFullyVisible() {
        Rect bounds = new Rect();
        // Off-screen gives false from getGlobalVisibleRect; a clipped width or height below the
        // measured size also counts as not fully visible.
        boolean visible = getGlobalVisibleRect(bounds) && bounds.width() >= getMeasuredWidth() && bounds.height() >= getMeasuredHeight();
        return !visible;
    }

    private void adjustHeight() {
        int width = getWidth();
        float heightDp = ScreenUtil.px2dp(context, width) * 9 / 16f;
        int heightPx = ScreenUtil.dp2px(context, heightDp);

        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = heightPx;
        setLayoutParams(params);
    }

    /**
     * Posted so the width is known after layout, then the height is set to 9/16 of it, e.g. 1920
     * px wide gives about 1080 px.
     */
    private void adjustHeightLater() {
        post(this::adjustHeight);
    }

}
