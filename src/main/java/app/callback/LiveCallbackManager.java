/*
 * Shares one listener for live-session start, stop and error events through a lazily created
 * singleton. Start events carry a live id, camera id and URL, and the other two carry numeric
 * codes. setLiveCallback replaces any earlier listener, and getCallback returns it, or null before
 * one is set.
 */
package app.callback;

import android.content.Context;

public class LiveCallbackManager {
    public static LiveCallbackManager instance;

    public interface LiveCallback {
        void onLiveStarted(Context context, int liveId, String cameraId, String url);

        void onLiveStopped(Context context, int err);

        void onLiveError(Context context,int msgID, String error);
    }

    public LiveCallback callback;

    public static LiveCallbackManager getInstance() {
        if (instance == null) {
            instance = new LiveCallbackManager();
        }
        return instance;
    }

    // --------- setter ---------
    public void setLiveCallback(LiveCallback callback) {
        this.callback = callback;
    }

    // --------- getter ---------
    public LiveCallback getCallback() {
        return callback;
    }
}
