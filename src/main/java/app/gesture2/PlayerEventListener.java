/*
 * Receives a player's progress, buffering percentage, info codes and finished seeks.
 */
package app.gesture2;

public interface PlayerEventListener {

    void onProgressUpdate(int max, long currentPos, long duration);

    void onBufferingUpdate(int percent);

    void onInfo(int extra, int what);

    void onSeekComplete();
}
