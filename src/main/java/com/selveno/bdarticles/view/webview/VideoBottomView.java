/*
 * Acts as the player's bottom control panel: cover, loading spinner, play button, alert row and
 * seek bar are shown or hidden by the show* overrides as the player changes state. init finds the
 * views, loads a normal, paused and dragging look for the seek bar, and puts a VideoTouchHandler
 * behind a GestureDetector for taps and swipes. Seek bar drags, and horizontal swipes committed by
 * the handler, end in onStopTrackingTouch, which seeks the PlayerManager entry named by the
 * panel's name. touchState keeps the drag look from being replaced by state changes until
 * restoreThumb runs. The play button checks the network and the shared mobile-data warning flag
 * before starting the target.
 */
package com.selveno.bdarticles.view.webview;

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

import app.notification.NotificationChannelManager;
import app.notification.PlayerManager;
import app.image.GlideImageLoader;
import app.util.NetworkUtils;
import app.webview.WebViewHelper;

import com.selveno.bdarticles.R;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.text.FontTextView;

public class VideoBottomView extends AbsControlPanel {

    public interface DoubleClickCallback {

    }

    public BaseImageView playButton;
    public SeekBar seekBar;
    public BaseImageView coverView;
    public GestureDetector gestureDetector;

    public LinearLayout alertLayout;

    public FontTextView confirmText;
    public FontTextView alertText;

    public Drawable thumbNormal;
    public Drawable thumbPause;
    public Drawable thumbSeek;
    public Drawable progressNormal;
    public Drawable progressPause;
    public Drawable progressSeek;
    public ProgressBar loadingBar;
    /**
     * 0 means no drag, 1 means the seek bar is being dragged, 2 means the drag was released and
     * the bar is waiting for restoreThumb; showPlaying and showPaused restyle the bar only at 0.
     */
    public int touchState = 0;


    public VideoBottomView(Context context) {
        super(context, null);
    }

