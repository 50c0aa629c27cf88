/*
 * Video control panel built on AbsControlPanel: for each player state it reports, the panel shows
 * or hides the cover, play button, loading bar and alert box, and it moves a SeekBar from progress
 * updates. Playback state, seeking and the progress timer are reached through the PlayerManager
 * instance looked up by name. seekState links the drag callbacks, showPaused, showPlaying and
 * resetThumb: while it is not 0 those state methods leave the bar's drawables alone, so the drag
 * and post-seek look persists. The alert box serves both errors (retry) and the mobile-data
 * warning (continue), and each rebinds the confirm button.
 */
package com.selveno.bdcircle.views.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import app.image.GlideImageLoader;
import app.listener.PairListener;
import app.listener.PlayerGestureListener;
import app.notification.NotificationChannelManager;
import app.notification.PlayerManager;

import com.selveno.bdcircle.R;
import com.selveno.bdcircle.entity.CircleTheme;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.text.FontTextView;

import app.util.NetworkUtils;

public class BottomView extends AbsControlPanel {

    public SeekBar seekBar;
    /**
     * Called on retry with the theme's id and divcol when both it and a theme are set; otherwise
     * retry restarts the target directly.
     */
    public PairListener playerListener;

    /**
     * Three looks for the bar: normal while playing, seek while dragging, and pause when paused or
     * just after a seek.
     */
    public Drawable thumbNormal;
    public Drawable thumbSeek;

    public Drawable progressNormal;
    public Drawable progressSeek;

    public Drawable progressPause;
    public Drawable thumbPause;

    public BaseImageView cover;
    public ProgressBar loadingBar;
    public FontTextView alertText;
    public FontTextView confirmButton;
    public LinearLayout alertLayout;

    public BaseImageView playButton;
    public GestureDetector gestureDetector;

    public CircleTheme theme;

    // 0: normal/pause,  1: drag,  2: stop drag
    public int seekState = 0;
    /**
     * name selects the PlayerManager instance that this panel reads and controls.
     */
    public BottomView(Context context, String name) {
        super(context, name);
    }

    @Override
    public void switchScreen(int screen) {

    }

    @Override
    public void init(Context context, String name) {
        super.init(context, name);

        seekBar = findViewById(R.id.progress);
        playButton = findViewById(R.id.play_btn);
        alertLayout = findViewById(R.id.llAlert);
        alertText = findViewById(R.id.tvAlert);
        confirmButton = findViewById(R.id.tvConfirm);
        cover = findViewById(R.id.cover);
        loadingBar = findViewById(R.id.loading);
        thumbNormal = ResourcesCompat.getDrawable(getResources(), R.drawable.circle_video_thumb, getContext().getTheme());
        thumbPause = ResourcesCompat.getDrawable(getResources(), R.drawable.circle_video_thumb_pause, getContext().getTheme());
        thumbSeek = ResourcesCompat.getDrawable(getResources(), R.drawable.circle_video_thumb_seek, getContext().getTheme());


        progressNormal = ResourcesCompat.getDrawable(getResources(), R.drawable.circle_video_progressbar, getContext().getTheme());
        progressPause = ResourcesCompat.getDrawable(getResources(), R.drawable.circle_video_progressbar_pause, getContext().getTheme());
        progressSeek = ResourcesCompat.getDrawable(getResources(), R.drawable.circle_video_progressbar_seek, getContext().getTheme());

        playButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        // The same listener feeds the GestureDetector and also receives the raw touches the
        // detector does not consume.
        PlayerGestureListener playerGestrueListener = new PlayerGestureListener(this);
        gestureDetector = new GestureDetector(getContext(), playerGestrueListener);
        setOnTouchListener((view, motionEvent) -> {
            if (!gestureDetector.onTouchEvent(motionEvent)) {// not consumed by the gesture detector: let the gesture listener handle it
                return playerGestrueListener.onTouch(view, motionEvent);
            }
            return true;
        });
    }

    @Override
    public void onSecondaryProgress(int progress) {
        // A zero value is ignored, so the buffered bar keeps its last position.
        if (progress != 0) {
            seekBar.setSecondaryProgress(progress);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getResourceId() {
        return R.layout.circle_video_player_bottom;
    }

    @Override
    public void updateProgress(int progress, long info, long duration) {
        // View.post queues the update on the UI thread, so this may be called from another thread.
        post(new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(progress);
            }
        });

    }

    @Override
    public void onReset() {

    }

    @Override
    public void showError() {
        // Error look: play button and spinner hidden, cover and alert shown; the confirm button is
        // rebound to retry, replacing any continue handler the network warning set.
        hideViews(playButton, loadingBar);
        showViews(alertLayout, cover);
        alertText.setText("视频播放失败");
        confirmButton.setText("重试");
        confirmButton.setOnClickListener((view) -> {
            onRetry(view);
        });
    }

    @Override
    public void showIdle() {
        hideViews(alertLayout, playButton, loadingBar);
        showViews(cover);
        playButton.setSelected(false);
    }

