/*
 * Runs VoiceRecognizer after setting credentials on AppConfig and drives its eventManager, cast to
 * AsrEventManager. Each feed call plays one utterance, which the callback reports as a partial
 * result and then a final one. Recognition carries on across utterances, and onFinish comes only
 * after stop, with no retry-exhausted event. release ends the test.
 */
package app.voice;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.baidu.speech.AsrEventManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceRecognizerTest {

    /** Continuous recognition reports partial and final text, keeps listening after an utterance and
     * finishes only on stop. */
    @Test
    public void reportsSpeechUntilStopped() {
        List<String> events = new ArrayList<>();
        // The credentials are set before the recognizer is built.
        AppConfig.getInstance().setCredentials("id", "key", "secret");
        VoiceRecognizer recognizer = new VoiceRecognizer(ApplicationProvider.getApplicationContext(), new VoiceRecognizer.RecognizerCallback() {
            @Override
            public void onSuccess(String result) {
                events.add("final:" + result);
            }

            @Override
            public void onPartialResult(String partialResult) {
                events.add("partial:" + partialResult);
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }

            @Override
            public void onRetryExhausted() {
                events.add("exhausted");
            }
        });
        // After start, each feed on the event manager delivers the given text as one recognised
        // utterance.
        recognizer.start();
        ((AsrEventManager) recognizer.eventManager).feed("打开新闻");
        ((AsrEventManager) recognizer.eventManager).feed("天气");
        recognizer.stop();
        // Each phrase gives a partial result and then a final one, the second phrase follows the
        // first, and a single "finish" comes last; "exhausted" never appears.
        assertEquals(List.of("partial:打开新闻", "final:打开新闻", "partial:天气", "final:天气", "finish"), events);
        recognizer.release();
    }
}
