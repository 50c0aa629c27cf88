/*
 * registerSpeechMethods puts SpeechManager's engine into SpeechRegistry. The test initialises that
 * engine and completes TextToSpeech's initialisation through Robolectric's shadow. It then speaks
 * a text and fires onDone, checking that the registry's listener gets "200" and speaking stops.
 */
package app.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.speech.tts.TextToSpeech;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;

import tts.SpeechMethods;
import tts.SpeechRegistry;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeechManagerTest {

    /** The registered engine speaks a text and reports its end to the registry's listener as 200. */
    @Test
    public void speaksAndReportsTheEnd() {
        List<String> results = new ArrayList<>();
        SpeechManager.getSingleton().registerSpeechMethods();
        SpeechMethods methods = SpeechRegistry.getInstance().getSpeechMethods();
        methods.init(ApplicationProvider.getApplicationContext());
        // Takes the shadow of the most recently created TextToSpeech, which is the one init just
        // made, so this line must follow init directly.
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Initialisation is completed by hand with SUCCESS before anything is spoken.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        SpeechRegistry.getInstance().setSpeechListener((code, msg) -> results.add(code + msg));

        methods.speak("今日要闻");
        assertEquals("今日要闻", engine.getLastSpokenText());
        assertTrue(methods.isSpeaking());
        // Ends utterance "1". The listener records code + msg, so the entry "200" means the
        // message adds no text.
        engine.getUtteranceProgressListener().onDone("1");
        assertEquals(List.of("200"), results);
        assertEquals(false, methods.isSpeaking());
    }
}
