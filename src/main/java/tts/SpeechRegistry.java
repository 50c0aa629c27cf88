package tts;

/**
 * Holds the app's speech engine (set by app.speech.SpeechManager) and the one listener that
 * receives its callbacks; setting a listener replaces the previous one.
 */
public class SpeechRegistry {

    private static SpeechRegistry instance;

    private SpeechMethods speechMethods;
    private SpeechListener speechListener;

    public static SpeechRegistry getInstance() {
        if (instance == null) {
            instance = new SpeechRegistry();
        }
        return instance;
    }

    public SpeechMethods getSpeechMethods() {
        return speechMethods;
    }

    public void setSpeechMethods(SpeechMethods speechMethods) {
        this.speechMethods = speechMethods;
    }

    public SpeechListener getSpeechListener() {
        return speechListener;
    }

    public void setSpeechListener(SpeechListener speechListener) {
        this.speechListener = speechListener;
    }
}
