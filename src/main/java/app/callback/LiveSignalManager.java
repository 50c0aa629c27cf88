/*
 * Shares one listener with a single argument-free onSignal method through a lazily created
 * singleton. setLiveCallback overwrites the listener, and getCallback returns it, or null if none
 * was set.
 */
package app.callback;

public class LiveSignalManager {

    public interface LiveSignal {
        void onSignal();
    }


    public LiveSignal callback;
    public static LiveSignalManager instance;


    public static LiveSignalManager getInstance() {
        if (instance == null) {
            instance = new LiveSignalManager();
        }
        return instance;
    }

    // --------- setter ---------
    public void setLiveCallback(LiveSignal callback) {
        this.callback = callback;
    }

    // --------- getter ---------
    public LiveSignal getCallback() {
        return callback;
    }
}
