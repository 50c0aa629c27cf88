/*
 * Sets up a pre-meeting screen inside a RelativeLayout and passes its clicks to a single
 * MeetingPrepareListener. Each constructor calls setupViews, which binds the child views, shows
 * the allow-code row only when MeetingCallManager has meeting codes enabled, and makes this view
 * the click handler for five controls. The two toggle buttons report their selected state before
 * flipping it, and the video button's selected state also decides whether camera reversal is
 * allowed. The invite control checks the trimmed title and then starts with the checkbox value.
 */
package com.selveno.bdrtc.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.meeting.MeetingCallManager;

import com.selveno.bdrtc.R;

import toast.ToastUtil;

public class MeetingPrepareView extends RelativeLayout implements View.OnClickListener {
    public ImageView closeButton;
    public ImageView cameraReverseButton;
    public TextView titleView;
    public ImageView macButton;
    public ImageView videoButton;
    public TextView inviteView;
    public RelativeLayout container;
    public LinearLayout allowCodeContainer;
    public CheckBox allowCodeCheckBox;
    public MeetingPrepareListener listener;

    public MeetingPrepareView(Context context) {
        super(context);
        setupViews(context);
    }

    /**
     * Every constructor runs this, so all fields are bound before any click can arrive. The
     * allow-code row's visibility is read once here, so a later change to the manager's flag does
     * not show or hide it.
     */
    public final void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_meeting_prepare, this);
        closeButton = findViewById(R.id.meeting_prepare_close);
        cameraReverseButton = findViewById(R.id.meeting_prepare_camera_reverse);
        titleView = findViewById(R.id.meeting_prepare_title);
        macButton = findViewById(R.id.meeting_prepare_mac_btn);
        videoButton = findViewById(R.id.meeting_prepare_video_btn);
        inviteView = findViewById(R.id.meeting_prepare_member_invite);
        container = findViewById(R.id.meeting_prepare_container);
        allowCodeCheckBox = findViewById(R.id.meeting_prepare_allow_code);
        allowCodeContainer = findViewById(R.id.meeting_prepare_allow_code_container);
        allowCodeContainer.setVisibility(MeetingCallManager.getInstance().isMeetingCodeEnable() ? VISIBLE : GONE);
        closeButton.setOnClickListener(this);
        cameraReverseButton.setOnClickListener(this);
        macButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        inviteView.setOnClickListener(this);
    }

    /**
     * Leading and trailing blanks are trimmed first, so a title of "   " becomes "" and counts as
     * empty. An empty title shows a toast and returns without calling the listener.
     */
    public final void submitTitle() {
        String title = titleView.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show("请填写会议标题");
            return;
        }
        if (listener != null) listener.onStart(title, allowCodeCheckBox.isChecked());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.meeting_prepare_close) {
            if (listener != null) listener.close();
        } else if (v.getId() == R.id.meeting_prepare_camera_reverse) {
            // While the video button is selected, reversal is refused with a toast and
            // onCameraReverse is never called.
            if (videoButton.isSelected()) {
                ToastUtil.show("您没有开启摄像头");
                return;
            }
            if (listener != null) listener.onCameraReverse();
        } else if (v.getId() == R.id.meeting_prepare_mac_btn) {
            // The listener gets the state from before the click. An unselected button calls
            // onMacToggle(false) and then becomes selected.
            if (listener != null) listener.onMacToggle(v.isSelected());
            v.setSelected(!v.isSelected());
        } else if (v.getId() == R.id.meeting_prepare_video_btn) {
            if (listener != null) listener.onVideoToggle(v.isSelected());
            v.setSelected(!v.isSelected());
            // The container's enabled state flips on every video click, next to the button's
            // selected state.
            container.setEnabled(!container.isEnabled());
        } else if (v.getId() == R.id.meeting_prepare_member_invite) {
            submitTitle();
        }
    }

    /**
     * A null listener is allowed, because every callback call checks for null first.
     */
    public void setListener(MeetingPrepareListener listener) {
        this.listener = listener;
    }

    public interface MeetingPrepareListener {
        /**
         * Only called with a non-empty trimmed title. allowCode is the checkbox state even when
         * its row is hidden.
         */
        void onStart(String title, boolean allowCode);

        void onCameraReverse();

        void onMacToggle(boolean selected);

        void onVideoToggle(boolean selected);

        void close();
    }

    public MeetingPrepareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public MeetingPrepareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }
}
