/*
 * Runs a voice search dialog around one VoiceRecognizer at a time, reporting every result to a
 * VoiceListener. The talk button checks the microphone permission and either hands the request to
 * the listener or starts recognition; partial text is shown and reported as not final, while final
 * text is shown, reported as final and then sent. Hiding or dismissing releases the recognizer, so
 * the next start builds a new one.
 */
package com.selveno.bdelements.view.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selveno.bdelements.R;

import app.voice.VoiceRecognizer;

/**
 * Voice search overlay: the talk button starts recognition (or asks for the microphone first),
 * partial text shows as it comes and the final text is sent to the listener.
 */
public class VoiceDialogView extends Dialog {

    private final TextView voiceText;
    /**
     * Must be set before any button tap or recognition callback, since each of them dereferences
     * it without a null check.
     */
    private VoiceListener voiceListener;
    private VoiceRecognizer recognizer;

    public VoiceDialogView(Context context) {
        super(context);
        setContentView(R.layout.vioce_dialog);
        voiceText = findViewById(R.id.voice_text);
        findViewById(R.id.voice_btn).setOnClickListener(this::onVoiceClick);
        findViewById(R.id.voice_cancel_btn).setOnClickListener(this::onCancelClick);
    }

    public void setVoiceListener(VoiceListener voiceListener) {
        this.voiceListener = voiceListener;
    }

    private void onVoiceClick(View v) {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission nothing is recorded here; the listener gets the request and
            // can call the public startRecording once it is granted.
            voiceListener.onRequestPermission();
        } else {
            startRecording();
        }
    }

    private void onCancelClick(View v) {
        voiceListener.cancel();
        hide();
    }

    public void startRecording() {
        // The recognizer is made once and reused for later taps until hide or dismiss releases it
        // and sets the field back to null.
        if (recognizer == null) {
            recognizer = new VoiceRecognizer(getContext(), new VoiceRecognizer.RecognizerCallback() {
                @Override
                public void onSuccess(String result) {
                    voiceText.setText(result);
                    voiceListener.onResult(result, true);
                    voiceListener.send(result);
                }

                @Override
                public void onPartialResult(String partialResult) {
                    voiceText.setText(partialResult);
                    voiceListener.onResult(partialResult, false);
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onRetryExhausted() {
                    voiceListener.error();
                }
            });
        }
        // Clears the text left by the last attempt before a new run begins.
        voiceText.setText("");
        recognizer.startRecognition();
    }

    @Override
    public void hide() {
        if (recognizer != null) {
            recognizer.release();
            recognizer = null;
        }
        super.hide();
    }

    @Override
    public void dismiss() {
        if (recognizer != null) {
            recognizer.release();
            recognizer = null;
        }
        super.dismiss();
    }

    public interface VoiceListener {
        void onResult(String input, boolean isFinal);

        void send(String input);

        void cancel();

        void onRequestPermission();

        void error();
    }
}
