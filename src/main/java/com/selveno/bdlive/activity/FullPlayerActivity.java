/*
 * Hosts a fullscreen copy of an embedded live player. It looks up the player registered under a
 * name, points its own VideoView at the same data source and listeners, and moves the embedded
 * control panel's state onto a fresh LiveControlPanel. initView must run before initData, because
 * initData uses the videoView found there. Leaving fullscreen from the panel finishes the
 * activity.
 */
package com.selveno.bdlive.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import app.notification.PlayerManager;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdlive.R;
import com.selveno.bdlive.view.ActivityLivePanel;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.pannel.LiveControlPanel;
import com.selveno.bdplayer.view.VideoView;

import app.util.NetworkUtils;
import scale.ScaleType;

public class FullPlayerActivity extends BaseActivity {
    public VideoView videoView;
    public LiveControlPanel controlPanel;

    /**
     * Key passed to PlayerManager.getInstance; it stays null if the activity starts without an
     * intent.
     */
    public String playerName;
    /**
     * Read from the intent, and 0 when the extra is absent; setPortrait uses it to choose the
     * locked orientation.
     */
    public int orientation;

    public static String playerNameKey = "playerName";
    public static String orientationKey = "orientation";

    /**
     * Builds the launch intent; the keys match those read back in initData.
     */
    public static Intent createIntent(Context context, String playerName, int orientation) {
        Intent intent = new Intent(context, FullPlayerActivity.class);
        intent.putExtra(playerNameKey, playerName);
        intent.putExtra(orientationKey, orientation);
        return intent;
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null){
            playerName = intent.getStringExtra(playerNameKey);
            orientation = intent.getIntExtra(orientationKey, 0);
        }
        // Without a current embedded player there is nothing to mirror, so the method returns
        // before any setup, and the fullscreen view is never started.
        VideoView targetVideoView = PlayerManager.getInstance(playerName).getCurrentVideoView();
        if(targetVideoView == null) return;

        // Resets scaling on the shared player before the fullscreen view takes over its data
        // source.
        PlayerManager.getInstance(playerName).setScreenScale(ScaleType.DEFAULT);
        videoView.setName(playerName);
        videoView.setParentVideoView(targetVideoView);
        videoView.setReqOrientation(targetVideoView.getReqOrientation());
        videoView.setUp(targetVideoView.getDataSourceObject(), VideoView.WindowType.FULLSCREEN, targetVideoView.getData());
        videoView.setChangeScreenListener(targetVideoView.getChangeScreenListener());
        videoView.setWindowType(VideoView.WindowType.FULLSCREEN);

        // Take over the control panel state of the embedded player
        AbsControlPanel absControlPanel = targetVideoView.getControlPanel();
        // A new panel is always built for this activity; the exit callback below is how the
        // panel's exit control leaves fullscreen.
        controlPanel = new LiveControlPanel(this, playerName);
        controlPanel.onFullScreenEnter();
        controlPanel.setScreenInterface(new LiveControlPanel.ScreenListener() {
            @Override
            public void onEnterFullScreen() {

            }

            @Override
            public void onExitFullScreen() {
                FullPlayerActivity.this.finish();
            }
        });
        // Only these two panel types hand their state over. For any other type, or a null panel,
        // this method sets no control panel on the fullscreen view.
        if (absControlPanel instanceof LiveControlPanel){
            ((LiveControlPanel) absControlPanel).copyStateTo(controlPanel);
            videoView.setControlPanel(controlPanel);
        }else if (absControlPanel instanceof ActivityLivePanel){
            ((ActivityLivePanel) absControlPanel).syncLiveControlPanel(controlPanel);
            videoView.setControlPanel(controlPanel);
        }

        videoView.start();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_full_player);
        videoView = findViewById(R.id.full_player);

        NetworkUtils.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setPortrait() {
        videoView.setReqOrientation(true);
        // The flag is set before the lock, true here and false in setSensorOrientation. For
        // example, orientation 0 gives sensor landscape and 1 gives sensor portrait.
        if (orientation == 0){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    public void setSensorOrientation() {
        videoView.setReqOrientation(false);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void finish() {
        // Every exit reports RESULT_OK, with no result data.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
