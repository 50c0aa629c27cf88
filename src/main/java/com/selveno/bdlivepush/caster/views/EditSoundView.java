/*
 * Dialog that shows one audio source's name and lets the user set its volume rate with a seek bar,
 * where progress divided by 100 is the rate. updateSound fills the dialog for a source, and when
 * the user lifts the finger the rounded rate and the stored soundType go to the listener; dragging
 * in between sends nothing.
 */
package com.selveno.bdlivepush.caster.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.theme.WindowUtils;

import com.selveno.bdlivepush.R;
import com.selveno.bdviews.dialog.BaseDialog;

import java.math.BigDecimal;

/**
 * 修改声音大小
 */
public class EditSoundView extends BaseDialog {

    public TextView nameText;

    public SeekBar seekBar;

    public LinearLayout noteLayout;

    /**
     * Passed back to the listener unchanged so the caller can tell which source the rate belongs
     * to.
     */
    public int soundType;

    public SoundRateListener listener;

    public EditSoundView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.view_edit_sound);

        nameText = findViewById(R.id.caster_source_name);
        seekBar = findViewById(R.id.sound_seek_bar);
        noteLayout = findViewById(R.id.caster_source_note);

        initWindow(true, Gravity.CENTER);

        WindowUtils.setImmersive(getWindow());

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onSoundRateChanged(getRate(), soundType);
                }
            }
        });
    }

    public void updateSound(String name, double rate, int soundType) {
        this.soundType = soundType;
        nameText.setText(name);
        // A negative rate shows the note row and puts the bar at 100, the same position as rate
        // 1.0; otherwise a rate of 0.75 becomes progress 75.
        if (rate < 0) {
            noteLayout.setVisibility(View.VISIBLE);
            seekBar.setProgress(100);
        } else {
            noteLayout.setVisibility(View.GONE);
            seekBar.setProgress((int) (rate * 100));
        }
    }

    public void setListener(SoundRateListener listener) {
        this.listener = listener;
    }

    private double getRate() {
        // Rounded half up to one decimal: progress 37 gives 0.37 and then 0.4, and progress 25
        // gives 0.25 and then 0.3.
        double rate = (seekBar.getProgress() * 1.0) / 100;
        BigDecimal decimal = BigDecimal.valueOf(rate);
        return decimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public interface SoundRateListener {
        void onSoundRateChanged(double rate, int soundType);
    }
}
