/*
 * Plays one video full screen and hands its playback position back to the launching screen.
 * initView applies the full-screen theme, hides the system bars and finds the video view. initData
 * closes the floating player, reads url, urlType, playtime and position from the intent, and calls
 * init. init prepares a player, attaches a control panel and seeks to the start time. Every player
 * call uses the PlayerManager instance keyed by this class name. finish stops playback and returns
 * the current position as the result.
 */
package com.selveno.bdarticles.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.view.WindowManager;

import com.selveno.bdarticles.R;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.pannel.ControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.FullVideoView;
import com.selveno.bdplayer.view.VideoView;

import app.callback.LinkOpener;
import player.FloatPlayerManager;
import app.media.LiveShiftPlayerImpl;
import app.util.NetworkUtils;
import orientation.OrientationSensor;
import app.notification.PlayerManager;

public class ArtPlayerFullActivity extends BaseActivity implements OrientationSensor.Callback {

    public final String tag = ArtPlayerFullActivity.class.getName();
    public FullVideoView videoView;
    public String videoUrl;
    /**
     * 0 by default. In init, 1 selects the time-shift player and panel mode; any other value
     * selects ExoPlayer.
     */
    public int urlType = 0;
    public long playTime;
    /**
     * Read from the intent, or -1 if absent, and returned unchanged in the result.
     */
    public int position;


    /**
     * Needs videoView from initView and the intent values from initData. prepare() runs before the
     * media player is set, and setUp runs before seekTo.
     */
    private void init() {
        ControlPanel controlPanel = new ControlPanel(this, tag);
        controlPanel.initShareView();
        controlPanel.setScreenFull(true);

        PlayerManager.getInstance(tag).prepare();
        if (urlType == 1) {
            PlayerManager.getInstance(tag).setMediaPlayer(new LiveShiftPlayerImpl(this, tag));
            controlPanel.enableTimeShift();
        } else {
            PlayerManager.getInstance(tag).setMediaPlayer(new ExoPlayer(this, tag));
        }
        //设置全屏后播放的视频地址
        videoView.setName(tag);
        videoView.setUp(videoUrl, VideoView.WindowType.FULLSCREEN);
        videoView.setControlPanel(controlPanel);
        videoView.seekTo(playTime);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initData() {
        // Closing the floating player first keeps it from playing at the same time as this one.
        FloatPlayerManager.getInstance(this).closePlayer();
        Intent intent = getIntent();
        if (intent != null) {
            videoUrl = intent.getStringExtra("url");
            urlType = intent.getIntExtra("urlType", 0);
            playTime = intent.getLongExtra("playtime", 0);
            position = intent.getIntExtra("position", -1);
        }
        //清除其他地方对方向的设置
        PlayerManager.getInstance(tag).setOnOrientationChangeListener(null);

        init();

    }

    @Override
    public void initView() {
        //设置全屏界面主题
        setTheme(R.style.FullScreenTheme);
        // Calling setTheme before inflating lets the full-screen theme apply to this layout.
        setContentView(R.layout.activity_artplayer_full);
        hideSystemUi();
        videoView = findViewById(R.id.video_player);
        NetworkUtils.register(this);
    }

    //隐藏掉状态栏和底部栏
    public final void hideSystemUi() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // With IMMERSIVE_STICKY, a swipe shows the bars briefly, and then they hide again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    public void setPortrait() {
        videoView.setReqOrientation(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    public void setSensorOrientation() {
        videoView.setReqOrientation(false);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onLandscape(VideoView videoView) {
        if (videoView != null) {
            AbsControlPanel controlPanel = videoView.getControlPanel();
            if (controlPanel != null) {
                controlPanel.switchScreen(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }

    }

    @Override
    public void onReverseLandscape(VideoView videoView) {
        //横屏
        if (videoView != null) {
            AbsControlPanel controlPanel = videoView.getControlPanel();
            if (controlPanel != null) {
                controlPanel.switchScreen(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                NetworkUtils.setScreenOrientation(videoView.getContext(), ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }

    }

    @Override
    public void onExit(VideoView videoView) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Stopping before super.onPause ends playback whenever this screen leaves the foreground.
        PlayerManager.getInstance(tag).stop();
        super.onPause();
    }

    @Override
    public void finish() {
        // The result is set only when the view exists. The position is read before stop(), and the
        // extras use the same keys as the launching intent.
        if (videoView != null) {
            Intent intent = new Intent();
            intent.putExtra("playtime", PlayerManager.getInstance(tag).getCurrentPositionWhenPlaying());
            //停止播放；
            PlayerManager.getInstance(tag).stop();
            intent.putExtra("position", position);
            intent.putExtra("url", videoUrl);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the four launch values under the intent's keys. onRestoreInstanceState reads them
        // back with the same defaults as initData.
        outState.putInt("urlType", urlType);
        outState.putInt("position", position);
        outState.putString("url", videoUrl);
        outState.putLong("playtime", playTime);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putInt("urlType", urlType);
        outState.putInt("position", position);
        outState.putString("url", videoUrl);
        outState.putLong("playtime", playTime);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        videoUrl = savedInstanceState.getString("url");
        urlType = savedInstanceState.getInt("urlType", 0);
        playTime = savedInstanceState.getLong("playtime", 0);
        position = savedInstanceState.getInt("position", -1);
    }
}
