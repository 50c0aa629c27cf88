/* Stand-in for the iFlytek MSC SDK's synthesizer (com.iflytek.cloud, not served): speaks through
 * Android's TextToSpeech and reports begin, progress and completion to the SynthesizerListener.
 * startSpeaking answers 0 when the text was queued, 21001 while no speech engine is ready and
 * 20999 when the engine refuses the text. */
package com.iflytek.cloud;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

/**
 * This stub never calls onBufferProgress, onSpeakPaused or onSpeakResumed and has no pauseSpeaking
 * or resumeSpeaking, while the iFlytek synthesizer offers both.
 */
public class SpeechSynthesizer {
    public static final int ERROR_NO_ENGINE = 21001;
    public static final int ERROR_UNKNOWN = 20999;
    private final TextToSpeech textToSpeech;
    private boolean ready;
    private volatile boolean speaking;
    private SynthesizerListener listener;
    private int length;

    private SpeechSynthesizer(Context context, InitListener initListener) {
        textToSpeech = new TextToSpeech(context, status -> {
            ready = status == TextToSpeech.SUCCESS;
            if (initListener != null) {
                initListener.onInit(ready ? 0 : ERROR_NO_ENGINE);
            }
        });
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                speaking = true;
                if (listener != null) {
                    listener.onSpeakBegin();
                }
            }

            @Override
            public void onRangeStart(String utteranceId, int start, int end, int frame) {
                if (listener != null && length > 0) {
                    listener.onSpeakProgress(end * 100 / length, start, end);
                }
            }

            @Override
            public void onDone(String utteranceId) {
                speaking = false;
                if (listener != null) {
                    listener.onSpeakProgress(100, length, length);
                    listener.onCompleted(null);
                }
            }

            @Override
            public void onError(String utteranceId) {
                onError(utteranceId, TextToSpeech.ERROR);
            }

            @Override
            public void onError(String utteranceId, int errorCode) {
                speaking = false;
                if (listener != null) {
                    listener.onCompleted(new SpeechError(ERROR_UNKNOWN, "合成失败: " + errorCode));
                }
            }
        });
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
        return new SpeechSynthesizer(context.getApplicationContext(), initListener);
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        if (!ready) {
            return ERROR_NO_ENGINE;
        }
        this.listener = listener;
        this.length = text.length();
        // Voice, speed and other synthesis parameters are not applied, since this stub has no
        // setParameter as the iFlytek synthesizer does.
        if (textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(text.hashCode())) != TextToSpeech.SUCCESS) {
            return ERROR_UNKNOWN;
        }
        speaking = true;
        return 0;
    }

    public void stopSpeaking() {
        speaking = false;
        textToSpeech.stop();
    }

    public boolean isSpeaking() {
        return speaking;
    }
}
