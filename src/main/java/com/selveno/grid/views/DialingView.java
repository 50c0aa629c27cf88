/*
 * Shows a full-window incoming call dialog for an RtcPushMessageStart, with the inviter's name and
 * photo and a ringtone. The sound is loaded into a SoundPool when the dialog is built. It plays
 * when the dialog shows, or when loading finishes if the dialog is already showing, and it stops
 * on dismiss. Hang up and pick up each report a room status (0 or 2) through RoomStatusUpdater
 * when data is set, then call the listener, and then dismiss the dialog.
 */
package com.selveno.grid.views;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.GlideImageLoader;

import com.selveno.bdviews.dialog.BaseDialog;
import com.selveno.bdviews.image.CircleImageView;
import com.selveno.grid.R;
import com.selveno.grid.entity.RtcPushMessageStart;

import app.grid.request.RoomStatusUpdater;

public class DialingView extends BaseDialog implements View.OnClickListener {


    /**
     * Called after the room status report and before the dialog is dismissed.
     */
    public interface DialingListener {

        void onPickUp();

        void onHangUp();
    }

    public Context context;
    public CircleImageView inviterPhoto;
    public TextView inviterName;
    public ImageView hangUpButton;
    public ImageView pickUpButton;
    /**
     * Stays null until setData receives a non-null message. While it is null, a click skips the
     * status report but still calls the listener.
     */
    public RtcPushMessageStart data;

    public DialingListener listener;

    public SoundPool soundPool;
    public int soundId;
    /**
     * The stream from the most recent play call. onDismiss uses it to stop the ringtone.
     */
    public int streamId;

    public DialingView(Context context) {
        super(context);
        initView(context);

    }

    public void initView(Context context) {
        this.context = context;
        setContentView(R.layout.view_grid_dialing);
        initWindow(false, Gravity.FILL);
        inviterName = findViewById(R.id.inviter_name);
        inviterPhoto = findViewById(R.id.inviter_photo);
        hangUpButton = findViewById(R.id.hang_up);
        pickUpButton = findViewById(R.id.pick_up);
        hangUpButton.setOnClickListener(this);
        pickUpButton.setOnClickListener(this);

        AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION);
        // The capture policy setter only exists on API 29 and above, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            attrBuilder.setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_SYSTEM);
        }

        soundPool = new SoundPool.Builder()
                .setMaxStreams(5)
                .setAudioAttributes(attrBuilder.build())
                .build();

        // Loading runs in the background, and a play call made before it finishes makes no sound,
        // so a dialog already showing when the load ends rings then.
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
            if (status == 0 && isShowing()) streamId = pool.play(sampleId, 1, 1, 0, 0, 1);
        });
        // Returns at once with the sample id. The actual loading finishes later, in the listener
        // above.
        soundId = soundPool.load(context, R.raw.dialing, 1);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // If the sound is still loading this plays nothing, and the load listener starts
                // it once loading is done.
                streamId = soundPool.play(soundId, 1, 1, 0, 0, 1);
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stops only the stream recorded last.
                soundPool.stop(streamId);
            }
        });

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.hang_up) {
            if (data != null) {
                // A hang up reports status 0 for the linked message id and divcol.
                RoomStatusUpdater.startRoomStatusUpdate(context, data.getOtherMsgId(),data.getOtherMsgDivcol(),0);

            }
            if (listener != null)
                listener.onHangUp();
        } else if (view.getId() == R.id.pick_up) {
            if (data != null){

                // A pick up reports status 2 for the same id and divcol.
                RoomStatusUpdater.startRoomStatusUpdate(context, data.getOtherMsgId(),data.getOtherMsgDivcol(),2);
            }
            if (listener != null)
                listener.onPickUp();
        }
        // Reached after either button, so the dialog closes, and the ringtone stops, whichever one
        // was pressed.
        dismiss();
    }

    public void setData(RtcPushMessageStart msgBody) {
        // A null message is ignored, and any data and text shown before stay in place.
        if (msgBody == null)
            return;
        this.data = msgBody;
        inviterName.setText(msgBody.getHomeownerName());
        // Shows the homeowner photo from the message in the round image view, with no placeholder.
        GlideImageLoader.loadImageNoPlaceholder(context, msgBody.getHomeownerPhoto(), inviterPhoto);
    }

    public void setListener(DialingListener listener) {
        this.listener = listener;
    }
}
