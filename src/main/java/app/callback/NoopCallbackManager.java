/*
 * Offers a singleton whose callback accessors do nothing: setCallback discards its argument and
 * getCallback always returns null.
 */
package app.callback;

public class NoopCallbackManager {
    public static NoopCallbackManager instance;

    public static NoopCallbackManager getInstance() {
        if (instance == null) {
            instance = new NoopCallbackManager();
        }
        return instance;
    }

    public NoopCallback getCallback() {
        return null;
    }

    public void setCallback(NoopCallback callback) {
    }
    public interface NoopCallback {
    }
}
