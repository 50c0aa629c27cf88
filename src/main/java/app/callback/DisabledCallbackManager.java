/*
 * Gives the same singleton get-and-set shape as the other callback managers but stores nothing:
 * setCallback ignores its argument and getCallback always returns null.
 */
package app.callback;

public class DisabledCallbackManager {

    public interface DisabledCallback {

    }

    public static DisabledCallbackManager instance;

    public static DisabledCallbackManager getInstance() {
        if (instance == null) {
            instance = new DisabledCallbackManager();
        }
        return instance;
    }

    public DisabledCallback getCallback() {
        return null;
    }

    public void setCallback(DisabledCallback callback) {
    }
}
