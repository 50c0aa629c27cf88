package app.callback;

import android.content.Context;

/**
 * Single shared slot for a LiveEvent. The getter here is named getLiveCallback, and it returns
 * null until setLiveCallback has been called.
 */
public class LiveEventManager {
    public interface LiveEvent {
        void onEventText(Context client, String text);

        void onEventCode(Context client, int code, String err);

        void onEventEnd(Context client);

        void onEventFailed(Context client, int code, String msg);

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
