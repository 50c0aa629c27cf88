/*
 * Single-method callback interface; its onError method carries no error details.
 */
package app.gesture2;

public interface ErrorCallback {
    /**
     * 播放错误
     */
    void onError();
}
