/*
 * Bottom control panel for a short-video player, with a play button, a progress SeekBar, a cover
 * image, a loading spinner and an alert bar for errors and mobile-data warnings. The player drives
 * the show* state methods, which toggle those views. User actions go to the panel's target or to
 * the PlayerManager instance named by name. touchState links the drag callbacks to the progress
 * styling: while it is not 0, showPlaying and showPaused leave the styling alone, and resetThumb
 * clears it after a drag.
 */
package com.selveno.bdarticles.view.player;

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

import app.notification.PlayerManager;
import playback.PlayerSettings;
import app.image.GlideImageLoader;

import com.selveno.bdarticles.R;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.text.FontTextView;

import app.util.NetworkUtils;

import player.gesture.VideoGestureListener;

public class BottomView extends AbsControlPanel {

	public SeekBar progressBar;
	public BaseImageView playButton;
	public LinearLayout alertLayout;
	public FontTextView alertText;
	public FontTextView confirmButton;
	public BaseImageView coverView;

	public GestureDetector gestureDetector;

	public ProgressBar loadingView;

	// 进度条的资源
	public Drawable thumbNormal;
	public Drawable thumbPause;
	public Drawable thumbSeek;

	public Drawable progressNormal;
	public Drawable progressPause;
	public Drawable progressSeek;

	/**
	 * Set to 1 by onStartTrackingTouch and to 2 by onStopTrackingTouch; resetThumb sets it back to
	 * 0 unless a new drag has started.
	 */
	public int touchState = 0; // 0 不处理，1、正在滑动，2刚停止滑动

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BottomView(Context context, String name) {
		super(context, name);
	}

	public BottomView(Context context) {
		super(context, null);
	}

