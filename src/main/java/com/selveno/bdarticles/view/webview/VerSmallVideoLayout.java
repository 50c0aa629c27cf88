/*
 * Hosts a small player window with close and full-screen buttons and reports what happens in it to
 * a VideoCallback. playVideo builds a per-instance tag and resets the PlayerManager entry for that
 * tag. It then attaches a new ExoPlayer and a VideoBottomView with its seek bar hidden, and sets
 * the URL and start offset. pause, resume, getProgress and release all reach the player through
 * that same tag. Events are delivered only after setClickCallBackListener has supplied a listener.
 */
package com.selveno.bdarticles.view.webview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.notification.PlayerManager;

import com.selveno.bdarticles.R;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.image.BaseImageView;

import app.gesture2.VideoStatusListener;

/**
 * Small video window whose player is keyed by a per-instance tag. The tag is set only by
 * playVideo, so pause, resume, getProgress, release and the button actions all rely on playVideo
 * having run first.
 */
public class VerSmallVideoLayout extends RelativeLayout {

    public VideoView videoView;
    public BaseImageView closeButton;
    public BaseImageView fullButton;
    /**
     * Receives onStart when playback starts and onAction from the two buttons and from completion;
     * while null, those events are dropped.
     */
    public VideoCallback callback;
    public String playerTag;
    public String videoUrl;

    public VerSmallVideoLayout(Context context) {
        this(context, null);
    }

    public VerSmallVideoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerSmallVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_draggable_ver, this);
        videoView = findViewById(R.id.video_view);
        closeButton = findViewById(R.id.iv_close);
        // The close button reports action 1 and the full-screen button action 2. The position goes
        // out twice, as seconds and as milliseconds: 65432 ms is sent as 65.432 and 65432.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAction(1, videoUrl, PlayerManager.getInstance(playerTag).getCurrentPositionWhenPlaying() / 1000D, PlayerManager.getInstance(playerTag).getCurrentPositionWhenPlaying());
                }
            }
        });
        fullButton = findViewById(R.id.iv_full);
        fullButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAction(2, videoUrl, PlayerManager.getInstance(playerTag).getCurrentPositionWhenPlaying() / 1000D, PlayerManager.getInstance(playerTag).getCurrentPositionWhenPlaying());
                }
            }
        });
    }


    public void playVideo(String videoUrl, double position) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }

        this.videoUrl = videoUrl;
        // The tag comes from this instance's hashCode, so repeated playVideo calls on one layout
        // reuse one PlayerManager entry.
        playerTag = "VerSmallVideoLayout_" + this.hashCode();
        PlayerManager.getInstance(playerTag).reset();
        // The ExoPlayer, the VideoView name and the bottom panel below all use the same tag, so
        // view, player and controls address one manager entry.
        PlayerManager.getInstance(playerTag).setMediaPlayer(new ExoPlayer(getContext(), playerTag));
        PlayerManager.getInstance(playerTag).setLooping(false);
        videoView.setName(playerTag);

        VideoBottomView bottomView = new VideoBottomView(getContext(), playerTag);
        // The bottom panel drives this same player through its tag; only its seek bar is hidden in
        // this small window.
        bottomView.hideSeekBar();
        videoView.setControlPanel(bottomView);
        videoView.setUp(videoUrl);
        // Completion is reported as action 1, the same as the close button, carrying the final
        // position.
        PlayerManager.getInstance(playerTag).setAutoStart(true);
        PlayerManager.getInstance(playerTag).setVideoStatusListener(new VideoStatusListener() {
            @Override
            public void prepared() {

            }

            @Override
            public void complete() {
                if (callback != null) {
                    callback.onAction(1, videoUrl, PlayerManager.getInstance(playerTag).getCurrentPositionWhenPlaying() / 1000D, PlayerManager.getInstance(playerTag).getCurrentPositionWhenPlaying());
                }
            }

            @Override
            public void pause() {

            }

            @Override
            public void start() {
                if (callback != null) {
                    callback.onStart(videoUrl);
                }
            }
        });
        // position is in seconds and the seek takes milliseconds: 12.3456 becomes
        // Math.round(12345.6) = 12346.
        videoView.seekTo(Math.round(position * 1000));
    }

    public void pause() {
        PlayerManager.getInstance(playerTag).pause();
    }

    public void release() {
        PlayerManager.release(playerTag, getContext());
    }

    public long getProgress() {
        return PlayerManager.getInstance(playerTag).getCurrentPositionWhenPlaying();
    }

    public void resume() {
        PlayerManager.getInstance(playerTag).resume();
    }

    public void setClickCallBackListener(VideoCallback callBackListener) {
        this.callback = callBackListener;
    }

    public interface VideoCallback {
        void onStart(String videoUrl);

        /**
         * action is 1 for close or completion and 2 for full screen; position and millisPosition
         * are the same point in seconds and in milliseconds.
         */
        void onAction(int action, String videoUrl, double position, long millisPosition);
    }

}
