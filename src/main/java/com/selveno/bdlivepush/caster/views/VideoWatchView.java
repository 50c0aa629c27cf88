/*
 * Full-screen dialog that plays one video in a VideoView through the PlayerManager entry named by
 * tag. setVideo installs a new ExoPlayer for that entry and starts playback, and dismissing
 * releases the entry, so each showing needs its own setVideo call first.
 */
package com.selveno.bdlivepush.caster.views;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.notification.PlayerManager;
import app.theme.WindowUtils;

import com.selveno.bdlivepush.R;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.dialog.BaseDialog;

/**
 * 查看视频
 */
public class VideoWatchView extends BaseDialog implements DialogInterface.OnDismissListener {

    /**
     * One name shared by the manager entry, the player and the VideoView, so all three refer to
     * the same playback slot.
     */
    public final String tag = "VideoWatchView";

    public Context context;

    public VideoView videoView;

    public ImageView closeButton;

    public VideoWatchView(@NonNull Context context) {
        super(context);
        this.context = context;

        setContentView(R.layout.view_video_watch);
        videoView = findViewById(R.id.video_watch_view);
        closeButton = findViewById(R.id.video_watch_close);

        initWindow(true, Gravity.FILL);

        WindowUtils.setImmersive(getWindow());

        // Sound is turned on once, at construction, for this entry.
        PlayerManager.getInstance(tag).setMute(false);

        setOnDismissListener(this);

        videoView.setName(tag);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setVideo(String video) {
        PlayerManager.getInstance(tag).setMediaPlayer(new ExoPlayer(context, tag));
        videoView.setUp(video);
        videoView.start();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Both the instance and the keyed entry are released on every dismissal, whether it comes
        // from the close button or any other path.
        PlayerManager.getInstance(tag).release();
        PlayerManager.release(tag, context);
    }
}
