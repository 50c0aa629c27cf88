/*
 * Callback for state changes, completion, and errors with code and message.
 */
package status;

/**
 * 状态监听器
 */
public interface StatusListener {

    void onComplete();

    void onState(int state);

    void onError(int code, String msg);
}
