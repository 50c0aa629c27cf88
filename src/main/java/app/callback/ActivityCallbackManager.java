/*
 * Keeps one process-wide holder for a single listener of login, page, room, session, activity and
 * fragment events. Code that raises these events reads the listener through getCallback, and the
 * code that handles them installs it with setCallback.
 */
package app.callback;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

public class ActivityCallbackManager {
    public interface ActivityCallback {
        void onLoginRequired(Context context);

        void onPageOpened(Context context);

        void onPageClosed(Context context);

        void onRoomJoined(Context context);

        void onRoomLeft(Context context);

        void onSessionExpired(Context context);

        void onActivityStarted(Activity activity);

        void onFragmentShown(androidx.fragment.app.Fragment fragment);
    }

    public static ActivityCallbackManager instance;

    public ActivityCallback callback;

    /**
     * Creates the shared instance on the first call and returns that same instance on every later
     * call.
     */
    public static ActivityCallbackManager getInstance() {
        if (instance == null) {
            instance = new ActivityCallbackManager();
        }
        return instance;
    }

    // -------- getters --------
    public ActivityCallback getCallback() {
        return callback;
    }

    // -------- setters --------
    public void setCallback(ActivityCallback callback) {
        this.callback = callback;
    }
}
