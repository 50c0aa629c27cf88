/*
 * Full-screen player for a single URL passed by startWithUrl. initData closes any floating player
 * and builds a ControlPanel whose back button finishes the activity. It then registers an
 * ExoPlayer with the PlayerManager instance looked up by this screen's tag. The size listener
 * gives the view the screen's width and the video's aspect ratio. Playback starts immediately
 * unless the mobile-data warning is on and Wi-Fi is absent. The manager is paused in onPause and
 * released in onDestroy.
 */
package com.selveno.bdelements.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import app.callback.LinkOpener;
import player.FloatPlayerManager;
import app.gesture2.PanelStateHandler;
import app.gesture2.SizeChangeListener;
import app.notification.NotificationChannelManager;
import app.notification.PlayerManager;
import app.theme.WindowUtils;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdelements.R;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.pannel.ControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;

import screen.ScreenUtil;

import app.util.NetworkUtils;

/**
 * 视频播放Activity
 */
public class VideoViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The same string names the view, the panel, the player and the PlayerManager instance, which
     * ties them together.
     */
    private final String tag = "VideoViewActivity";

    private FrameLayout frameLayout;
    private VideoView videoView;

    private PlayerManager videoManager;


    public static void startWithUrl(Context context, String url) {
        Intent intent = new Intent(context, VideoViewActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_video_view);
        // 沉浸式全屏
        WindowUtils.setFullScreen(this);
        WindowUtils.setStatusBarColor(this,com.selveno.bdviews.R.color.trans_0);

        frameLayout = findViewById(R.id.frame);
        videoView = findViewById(R.id.player);

        // Resets the player view before initData attaches a panel and a source.
        videoView.reset();
    }

    @Override
    public void onStatusBarHeight(int pxHeight) {
        frameLayout.setPadding(0, pxHeight, 0, 0);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Any floating player is closed before this screen's player is set up.
        FloatPlayerManager.getInstance(this).closePlayer();

        // Tapping the surrounding frame finishes the activity.
        frameLayout.setOnClickListener(this);
        videoView.setName(tag);
        ControlPanel panel = new ControlPanel(this, tag);
        // The projection button is hidden, and its callback below does nothing.
        panel.hideProjectionButton();
        panel.setCallback(new AbsControlPanel.PanelCallback() {
            @Override
            public void onBackClick() {
                VideoViewActivity.this.finish();
            }

            @Override
            public void onProjectionClick() {

            }
        });
        videoView.setControlPanel(panel);
        // 视频管理器
        videoManager = PlayerManager.getInstance(tag);
        ExoPlayer mediaPlayer = new ExoPlayer(this, tag);
        videoManager.setMediaPlayer(mediaPlayer);
        videoManager.setOnOrientationChangeListener(new PanelStateHandler());
        videoManager.setVideoSizeChangedListener(new SizeChangeListener() {
            @Override
            public void onSizeChanged(int width, int height) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoView.getLayoutParams();
                params.width = ScreenUtil.getScreenWidth(VideoViewActivity.this);
                // 计算高度
                params.height = params.width * height / width;
                videoView.setLayoutParams(params);
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            videoView.setUp(intent.getStringExtra("url"));
            // With the flag set and no Wi-Fi, the network warning is shown in place of calling
            // start().
            if (NotificationChannelManager.warnOnMobileData && !NetworkUtils.isWifi(this)) {
                panel.showNetworkWarning();
            } else {
                videoView.start();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == frameLayout) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is released with this activity as the argument, after the superclass
        // teardown.
        videoManager.release(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses whenever the activity leaves the foreground.
        videoManager.pause();
    }
}
