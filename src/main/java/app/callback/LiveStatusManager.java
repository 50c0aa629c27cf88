/*
 * Shares one listener for live status changes, each carrying a numeric status and a message, and
 * for the end of status updates. setLiveCallback overwrites the single stored listener, and
 * getCallback returns it, or null until one is set.
 */
package app.callback;

import android.content.Context;

public class LiveStatusManager {
    public interface LiveStatus {
        void onStatusChanged(Context context, int status, String msg);

        void onStatusEnd(Context context);
    }

    public LiveStatus callback;
    public static LiveStatusManager instance;

    public static LiveStatusManager getInstance() {
        if (instance == null) {
            instance = new LiveStatusManager();
        }
        return instance;
    }

    // --------- setter ---------
    public void setLiveCallback(LiveStatus callback) {
        this.callback = callback;
    }

    // --------- getter ---------
    public LiveStatus getCallback() {
        return callback;
    }
}
