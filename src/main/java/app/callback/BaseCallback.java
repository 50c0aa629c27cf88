package app.callback;

/**
 * The end of a request: error with the server's code and message, then finish.
 */
public interface BaseCallback {
    void error(int code, String msg);

    void finish();
}
