/*
 * Controls the embedded live-player overlay: init binds the cover, spinner, alert, title, volume,
 * full-screen and center-play views, the show* callbacks switch them for each player state, and
 * onClick routes button taps to the player obtained from PlayerManager by this panel's name.
 * Player info events record buffered and current positions. syncLiveControlPanel copies those
 * positions, the cover URL and the seek settings into a LiveControlPanel. Full-screen taps are
 * passed to a LivePanelScreenListener rather than handled here.
 */
package com.selveno.bdlive.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.notification.NotificationChannelManager;
import app.notification.PlayerManager;
import app.gesture2.ReferExpiredListener;
import app.media.BasePlayer;
import app.util.NetworkUtils;
import app.image.GlideImageLoader;

import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.selveno.bdlive.R;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.pannel.LiveControlPanel;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.text.FontTextView;

public class ActivityLivePanel extends AbsControlPanel {

    private BaseImageView volumeButton;
    private BaseImageView fullScreenButton;
    private ProgressBar loadingBar;
    private ImageView centerPlayButton;
    private RelativeLayout centerPanel;
    private FontTextView titleText;
    private LinearLayout alertLayout;
    private TextView alertText;
    private BaseImageView coverImage;
    private TextView alertButton;
    private LivePanelScreenListener screenListener;
    /**
     * Last playback position read on a CurrentPosition event, capped at max.
     */
    private int currentPosition = 0;
    /**
     * Buffered position from the latest BufferedPosition event.
     */
    private int bufferedPosition;
    /**
     * Selects the branch that syncLiveControlPanel takes.
     */
    private boolean seekable;
    /**
     * Multiplied by 1000 when passed as the live offset.
     */
    private long seekPosition = 0L;
    /**
     * Kept from setCover so syncLiveControlPanel can hand the same image to another panel.
     */
    private String coverUrl;

    public ActivityLivePanel(Context context, String name) {
        super(context, name);
    }

    /**
     * 处理视频播放进度
     */
    private void handlePlayerInfo(InfoBean info) {
        // On a CurrentPosition event the position is read from the player, not from the event, and
        // clamped to the duration. For example, position 125000 with duration 120000 stores
        // 120000. Other codes are ignored.
        if (info.getCode() == InfoCode.BufferedPosition) {
            this.bufferedPosition = (int) info.getExtraValue();
        } else if (info.getCode() == InfoCode.CurrentPosition) {
            BasePlayer player = PlayerManager.getInstance(name).getMediaPlayer();
            this.currentPosition = (int) player.getCurrentPosition();
            this.max = player.getDuration();
            if (this.currentPosition > this.max) {
                this.currentPosition = (int) this.max;
            }
        }
    }

    private void hideCover() {
        hideViews(coverImage);
    }

    /**
     * 同步更新视图
     */
    public void syncLiveControlPanel(LiveControlPanel panel) {
        // When seekable is true, the other panel has its progress controls hidden and receives an
        // offset of seekPosition times 1000 plus the current position, max and buffer. When false,
        // its progress controls are shown and its max is set to 100. setLive receives seekable in
        // both cases.
        if (seekable) {
            panel.hideProgressControls();
        } else {
            panel.showProgressControls();
        }
        panel.setCoverImage(coverUrl, false);
        panel.setLive(seekable);
        if (seekable) {
            panel.setLiveOffset(seekPosition * 1000);
            panel.updateProgressAndBuffer(currentPosition, max, bufferedPosition);
        } else {
            panel.setMax(100);
        }
    }

    @Override
    public void switchScreen(int screen) {

    }

    @Override
    public void init(Context context, String name) {
        super.init(context, name);
        LinearLayout centerPlay = findViewById(R.id.activity_live_type_player_center_play_layout);
        // The cast requires the center-play layout to sit in a RelativeLayout. A global setting
        // decides whether it is centered in its parent.
        RelativeLayout.LayoutParams cpl = (RelativeLayout.LayoutParams) centerPlay.getLayoutParams();
        if (NotificationChannelManager.getInstance().isCenterPlay()) {
            cpl.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            cpl.removeRule(RelativeLayout.CENTER_IN_PARENT);
        }
        centerPlay.setVisibility(View.VISIBLE);
        titleText = findViewById(R.id.activity_live_type_player_title);
        volumeButton = findViewById(R.id.activity_live_player_volumn);
        fullScreenButton = findViewById(R.id.activity_live_player_fullscreen);
        alertLayout = findViewById(R.id.activity_live_type_player_alert);
        alertButton = findViewById(R.id.activity_live_type_player_alert_btn);
        coverImage = findViewById(R.id.activity_live_type_player_cover);
        alertText = findViewById(R.id.activity_live_type_player_alert_text);
        loadingBar = findViewById(R.id.activity_live_type_player_loading);
        centerPlayButton = findViewById(R.id.activity_live_type_player_center_play);
        centerPanel = findViewById(R.id.activity_live_type_player_panel);
        centerPlayButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        alertButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        // A selected volume button means muted, both here and in onClick.
        volumeButton.setSelected(PlayerManager.getInstance(name).isMuted());
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_live_pannel;
    }

