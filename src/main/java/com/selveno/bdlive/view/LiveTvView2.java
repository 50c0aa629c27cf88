/*
 * Shows one live channel as an inline player with a live or replay badge, and drives playback
 * through the PlayerManager entry keyed by playerTag. bindDomain stores the channel, then
 * requestAuth fetches an authorised URL whose callback builds liveInfo and either starts playback
 * from scratch or restores the current player. startPlayback picks a time-shift player or
 * ExoPlayer from isDirectUrl and useHttpPlayer, and the status listener set in initPlayerListeners
 * opens and closes one tracking session in statsSession. The control panel is created in
 * initPlayerListeners during construction, and the other methods rely on it existing.
 */
package com.selveno.bdlive.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.callback.LinkOpener;
import player.FloatPlayerManager;
import app.gesture2.VideoStatusListener;
import app.live.LiveStreamUrl;
import app.live.TrackHelper;
import app.live.net.CheckRequest;
import app.media.BasePlayer;
import app.media.LiveShiftPlayerImpl;
import app.notification.PlayerManager;
import app.util2.AppForegroundTracker;

import com.aliyun.player.source.LiveShift;
import com.selveno.bdbase.entity.Domain;
import com.selveno.bdlive.R;
import com.selveno.bdlive.activity.LiveActivity;
import com.selveno.bdplayer.pannel.LiveControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.selveno.bdviews.image.BaseImageView;

import screen.ScreenUtil;
import scale.ScaleType;

import org.json.JSONObject;

import config.AppConfig;
import toast.ToastUtil;

public class LiveTvView2 extends RelativeLayout implements View.OnClickListener {
    public VideoView player;
    public Domain domain;
    public LiveControlPanel controlPanel;
    public BaseImageView tagImage;
    public APNGDrawable livingDrawable;
    public Context context;
    /**
     * Filled from the "m3u8" key of the domain's pull JSON; it keeps its previous value when that
     * JSON fails to parse.
     */
    public String m3u8Url = null;
    /**
     * Id of the open tracking session; it is non-null from the first start event until
     * stopStatistics, so only one session is opened per playback.
     */
    public String statsSession;

    /**
     * True when the domain's pull type is 0; then the plain URL is played, otherwise the
     * authorised URL with progress controls.
     */
    public boolean isDirectUrl;
    private static int instanceCount;
    /**
     * The creation time and an instance counter make each instance's PlayerManager entry separate.
     * Two views created in the same millisecond still get separate entries.
     */
    public final String playerTag = "LiveTvView2" + System.currentTimeMillis() + "_" + (instanceCount++);

    public String referer;
    public String liveName;
    public boolean useHttpPlayer = false;
    public LiveStreamUrl liveInfo;

    public CheckRequest authLoader;
    private int pendingAuthOp;

    public LiveTvView2(Context context) {
        this(context, null);
    }

