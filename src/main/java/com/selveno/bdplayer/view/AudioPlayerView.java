/*
 * Audio player view with a spinning round cover that widens sideways to reveal a title and play,
 * next and close buttons. Width changes run through two 300 ms ValueAnimators whose frames
 * interpolate the container's layout width between collapsedWidth and expandedWidth; controls are
 * shown before expanding and hidden on the collapse's last frame. Playback goes through the
 * PlayerManager instance keyed "AudioPlayerView", the same key given to the embedded VideoView.
 * hidePlayer tears down in order: collapse, pause, speech release, executor shutdown, then GONE.
 */
package com.selveno.bdplayer.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.notification.PlayerManager;

import com.selveno.bdplayer.R;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CircleImageView;

import screen.ScreenUtil;

import java.util.concurrent.ScheduledExecutorService;

import tts.SpeechListener;
import tts.SpeechRegistry;

import toast.ToastUtil;

import app.util2.TtsHelper;

/**
 * 封面旋转的音频播放控件（收起 / 展开 动画）
 */
public class AudioPlayerView extends LinearLayout implements View.OnClickListener {
    public Context context;
    public RelativeLayout container;
    public BaseImageView playButton, nextButton, closeButton;
    public TextView titleText;
    public VideoView player;
    public CircleImageView coverImage;
    public TtsHelper speechMethods;

    /**
     * Guards stopExecutor; nothing is shut down unless this is true.
     */
    public boolean started = false;
    /**
     * This flag and showPlayButtonFlag feed both computeExpandedWidth and setControlsVisible, so
     * after changing them computeExpandedWidth must run again for the width to fit the shown
     * buttons.
     */
    public boolean showNextButton = true;
    /**
     * Set only by setControlsVisible, so during a collapse it stays true until the final frame.
     */
    public boolean expanded = false;
    public boolean showPlayButtonFlag = true;
    public int expandedWidth, collapsedWidth;
    public int retryCount = 0;
    public int maxSpeechLength;
    /**
     * When true, getPlayTime reports 0 instead of asking the player.
     */
    public boolean isIdle;
    public ValueAnimator expandAnimator, collapseAnimator;

    public long lastInteractionTime; // 记录最后交互时间

    public ScheduledExecutorService executor; // 后台任务执行器
    public Runnable executorTask; // 定义一个要执行的任务

    public AudioPlayerView(Context context) {
        this(context, null);
    }