    @Override
    public void onFullScreenExit() {
        // Reads the mute state from the player again so the button matches it after returning.
        volumeButton.setSelected(PlayerManager.getInstance(name).isMuted());
    }

    @Override
    public void onInfo(InfoBean infoBean) {
        // Base handling runs first, then positions are recorded.
        super.onInfo(infoBean);
        handlePlayerInfo(infoBean);
    }

    @Override
    public void showIdle() {
        hideViews(loadingBar);
        showViews(coverImage);
        centerPlayButton.setSelected(false);
        volumeButton.setSelected(PlayerManager.getInstance(name).isMuted());
    }

    @Override
    public void showPreparing() {
        hideViews(centerPlayButton);
        showViews(coverImage, loadingBar);
    }

    @Override
    public void showPrepared() {
        hideViews(loadingBar);
    }

    @Override
    public void showPlaying() {
        centerPlayButton.setSelected(true);
        hideViews(loadingBar, alertLayout);
        // Hiding the cover waits 500 ms on the main looper and does not recheck the player state
        // when it runs.
        new Handler(Looper.getMainLooper()).postDelayed(() -> hideCover(), 500);
    }

    @Override
    public void showPaused() {
        centerPlayButton.setSelected(false);
        showViews(centerPlayButton);
        hideViews(coverImage, loadingBar);
    }

    @Override
    public void showError() {
        // Always shows a fixed message. This replaces the listener set in init: retry goes to the
        // refer-expired listener when one is set, otherwise it restarts target.
        showViews(alertLayout);
        alertText.setText("播放失败，请检查网络");
        alertButton.setText("重试");
        alertButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (target != null) {
                    hideViews(alertLayout);
                    ReferExpiredListener listener = PlayerManager.getInstance(name).getReferExpiredListener();
                    if (listener != null) {
                        listener.onExpired();
                    } else {
                        target.start();
                    }
                }
            }
        });
    }

    @Override
    public void showPlaybackCompleted() {
        centerPlayButton.setSelected(false);
        hideViews(loadingBar);
        showViews(centerPlayButton);
    }

    @Override
    public void onClick(View v) {
        // A volume tap sets mute to the opposite of the button's selected state and then flips the
        // button, keeping the two in step. Center play runs the same checks as the horizontal
        // panel: already playing, no network, mobile-data warning, then start.
        if (v == fullScreenButton) {
            if (screenListener != null) {
                screenListener.onFullScreenRequested();
            }
        } else if (v == volumeButton) {
            PlayerManager.getInstance(name).setMute(!volumeButton.isSelected());
            volumeButton.setSelected(!volumeButton.isSelected());
        } else if (v == centerPlayButton && target != null) {
            if (centerPlayButton.isSelected()) {
                target.pause();
            } else {
                if (target.isCurrentVideoView() &&
                        PlayerManager.getInstance(name).isPlaying())
                    return;
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    showError();
                    return;
                }
                if (NotificationChannelManager.warnOnMobileData &&
                        !NetworkUtils.isWifi(getContext())) {
                    showNetworkWarning();
                    return;
                }
                target.start();
            }
        }
    }

    public interface LivePanelScreenListener {
        void onFullScreenRequested();
    }

    /**
     * Shows the cover and stores the URL before loading. Any exception from the loader is caught
     * and ignored.
     */
    public void setCover(String url) {
        showViews(coverImage);
        coverUrl = url;
        try {
            GlideImageLoader.loadImageNoPlaceholder(getContext(), url, coverImage);
        } catch (Exception exc){

        }
    }

    public void setScreenInterface(LivePanelScreenListener screenInterface) {
        this.screenListener = screenInterface;
    }

    public void setTitle(String value) {
        titleText.setText(value);
    }

    public void onPanelReady(){

    }

}
