/*
 * Provides a call toolbar with three text buttons: camera, microphone and hang up. Each button
 * drives the shared RtcManager. The selected state of the camera and microphone buttons mirrors
 * whether that stream is enabled. Clicking one flips the state and passes the new value to the
 * controller, while hang up goes through notifyHangUp. hide and show switch visibility and keep
 * the visible flag in step. initAnim builds height animators between 0 and 165dp.
 */
package com.selveno.grid.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selveno.grid.R;

import app.rtc.RtcManager;

import screen.ScreenUtil;

public class DiaToolView extends LinearLayout implements View.OnClickListener {


    public TextView cameraSettingView;
    public TextView macSettingView;
    public TextView hangUpView;
    public RtcManager controller;

    public DiaToolView(Context context) {
        this(context, null);
    }

    public DiaToolView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends in the four-argument one, so initView runs exactly once whichever
     * constructor is used.
     */
    public DiaToolView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, 0, 0);
    }

    /**
     * Set in initView as 165dp converted to pixels for the screen density. initAnim reads it, so
     * initAnim must run after initView.
     */
    public int expandedHeight;

    /**
     * Only hide and show change this flag, so a setVisibility call from outside leaves it out of
     * date.
     */
    public boolean visible = true;

    public boolean isVisible() {
        return visible;
    }

    public DiaToolView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public ValueAnimator expandAnimator;
    public ValueAnimator collapseAnimator;
    /**
     * Both animators run for 3000 ms and write each value into the current layout params height.
     * They expect the view to already have layout params.
     */
    private void initAnim() {

        collapseAnimator = ValueAnimator.ofInt(expandedHeight, 0);
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int cur = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.height = cur;
            }
        });
        collapseAnimator.setDuration(3000);

        expandAnimator = ValueAnimator.ofInt(0, expandedHeight);
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int cur = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.height = cur;
            }
        });
        expandAnimator.setDuration(3000);
    }

    public void hide() {
        setVisibility(GONE);
        visible = false;
    }

    public void show() {
        setVisibility(VISIBLE);
        visible = true;
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_grid_dia_tool, this);
        cameraSettingView = findViewById(R.id.camera_setting);
        macSettingView = findViewById(R.id.mac_setting);
        hangUpView = findViewById(R.id.hang_up);
        // Both buttons start selected, which stands for camera and microphone enabled at the
        // start.
        cameraSettingView.setSelected(true);
        macSettingView.setSelected(true);
        controller = RtcManager.getInstance(context);
        cameraSettingView.setOnClickListener(this);
        macSettingView.setOnClickListener(this);
        hangUpView.setOnClickListener(this);
        expandedHeight = ScreenUtil.dp2px(context, 165);
    }


    @Override
    public void onClick(View view) {
        if (view == cameraSettingView) {
            // The new state is the opposite of the current selection, and the same value goes to
            // the controller and to the button. For example, a selected button becomes unselected
            // and the video is disabled.
            boolean select = !cameraSettingView.isSelected();
            controller.setLocalVideoEnabled(select);
            cameraSettingView.setSelected(select);
            return;
        }
        if (view == macSettingView) {
            boolean select = !macSettingView.isSelected();
            controller.setAudioEnabled(select);
            macSettingView.setSelected(select);
            return;
        }
        if (view == hangUpView) {
            // Hanging up changes no button state here. The controller handles the rest.
            controller.notifyHangUp();
            return;
        }

    }


}
