/*
 * Connects the tts.SpeechRegistry to SpeechSynthesizerWrapper by registering a SpeechMethods
 * implementation that delegates to it. Call registerSpeechMethods before the registry is used.
 * Until init runs on the registered methods, stop and speak do nothing and isSpeaking returns
 * false.
 */
package app.speech;

import android.content.Context;

import tts.SpeechMethods;
import tts.SpeechRegistry;

public class SpeechManager {

    public SpeechSynthesizerWrapper synthesizer;
    public volatile static SpeechManager instance;

    /**
     * Double-checked locking; the volatile field makes sure other threads see a fully built
     * instance.
     */
    public static SpeechManager getSingleton(){
        if(instance==null){
            synchronized (SpeechManager.class){
                if(instance==null){
                   instance=new SpeechManager();
                }
            }
        }
        return instance;
    }

    public void registerSpeechMethods(){
        SpeechRegistry.getInstance().setSpeechMethods(new SpeechMethods() {
            @Override
            public void stop() {
                if(synthesizer !=null)
                    synthesizer.stop();
            }

            @Override
            public void speak(String text) {
                // Passing a null listener makes the wrapper use its built-in listener, which
                // forwards events to the registry.
                if(synthesizer !=null)
                    synthesizer.speak(text,null);
            }

            @Override
            public void init(Context context) {
                // The application context is used so the shared synthesizer does not hold on to an
                // activity.
                synthesizer = SpeechSynthesizerWrapper.getInstance(context.getApplicationContext());
            }

            @Override
            public boolean isSpeaking() {
                if(synthesizer !=null)
                    return synthesizer.isSpeaking();
                else
                    return false;
            }
        });
    }

}
