/*
 * Turns six fixed broadcast actions into calls on one PlaybackActionListener, for example
 * PLAY_NEXT into onNext. Any other action is ignored, as is every action while no listener is set.
 */
package com.selveno.bdplayer.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 音频广播接收器
 */
public class AudioBroadCastReceiver extends BroadcastReceiver {

    /**
     * Holds one listener at a time; setMyBroadListener replaces any earlier one.
     */
    public PlaybackActionListener listener;

    public static AudioBroadCastReceiver instance;

    /**
     * Creates one shared receiver on the first call and returns that same object on every later
     * call.
     */
    public static AudioBroadCastReceiver getInstance() {
        if (instance == null) {
            instance = new AudioBroadCastReceiver();
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Action strings must match exactly. A null action matches none of them, because equals is
        // called on the literal.
        if ("com.selveno.bdplayer.broadcasts.PLAY_LAST".equals(intent.getAction())) {
            if (listener != null) {
                listener.onPrevious();
            }
        } else if ("com.selveno.bdplayer.broadcasts.PLAY_NEXT".equals(intent.getAction())) {
            if (listener != null) {
                listener.onNext();
            }
        } else if ("com.selveno.bdplayer.broadcasts.PLAY_START".equals(intent.getAction())) {
            if (listener != null) {
                listener.onStart();
            }
        } else if ("com.selveno.bdplayer.broadcasts.PLAY_PAUSE".equals(intent.getAction())) {
            if (listener != null) {
                listener.onPause();
            }
        } else if ("com.selveno.bdplayer.broadcasts.PLAY_CLOSE".equals(intent.getAction())) {
            if (listener != null) {
                listener.onClose();
            }
        } else if ("com.selveno.bdplayer.broadcasts.PLAY_HIDE".equals(intent.getAction())) {
            if (listener != null) {
                listener.onHide();
            }
        }
    }

    public void setMyBroadListener(PlaybackActionListener listener) {
        this.listener = listener;
    }

    /**
     * Each method matches one broadcast action; PLAY_LAST maps to onPrevious and PLAY_HIDE to
     * onHide.
     */
    public interface PlaybackActionListener {
        void onStart();

        void onPause();

        void onPrevious();

        void onNext();

        void onClose();

        void onHide();
    }
}
