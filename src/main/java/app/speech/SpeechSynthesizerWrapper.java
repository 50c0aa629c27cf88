/*
 * Wraps one iFlytek SpeechSynthesizer behind a lazily built, application-wide instance. The
 * constructor sets up the SDK utility and creates the engine. speak starts synthesis of non-empty
 * text, and stop halts it only while something is playing. When no listener is passed, the
 * built-in listener relays each synthesis callback to whatever listener SpeechRegistry holds at
 * that moment, so events are dropped while none is registered. A failure to start is shown only as
 * a short Toast with the returned code.
 */
package app.speech;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

import tts.SpeechRegistry;

/**
 * 语音合成工具类
 */

public class SpeechSynthesizerWrapper {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * wrapper to other threads.
     */
    public volatile static SpeechSynthesizerWrapper instance;
    public Context context;
    /**
     * Static and assigned in the constructor, so it refers to the engine made by the latest
     * construction.
     */
    public static SpeechSynthesizer engine;
    public final static String[] voices={"xiaoyan","aisjiuxu","aisxping","aisjinger","aisbabyxu"};
    public static SpeechSynthesizerWrapper getInstance(Context context){
        if(instance==null){
            synchronized (SpeechSynthesizerWrapper.class){
                if(instance==null){
                    // The application context is passed so the singleton does not keep an activity
                    // alive.
                    instance=new SpeechSynthesizerWrapper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
    public SpeechSynthesizerWrapper(Context context){
        this.context=context;
        // Runs before createSynthesizer so that the SDK is set up with the app id when the engine
        // is built.
        SpeechUtility.createUtility(context, "appid=YOUR_IFLYTEK_APPID");
        // The init result code is ignored, so an engine that fails to initialize is only noticed
        // later through the start code in speak.
        engine= SpeechSynthesizer.createSynthesizer(this.context, new InitListener() {
            @Override
            public void onInit(int code) {
            }
        });
    }

    public boolean isSpeaking(){
        if(engine!=null)
            return engine.isSpeaking();
        return false;
    }

    public void speak(String text, SynthesizerListener listener){
        // Null or empty text is skipped without a message. Otherwise engine is used without a null
        // check, so the constructor must have created it.
        if (!TextUtils.isEmpty(text)) {
            int code;
            if(listener==null)
                code=engine.startSpeaking(text,this.listener);
            else
                code=engine.startSpeaking(text,listener);
            // Zero means synthesis started. A return of 21001 shows the first message, and any
            // other non-zero code shows the second.
            if (code != 0) {
                if (code == 21001) {
                    Toast.makeText(context,"没有安装语音+ code = "+code,Toast.LENGTH_SHORT ).show();
                } else
                {
                    Toast.makeText(context,"语音合成失败,错误码: " + code,Toast.LENGTH_SHORT ).show();
                }
            }
        }
    }
    public void stop(){
        // Checks isSpeaking first, so calling stop while idle does nothing.
        if(engine!=null){
            if(engine.isSpeaking())
                engine.stopSpeaking();
        }
    }
    /**
     * Each callback looks up the registry listener again, so a listener replaced during speech
     * gets the remaining events.
     */
    public SynthesizerListener listener=new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            if(SpeechRegistry.getInstance().getSpeechListener()!=null)
                SpeechRegistry.getInstance().getSpeechListener().onSpeakBegin();
        }

        @Override
        public void onSpeakProgress(int i, int i1, int i2) {
            if(SpeechRegistry.getInstance().getSpeechListener()!=null)
                SpeechRegistry.getInstance().getSpeechListener().onSpeakProgress(i,i1,i2);
        }

        @Override
        public void onBufferProgress(int i, int i1, int i2, String s) {
            if(SpeechRegistry.getInstance().getSpeechListener()!=null)
                SpeechRegistry.getInstance().getSpeechListener().onBufferProgress(i,i1,i2,s);
        }

        @Override
        public void onSpeakPaused() {
            if(SpeechRegistry.getInstance().getSpeechListener()!=null)
                SpeechRegistry.getInstance().getSpeechListener().onSpeakPaused();
        }

        @Override
        public void onSpeakResumed() {
            if(SpeechRegistry.getInstance().getSpeechListener()!=null)
                SpeechRegistry.getInstance().getSpeechListener().onSpeakResumed();
        }

        @Override
        public void onCompleted(SpeechError speechError) {
            // Success is reported as onResult(200, "").
            if(speechError==null){
                if(SpeechRegistry.getInstance().getSpeechListener()!=null)
                    SpeechRegistry.getInstance().getSpeechListener().onResult(200,"");
            }else{
                speechError.getPlainDescription(true);
                // On failure the SDK's own error code and description are passed through
                // unchanged.
                if(SpeechRegistry.getInstance().getSpeechListener()!=null)
                    SpeechRegistry.getInstance().getSpeechListener().onResult(speechError.getErrorCode(),speechError.getErrorDescription());

            }
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
            if(SpeechRegistry.getInstance().getSpeechListener()!=null)
                SpeechRegistry.getInstance().getSpeechListener().onEvent(i, i1, i2,bundle);
        }
    };
}
