package tts;

import android.os.Bundle;

/**
 * Speech synthesis callbacks; onResult ends each text with code 200 on success, else the engine's
 * error code and message.
 */
public interface SpeechListener {

    void onResult(int code, String msg);

    default void onSpeakBegin() {
    }

    default void onSpeakProgress(int percent, int beginPos, int endPos) {
    }

    default void onBufferProgress(int percent, int beginPos, int endPos, String info) {
    }

    default void onSpeakPaused() {
    }

    default void onSpeakResumed() {
    }

    default void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    }
}
