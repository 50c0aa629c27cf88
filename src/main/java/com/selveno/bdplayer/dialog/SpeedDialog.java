/*
 * Shows six playback speed choices from one inflated layout. Clicking any of them reports the
 * chosen speed and its label to an optional listener, then hides the whole view.
 */
package com.selveno.bdplayer.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selveno.bdplayer.R;

/**
 * 播放倍速选择dialog
 */
public class SpeedDialog extends LinearLayout implements View.OnClickListener {

    /**
     * Optional. When it is null, a speed click still hides the view but reports nothing.
     */
    public SpeedSelectListener selectListener;
    /**
     * Filled by initView from the dialog_speed layout; onClick tells them apart by reference.
     */
    public TextView speed05View, speed075View, speed1View, speed125View, speed15View, speed2View;

    public SpeedDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SpeedDialog(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpeedDialog(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from every constructor. Being final, it cannot be overridden by a subclass while the
     * superclass constructor is still running. Each findViewById assumes the id exists in
     * dialog_speed; otherwise the setOnClickListener call that follows gets a null view.
     */
    public final void initView(Context context) {
        inflate(context, R.layout.dialog_speed, this);

        speed05View = findViewById(R.id.speed0_5);
        speed075View = findViewById(R.id.speed0_75);
        speed1View = findViewById(R.id.speed1);
        speed125View = findViewById(R.id.speed1_25);
        speed15View = findViewById(R.id.speed1_5);
        speed2View = findViewById(R.id.speed2);

        speed05View.setOnClickListener(this);
        speed075View.setOnClickListener(this);
        speed1View.setOnClickListener(this);
        speed125View.setOnClickListener(this);
        speed15View.setOnClickListener(this);
        speed2View.setOnClickListener(this);
    }

    /**
     * Both values go to the listener unchanged, so the listener sees the same label the click
     * branch chose.
     */
    public final void notifySpeedSelected(float speed, String text) {
        if (selectListener != null) {
            selectListener.onSpeedSelected(speed, text);
        }
    }

    @Override
    public void onClick(View v) {
        // Matching is by reference, so only these six views produce a speed. For example, tapping
        // the 0.75 view reports 0.75f with the label "0.75x".
        if (v == speed05View) {
            notifySpeedSelected(0.5f, "0.5x");
        } else if (v == speed075View) {
            notifySpeedSelected(0.75f, "0.75x");
        } else if (v == speed1View) {
            // Normal speed is labelled 倍速 rather than "1.0x".
            notifySpeedSelected(1.0f, "倍速");
        } else if (v == speed125View) {
            notifySpeedSelected(1.25f, "1.25x");
        } else if (v == speed15View) {
            notifySpeedSelected(1.5f, "1.5x");
        } else if (v == speed2View) {
            notifySpeedSelected(2.0f, "2.0x");
        }
        // Runs after every branch, so the view hides whether or not a listener received the
        // choice.
        setVisibility(GONE);
    }

    public void setSelectListener(SpeedSelectListener listener) {
        selectListener = listener;
    }

    public interface SpeedSelectListener {

        void onSpeedSelected(float speed, String text);
    }
}
