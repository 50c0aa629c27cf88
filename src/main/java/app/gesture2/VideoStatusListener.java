package app.gesture2;

/**
 * Playback state callbacks of one PlayerManager / AltPlayerRegistry entry.
 */
public interface VideoStatusListener {

    void prepared();

    void start();

    void pause();

    void complete();
}
