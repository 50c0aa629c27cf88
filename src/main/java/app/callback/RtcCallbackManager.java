/*
 * Shares one listener for real-time call events: a joined notice, and an event report with an
 * event code, room number, capture, userMac string and join type. setRtcCallback overwrites the
 * stored listener, and getRtcCallback returns it, or null before one is set.
 */
package app.callback;

import android.content.Context;

public class RtcCallbackManager {
    public interface RtcCallback {
        void onRtcJoined(Context context);

        void onRtcEvent(Context context, int event, String roomNumber, String capture, String userMac, int joinType);
    }

    public static RtcCallbackManager instance;
    public RtcCallback callback;

    public static RtcCallbackManager getInstance() {
        if (instance == null) {
            instance = new RtcCallbackManager();
        }
        return instance;
    }

    // ----------- setter -----------
    public void setRtcCallback(RtcCallback callback) {
        this.callback = callback;
    }

    // ----------- getter -----------
    public RtcCallback getRtcCallback() {
        return callback;
    }
}
