/*
 * Holds one shared listener that receives a Context; notifyContext passes the context on to
 * whichever listener setCallback last installed.
 */
package app.callback;

import android.content.Context;

public class ContextCallbackManager {
    public interface ContextCallback {
        void onContext(Context context);
    }
    public static ContextCallbackManager instance;
    public ContextCallback callback;

    public static ContextCallbackManager getInstance() {
        if (instance == null) {
            instance = new ContextCallbackManager();
        }
        return instance;
    }

    public void notifyContext(Context context) {
        // With no listener set, the notification is dropped.
        if (callback != null) {
            callback.onContext(context);
        }
    }

    public void setCallback(ContextCallback callback) {
        this.callback = callback;
    }
}
