package tts;

import android.content.Context;

/**
 * Speech synthesis engine operations.
 */
public interface SpeechMethods {

    void init(Context context);

    void speak(String text);

    boolean isSpeaking();

    void stop();

    /**
     * Ends what the engine is speaking when its user goes away.
     */
    default void release() {
        stop();
    }
}
