/*
 * Plays the media URI passed in the launching intent's "uri" extra inside the player_dialog
 * layout, looping it in sensor landscape until the activity finishes. onCreate first finds the
 * VideoView, then reads the URI, then calls setupViews. setupViews builds a DigitalControlPanel,
 * attaches it to the view and calls startPlayback, which installs a new ExoPlayer and starts the
 * view. Every manager, panel, view and player call uses the same "DialogFullPlayerActivity" key,
 * so that key must stay identical everywhere. Leaving the foreground pauses playback, and
 * onDestroy releases the keyed instance.
 */
package com.selveno.bdplayer.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import app.gesture2.PanelStateHandler;
import app.notification.PlayerManager;

import com.selveno.bdplayer.R;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.pannel.DigitalControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;

public class DialogFullPlayerActivity extends Activity {

    public VideoView videoView;
    public DigitalControlPanel controlPanel;
    public Uri mediaUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.player_dialog);

        // 先获取视图组件
        videoView = findViewById(R.id.player);

        // 然后获取数据
        mediaUri = getIntent().getParcelableExtra("uri");

        // 最后设置各个组件
        setupViews();
    }

    public final void setupViews() {

        videoView.reset();

        PlayerManager.getInstance("DialogFullPlayerActivity").setOnOrientationChangeListener(new PanelStateHandler());

        controlPanel = new DigitalControlPanel(this, "DialogFullPlayerActivity");
        // Tapping the screen button while the view is already FULLSCREEN closes the activity
        // instead of switching to a smaller screen mode.
        controlPanel.setScreenMode(1, new DigitalControlPanel.ScreenFullListener() {
            @Override
            public void onFullScreenClicked(VideoView videoView) {
                if (videoView.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                    finish();
                }
            }
        });

        controlPanel.hideProjectionButton();
        controlPanel.hideBackButton();

        // 设置回调接口
        controlPanel.setCallback(new AbsControlPanel.PanelCallback() {
            @Override
            public void onProjectionClick() {
            }

            @Override
            public void onBackClick() {
            }
        });

        videoView.setName("DialogFullPlayerActivity");
        videoView.setControlPanel(controlPanel);

        startPlayback(); // 开始播放
    }

    public final void startPlayback() {
        controlPanel.setLiveMode(false);
        // The keyed manager is reset before the new player is set on it, so state from an earlier
        // player is not reused.
        PlayerManager.getInstance("DialogFullPlayerActivity").reset();
        ExoPlayer player = new ExoPlayer(this, "DialogFullPlayerActivity");
        player.setReffer(null);

        PlayerManager.getInstance("DialogFullPlayerActivity").setMediaPlayer(player);
        PlayerManager.getInstance("DialogFullPlayerActivity").setLooping(true);

        controlPanel.setMax(100L);

        videoView.setUp(mediaUri);
        videoView.start();

        controlPanel.switchScreen(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        PlayerManager.getInstance("DialogFullPlayerActivity").pause();
        super.onPause();
    }

    @Override
    public void onStop() {
        PlayerManager.getInstance("DialogFullPlayerActivity").pause();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release runs after super.onDestroy and uses the same key as every other call in this
        // activity.
        PlayerManager.release("DialogFullPlayerActivity", this);
    }
}