	public BottomView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs, null);
	}

	public BottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr, null);
	}

	public static SeekBar getProgressBar(BottomView view) {
		return view.progressBar;
	}

	@Override
	public void init(Context context, String name) {
		super.init(context, name);
		progressBar = findViewById(R.id.progress);
		playButton = findViewById(R.id.play_btn);
		alertLayout = findViewById(R.id.llAlert);
		alertText = findViewById(R.id.tvAlert);
		confirmButton = findViewById(R.id.tvConfirm);
		coverView = findViewById(R.id.cover);
		loadingView = findViewById(R.id.loading);

		// 获取drawable 用于设置不同状态
		thumbNormal = ResourcesCompat.getDrawable(getResources(),
				R.drawable.short_video_thumb, getContext().getTheme());
		thumbPause = ResourcesCompat.getDrawable(getResources(),
				R.drawable.short_video_thumb_pause, getContext().getTheme());
		thumbSeek = ResourcesCompat.getDrawable(getResources(),
				R.drawable.short_video_thumb_seek, getContext().getTheme());

		progressNormal = ResourcesCompat.getDrawable(getResources(),
				R.drawable.short_video_progressbar, getContext().getTheme());
		progressPause = ResourcesCompat.getDrawable(getResources(),
				R.drawable.short_video_progressbar_pause, getContext().getTheme());
		progressSeek = ResourcesCompat.getDrawable(getResources(),
				R.drawable.short_video_progressbar_seek, getContext().getTheme());

		playButton.setOnClickListener(this);
		progressBar.setOnSeekBarChangeListener(this);
		// 设置手势监听器
		VideoGestureListener gestureListener = new VideoGestureListener(this);
		gestureDetector = new GestureDetector(getContext(), gestureListener);

		// 设置到自身
		setOnTouchListener((v, event) -> {
			if (gestureDetector.onTouchEvent(event)) {
				return true;
			}
			return gestureListener.onTouch(v, event);
		});
	}

	@Override
	public int getResourceId() {
		return R.layout.short_video_player_bottom;
	}

	@Override
	public void switchScreen(int screen) {
	}

	@Override
	public void updateProgress(final int secondarayProgress, long current, long duration) {
		// Posted so the SeekBar update runs on the UI thread whatever thread reports progress; the
		// first argument becomes the main progress value.
		post(new Runnable() {

			@Override
			public void run() {
				progressBar.setProgress(secondarayProgress);
			}
		});
	}

	@Override
	public void onSecondaryProgress(int secondarayProgress) {
		// A zero value leaves the buffered progress as it was.
		if (secondarayProgress != 0) {
			progressBar.setSecondaryProgress(secondarayProgress);
		}
	}

	@Override
	public void onReset() {

	}

	/**
	 * 显示错误
	 */
	@Override
	public void showError() {
		// The confirm button is shared with the network warning, so each state sets its own
		// listener; here a tap retries through target.start.
		hideViews(playButton, loadingView);
		showViews(alertLayout, coverView);
		alertText.setText("视频播放失败");
		confirmButton.setText("重试");
		confirmButton.setOnClickListener(this::onRetryClick);
	}

	/**
	 * 显示闲置
	 */
	@Override
	public void showIdle() {
		hideViews(alertLayout, playButton, loadingView);
		showViews(coverView);
	}

	/**
	 * 显示准备
	 */
	@Override
	public void showPrepared() {
		hideViews(loadingView);
	}

	/**
	 * 准备播放
	 */
	@Override
	public void showPreparing() {
		hideViews(playButton);
		showViews(loadingView, coverView);
	}

	/**
	 * 显示播放
	 */
	@Override
	public void showPlaying() {
		hideViews(playButton, alertLayout, coverView, loadingView);
		// During or just after a drag the seek styling stays until resetThumb runs.
		if (touchState == 0) {
			progressBar.setThumb(thumbNormal);
			progressBar.setProgressDrawable(progressNormal);
		}
	}

	/**
	 * 显示播放结束
	 */
	@Override
	public void showPlaybackCompleted() {
		// Completion restarts playback from position 0, so the clip loops.
		target.playFrom(0L);
	}

	/**
	 * 显示暂停
	 */
	@Override
	public void showPaused() {
		showViews(playButton);
		hideViews(loadingView);
		if (touchState == 0) {
			progressBar.setThumb(thumbPause);
			progressBar.setProgressDrawable(progressPause);
		}
	}

	/**
	 * 播放点击
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.play_btn) {
			// Taps do nothing without a target or while this view is current and its player is
			// playing; otherwise the network checks run before starting.
			if (target == null) return;
			if (target.isCurrentVideoView() && PlayerManager.getInstance(name).isPlaying()) return;

			if (!NetworkUtils.isNetworkAvailable(getContext())) {
				showError();
				return;
			}

			// The warning replaces playback only when the setting is on and the device is not on
			// Wi-Fi.
			if (PlayerSettings.warnOnMobileData && !NetworkUtils.isWifi(getContext())) {
				showNetworkWarning();
				return;
			}

			target.start();
		}
	}

	public final void onContinueClick(View view) {
		// Clears the shared PlayerSettings flag, so later taps skip the mobile-data warning until
		// something sets it again.
		PlayerSettings.warnOnMobileData = false;
		if (target != null) {
			hideViews(alertLayout);
			target.start();
		}
	}

	public final void onRetryClick(View view) {
		if (target != null) {
			target.start();
		}
	}

	/**
	 * 显示网络警告
	 */
	@Override
	public void showNetworkWarning() {
		hideViews(playButton);
		showViews(alertLayout);
		alertText.setText("当前为非WiFi环境");
		confirmButton.setText("继续播放");
		confirmButton.setOnClickListener(this::onContinueClick);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		touchState = 1;
		// Playback stays paused for the whole drag and resumes in onStopTrackingTouch.
		PlayerManager.getInstance(name).pause();

		// 通知父容器不拦截事件
		ViewParent parent = getParent();
		// Every ancestor is told not to intercept, so a scrolling parent cannot take the drag from
		// the SeekBar; onStopTrackingTouch undoes this.
		while (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
			parent = parent.getParent();
		}

		progressBar.setThumb(thumbSeek);
		progressBar.setProgressDrawable(progressSeek);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		touchState = 2;
		PlayerManager.getInstance(name).resume();
		// 允许父容器拦截事件
		ViewParent parent = getParent();
		while (parent != null) {
			parent.requestDisallowInterceptTouchEvent(false);
			parent = parent.getParent(); // 逐级向上通知
		}
		PlayerManager.PlayerState state = PlayerManager.getInstance(name).getPlayerState();
		// Seeking happens only while the player is playing or paused; in any other state the style
		// resets at once.
		if (state != PlayerManager.PlayerState.PLAYING
				&& state != PlayerManager.PlayerState.PAUSED) {
			resetThumb();
			return;
		}
		long duration = PlayerManager.getInstance(name).getDuration();
		// Progress is treated as a percentage of duration: progress 25 with duration 200000 seeks
		// to 50000.
		long currentFrame = (long) ((seekBar.getProgress() * 1.0 / 100) * duration);
		PlayerManager.getInstance(name).seekTo(currentFrame);

		// 恢复状态
		progressBar.setThumb(thumbPause);
		progressBar.setProgressDrawable(progressPause);
		// After 2 s the normal style comes back unless the player is paused or a new drag has
		// begun. touchState is cleared unless a new drag has begun.
		new Handler(Looper.getMainLooper()).postDelayed(this::resetThumb, 2000);
	}

	/**
	 * 重置进度条样式
	 */
	public final void resetThumb() {
		// The normal style returns only if the player is not paused and no drag is running, so a
		// paused player keeps the pause style.
		if (PlayerManager.getInstance(name).getPlayerState() != PlayerManager.PlayerState.PAUSED
				&& touchState != 1) {
			progressBar.setThumb(thumbNormal);
			progressBar.setProgressDrawable(progressNormal);
		}
		if (touchState != 1) {
			touchState = 0;
		}
	}

	/**
	 * 事件处理
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Consumes nothing, because every case falls through to return false.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				break;
		}
		return false;
	}

	public void setData(Article article) {
		if (article == null) return;
		// The cover is hidden while playing and shown otherwise; the image loads either way.
		if (PlayerManager.getInstance(getName()).getPlayerState() == PlayerManager.PlayerState.PLAYING) {
			coverView.setVisibility(GONE);
		} else {
			coverView.setVisibility(VISIBLE);
		}
		GlideImageLoader.loadImageNoPlaceholder(getContext(),
				article.getFirstCover(), coverView);
	}
}
