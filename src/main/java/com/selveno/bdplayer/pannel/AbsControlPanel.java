/*
 * An abstract base for video control overlays that inflates a subclass layout into itself and
 * turns player state into UI hooks. Each constructor calls init, which stores the panel's name and
 * inflates the layout named by getResourceId. updateForPlayerState reads the current state from
 * the PlayerManager instance looked up by that name and calls the matching show hook. Every hook
 * and listener method here is empty, so subclasses override only what they need.
 */
package com.selveno.bdplayer.pannel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import app.notification.PlayerManager;

import com.aliyun.player.bean.InfoBean;
import com.selveno.bdplayer.view.VideoView;

import java.util.Objects;

public abstract class AbsControlPanel extends FrameLayout
        implements View.OnClickListener, View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener {

    public VideoView target;
    public PanelCallback callback;
    /**
     * Cached duration in milliseconds; subclasses refresh it before reading, as ControlPanel does
     * in getMax.
     */
    public long max = 0;
    public String name;
    /**
     * Read by ControlPanel's full-screen click: true asks for portrait orientation, false for
     * sensor landscape.
     */
    public boolean portraitVideo = false;

    public AbsControlPanel(Context context, String name) {
        super(context);
        init(context, name);
    }

    public AbsControlPanel(Context context, AttributeSet attrs, String name) {
        super(context, attrs);
        init(context, name);
    }

    public AbsControlPanel(Context context, AttributeSet attrs, int defStyleAttr, String name) {
        super(context, attrs, defStyleAttr);
        init(context, name);
    }

    /**
     * Uses INVISIBLE rather than GONE, so hidden views keep their layout space; null entries are
     * skipped.
     */
    public void hideViews(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Runs inside the superclass constructor, before subclass field initializers. A field an
     * override assigns here is reset if that field also has an initializer.
     */
    public void init(Context context, String name) {
        this.name = name;
        View.inflate(context, getResourceId(), this);
    }

    /**
     * A state not handled by the switch does nothing. A null state makes the switch throw
     * NullPointerException.
     */
    public void updateForPlayerState() {
        Objects.toString(PlayerManager.getInstance(getName()).getPlayerState());
        switch (PlayerManager.getInstance(getName()).getPlayerState()) {
            case ERROR:
                showError();
                break;
            case IDLE: //停止
                showIdle();
                break;
            case PAUSED: //暂停
                showPaused();
                break;
            case PLAYING: //播放
                showPlaying();
                break;
            case PREPARED://初始化完成
                showPrepared();
                break;
            case PREPARING:
                showPreparing();
                break;
            case LOADING:
                showLoading();
                break;
            case PLAYBACK_COMPLETED://播放结束
                showPlaybackCompleted();
                break;
        }
    }

    /**
     * The orientation is an ActivityInfo.SCREEN_ORIENTATION_* value, as ControlPanel's click
     * handler passes it.
     */
    public abstract void switchScreen(int orientation);


    public void onSecondaryProgress(int progress) {
    }

    public void onFullScreenEnter() {
    }

    public void onFullScreenExit() {
    }

    public long getMax() {
        return max;
    }

    public String getName() {
        return this.name;
    }

    public void onReset() {
    }

    public void onVideoSizeChanged(int width, int height) {
    }

    public void onInfo(InfoBean info) {
    }

    public void onInfo(int what, int extra) {
    }

    public void onSeekComplete() {
    }

    public VideoView getTarget() {
        return this.target;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Called during construction through init, so an implementation must not depend on subclass
     * instance fields.
     */
    public abstract int getResourceId();

    public void updateProgress(final int playType, final long position, final long duration) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the event unconsumed, so normal click handling still runs.
        return false;
    }

    public void showError() {
    }

    public void showIdle() {
    }

    public void showLoading() {
    }

    public void showPaused() {
    }

    public void showPlaybackCompleted() {
    }

    public void showPlaying() {
    }

    public void showPrepared() {
    }

    public void showPreparing() {
    }

    public void setCallback(PanelCallback callback) {
        this.callback = callback;
    }

    public void setPortraitVideo(boolean portraitVideo) {
        this.portraitVideo = portraitVideo;
    }

    public void setTarget(VideoView target) {
        this.target = target;
    }

    /**
     * The counterpart of hideViews; null entries are skipped.
     */
    public void showViews(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(VISIBLE);
            }
        }
    }

    public void showNetworkWarning() {
    }

    /**
     * ControlPanel calls onBackClick only when the target is neither full screen nor tiny. It
     * calls onProjectionClick after leaving full screen.
     */
    public interface PanelCallback {
        void onBackClick();

        void onProjectionClick();
    }
}
