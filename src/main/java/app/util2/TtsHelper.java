/*
 * Thin wrapper around one TextToSpeech instance created in the constructor. The engine starts
 * asynchronously and reports to the OnInitListener, so speak calls made before onInit reports
 * success fail. After shutdownTts the instance cannot be used again.
 */
package app.util2;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

public class TtsHelper {
    public TextToSpeech tts = null;

    public TtsHelper(Context context, TextToSpeech.OnInitListener onInitListener) {
        tts = new TextToSpeech(context, onInitListener);
    }


    /**
     * 关闭TTS服务
     */
    public void shutdownTts() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }


    /**
     * 播放文本，追加到播放队列
     * @param text 文本
     * @param uid 唯一ID(与播放监听一致)
     */
    public void  speakWithId(String text, String uid) {
        // QUEUE_ADD appends after what is already queued; uid becomes the utteranceId passed to
        // UtteranceProgressListener callbacks.
        tts.speak(text, TextToSpeech.QUEUE_ADD, null, uid);
    }

    /**
     * 播放文本
     * @param text 文本
     */
    public void  speak(String text) {
        // QUEUE_FLUSH drops current and queued speech, and every call uses the same utterance ID
        // "speech".
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "speech");
    }

    /**
     * 播放文本，清空当前播放队列
     *
     * @param text tts文本
     * @param uid 唯一ID(与播放监听一致)
     */
    public void  speakQueued(String text, String uid) {
        // Also uses QUEUE_FLUSH, so this utterance replaces anything playing or pending under the
        // caller's uid.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, uid);
    }

    /**
     * 停止TTS播放
     */
    public void stopSpeaking() {
        if (tts != null) {
            tts.stop();
        }
    }

    public void setListener(UtteranceProgressListener listener) {
        //自定义一个监听器,处理tts执行时候发生的回调 UtteranceProgressListener
        tts.setOnUtteranceProgressListener(listener);
    }

    public void setPitch(float pitch) {
        // 1.0 is normal pitch; smaller values lower it and larger values raise it. Speech rate
        // uses the same scale, with 2.0 twice as fast.
        tts.setPitch(pitch);
    }

    public void setSpeechRate(float speechRate) {
        tts.setSpeechRate(speechRate);
    }


}
