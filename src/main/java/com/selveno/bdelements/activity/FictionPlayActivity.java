/*
 * Plays one video from a URL passed in the launch intent, with an optional caption on a custom
 * control panel. initView binds views and decorative images, and initData reads the "url" and
 * "caption" extras. initPlayer then attaches the control panel and an ExoPlayer-backed
 * PlayerManager, and startPlayback begins playback. Each lifecycle callback looks up the
 * PlayerManager by the same tag string, so pause, resume and release act on one player.
 */
package com.selveno.bdelements.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.gesture2.PanelStateHandler;
import app.notification.PlayerManager;
import app.theme.WindowUtils;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdelements.ElementConfig;
import com.selveno.bdelements.R;
import com.selveno.bdelements.view.control.FictionPlayControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;

import scale.ScaleType;

public class FictionPlayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key shared by the VideoView name, the control panel and PlayerManager.getInstance. Changing
     * it in one place only would detach the lifecycle calls from the playing instance.
     */
    public final String tag = "FictionPlayActivity";
    public PlayerManager videoPlayer;

    public String videoUrl;
    public String caption;

    public ImageView homeButton;
    public FrameLayout videoFrame;

    public VideoView videoView;
    public LinearLayout pageContainer;

    public FictionPlayControlPanel controlPanel;

    @Override
    public void setPortrait() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setSensorOrientation() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onStatusBarHeight(int statusBarHeight) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)pageContainer.getLayoutParams();
        params.topMargin = statusBarHeight;
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initData() {
        final Intent intent = this.getIntent();
        // Without an intent both fields stay null, and a null caption is simply not shown.
        if(intent != null){
            this.videoUrl = intent.getStringExtra("url");
            this.caption = intent.getStringExtra("caption");
        }

        this.homeButton.setOnClickListener(this);

        // initPlayer must come before startPlayback, so the control panel and media player are
        // attached before setUp and start.
        this.initPlayer();
        this.startPlayback();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_fiction_play);
        // 全屏、状态栏颜色透明
        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);

        AppCompatImageView topBack = findViewById(R.id.fp_top_back);
        AppCompatImageView topPerson = findViewById(R.id.fp_person_top);
        this.homeButton = findViewById(R.id.fp_home);
        this.videoFrame = findViewById(R.id.video_frame);

        this.videoView = findViewById(R.id.player);
        this.pageContainer = findViewById(R.id.page_container);

        // Clips the video to the frame's outline, which by default comes from its background.
        this.videoFrame.setClipToOutline(true);

        topBack.setImageBitmap(ElementConfig.getInstance().getFaBackPic());
        topPerson.setImageBitmap(ElementConfig.getInstance().getFictionPerson());
    }

    private void initPlayer(){
        this.videoView.setName(FictionPlayActivity.this.tag);
        // 控制层
        controlPanel = new FictionPlayControlPanel(this, FictionPlayActivity.this.tag);
        videoView.setControlPanel(controlPanel);
        // 播放器
        this.videoPlayer = PlayerManager.getInstance(FictionPlayActivity.this.tag);
        this.videoPlayer.setScreenScale(ScaleType.SCALE_CENTER_CROP);
        this.videoPlayer.setMediaPlayer(new ExoPlayer(this, this.tag));
        // 转屏监听
        this.videoPlayer.setOnOrientationChangeListener(new PanelStateHandler());

        // caption is read in initData before this runs, so a caption from the intent reaches the
        // panel.
        if(this.caption != null){
            controlPanel.setData(this.caption);
        }
    }

    public final void startPlayback(){
        this.videoView.setUp(this.videoUrl);
        this.videoView.start();
    }

    @Override
    public void onClick(View view) {
        if(view == this.homeButton){
            this.finish();
        }
    }

    @Override
    public void onPause() {
        // Pausing before the superclass call and resuming after it stops the player as the page
        // leaves the foreground and restarts it once it is back.
        PlayerManager.getInstance(this.tag).pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        PlayerManager.getInstance(this.tag).resume();
    }

    @Override
    public void onDestroy() {
        // Releases the player for this tag, passing this activity, before the superclass tears the
        // activity down.
        PlayerManager.release(FictionPlayActivity.this.tag, this);
        super.onDestroy();
    }

    /**
     * 播放视频
     */
    public static void launch(Context context, String url, String caption){
        Intent intent = new Intent(context, FictionPlayActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an application or service.
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("url", url);
        intent.putExtra("caption", caption);
        context.startActivity(intent);
    }
}
