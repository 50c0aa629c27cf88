/*
 * Shows a small video player with close and fullscreen buttons and reports playback events to a
 * single PlayerCallback. play points a PlayerManager instance, keyed by a tag built from this
 * view's hash code, at a fresh ExoPlayer. It binds the VideoView to that tag and starts playback
 * from a given second. stop, pause, release and getProgress all address the same tagged instance,
 * and the clicks and completion report the URL with the current position.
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

public class HorSmallVideoLayout extends RelativeLayout {

    public BaseImageView closeButton, fullscreenButton;
    public VideoView videoView;
    public String videoUrl;
    public String playerTag;
    public interface PlayerCallback{
        /**
         * state is 1 for the close button and for playback completion, and 2 for fullscreen.
         * bannerTime is the position divided by 1000 (12345 becomes 12.345), and playTime is the
         * same position undivided.
         */
        void onAction(int state,String url,double bannerTime,long playTime);
        void onStart(String url);
    }

    /**
     * When null, events are dropped; every call site checks it first.
     */
    public PlayerCallback clickCallBackListener;
    public HorSmallVideoLayout(Context context) {
        this(context, null);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_draggable_hor, this);
        videoView = findViewById(R.id.video_view);
        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              if(clickCallBackListener != null){
                  clickCallBackListener.onAction(1,videoUrl, PlayerManager.getInstance(playerTag).getCurrentPositionWhenPlaying()/(double)1000,PlayerManager.getInstance(playerTag).getCurrentPositionWhenPlaying());
              }
            }
        });
        fullscreenButton = findViewById(R.id.iv_full);
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickCallBackListener != null){
                    clickCallBackListener.onAction(2,videoUrl, PlayerManager.getInstance(playerTag).getCurrentPositionWhenPlaying()/(double)1000,PlayerManager.getInstance(playerTag).getCurrentPositionWhenPlaying());
                }
            }
        });
    }

    /**
     * playTime is in seconds. An empty url returns before playerTag is set, and stop, release,
     * getProgress and pause all need playerTag from an earlier play.
     */
    public void play(String url, double playTime) {

        if (TextUtils.isEmpty(url)) {
            return;
        }
        videoUrl = url;
        //播放器调用
        playerTag = "HorSmallVideoLayout_" + hashCode();
        PlayerManager.getInstance(playerTag).reset();
        PlayerManager.getInstance(playerTag).setMediaPlayer(new ExoPlayer(getContext(), playerTag));
        PlayerManager.getInstance(playerTag).setLooping(false);
        videoView.setName(playerTag);
        //设置底部工具栏
        VideoBottomView videoBottomView = new VideoBottomView(getContext(), playerTag);
        videoBottomView.hideSeekBar();
        videoView.setControlPanel(videoBottomView);

        //设置数据源
        videoView.setUp(url);

        PlayerManager.getInstance(playerTag).setAutoStart(true);
        // start reports the url passed to this call. complete reports it with state 1, the same
        // state a close tap sends.
        PlayerManager.getInstance(playerTag).setVideoStatusListener(new VideoStatusListener() {
            @Override
            public void prepared() {

            }

            @Override
            public void complete() {
                if(clickCallBackListener != null){
                    clickCallBackListener.onAction(1,url, PlayerManager.getInstance(playerTag).getCurrentPositionWhenPlaying()/(double)1000,PlayerManager.getInstance(playerTag).getCurrentPositionWhenPlaying());
                }
            }

            @Override
            public void pause() {

            }

            @Override
            public void start() {


                if(clickCallBackListener != null){
                    clickCallBackListener.onStart(url);
                }
            }
        });

        // Seconds become whole milliseconds by rounding: 12.3456 gives 12346.
        videoView.seekTo(Math.round(playTime*1000.0));
    }

    public void stop() {
        PlayerManager.getInstance(playerTag).stop();
    }

    public void release() {
        PlayerManager.release(playerTag, getContext());
    }

    public long getProgress() {
        // Returns the raw position, which the callbacks divide by 1000 to get seconds.
        return PlayerManager.getInstance(playerTag).getCurrentPositionWhenPlaying();
    }

    public void pause() {
        PlayerManager.getInstance(playerTag).pause();
    }

    public void setClickCallBackListener(PlayerCallback listener){
        this.clickCallBackListener = listener;
    }

    public HorSmallVideoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorSmallVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