    @Override
    public void showPaused() {
        showViews(playButton);
        hideViews(loadingBar);

        // The pause drawables are applied only when no drag or post-seek phase is active, so a
        // pause during a drag keeps the seek look.
        if (seekState == 0) {
            seekBar.setThumb(thumbPause);
            seekBar.setProgressDrawable(progressPause);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.play_btn) {

            if (target == null) {
                return;
            }

            // Playback starts only when this panel's video is not the current one, or is current
            // but not playing; a tap on the current playing video does nothing.
            if (!target.isCurrentVideoView() || !PlayerManager.getInstance(name).isPlaying()) {

                // Without a network the retry alert is shown instead of starting playback.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    showError();
                    return;
                }

                // warn before playing on a non-WiFi network
                if (NotificationChannelManager.warnOnMobileData && !NetworkUtils.isWifi(getContext())) {
                    showNetworkWarning();
                    return;
                }

                target.start();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seekState = 1;
        // The timer is stopped so its progress updates do not move the thumb under the finger.
        PlayerManager.getInstance(name).cancelProgressTimer();
        ViewParent parent = getParent();
        // Every ancestor is asked not to intercept, so scrolling parents cannot take over the
        // drag.
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
            parent = parent.getParent();
        }
        this.seekBar.setThumb(thumbSeek);
        this.seekBar.setProgressDrawable(progressSeek);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        seekState = 2;
        PlayerManager.getInstance(name).startProgressTimer();
        ViewParent parent = getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
            parent = parent.getParent();
        }

        // Outside PLAYING or PAUSED there is nothing to seek, so only the drawables are restored.
        if (!(PlayerManager.getInstance(name).getPlayerState() == PlayerManager.PlayerState.PLAYING || PlayerManager.getInstance(name).getPlayerState() == PlayerManager.PlayerState.PAUSED)) {
            resetThumb();
            return;
        }
        final int progress = seekBar.getProgress();
        // Progress is read as a percentage: progress 25 with a duration of 200000 gives position
        // 50000, in the duration's units.
        long position = (long) (progress * 1.0 / 100 * PlayerManager.getInstance(name).getDuration());
        PlayerManager.getInstance(name).seekTo(position);

        this.seekBar.setThumb(thumbPause);
        this.seekBar.setProgressDrawable(progressPause);

        // 2秒后再变回来
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            resetThumb();
        }, 2000);
    }

    /**
     * Restores the normal drawables unless the player is paused or a new drag is running, then
     * sets seekState back to 0 so the state callbacks style the bar again.
     */
    private void resetThumb() {
        PlayerManager.PlayerState playerState = PlayerManager.getInstance(name).getPlayerState();

        if (!(playerState == PlayerManager.PlayerState.PAUSED || seekState == 1)) {
            seekBar.setThumb(thumbNormal);
            seekBar.setProgressDrawable(progressNormal);
        }
        seekState = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        event.getAction();

        return false;
    }

    @Override
    public void showPlaybackCompleted() {
        // On completion the player is rewound to the start.
        target.seekTo(0L);
    }

    @Override
    public void showPlaying() {
        hideViews(playButton, alertLayout, cover, loadingBar);
        if (seekState == 0) {
            seekBar.setThumb(thumbNormal);
            seekBar.setProgressDrawable(progressNormal);
        }
    }

    @Override
    public void showPrepared() {
        hideViews(loadingBar);
    }

    @Override
    public void showPreparing() {
        hideViews(playButton);
        showViews(loadingBar, cover);
    }

    /**
     * Null is ignored. The cover stays hidden when this name's player is already playing so it
     * does not hide running video, and the cover image is loaded in either case.
     */
    public void setData(CircleTheme theme) {
        if (theme == null) return;

        this.theme = theme;

        if (PlayerManager.getInstance(getName()).getPlayerState() == PlayerManager.PlayerState.PLAYING) {
            cover.setVisibility(View.INVISIBLE);
        } else {
            cover.setVisibility(View.VISIBLE);
        }

        GlideImageLoader.loadImageNoPlaceholder(getContext(), theme.getVideoCover(), cover);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayerListener(PairListener playerListener) {
        this.playerListener = playerListener;
    }

    private void onRetry(View v) {
        if (theme != null && playerListener != null) {
            playerListener.accept(theme.getId(), theme.getDivcol());
        } else {
            if (target != null) {
                target.start();
            }
        }
    }

    private void onContinue(View v) {
        // Clears the shared mobile-data warning flag so later play taps skip the warning, then
        // starts playback.
        NotificationChannelManager.warnOnMobileData = false;
        if (target != null) {
            hideViews(alertLayout);
            target.start();
        }
    }

    /**
     * The alert box is reused with a continue button; onClick returns right after calling this, so
     * playback waits for the confirm tap.
     */
    @Override
    public void showNetworkWarning() {
        hideViews(playButton);
        showViews(alertLayout);
        alertText.setText("当前为非WiFi环境");
        confirmButton.setText("继续播放");
        confirmButton.setOnClickListener((view) -> {
            onContinue(view);
        });

    }

    /**
     * These constructors pass no name; setName supplies the one used for the PlayerManager
     * lookups.
     */
    public BottomView(Context context) {
        super(context, null);
    }

    public BottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, null);
    }

    public BottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, null);
    }
}
