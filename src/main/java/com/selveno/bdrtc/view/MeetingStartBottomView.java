/*
 * Builds the bottom bar of a meeting screen: four clickable LinearLayouts, with the mic and camera
 * selected states taken from RtcManager. Here selected means not publishing audio, or camera
 * disabled. The member and layout buttons create their MeetingMemberView and MeetingLayoutView
 * panels on first use, from the stored context, listeners and layoutType. Mic and camera clicks
 * pass the current selected state to memberListener and do not change the selection. Callers bring
 * the buttons back in line by calling updateMacState or updateCameraState.
 */
package com.selveno.bdrtc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.rtc2.RtcManager;

import com.selveno.bdrtc.R;

public class MeetingStartBottomView extends LinearLayout implements View.OnClickListener {
    public LinearLayout macButton;
    public LinearLayout cameraButton;
    public LinearLayout memberButton;
    public LinearLayout layoutButton;
    public MeetingMemberView memberView;
    public MeetingLayoutView layoutView;
    public RtcManager callManager;
    public Context context;
    public int layoutType;
    public MeetingMemberView.MemberActionListener memberListener;
    public MeetingLayoutView.LayoutSelectListener layoutListener;

    public MeetingStartBottomView(Context context) {
        super(context);
        init(context);
    }

    /**
     * The context is kept because the panels are created later from it. RtcManager is looked up
     * once and reused by the state updates.
     */
    public final void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_meeting_start_bottom, this);
        macButton = findViewById(R.id.meeting_start_bottom_mac);
        cameraButton = findViewById(R.id.meeting_start_bottom_camera);
        memberButton = findViewById(R.id.meeting_start_bottom_member);
        layoutButton = findViewById(R.id.meeting_start_bottom_layout);
        callManager = RtcManager.getInstance();
        macButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        memberButton.setOnClickListener(this);
        layoutButton.setOnClickListener(this);
    }

    /**
     * Refreshes the mic button and, if the member panel exists, its list. The camera button is not
     * updated here.
     */
    public void refreshState() {
        updateMacState();
        if (memberView != null) {
            memberView.refreshMembers();
        }
    }

    /**
     * The panel is created once and reused. The selection and listener are applied again on every
     * show, so a setLayoutType or setLayoutChangeListener call takes effect the next time it
     * opens.
     */
    public final void showLayoutView() {
        if (layoutView == null) {
            layoutView = new MeetingLayoutView(context);
        }
        layoutView.setSelect(layoutType);
        layoutView.setListener(layoutListener);
        layoutView.show();
    }

    public final void showMemberView() {
        // The member listener is attached only when the panel is first created, so a later
        // setMemberListener call does not reach an existing panel.
        if (memberView == null) {
            memberView = new MeetingMemberView(context);
            memberView.setListener(memberListener);
        }
        memberView.refreshMembers();
        memberView.show();
    }

    /**
     * Only stops the member panel's timer. Does nothing if the panel was never shown.
     */
    public void updateMemberView(){
        if (null != memberView){
            memberView.stopTimer();
        }

    }
    //底部 视频开关按钮
    public void updateCameraState(){
        // Selected while the camera is disabled.
        cameraButton.setSelected(!callManager.isCameraEnabled());
    }
    public void updateMacState(){
        // Selected while audio is not being published.
        macButton.setSelected(!callManager.shouldPublishAudio());
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.meeting_start_bottom_mac) {
            // Passes a null member and the current selected state. For example, while audio is
            // published the button is unselected, so this calls onMemberMuteChanged(null, false).
            // The button changes only when updateMacState runs later.
            memberListener.onMemberMuteChanged(null,macButton.isSelected());
        } else if (v.getId() == R.id.meeting_start_bottom_camera) {
            // The camera button sends its selected state through onMuteAllChanged.
            memberListener.onMuteAllChanged(cameraButton.isSelected());

        } else if (v.getId() == R.id.meeting_start_bottom_member) {
            showMemberView();
        } else if (v.getId() == R.id.meeting_start_bottom_layout) {
            showLayoutView();
        }
    }

    public void setLayoutChangeListener(MeetingLayoutView.LayoutSelectListener listener) {
        this.layoutListener = listener;
    }

    /**
     * Only stored. The value reaches the panel at the next showLayoutView.
     */
    public void setLayoutType(int type) {
        this.layoutType = type;
    }

    public void setMemberListener(MeetingMemberView.MemberActionListener listener) {
        this.memberListener = listener;
    }

    public MeetingStartBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MeetingStartBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
