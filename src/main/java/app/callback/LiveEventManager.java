/*
 * Shares one listener for live events: text, a code with an error string, an end, or a failure
 * with code and message. setLiveCallback replaces the stored listener, and getLiveCallback returns
 * it, or null until one is set.
 */
package app.callback;

import android.content.Context;

public class LiveEventManager {
    public interface LiveEvent {
        void onEventText(Context context, String text);

        void onEventCode(Context context, int code, String err);

        void onEventEnd(Context context);

        void onEventFailed(Context context, int code, String msg);

    }

    public static LiveEventManager instance;
    public LiveEvent callback;

    public static LiveEventManager getInstance() {
        if (instance == null) {
            instance = new LiveEventManager();
        }
        return instance;
    }

    // --------- setter ---------
    public void setLiveCallback(LiveEvent callback) {
        this.callback = callback;
    }

    // --------- getter ---------
    public LiveEvent getLiveCallback() {
        return callback;
    }
}
