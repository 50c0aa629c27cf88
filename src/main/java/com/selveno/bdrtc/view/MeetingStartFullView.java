/*
 * Shows one meeting member full screen, with overlays for the name, homeowner tag, mic-disabled
 * icon, manage button and a NoCameraView placeholder. setData picks the member and records it as
 * RtcManager's full id. It then either moves that member's video view into the container and
 * updates the subscription, or shows the placeholder. refreshOverlay and refreshStatus look the
 * member up again through RtcManager.getFullId(), so they need setData to have set the full id of
 * an existing member first. detachFullView takes the video out and hides this view, and manage
 * clicks go to MeetingStartFullListener.
 */
package com.selveno.bdrtc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.rtc2.RtcManager;

import com.selveno.bdrtc.R;
import com.selveno.bdrtc.entity.MeetingMember;

public class MeetingStartFullView extends RelativeLayout {
    public FrameLayout fullScreenContainer;
    public View fullView;
    public Context context;
    public TextView manageView;
    public ImageView macDisabledView;
    public TextView tagView;
    public NoCameraView noCameraView;
    public MeetingStartFullListener listener;
    public TextView usernameView;
    public RtcManager callManager;

    public MeetingStartFullView(Context context) {
        super(context);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_meeting_start_full, this);
        fullScreenContainer = findViewById(R.id.full_screen_container);
        macDisabledView = findViewById(R.id.full_display_mac_disable);
        manageView = findViewById(R.id.full_display_manage);
        tagView = findViewById(R.id.full_display_tag);
        usernameView = findViewById(R.id.full_display_username);
        noCameraView = findViewById(R.id.full_no_camera);
        callManager = RtcManager.getInstance();
    }

    /**
     * Checks the tag, mic icon and manage button again for the current full-screen member. The
     * name and the video are left as they are.
     */
    public void refreshOverlay() {
        MeetingMember member = callManager.findMemberByUserId(callManager.getFullId());
        tagView.setVisibility(member.getHomeowner() == 1 ? VISIBLE : GONE);
        if (member.isSelf()) {
            // For the local user, the icon shows whenever audio is not being published.
            macDisabledView.setVisibility(callManager.shouldPublishAudio() ? GONE : VISIBLE);
        } else {
            // For a remote member, the icon shows only when status is 1 and that member's audio is
            // not active. Status 0 or 2 always hides it.
            macDisabledView.setVisibility(member.getStatus() == 1 && !callManager.isRemoteAudioActive(member.getRtcId()) ? VISIBLE : GONE);
        }
        if (callManager.isSelfHomeowner()) {
            manageView.setVisibility(VISIBLE);
            // The click handler holds the member found in this refresh and replaces any earlier
            // handler.
            manageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onManage(member);
                    }
                }
            });
        } else {
            manageView.setVisibility(GONE);
        }
    }

    /**
     * Changes only the placeholder's text and selected state, not its visibility. A status other
     * than 0, 1 or 2 leaves it unchanged.
     */
    public void refreshStatus() {
        MeetingMember member = callManager.findMemberByUserId(callManager.getFullId());
        int status = member.getStatus();
        if (status == 1) {
            noCameraView.setData(member.getShowName());
            noCameraView.setSelected(true);
        } else if (status == 0) {
            noCameraView.setData("未接听");
            noCameraView.setSelected(false);
        } else if (status == 2) {
            noCameraView.setData("已离开");
            noCameraView.setSelected(false);
        }
    }

    public void setData(String userId) {
        // A null id hides the whole view and leaves RtcManager's full id as it was.
        if (userId == null) {
            setVisibility(GONE);
            return;
        }
        MeetingMember member = callManager.findMemberByUserId(userId);
        // An unknown id returns quietly, keeping the previous member, full id and visibility.
        if (member == null) {
            return;
        }
        // The previous full id is saved before it is overwritten. It decides below whether the
        // placeholder hides at once or after a delay.
        String fromId = callManager.getFullId();
        callManager.setFullId(userId);
        setVisibility(VISIBLE);
        // The view is fetched by user id for every member, the local user included.
        fullView = callManager.getRemoteView(userId);
        if (callManager.isSelfHomeowner()) {
            manageView.setVisibility(VISIBLE);
            manageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onManage(member);
                    }
                }
            });
        } else {
            manageView.setVisibility(GONE);
        }
        usernameView.setText(member.getShowName());
        tagView.setVisibility(member.getHomeowner() == 1 ? VISIBLE : GONE);
        if (member.isSelf()) {
            macDisabledView.setVisibility(callManager.shouldPublishAudio() ? GONE : VISIBLE);
        } else {
            macDisabledView.setVisibility(member.getStatus() == 1 && !callManager.isRemoteAudioActive(member.getRtcId()) ? VISIBLE : GONE);
        }
        //更新摄像头
        int status = member.getStatus();
        // The remote-video check applies to every member, the local user too. So the placeholder
        // shows when the local camera is off, or when no video is active for the member's rtc id.
        if ((member.isSelf() && !callManager.isCameraEnabled()) || !callManager.isRemoteVideoActive(member.getRtcId())) {
            noCameraView.setVisibility(VISIBLE);
            if (status == 1) {
                noCameraView.setData(member.getShowName());
                noCameraView.setSelected(true);
            } else if (status == 0) {
                noCameraView.setData("未接听");
                noCameraView.setSelected(false);
            } else if (status == 2) {
                noCameraView.setData("已离开");
                noCameraView.setSelected(false);
            }
        } else {
            if (fullView != null) {
                // An Android view can have only one parent, so the video view is detached from its
                // old parent first. Then the container is cleared of the view for the previous
                // member.
                ViewParent parent = fullView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(fullView);
                }
                fullScreenContainer.removeAllViews();
                fullScreenContainer.addView(fullView);
                // Records a subscription for this user with the current time in milliseconds.
                callManager.updateMemberScribe(userId, true, System.currentTimeMillis());
            }

            // On the first full-screen display there was no previous full id, so the placeholder
            // hides at once.
            if (fromId == null) {
                noCameraView.setVisibility(GONE);
                return;
            }
            // When switching from another member, the placeholder stays visible for 1000 ms before
            // it is hidden.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    noCameraView.setVisibility(GONE);
                }
            }, 1000);
        }
    }

    /**
     * Removes only the current video view. RtcManager's full id keeps its value.
     */
    public void detachFullView() {
        fullScreenContainer.removeView(fullView);
        setVisibility(GONE);
    }


    public void setListener(MeetingStartFullListener listener) {
        this.listener = listener;
    }

    public MeetingStartFullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MeetingStartFullView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public interface MeetingStartFullListener {
        void onManage(MeetingMember member);
    }
}
