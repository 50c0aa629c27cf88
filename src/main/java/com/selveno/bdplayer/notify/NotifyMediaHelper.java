/*
 * Wraps a per-tag player taken from AltPlayerRegistry and forwards its status, progress and
 * refer-expiry callbacks to a single MediaHelperListener. bindSource has to run first, because
 * every control method returns early while player is still null. playSource treats a live source
 * as mode 1 and a replay as mode 2. It replaces the underlying media player only when the mode
 * changes; otherwise it resets the one it already has. getInstance hands out a shared instance,
 * although the constructor is public too.
 */
package com.selveno.bdplayer.notify;

import android.content.Context;

import app.gesture2.PlayerEventListener;
import app.gesture2.VideoStatusListener;
import app.media.LiveShiftPlayerImpl;
import app.notification.AltPlayerRegistry;

import com.selveno.bdplayer.player.ExoPlayer;

/**
 * 该类负责直播音频的播放
 */
public class NotifyMediaHelper {
    /**
     * Created lazily in getInstance under the class lock.
     */
    private static NotifyMediaHelper instance;
    private final Context context;
    private String tag = "AudioLiveMediaHelper";
    /**
     * 0 means nothing has been played since the last bind or reset; playSource compares the next
     * mode with this value to decide whether the current media player can be reused.
     */
    private int mode = 0; // 模式：1. 直播流 2. 回放
    /**
     * Read only by playSource, and only when it builds a new player for a live source.
     */
    private boolean liveSeekEnabled = false;
    /**
     * Registry entry for the current tag; it stays null until bindSource runs.
     */
    private AltPlayerRegistry player;

    private MediaHelperListener listener;
    public interface MediaHelperListener {
        void onStart();
        void onComplete();
        void onPause();
        void onPrepared();
        void onProgress(long curPosition, long duration, long bufferProgress);
        void onReady();
    }

    public NotifyMediaHelper(Context context) {
        // Keeping the application context means this long-lived object does not hold on to the
        // caller's activity or service.
        this.context = context.getApplicationContext();
    }

    public static NotifyMediaHelper getInstance(Context context) {
        synchronized (NotifyMediaHelper.class) {
            if (instance == null)
                instance = new NotifyMediaHelper(context);
        }
        return instance;
    }

    public void bindSource(String tag) {
        if (tag == null) {
            tag = "AudioMediaHelper";
        }
        // Switching tags stops the previous entry, releases it and clears mode, so the next
        // playSource builds a fresh media player; on the first call player is null, so only mode
        // is cleared.
        if (!tag.equals(this.tag)) {
            mode = 0;
            if (player != null) {
                player.stop();
                AltPlayerRegistry.release(this.tag, context);
            }
        }
        this.tag = tag;
        player = AltPlayerRegistry.getInstance(this.tag);
        // An entry without a media player gets a new ExoPlayer; an existing one is reused and
        // reported to the listener as started right away.
        if (player.getMediaPlayer() == null) {
            player.setMediaPlayer(new ExoPlayer(context, this.tag, 1));
        } else {
            if (listener != null) {
                listener.onStart();
            }
        }
        // The listener is fetched through getListener at callback time, so a later
        // setOnMediaHelperListener call takes effect without binding again.
        player.setVideoStatusListener(new VideoStatusListener() {
            @Override
            public void start() {
                if (getListener() != null) {
                    getListener().onStart();
                }
            }

            @Override
            public void pause() {
                if (getListener() != null) {
                    getListener().onPause();
                }
            }

            @Override
            public void prepared() {
                if (getListener() != null)
                    getListener().onPrepared();
            }

            @Override
            public void complete() {
                if (getListener() != null) {
                    getListener().onComplete();
                }
            }
        });
        player.setReferExpiredListener(this::notifyReferExpired);
        // Position and buffer events share onProgress and fill fields they do not carry with -1:
        // position 5000 of 60000 arrives as (5000, 60000, -1), and buffering at 40 arrives as (-1,
        // -1, 40).
        player.setProgressListener(new PlayerEventListener() {
            @Override
            public void onProgressUpdate(int mode, long position, long duration) {
                if (getListener() != null) {
                    getListener().onProgress(position, duration, -1);
                }
            }

            @Override
            public void onBufferingUpdate(int percent) {
                if (getListener() != null) {
                    getListener().onProgress(-1, -1, percent);
                }
            }

            @Override
            public void onSeekComplete() {

            }

            @Override
            public void onInfo(int what, int extra) {

            }
        });
    }

    /**
     * Refer expiry is passed on to the listener as onReady.
     */
    private void notifyReferExpired() {
        if (listener != null) {
            listener.onReady();
        }
    }

    public void seekTo(long millisec) {
        if (player == null)
            return;
        player.seekTo(millisec);
    }

    public boolean isPlaying() {
        if (player == null)
            return false;
        return player.isPlaying();
    }

    public void stop() {
        if (player == null)
            return;
        player.stop();
    }

    public void stopMedia() {
        if (player == null)
            return;
        player.stopMedia();
    }

    /**
     * Unlike stop, this also clears mode and releases the registry entry; the player field is
     * kept, so later control calls still reach the released entry.
     */
    public void reset() {
        if (player == null)
            return;
        player.stop();
        mode = 0;
        AltPlayerRegistry.release(tag, context);
    }

    public void playSource(Object source, boolean isLive, String refer) {
        if (player == null)
            return;
        // Example: live followed by live reuses the media player through reset(true); live
        // followed by replay releases it and installs an ExoPlayer; replay followed by live with
        // liveSeekEnabled installs a LiveShiftPlayerImpl.
        int nextMode = (isLive ? 1 : 2);
        if (nextMode == mode) {
            player.reset(true);
            if (refer != null) {
                player.getMediaPlayer().setReffer(refer);
            }
        } else {
            player.releasePlayer();
            if (isLive && liveSeekEnabled) {
                LiveShiftPlayerImpl mediaPlayer = new LiveShiftPlayerImpl(context, tag, 1);
                if (refer != null)
                    mediaPlayer.setReffer(refer);
                player.setMediaPlayer(mediaPlayer);
            } else {
                ExoPlayer mediaPlayer = new ExoPlayer(context, tag, 1);
                if (refer != null)
                    mediaPlayer.setReffer(refer);
                player.setMediaPlayer(mediaPlayer);
            }
        }
        // mode is stored before the source is prepared, so the next call compares against this
        // source's kind.
        mode = nextMode;
        player.setDataSource(source, null);
        player.prepare();
    }


    public void setMuted(boolean isMuted) {
        // This goes through the registry by the current tag rather than the player field, so there
        // is no null check here.
        AltPlayerRegistry.getInstance(tag).setMute(isMuted);
    }

    public void setLiveSeekEnable(boolean enable) {
        liveSeekEnabled = enable;
    }

    public void startPlayer() {
        if (player == null)
            return;
        player.start();

    }

    public void pausePlayer() {
        if (player == null)
            return;
        player.pause();
    }

    private MediaHelperListener getListener() {
        return listener;
    }

    public void setOnMediaHelperListener(MediaHelperListener listener) {
        this.listener = listener;
    }

}
