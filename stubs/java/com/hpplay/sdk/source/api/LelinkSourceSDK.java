// Stand-in for com.hpplay.sdk.source.api.LelinkSourceSDK (HPPlay/Lebo "Lelink" screen-casting SDK,
// not on Maven Central). No device is connected: it keeps the cast playback state that the
// controls set (paused or playing, position in seconds).
package com.hpplay.sdk.source.api;

public class LelinkSourceSDK {

    private static LelinkSourceSDK instance;

    private boolean paused;
    private int position;

    public static synchronized LelinkSourceSDK getInstance() {
        if (instance == null) {
            instance = new LelinkSourceSDK();
        }
        return instance;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void seekTo(int position) {
        this.position = position;
    }
}
