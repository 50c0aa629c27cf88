/* Stand-in for the Aliyun ApsaraVideo player SDK (not on Maven Central); replaces
 * com.aliyun.player.AliLiveShiftPlayer. It renders nothing: it keeps the source, config, volume and
 * a play clock, and reports the state changes (prepared, started, paused, stopped) and seeks to its
 * listeners the way the SDK does, so the time-shift code paths run. */
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.LiveShift;

public class AliLiveShiftPlayer implements IPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerConfig config = new PlayerConfig();
    private LiveShift dataSource;
    private ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;
    private Surface surface;
    private float volume = 1f;
    private int state = idle;
    private long startedAt;
    private long playedMs;
    private long liveOffsetMs;
    private OnPreparedListener onPreparedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnCompletionListener onCompletionListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnSeekLiveCompletionListener onSeekLiveCompletionListener;
    /**
     * This listener, like the error, info, completion, seek-complete and video-size listeners, is
     * only stored and never called here. The SDK calls the time-shift updater again and again
     * during playback with the current live time and the window's start and end.
     */
    private OnTimeShiftUpdaterListener onTimeShiftUpdaterListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnStateChangedListener onStateChangedListener;

    public AliLiveShiftPlayer(Context context) {
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setDataSource(LiveShift liveShift) {
        this.dataSource = liveShift;
        changeState(initalized);
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public void prepare() {
        if (dataSource == null) return;
        // Nothing is loaded or checked here: any non-null source is reported as prepared on the
        // next main-loop turn. The SDK opens the stream first and can report an error instead.
        handler.post(() -> {
            changeState(prepared);
            if (onPreparedListener != null) onPreparedListener.onPrepared();
        });
    }

    public void start() {
        if (state == started) return;
        startedAt = System.currentTimeMillis();
        changeState(started);
    }

    public void pause() {
        if (state != started) return;
        playedMs += System.currentTimeMillis() - startedAt;
        changeState(paused);
    }

    public void stop() {
        if (state == started) playedMs += System.currentTimeMillis() - startedAt;
        changeState(stopped);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        dataSource = null;
        surface = null;
    }

    /** Current play position in ms since the source started. */
    public long getCurrentTime() {
        return playedMs + (state == started ? System.currentTimeMillis() - startedAt : 0);
    }

    /** Current wall-clock live time in ms minus the time-shift offset. */
    public long getCurrentLiveTime() {
        return System.currentTimeMillis() - liveOffsetMs;
    }

    public void seekToLiveTime(long liveTime) {
        liveOffsetMs = liveTime < 0 ? 0 : Math.max(0, System.currentTimeMillis() - liveTime);
        handler.post(() -> {
            if (onSeekLiveCompletionListener != null) onSeekLiveCompletionListener.onSeekLiveCompletion(liveTime);
        });
    }

    private void changeState(int newState) {
        state = newState;
        if (onStateChangedListener != null) onStateChangedListener.onStateChanged(newState);
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }

    public void setOnSeekLiveCompletionListener(OnSeekLiveCompletionListener l) {
        onSeekLiveCompletionListener = l;
    }

    public void setOnTimeShiftUpdaterListener(OnTimeShiftUpdaterListener l) {
        onTimeShiftUpdaterListener = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        onVideoSizeChangedListener = l;
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
        onStateChangedListener = l;
    }

    public interface OnTimeShiftUpdaterListener {
        void onUpdater(long currentLiveTime, long startTime, long endTime);
    }

    public interface OnSeekLiveCompletionListener {
        void onSeekLiveCompletion(long seekTime);
    }
}
