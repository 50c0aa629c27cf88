/*
 * Plays one local or remote video passed in the launch intent and lets the user confirm or cancel
 * it as the activity's result. initData gives the same tag string to the video view, the control
 * panel, the PlayerManager instance and the ExoPlayer that instance receives. It then sets up the
 * file's URI and starts playback unless a network stream has no connection. onPause pauses and
 * onDestroy releases through that manager, so both depend on initData having run. Confirm returns
 * the file under the key it arrived with, while back and the panel's back callback close without
 * data.
 */
package com.selveno.fileselector.activity;

import com.selveno.fileselector.R;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.gesture2.PanelStateHandler;
import app.notification.PlayerManager;
import app.theme.WindowUtils;

import app.util.NetworkUtils;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.pannel.ControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.fileselector.entity.LocalFile;

public class VideoViewActivity extends BaseActivity implements View.OnClickListener {

    public VideoView player;
    public ImageView backButton;
    public TextView confirmButton;
    public LocalFile file;
    public PlayerManager manager;
    /**
     * Passed to the video view, control panel, manager lookup and media player in initData.
     */
    public final String tag = "VideoViewActivity";

    /**
     * The caller tells this result apart by request code 0x9402; the extra key matches the one
     * read in initData and written back on confirm.
     */
    public static void launch(Activity activity, LocalFile file) {
        Intent intent = new Intent(activity, VideoViewActivity.class);
        intent.putExtra("video_view", file);
        activity.startActivityForResult(intent, 0x9402);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_fileselector_video_view);
        player = findViewById(R.id.player);
        backButton = findViewById(R.id.video_view_back);
        confirmButton = findViewById(R.id.video_view_confirm);
        pageOut = findViewById(R.id.page_out);
        WindowUtils.setFullScreen(this);
        WindowUtils.setStatusBarColor(this, R.color.trans_0);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        file = intent.getParcelableExtra("video_view");
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        player.setName(tag);
        // The panel's own back and projection buttons are hidden, but the callback still finishes
        // on a back click and ignores projection.
        ControlPanel controlPanel = new ControlPanel(this, tag);
        controlPanel.hideProjectionButton();
        controlPanel.hideBackButton();
        controlPanel.setCallback(new AbsControlPanel.PanelCallback() {
            @Override
            public void onBackClick() {
                VideoViewActivity.this.finish();
            }

            @Override
            public void onProjectionClick() {
            }
        });
        player.setControlPanel(controlPanel);
        // The manager is fetched by the same tag and gets its media player and orientation handler
        // before setUp runs.
        manager = PlayerManager.getInstance(tag);
        manager.setMediaPlayer(new ExoPlayer(this, tag));
        manager.setOnOrientationChangeListener(new PanelStateHandler());
        if (getIntent() != null) {
            player.setUp(file.getUri());
            // A local file plays without a network. A stream with no network is set up but not
            // started, and the panel shows a warning instead.
            String scheme = file.getUri().getScheme();
            // startsWith matches both http and https, and a URI with no scheme is treated as
            // local.
            if (scheme != null && scheme.startsWith("http") && !NetworkUtils.isNetworkAvailable(this)) {
                controlPanel.showNetworkWarning();
                return;
            }
            player.start();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (view == confirmButton) {
            Intent intent = new Intent();
            intent.putExtra("video_view", file);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        manager.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        manager.release(this);
    }

    @Override
    public void onStatusBarHeight(int stateBarHeight) {
        pageOut.setPadding(0, stateBarHeight, 0, 0);
    }

    public LinearLayout pageOut;
}
