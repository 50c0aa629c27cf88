/*
 * Full-screen incoming-call dialog that shows the inviter's name and photo and forwards hang-up
 * and pick-up taps to a listener. The ringing sound is tied to the dialog's lifetime: it starts
 * when the dialog is shown and stops on any dismiss. The view buttons do not dismiss the dialog
 * themselves.
 */
package com.selveno.bdrtc.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.GlideImageLoader;

import com.selveno.bdrtc.R;
import com.selveno.bdviews.dialog.BaseDialog;
import com.selveno.bdviews.image.CircleImageView;

import app.meeting.MeetingCallManager;

public class MeetingDialingView extends BaseDialog implements View.OnClickListener {

    public Context context;
    public TextView nameView;
    public CircleImageView photoView;
    public ImageView hangUpView, pickUpView;
    public DialingActionListener listener;

    public MeetingDialingView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setContentView(R.layout.view_meeting_dialing);
        initWindow(false, Gravity.FILL);

        nameView = findViewById(R.id.inviter_name);
        photoView = findViewById(R.id.inviter_photo);
        hangUpView = findViewById(R.id.hang_up);
        pickUpView = findViewById(R.id.pick_up);

        hangUpView.setOnClickListener(this);
        pickUpView.setOnClickListener(this);

        // Hooking the sound to show and dismiss, not to the buttons, means every way of closing
        // the dialog stops the ringing.
        setOnShowListener(dialogInterface -> {
            MeetingCallManager.getInstance().playDialing();
        });
        setOnDismissListener(dialogInterface -> {
            MeetingCallManager.getInstance().stopDialing();
        });
    }

    /**
     * The loading image serves both as placeholder and as error image, so a failed or missing
     * photo still shows it.
     */
    public void setInviter(String name, String photo) {
        nameView.setText(name);
        GlideImageLoader.loadImageWithErrorPlaceholder(context, photo, photoView, R.mipmap.pic_loading, R.mipmap.pic_loading);
    }

    @Override
    public void onClick(View view) {
        // The listener is called without a null check, so setListener has to be called before the
        // dialog can be tapped.
        if (view.getId() == R.id.hang_up) {
            listener.onHangUp();
        } else if (view.getId() == R.id.pick_up) {
            listener.onPickUp();
        }
    }

    public void setListener(DialingActionListener listener) {
        this.listener = listener;
    }

    public interface DialingActionListener {
        void onHangUp();

        void onPickUp();
    }
}
