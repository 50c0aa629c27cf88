/*
 * A floating audio player widget that collapses to a spinning round cover and expands to show a
 * title plus play, next and close controls, and that can also read text aloud through
 * text-to-speech. Tapping the cover expands it, and button taps go to a PlaybackListener, which
 * also hears when speech is ready and when every queued segment has finished. Two 300 ms
 * ValueAnimators move the container width between coverWidth and expandedWidth. In live mode a
 * one-second background timer collapses the body after five seconds without interaction.
 * lastTouchTime, bodyVisible and pendingSegments are read and written from the UI thread, the
 * timer thread and speech callbacks.
 */
package com.selveno.bdelements.view.floatplayer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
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
import androidx.media3.common.MediaMetadata;

import app.image.GlideImageLoader;

import com.selveno.bdelements.R;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CircleImageView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.util2.TtsHelper;

import tts.SpeechListener;
import tts.SpeechRegistry;

import toast.ToastUtil;

import screen.ScreenUtil;

public class AudioPlayerView extends LinearLayout implements View.OnClickListener {

    public Context context;
    public RelativeLayout playerContainer;
    public CircleImageView coverImage;
    public TextView titleText;
    public BaseImageView playButton;
    public BaseImageView nextButton;
    public BaseImageView closeButton;
    public TtsHelper speechHelper;

    /**
     * Full expanded width in pixels, recomputed by updateWidth whenever the play or next button is
     * shown or hidden.
     */
    public int expandedWidth;
    public int coverWidth;
    /**
     * Engine input limit read once in initView; speakInternal splits longer text into chunks of
     * this size.
     */
    public int maxSpeechLength;

    /**
     * Guards startProgressTimer and stopProgressTimer so the idle task is never scheduled twice or
     * stopped when not running.
     */
    public boolean progressRunning = false;
    public boolean nextVisible = true;
    public boolean bodyVisible = false;
    public boolean playVisible = true;

    /**
     * Milliseconds of the last tap or expand/collapse request; checkIdleTimeout ignores values of
     * zero or less.
     */
    public long lastTouchTime;
    public ScheduledExecutorService progressExecutor;
    public Runnable progressTask;

    public PlaybackListener listener;
    /**
     * Count of utterance parts still to finish; set by speakInternal and decremented in onDone, so
     * completion is reported once per request.
     */
    public int pendingSegments = 0;


    public AudioPlayerView(Context context) {
        this(context, null);
    }

    private void initAnim() {

        // The linear interpolator makes the cover rotation run at constant speed instead of easing
        // at each turn.
        Animation anim = AnimationUtils.loadAnimation(context, com.selveno.bdplayer.R.anim.image_rotate);
        LinearInterpolator interpolator = new LinearInterpolator();
        anim.setInterpolator(interpolator);
        coverImage.startAnimation(anim);

        // Both animators run a 0 to 1 fraction over 300 ms; the frame callbacks turn that fraction
        // into a container width.
        showAnimator = ValueAnimator.ofFloat(0.f, 1.f).setDuration(300);
        showAnimator.addUpdateListener(this::onShowFrame);

        // Hide frames go through onHideAnimate, which reposts each frame to the main looper before
        // resizing.
        hideAnimator = ValueAnimator.ofFloat(0.f, 1.f).setDuration(300);
        hideAnimator.addUpdateListener(this::onHideAnimate);
    }


    public void setNextVisible(boolean visible) {
        nextVisible = visible;
        nextButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Recomputed so the next expansion uses a width that matches the buttons now shown.
        updateWidth();
    }

    public void setPlayVisible(boolean visible) {
        playVisible = visible;
        playButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        updateWidth();
    }

    public void animateExpand(boolean expand) {
        // Skipping when already in the requested state stops a second tap from restarting an
        // animation that is already running.
        if (bodyVisible == expand) {
            return;
        }

        lastTouchTime = System.currentTimeMillis();
        if (expand) {
            // The body is made visible before the show animation so the controls appear as the
            // width grows; on hide the body is only removed on the final frame.
            setBodyVisible(true);
            showAnimator.start();
        } else {
            hideAnimator.start();
        }
    }