    public LiveTvView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveTvView2(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LiveTvView2(Context context, AttributeSet attrs, int defStyleAttr,
                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Applies a new channel; a null player or domain, or the same id as the bound one, leaves
     * everything unchanged, so rebinding one channel keeps its cover and URL.
     */
    private void setData(Domain domain){
        if (this.player == null) {
            return;
        }
        if (domain == null) {
            return;
        }
        if (this.domain != null && domain.getId().equals(this.domain.getId())) {
            return;
        }
        this.domain = domain;
        isDirectUrl = domain.getPullType() == 0;
        try {
            JSONObject json = new JSONObject(domain.getPull());
            m3u8Url = json.getString("m3u8");
        } catch (Exception e) {
            // ignore
        }
        // The cover falls back from the back image to the cover image to a gray drawable; the flag
        // passed is true only for types 2.
        if (domain.getBack() != null) {
            controlPanel.setCoverImage(domain.getBack(), domain.getTypes() == 2);
        } else if (domain.getCover() != null) {
            controlPanel.setCoverImage(domain.getCover(), domain.getTypes() == 2);
        } else {
            controlPanel.setCover(R.drawable.bg_gray);
        }
        // Calls the int overload below, not View.setTag(Object), so the badge is chosen from the
        // pull type.
        setTag(domain.getPullType());
    }

    /**
     * Reattaches the stream after an auth refresh: with no media player or no data source it falls
     * back to a full startPlayback, otherwise it restores the existing player and sets the same
     * source on the inline view and, when present, the panel's fullscreen view.
     */
    public void restorePlayer() {
        final BasePlayer currMp = PlayerManager.getInstance(playerTag).getMediaPlayer();
        final VideoView player = controlPanel.getVideoView();
        // Only the view currently shown is reset: the panel's view if the current view is
        // fullscreen, else the inline one.
        if (player != null && PlayerManager.getInstance(playerTag).getCurrentVideoView() != null &&
                PlayerManager.getInstance(playerTag).getCurrentVideoView().getWindowType() == VideoView.WindowType.FULLSCREEN) {
            player.reset();
        } else {
            this.player.reset();
        }
        if (currMp == null || currMp.getDataSource() == null) {
            startPlayback();
        } else {
            PlayerManager.getInstance(playerTag).restore();
            if (useHttpPlayer && isDirectUrl) {
                // small screen
                this.player.setUp(timelineSource());
                // full screen
                if (player != null) {
                    player.setUp(timelineSource());
                    player.setWindowType(VideoView.WindowType.FULLSCREEN);
                }
            } else {
                // small screen
                this.player.setUp(isDirectUrl ? liveInfo.getUrl() : liveInfo.getUrlAuth());
                // full screen
                if (player != null) {
                    player.setUp(isDirectUrl ? liveInfo.getUrl() : liveInfo.getUrlAuth());
                    player.setWindowType(VideoView.WindowType.FULLSCREEN);
                }
            }
            // The referer may have changed in the latest auth callback, so the kept player
            // receives it again.
            currMp.setReffer(referer);

            if (player != null && PlayerManager.getInstance(playerTag).getCurrentVideoView().getWindowType() == VideoView.WindowType.FULLSCREEN) {
                player.start();
            } else {
                // An offset of -1 is not above zero, so seekTo takes its start branch and resumes
                // the inline player instead of seeking.
                long currPosition = -1;
                seekTo(currPosition);
            }
        }

    }

    /**
     * The time-shift source of the current stream: the live URL with its timeline.
     */
    private LiveShift timelineSource() {
        LiveShift liveShift = new LiveShift();
        // Both URLs come from liveInfo, which is only set in the auth callback, so this needs a
        // successful auth first.
        liveShift.setUrl(liveInfo.getUrl());
        liveShift.setTimeLineUrl(liveInfo.getTimelineUrl());
        liveShift.setFormat("m3u8");
        liveShift.setTitle(liveInfo.getTitle());
        return liveShift;
    }

    /**
     * Ends the current tracking session once by handing its id to TrackHelper.setUser and clearing
     * it; later calls do nothing until start opens a new one.
     */
    public final void stopStatistics() {
        if (statsSession != null) {
            TrackHelper.setUser(statsSession);
            statsSession = null;
        }
    }

    /**
     * Replaces the player from scratch: stops the old one and closes its tracking session, and
     * with no liveInfo yet it stops there.
     */
    public final void startPlayback() {
        PlayerManager.getInstance(playerTag).stop();
        stopStatistics();
        if (liveInfo != null) {
            long offset = 0;
            controlPanel.setLive(isDirectUrl);
            if (isDirectUrl && useHttpPlayer) {
                LiveShiftPlayerImpl mp = new LiveShiftPlayerImpl(context, this.playerTag);
                mp.setReffer(referer);
                PlayerManager.getInstance(playerTag).setMediaPlayer(mp);
                // livestart is in seconds and the panel offset in milliseconds: livestart 3600
                // gives an offset of 3,600,000.
                offset = liveInfo.getLivestart() * 1000L;
                controlPanel.hideSpeed();
                controlPanel.setLiveOffset(offset);
                player.setUp(timelineSource());
            } else {
                ExoPlayer exo = new ExoPlayer(context, playerTag);
                exo.setReffer(referer);
                PlayerManager.getInstance(playerTag).setMediaPlayer(exo);
                if (isDirectUrl) {
                    // A direct stream hides the seeking controls; the authorised stream gets a
                    // progress bar with a maximum of 100.
                    controlPanel.hideProgressControls();
                } else {
                    controlPanel.setMax(100L);
                    controlPanel.showProgressControls();
                }
                player.setUp(isDirectUrl ? liveInfo.getUrl() : liveInfo.getUrlAuth());
            }

            // Closes the floating player before this stream starts.
            FloatPlayerManager.getInstance(context).closePlayer();

            // Playback starts only when the view is fully on screen; otherwise the source is set
            // up but not started.
            if (!isOffscreen()) {
                player.start();
            }
        }
    }

    /**
     * Sets the layout params to the given width and a 16:9 height, so the view needs layout params
     * already. Example: width 1080 px at density 3 is 360 dp, times 9/16 is 202.5 dp, roughly 608
     * px.
     */
    public void fitAspectRatio(int width) {
        final float ratio = 9f / 16f;
        float heightDp = ScreenUtil.px2dp(context, width) * ratio;
        int height = ScreenUtil.dp2px(context, heightDp);

        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = width;
        lp.height = height;
    }

    /**
     * An offset above zero plays from that position; zero or a negative value just starts the
     * player. Nothing happens without a player.
     */
    public void seekTo(long offset) {
        if (player == null) {
            return;
        }
        FloatPlayerManager.getInstance(context).closePlayer();
        if (offset > 0) {
            player.playFrom(offset);
        } else {
            player.start();
        }
    }

    public Domain getDomain() {
        return domain;
    }

    /**
     * Registered on the control panel, so a tap on the panel opens the channel's page; taps before
     * a channel is bound are ignored, and the bound Domain gets shows set to 1 first.
     */
    @Override
    public void onClick(View v) {
        if (this.domain == null) {
            return;
        }
        this.domain.setShows(1);

        LiveActivity.start(context, this.domain.getId());
    }

    /**
     * Binds the inline view to this instance's PlayerManager entry with center-crop scaling and
     * lets the panel redraw for the current state.
     */
    public void setupPlayerView() {
        PlayerManager.getInstance(playerTag).setScreenScale(ScaleType.SCALE_CENTER_CROP);
        PlayerManager.getInstance(playerTag).bindVideoView(this.player);
        this.controlPanel.updateForPlayerState();
    }

    // afterSuccessOp: 1 starts playback, 2 restores the current player
    public final void requestAuth(String domainId, final int afterSuccessOp) {
        // The loader and its callback are built only on the first call. The callback reads the
        // afterSuccessOp of the latest call.
        pendingAuthOp = afterSuccessOp;
        if (authLoader == null) {
            authLoader = new CheckRequest(context, null, new CheckRequest.CheckCallback() {
                @Override
                public void onCheckPassed(String urlAuth, String referer,
                                          String accessKeyId, String accessKeySecret,
                                          String securityToken) {
                    // The auth result is kept in liveName and referer for later source setups.
                    LiveTvView2.this.liveName = urlAuth;
                    LiveTvView2.this.referer = referer;
                    long time = System.currentTimeMillis() / 1000;
                    // The window runs from one hour before to one hour after now, in seconds: now
                    // 1,000,000 gives 996,400 to 1,003,600.
                    LiveTvView2.this.liveInfo = new LiveStreamUrl(m3u8Url, time - 3600, time + 3600, LiveTvView2.this.liveName);
                    if (pendingAuthOp == 1) {
                        LiveTvView2.this.startPlayback();
                    } else if (pendingAuthOp == 2) {
                        LiveTvView2.this.restorePlayer();
                    }
                }

                @Override
                public void error(int code, String msg) {
                    // A failed refresh (op 2) marks the player as errored instead of showing a
                    // toast; any other op shows the toast.
                    if (pendingAuthOp == 2) {
                        PlayerManager.getInstance(playerTag).setState(PlayerManager.PlayerState.ERROR);
                    } else {
                        ToastUtil.show("获取鉴权码失败");
                    }
                }

                @Override
                public void finish() {
                    // ignore
                }
            });
        }
        authLoader.requestCheck(domainId);
    }

    /**
     * Receives the playerTag when the panel enters fullscreen, so the listener can reach this
     * instance's PlayerManager entry.
     */
    public interface FullScreenListener {
        void onFullScreen(String playerTag);
    }

    public FullScreenListener fullListener;

    /**
     * Wires this instance's PlayerManager entry and creates the control panel; it runs from
     * initView, and controlPanel stays null until it has.
     */
    public final void initPlayerListeners() {
        PlayerManager.getInstance(playerTag).setOnOrientationChangeListener(null);

        PlayerManager.getInstance(playerTag).setScreenScale(ScaleType.SCALE_CENTER_CROP);

        // An expired referer triggers refreshAuth, which restores the current player with new
        // credentials.
        PlayerManager.getInstance(playerTag).setReferExpiredListener(() -> refreshAuth());
        // Inline playback starts muted.
        PlayerManager.getInstance(playerTag).setMute(true);
        PlayerManager.getInstance(playerTag).setVideoStatusListener(new VideoStatusListener() {

            @Override
            public void prepared() {
            }

            @Override
            public void complete() {
                stopStatistics();
            }

            @Override
            public void start() {
                // The first start opens a session from the domain and a start time in ms: the
                // current time for direct streams, livestart times 1000 otherwise; later starts
                // pass the existing session to setTag.
                if (statsSession == null) {
                    statsSession = TrackHelper.sendDomainTrack(context, domain,
                            isDirectUrl ? System.currentTimeMillis() : (liveInfo.getLivestart() * 1000L), "\u2fb8\u2eda", "home_pg");
                } else {
                    TrackHelper.setTag(statsSession);
                }
            }

            @Override
            public void pause() {
                // Pauses are reported only while a session is open.
                if (statsSession != null) {
                    TrackHelper.setSource(statsSession);
                }
            }
        });

        // A playback error ends the tracking session the same way completion does.
        PlayerManager.getInstance(playerTag).setErrorListener(() -> stopStatistics());
        controlPanel = new LiveControlPanel(context, playerTag);
        controlPanel.hideScreenProjection();
        controlPanel.hideBackButton();
        player.setName(playerTag);
        player.setControlPanel(controlPanel);
    }


    public void setFullListener(FullScreenListener fullListener) {
        this.fullListener = fullListener;
    }

    /**
     * Badge by pull type: 0 shows the animated living drawable, 1 the replay image, any other
     * value hides it while keeping its space (INVISIBLE, not GONE).
     */
    public void setTag(int type) {
        if (type == 0) {
            tagImage.setImageDrawable(livingDrawable);
            tagImage.setVisibility(VISIBLE);
        } else if (type == 1) {
            tagImage.setImageResource(R.mipmap.tv_tag_review);
            tagImage.setVisibility(VISIBLE);
        } else {
            tagImage.setVisibility(INVISIBLE);
        }
    }
    
    /**
     * Order matters: the views must be found before initPlayerListeners, which uses player and
     * creates controlPanel, and the panel listeners are set only after that.
     */
    public final void initView(Context context) {
        this.context = context;
        View.inflate(context, R.layout.view_live_tv2, this);
        player = findViewById(R.id.player);
        tagImage = findViewById(R.id.tag);
        livingDrawable = APNGDrawable.fromAsset(context, "living.png");
        initPlayerListeners();

        // Read once per view; startPlayback and restorePlayer use it to choose the time-shift
        // player.
        useHttpPlayer = AppConfig.getInstance().isHttpPlayerEnabled();
        player.setReqOrientation(true);
        controlPanel.setScreenInterface(new LiveControlPanel.ScreenListener() {
            @Override
            public void onEnterFullScreen() {
                if (fullListener != null) {
                    fullListener.onFullScreen(LiveTvView2.this.playerTag);
                }
            }

            @Override
            public void onExitFullScreen() {
            }
        });
        controlPanel.setOnClickListener(this);
    }

    /**
     * Asks for new credentials and, on success, restores the current player; it needs a bound
     * domain.
     */
    public final void refreshAuth() {
        requestAuth(domain.getId(), 2);
    }

    /**
     * 直播画面开关
     * @param visible true-显示; false-隐藏
     */
    public void onVisibilityChange(boolean visible) {
        // Pauses in both cases; hiding also stops the player.
        PlayerManager.getInstance(playerTag).pause();
        if (!visible) {
             PlayerManager.getInstance(playerTag).stop();
        }
    }
    /**
     * Marks the entry active even when domain is null. Auth is requested again even when setData
     * kept the same channel.
     */
    public void bindDomain(Domain domain, boolean isAutoPlay) {
        PlayerManager.getInstance(playerTag).setActive(true);
        if (domain == null) {
            return;
        }
        setData(domain);
        requestAuthIfNeeded(isAutoPlay);
    }

    public void requestAuthIfNeeded(boolean isAutoPlay) {
        if (domain == null) {
            return;
        }
        // A bind without autoplay is skipped while AppForegroundTracker reports live as active;
        // with autoplay, auth is requested whenever a domain is bound.
        if (!isAutoPlay && AppForegroundTracker.getInstance().isLiveActive()) {
            return;
        }
        requestAuth(domain.getId(), 1);
    }

    // true when the view is not fully visible on screen
    public boolean isOffscreen() {
        Rect rect = new Rect();
        // Example: measured 1080x608 with a visible rect of 1080x300 returns true; when
        // getGlobalVisibleRect finds no visible part it also returns true.
        return !getGlobalVisibleRect(rect)
                || rect.width() < getMeasuredWidth() || rect.height() < getMeasuredHeight();
    }

    /**
     * Frees this instance's PlayerManager entry, ends tracking and stops the badge animation; call
     * it when the view is discarded.
     */
    public void release() {
        PlayerManager.release(playerTag, getContext());
        stopStatistics();
        if (livingDrawable != null) {
            livingDrawable.stop();
        }
    }
}