    public AudioPlayerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AudioPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Every constructor chains here, so inflation happens once per instance.
        initViews(context);
    }

    public interface AudioPlayerListener {
    }


    public final void initViews(Context context) {
        this.context = context;
        // inflate with this as root attaches the layout under this LinearLayout, so the lookups
        // below search that tree.
        View rootView = inflate(context, R.layout.bdplayer_view_audio_player, this);
        container = rootView.findViewById(R.id.audio_player_container);
        coverImage = rootView.findViewById(R.id.audio_player_cover);
        titleText = rootView.findViewById(R.id.audio_player_title);
        playButton = rootView.findViewById(R.id.audio_play_btn);
        nextButton = rootView.findViewById(R.id.audio_next_btn);
        closeButton = rootView.findViewById(R.id.audio_close_btn);
        player = rootView.findViewById(R.id.audio_player);

        // collapsedWidth must be set before computeExpandedWidth, which adds onto it.
        collapsedWidth = ScreenUtil.dp2px(context, getResources().getInteger(R.integer.audio_width_pic));
        // Platform limit on the characters in one TextToSpeech utterance.
        maxSpeechLength = TextToSpeech.getMaxSpeechInputLength();
        computeExpandedWidth();

        // 点击事件
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        setupSpeech();
        initAnim();
        bindPlayer();
    }

    private void initAnim() {
        // 旋转动画
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.image_rotate);
        anim.setInterpolator(new LinearInterpolator());
        coverImage.startAnimation(anim);
        // 展开·收起用帧回调
        expandAnimator = ValueAnimator.ofFloat(0, 1).setDuration(300);
        expandAnimator.addUpdateListener(this::onExpandFrame);
        collapseAnimator = ValueAnimator.ofFloat(0, 1).setDuration(300);
        // Collapse frames go through postCollapseFrame, which defers each one to the main thread.
        collapseAnimator.addUpdateListener(this::postCollapseFrame);
    }

    public final void setupSpeech() {
        SpeechRegistry.getInstance().setSpeechListener(new SpeechListener() {
            @Override
            public void onSpeakBegin() {
            }

            @Override
            public void onSpeakProgress(int currentPos, int totalPos, int extra) {

            }

            @Override
            public void onSpeakPaused() {

            }

            @Override
            public void onSpeakResumed() {

            }

            @Override
            public void onResult(int state, String msg) {
                // State 200 counts as success; any other state shows a failure toast.
                if (state == 200) {
                }else{
                    ToastUtil.show("播放失败");
                }
            }

            @Override
            public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

            }
        });
    }

    public final void bindPlayer() {
        // Every call here and the setName below use one key, so the callbacks and the VideoView
        // refer to one PlayerManager instance.
        PlayerManager.getInstance("AudioPlayerView").setOnOrientationChangeListener(null);
        PlayerManager.getInstance("AudioPlayerView").setReferExpiredListener(this::onReferExpired);
        PlayerManager.getInstance("AudioPlayerView").setCompleteListener(this::onPlayComplete);
        player.setName("AudioPlayerView");
    }

    public final void onReferExpired() {
    }

    public final void onPlayComplete() {
    }

    public long getPlayTime() {
        if (isIdle) return 0;
        return PlayerManager.getInstance("AudioPlayerView").getCurrentPositionWhenPlaying();
    }

    public final void setControlsVisible(boolean visible) {
        // 标题：收起/展开都控制可见性
        titleText.setVisibility(visible ? VISIBLE : GONE);
        // 播放按钮：展开时按需显示/隐藏
        playButton.setVisibility(visible && showPlayButtonFlag ? VISIBLE : GONE);
        // 下一首按钮：展开时按需显示/隐藏
        nextButton.setVisibility(visible && showNextButton ? VISIBLE : GONE);
        // 关闭按钮
        closeButton.setVisibility(visible ? VISIBLE : GONE);

        // expanded tracks control visibility, not animation progress.
        expanded = visible;
    }

    public final void onExpandFrame(ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        // Example: collapsed 100 px, expanded 300 px, fraction 0.5 gives 100 + 200 * 0.5 = 200 px;
        // requestLayout applies the changed params.
        lp.width = (int) (collapsedWidth + (expandedWidth - collapsedWidth) * fraction);
        container.requestLayout();
    }

    public final void onCollapseFrame(ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        // Mirror of onExpandFrame: fraction 0 gives expandedWidth and 1 gives collapsedWidth; 0.25
        // with 100 and 300 gives 300 - 50 = 250.
        lp.width = (int) (expandedWidth - (expandedWidth - collapsedWidth) * fraction);
        container.requestLayout();
        // 动画结束时再隐藏子控件
        if (fraction == 1f) {
            setControlsVisible(false);
        }
    }

    public final void postCollapseFrame(ValueAnimator animation) {
        // 1. 拿到主线程的 Handler
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // 2. 用 Handler 保证后续任务在主线程执行
        mainHandler.post(() -> onCollapseFrame(animation));
    }

    public final void computeExpandedWidth() {
        expandedWidth = collapsedWidth + ScreenUtil.dp2px(context, getResources().getInteger(R.integer.audio_width_body));
        // Each shown button adds one audio_width_btn; the body and margin widths are always added.
        expandedWidth += showPlayButtonFlag ? ScreenUtil.dp2px(context, getResources().getInteger(R.integer.audio_width_btn)) : 0;
        expandedWidth += showNextButton ? ScreenUtil.dp2px(context, getResources().getInteger(R.integer.audio_width_btn)) : 0;
        expandedWidth += ScreenUtil.dp2px(context, getResources().getInteger(R.integer.audio_width_margin));
    }

    public final void pausePlayer() {
        PlayerManager.getInstance("AudioPlayerView").pause();
    }

    public void setExpanded(boolean expand) {
        // A request for the current state is ignored.
        if (expanded == expand) return;
        lastInteractionTime = System.currentTimeMillis(); // 记录交互时间
        if (expand) {
            // 先显示内部控件，再播放展开动画
            setControlsVisible(true);
            expandAnimator.start();
        } else {
            // Controls stay until onCollapseFrame's last frame hides them.
            collapseAnimator.start(); // 再收缩，收缩结束后隐藏控件
        }
    }

    public void stopExecutor() {
        if (!started)return;
        if (executor != null) {
            // shutdownNow interrupts running tasks and drops queued ones.
            executor.shutdownNow(); // 立即关闭执行器
            executor = null;
            executorTask = null;
        }
        started = false;
    }

    public final void releaseSpeech() {
        if (speechMethods != null) {
            speechMethods.shutdownTts();
            speechMethods = null;
        }
        // The registry's speech object is released too, separately from speechMethods.
        if (SpeechRegistry.getInstance().getSpeechMethods() != null) {
            SpeechRegistry.getInstance().getSpeechMethods().release();
        }
    }

    public void setListener(AudioPlayerListener listener) {

    }

    public void hidePlayer() {
        // setExpanded(false) only starts the collapse; setVisibility(GONE) below runs at once
        // while frames are still pending.
        setExpanded(false);
        pausePlayer();
        releaseSpeech();
        stopExecutor();
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        lastInteractionTime = System.currentTimeMillis(); // 记录交互时间
        if (v == playButton) {
            // Selected means paused: a selected button starts playback and the toggle below clears
            // it; an unselected one pauses and becomes selected.
            if (playButton.isSelected()){
                player.start();
            }else{
                player.pause();
            }
            playButton.setSelected(!playButton.isSelected());
        } else if (v == nextButton) {
        } else if (v == closeButton) {
            hidePlayer();
        } else if (v == coverImage) {
            // The cover only expands; collapse comes from the close button or setExpanded(false).
            if (!expanded) {
                setExpanded(!expanded);
            }
        }
    }
}