    public void startProgressTimer() {
        if (progressRunning) {
            return;
        }
        progressRunning = true;

        lastTouchTime = System.currentTimeMillis();
        // The executor and task are created lazily and rebuilt after stopProgressTimer, because a
        // shut-down executor cannot accept new tasks.
        if (progressExecutor == null) {
            progressExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        if (progressTask == null) {
            progressTask = this::checkIdleTimeout;
        }
        // First check after one second, then one second after each run ends.
        progressExecutor.scheduleWithFixedDelay(progressTask, 1, 1, TimeUnit.SECONDS);
    }

    public void stopProgressTimer() {
        if (!progressRunning) {
            return;
        }

        if (progressExecutor != null) {
            // shutdownNow discards the scheduled idle check; nulling both fields lets a later
            // start build a fresh executor.
            progressExecutor.shutdownNow();
            progressExecutor = null;
            progressTask = null;
        }
        progressRunning = false;
    }

    /**
     * Null metadata leaves title and cover unchanged; an artwork URI is loaded through Glide with
     * a placeholder, otherwise embedded artwork bytes are decoded, which may yield a null bitmap.
     */
    public void updateMetadata(@Nullable MediaMetadata mediaMetadata) {
        if (mediaMetadata == null) {
            return;
        }

        titleText.setText(mediaMetadata.title);
        Uri artworkUri = mediaMetadata.artworkUri;
        if (artworkUri == null) {
            Bitmap bitmap = decodeBitmap(mediaMetadata.artworkData);
            coverImage.setImageBitmap(bitmap);
        } else {
            GlideImageLoader.loadImageWithPlaceholder(context, artworkUri, coverImage, com.selveno.bdbase.R.mipmap.pic_loading);
        }
    }

    /**
     * Returns null for null or empty data; BitmapFactory also returns null when the bytes cannot
     * be decoded.
     */
    public static @Nullable Bitmap decodeBitmap(byte[] artworkData) {
        if (artworkData == null || artworkData.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(artworkData, 0, artworkData.length);
    }

    public final void setBodyVisible(boolean visible) {
        titleText.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Play and next appear only when the body is visible and their own flag allows them, so a
        // hidden button stays hidden after expanding.
        playButton.setVisibility(visible && playVisible ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(visible && nextVisible ? View.VISIBLE : View.GONE);
        closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.bodyVisible = visible;
    }

    public final void updateWidth() {
        // Cover, body and margin widths plus one button width per visible button, all converted
        // from dp; for example with 48+120+8 dp and both buttons at 40 dp each, the width is 256
        // dp in pixels.
        expandedWidth = coverWidth
                + ScreenUtil.dp2px(context, context.getResources().getInteger(com.selveno.bdplayer.R.integer.audio_width_body))
                + ScreenUtil.dp2px(context, context.getResources().getInteger(com.selveno.bdplayer.R.integer.audio_width_margin));

        if (playVisible) {
            expandedWidth += ScreenUtil.dp2px(context, context.getResources().getInteger(com.selveno.bdplayer.R.integer.audio_width_btn));
        }
        if (nextVisible) {
            expandedWidth += ScreenUtil.dp2px(context, context.getResources().getInteger(com.selveno.bdplayer.R.integer.audio_width_btn));
        }
    }


    public void setPlaying(boolean playing) {
        // Selected means paused: onClick treats a selected play button as a request to start.
        playButton.setSelected(!playing);
    }

    public void dismiss() {
        // Collapse first, then free the speech engine and the idle timer before hiding the whole
        // view.
        animateExpand(false);

        releaseSpeech();

        stopProgressTimer();

        setVisibility(GONE);
    }

    public void initSpeech() {
        if (speechHelper == null) {
            // Engine setup finishes asynchronously in onSpeechInit; an existing helper is kept, so
            // repeated calls do not create a second engine.
            speechHelper = new TtsHelper(context, this::onSpeechInit);
        }
    }

    public final void initView(Context context) {
        this.context = context;
        // Inflates the layout into this view; every findViewById below depends on it.
        View.inflate(context, R.layout.element_view_audio_player, this);

        playerContainer = findViewById(R.id.audio_player_container);
        coverImage = findViewById(R.id.audio_player_cover);
        titleText = findViewById(R.id.audio_player_title);
        playButton = findViewById(R.id.audio_play_btn);
        nextButton = findViewById(R.id.audio_next_btn);
        closeButton = findViewById(R.id.audio_close_btn);

        // coverWidth must be set before updateWidth, which adds it into expandedWidth.
        coverWidth = ScreenUtil.dp2px(context, context.getResources().getInteger(com.selveno.bdplayer.R.integer.audio_width_pic));
        maxSpeechLength = TextToSpeech.getMaxSpeechInputLength();
        updateWidth();

        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        coverImage.setOnClickListener(this);

        setSpeechCallback();

        // Runs last because it starts the rotation on coverImage and builds the animators that the
        // expand/collapse calls need.
        initAnim();
    }


    public AudioPlayerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AudioPlayerView(Context context,
                           AttributeSet attrs,
                           int defStyleAttr,
                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public final void onShowFrame(ValueAnimator a) {

        float value = (float) a.getAnimatedValue();

        ViewGroup.LayoutParams lp = playerContainer.getLayoutParams();

        // Example: coverWidth 120 px and expandedWidth 400 px at fraction 0.5 gives 120 + 280 ×
        // 0.5 = 260 px.
        int diff = expandedWidth - coverWidth;
        lp.width = (int) (diff * value + coverWidth);
        playerContainer.requestLayout();
    }

    @Override
    public void onClick(View v) {
        // Any tap resets the idle timer, so the five-second collapse countdown starts over.
        lastTouchTime = System.currentTimeMillis();

        if (v == playButton) {
            if (playButton.isSelected()) {
                if (listener != null) {
                    listener.start();
                }
            } else {
                if (listener != null) {
                    listener.pause();
                }
            }
        } else if (v == nextButton) {
            if (listener != null) {
                listener.next();
            }
        } else if (v == closeButton) {
            if (listener != null) {
                listener.close();
            }
        } else if (v == coverImage) {
            // Tapping the cover only expands; collapsing happens through the timer, collapse or
            // dismiss.
            animateExpand(true);
        }
    }

    public final void onHideFrame(ValueAnimator a) {
        float value = (float) a.getAnimatedValue();

        ViewGroup.LayoutParams lp = playerContainer.getLayoutParams();
        // Mirror of onShowFrame: with expandedWidth 400 px and coverWidth 120 px, fraction 0.25
        // gives 400 − 280 × 0.25 = 330 px.
        lp.width = (int) (expandedWidth - (expandedWidth - coverWidth) * value);
        playerContainer.requestLayout();

        // On the final frame the controls are hidden and bodyVisible becomes false, which lets
        // animateExpand(true) run again.
        if (value == 1) {
            setBodyVisible(false);
        }
    }

    public final void onHideAnimate(ValueAnimator a) {
        // Resizing and visibility changes are posted to the main looper so they run on the UI
        // thread.
        new Handler(Looper.getMainLooper()).post(() -> onHideFrame(a));
    }

    public final void onSpeechInit(int status) {
        // On success the utterance listener is attached before listener.init, so completion
        // callbacks are in place before the caller starts speaking.
        if (status == TextToSpeech.SUCCESS) {
            setUtteranceListener();
            if (listener != null) {
                listener.init();
            }
        } else {
            ToastUtil.show("\u8bed\u97f3\u8f6c\u6362\u521d\u59cb\u5316\u5931\u8d25");
            // Clearing the helper makes speakInternal update the title and cover but skip
            // speaking.
            speechHelper = null;
        }
    }

    public ValueAnimator showAnimator;
    public ValueAnimator hideAnimator;


    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the host: button actions, speech engine ready, and onComplete once every
     * segment of a spoken request is done.
     */
    public interface PlaybackListener {
        void next();
        void close();
        void init();
        void start();
        void pause();
        void onComplete(String utteranceId);
    }

    /**
     * Named wrapper so checkIdleTimeout can post the collapse to the main thread as a method
     * reference.
     */
    public final void collapse() {
        animateExpand(false);
    }

    // Collapses the expanded player after 5 seconds without interaction.
    public final void checkIdleTimeout() {
        // Runs on the timer thread. Example: if the last touch was at t, a check at t + 6 s
        // collapses the body, while a check at t + 5 s does not.
        long currentTime = System.currentTimeMillis();
        if (lastTouchTime <= 0 || currentTime - lastTouchTime <= 5000L) {
            return;
        }

        if (!bodyVisible) {
            return;
        }

        // The collapse is posted because view and animator calls must run on the UI thread.
        new Handler(Looper.getMainLooper()).post(this::collapse);
    }

    public void show(boolean isLiveMode) {
        // Expanding also refreshes lastTouchTime, which gives the idle countdown a fresh start.
        animateExpand(true);

        setVisibility(VISIBLE);
        // Only live mode uses idle auto-collapse; showing in any other mode stops a running timer.
        if (isLiveMode && !progressRunning) {
            startProgressTimer();
        } else if (!isLiveMode && progressRunning) {
            stopProgressTimer();
        }
    }

    public void speak(String title, String text, Bitmap bitmap) {
        // Default request: queued, not flushed, with the utterance id "speech", which
        // setSpeechCallback's onResult also reports.
        speakInternal(title, text, bitmap, false, "speech");
    }

    public void speakInternal(String title, String text, Bitmap bitmap, boolean flush, String utteranceId) {

        // Spaces, newlines and tabs are removed before length checks, so the split sizes count
        // only the remaining characters.
        text = text.replace(" ", "").replace("\n", "").replace("\t", "");

        // Unselected shows the playing state; title and cover update even when no speech engine is
        // available.
        playButton.setSelected(false);

        coverImage.setImageBitmap(bitmap);
        titleText.setText(title);

        if (speechHelper == null) {
            return;
        }

        // Text longer than the engine's input limit is split into consecutive parts.
        if (text.length() > maxSpeechLength) {
            // Ceiling division. Example: limit 4000 and 9000 characters give (9000 + 3999) / 4000
            // = 3 parts: 0 to 4000, 4000 to 8000, then the last 1000.
            int totalParts = (text.length() + maxSpeechLength - 1) / maxSpeechLength;
            pendingSegments = totalParts;

            for (int i = 0; i < totalParts; i++) {
                String part = i < totalParts - 1 ?
                        text.substring(i * maxSpeechLength, (i + 1) * maxSpeechLength) :
                        text.substring(i * maxSpeechLength);

                part.length();

                // Only the first part follows the flush flag; every later part is sent through
                // speakWithId with the same utterance id.
                if (i == 0 && !flush) {
                    speechHelper.speakQueued(part, utteranceId);
                } else {
                    speechHelper.speakWithId(part, utteranceId);
                }
            }
        } else {
            // One part, so the first onDone brings the counter to zero and reports completion.
            pendingSegments = 1;

            if (flush) {
                speechHelper.speakWithId(text, utteranceId);
            } else {
                speechHelper.speakQueued(text, utteranceId);
            }
        }
    }

    public final void releaseSpeech() {
        // Shuts the engine down and clears the helper so initSpeech will create a new one; the
        // shared registry's speech methods are released too.
        if (speechHelper != null) {
            speechHelper.shutdownTts();
            speechHelper = null;
        }
        if (SpeechRegistry.getInstance().getSpeechMethods() != null) {
            SpeechRegistry.getInstance().getSpeechMethods().release();
        }
    }

    public final void setUtteranceListener() {

        // Assumes speechHelper is non-null; it is only called from a successful onSpeechInit.
        speechHelper.setListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                // 朗读开始
            }

            @Override
            public void onDone(String utteranceId) {
                // Each finished part decrements the counter; with three parts, onComplete fires
                // only after the third onDone.
                pendingSegments--;
                if (pendingSegments == 0 && listener != null) {
                    listener.onComplete(utteranceId);
                }

            }

            @Override
            public void onError(String utteranceId) {

            }

            @Override
            public void onError(String utteranceId, int errorCode) {
                // The toast is posted to the main looper because utterance callbacks are not
                // guaranteed to run on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("播放失败");
                    }
                });
            }
        });
    }

    public final void setSpeechCallback() {

        // Registers on the shared SpeechRegistry singleton so results from that speech path also
        // reach this view's listener.
        SpeechRegistry.getInstance().setSpeechListener(new SpeechListener() {
            @Override
            public void onSpeakBegin() {

            }

            @Override
            public void onSpeakPaused() {

            }

            @Override
            public void onSpeakResumed() {

            }

            @Override
            public void onBufferProgress(int curPos, int beginPos, int endPos, String info) {

            }

            @Override
            public void onSpeakProgress(int curPos, int beginPos, int endPos) {

            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

            }

            @Override
            public void onResult(int state, String info) {
                // State 200 counts as success and reports completion with the same "speech" id
                // that speak uses; any other state shows an error toast.
                if (state == 200) {
                    if (listener != null) {
                        listener.onComplete("speech");
                    }
                } else {
                    ToastUtil.show("播放失败");
                }

            }
        });
    }
}