    public VideoBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, null);
    }

    public VideoBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, null);
    }

    /**
     * Constructor VerSmallVideoLayout uses; name is the PlayerManager tag this panel reads and
     * drives.
     */
    public VideoBottomView(Context context, String name) {
        super(context, name);
    }


    @Override
    public int getResourceId() {
        return R.layout.layout_video_bottom_view;
    }

    @Override
    public void init(Context context, String name) {
        super.init(context, name);
        seekBar = findViewById(R.id.progress);
        playButton = findViewById(R.id.play_btn);
        alertLayout = findViewById(R.id.llAlert);
        alertText = findViewById(R.id.tvAlert);
        confirmText = findViewById(R.id.tvConfirm);
        coverView = findViewById(R.id.cover);
        loadingBar = findViewById(R.id.loading);
        // Each look is a thumb plus a progress drawable, loaded once here and then swapped by the
        // drag and state methods.
        thumbNormal = ResourcesCompat.getDrawable(getResources(), R.drawable.short_video_thumb_bg, getContext().getTheme());
        thumbPause = ResourcesCompat.getDrawable(getResources(), R.drawable.short_video_thumb_pause_bg, getContext().getTheme());
        thumbSeek = ResourcesCompat.getDrawable(getResources(), R.drawable.short_video_thumb_seek_bg, getContext().getTheme());
        progressNormal = ResourcesCompat.getDrawable(getResources(), R.drawable.short_video_progress_bar_bg, getContext().getTheme());
        progressPause = ResourcesCompat.getDrawable(getResources(), R.drawable.short_video_progressbar_pause_bg, getContext().getTheme());
        progressSeek = ResourcesCompat.getDrawable(getResources(), R.drawable.short_video_progressbar_seek_bg, getContext().getTheme());
        playButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        // The handler copies getName() in its constructor, so a later setName does not change
        // which player its taps and swipes control.
        VideoTouchHandler handler = new VideoTouchHandler(this);
        handler.setOnDoubleTapCallBack(new VideoTouchHandler.DoubleTapCallback() {
            @Override
            public void onDoubleTap() {
                getDoubleClickCallBack(VideoBottomView.this);
            }

            @Override
            public void pause() {
                // A tap that pauses passes this callback to WebViewHelper.attach, and a tap that
                // resumes passes it to WebViewHelper.detach.
                WebViewHelper.attach(this);
            }

            @Override
            public void play() {
                WebViewHelper.detach(this);
            }
        });
        gestureDetector = new GestureDetector(getContext(), handler);
        setOnTouchListener((v, event) -> onGestureTouch(handler, v, event));
    }

    public final boolean onGestureTouch(VideoTouchHandler handler, View v, MotionEvent event) {
        // The detector sees each event first; the handler's own onTouch, which commits swipe seeks
        // and snaps the tiny window on ACTION_UP, runs only for events the detector does not
        // consume.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return handler.onTouch(v, event);
    }

    // No double-click callback is kept, so this always yields null.
    public static DoubleClickCallback getDoubleClickCallBack(VideoBottomView videoBottomView) {
        return null;
    }

    public void setOnDoubleClickCallBack(DoubleClickCallback callback) {

    }

    @Override
    public void switchScreen(int mode) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.play_btn) {
            // Nothing happens when this panel's view is already current and playing. Otherwise no
            // network shows the error row, mobile data with the warning flag set shows the
            // warning, and only then does the target start.
            if (target != null && (!target.isCurrentVideoView() || !PlayerManager.getInstance(name).isPlaying())) {
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    showError();
                } else if (NotificationChannelManager.warnOnMobileData && !NetworkUtils.isWifi(getContext())) {
                    showNetworkWarning();
                } else {
                    target.start();
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        touchState = 1;
        // The progress timer stops so player updates cannot move the thumb under the finger, and
        // every ancestor is told not to intercept so a scrolling container cannot take over the
        // drag.
        PlayerManager.getInstance(name).cancelProgressTimer();
        ViewParent viewParent = this.getParent();
        while (viewParent != null) {
            viewParent.requestDisallowInterceptTouchEvent(true);
            viewParent = viewParent.getParent();
        }
        this.seekBar.setThumb(thumbSeek);
        this.seekBar.setProgressDrawable(progressSeek);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        touchState = 2;
        // The timer restarts and ancestors may intercept again before the seek, mirroring
        // onStartTrackingTouch.
        PlayerManager.getInstance(name).startProgressTimer();
        ViewParent viewParent = this.getParent();
        while (viewParent != null) {
            viewParent.requestDisallowInterceptTouchEvent(false);
            viewParent = viewParent.getParent();
        }
        // The seek is applied only while playing or paused. In any other state the drag just ends
        // and the normal look comes back at once.
        if (PlayerManager.getInstance(name).getPlayerState() == PlayerManager.PlayerState.PLAYING || PlayerManager.getInstance(name).getPlayerState() == PlayerManager.PlayerState.PAUSED) {
            // Progress is a percentage of duration: 25 on a 200000 ms video seeks to 50000 ms. The
            // paused look then stays for 2 seconds on the main looper before restoreThumb runs.
            long time = (long) (seekBar.getProgress() * 1.0 / 100.0 * PlayerManager.getInstance(name).getDuration());
            PlayerManager.getInstance(name).seekTo(time);
            this.seekBar.setThumb(thumbPause);
            this.seekBar.setProgressDrawable(progressPause);
            new Handler(Looper.getMainLooper()).postDelayed(() -> restoreThumb(), 2000);
        } else {
            restoreThumb();
        }
    }

    private void restoreThumb() {
        // Unless a new drag is in progress, touchState goes back to 0 whether or not the look was
        // restored, so later state changes can restyle the bar.
        if (!(PlayerManager.getInstance(name).getPlayerState() == PlayerManager.PlayerState.PAUSED) && touchState != 1) {
            seekBar.setThumb(thumbNormal);
            seekBar.setProgressDrawable(progressNormal);
        }
        if (touchState != 1) {
            touchState = 0;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {

        }
        return false;
    }

    @Override
    public void updateProgress(int progress, long allTime, long currentTime) {
        // Posted to the view's queue so the bar changes on the UI thread, whatever thread reports
        // progress.
        post(new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(progress);
            }
        });
    }

    @Override
    public void onSecondaryProgress(int secondaryProgress) {
        // A report of 0 is ignored, so the buffered mark the bar already shows is not cleared.
        if (secondaryProgress != 0) {
            seekBar.setSecondaryProgress(secondaryProgress);
        }
    }

    @Override
    public void onReset() {

    }

    @Override
    public void showIdle() {
        hideViews(alertLayout, playButton, loadingBar);
        showViews(coverView);
    }

    @Override
    public void showPreparing() {
        hideViews(playButton);
        showViews(loadingBar, coverView);
    }

    @Override
    public void showPrepared() {
        hideViews(loadingBar);
    }

    @Override
    public void showPlaying() {
        hideViews(playButton, alertLayout, coverView, loadingBar);
        // Skipped during a drag and during its 2-second hold, so the dragging or paused look stays
        // until restoreThumb.
        if (touchState == 0) {
            seekBar.setThumb(thumbNormal);
            seekBar.setProgressDrawable(progressNormal);
        }
    }

    @Override
    public void showPaused() {
        showViews(playButton);
        hideViews(loadingBar);
        if (touchState == 0) {
            seekBar.setThumb(thumbPause);
            seekBar.setProgressDrawable(progressPause);
        }
    }

    @Override
    public void showError() {
        hideViews(playButton, loadingBar);
        showViews(alertLayout, coverView);
        alertText.setText("视频播放失败");
        confirmText.setText("重试");
        // The confirm label is rebound each time an alert is shown: here it retries through
        // target.start, while showNetworkWarning binds continuePlay.
        confirmText.setOnClickListener(v -> retryPlay(v));
    }

    private void retryPlay(View v) {
        if (target != null) {
            target.start();
        }
    }

    @Override
    public void showPlaybackCompleted() {
        target.seekTo(0);
    }

    @Override
    public void showNetworkWarning() {
        hideViews(playButton);
        showViews(alertLayout);
        alertText.setText("当前为非WiFi环境");
        confirmText.setText("继续播放");
        confirmText.setOnClickListener(v -> continuePlay(v));
    }

    private void continuePlay(View v) {
        // The flag is a shared static, so once cleared, later play-button taps on this and any
        // other panel skip the mobile-data warning.
        NotificationChannelManager.warnOnMobileData = false;
        if (target != null) {
            hideViews(alertLayout);
            target.start();
        }
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getProgress() {
        // Returns the bar's 0 to 100 percentage, not a time, and 0 while the bar has not been
        // found.
        return seekBar != null ? seekBar.getProgress() : 0;
    }

    public void setData(Article article) {
        if (article == null) {
            return;
        }
        // The cover is hidden only when this panel's player is already playing; the article's
        // first cover image is loaded in both cases.
        if (PlayerManager.getInstance(getName()).getPlayerState() == PlayerManager.PlayerState.PLAYING) {
            coverView.setVisibility(GONE);
        } else {
            coverView.setVisibility(VISIBLE);
        }
        GlideImageLoader.loadImageNoPlaceholder(getContext(), article.getFirstCover(), coverView);
    }

    public void hideSeekBar() {
        // seekBar is null until init has found it, and then this does nothing.
        if (seekBar != null) {
            seekBar.setVisibility(GONE);
        }
    }
}
