/*
 * Acts as the overlay for a live video player. It switches the loading spinner, cover image,
 * center play button and alert box in answer to the player state callbacks inherited from
 * AbsControlPanel. Volume and play state are read from and written to the PlayerManager instance
 * found by this panel's name. A tap on the center button pauses the target, or starts it after
 * checking that a network is available and whether a mobile-data warning is needed. When
 * coverEnabled is true, the cover stays visible during playback. Seek and progress callbacks are
 * left empty.
 */
package com.selveno.bdlive.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.player.bean.InfoBean;
import com.selveno.bdlive.R;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdviews.image.BaseImageView;

import app.gesture2.ReferExpiredListener;
import app.notification.NotificationChannelManager;
import app.notification.PlayerManager;
import app.callback.LinkOpener;
import player.FloatPlayerManager;

import app.image.GlideImageLoader;
import app.util.NetworkUtils;

public class TVLiveControlPanel extends AbsControlPanel {
    public ImageView volumeView;//音量按钮
    public TextView alertText;//警告提示文字
    public TextView confirmButton;//提示界面的操作按钮
    public LinearLayout alertLayout;
    public ImageView centerPlayView;
    public BaseImageView coverView;
    public ProgressBar loadingView;

    public boolean coverEnabled = false;

    @Override
    public void switchScreen(int screenMode) {

    }

    public TVLiveControlPanel(Context context,String name) {
        super(context,name);
    }

    @Override
    public void init(Context context,String name){
        super.init(context,name);
        View playingView = findViewById(R.id.start_layout);
        // Whether the start layout is centered follows a global setting. The rule is added to or
        // removed from the existing layout params, so the view keeps its other rules.
        if (NotificationChannelManager.getInstance().isCenterPlay()) {
            RelativeLayout.LayoutParams paramsPlaying = (RelativeLayout.LayoutParams) playingView.getLayoutParams();
            paramsPlaying.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            RelativeLayout.LayoutParams paramsPlaying = (RelativeLayout.LayoutParams) playingView.getLayoutParams();
            paramsPlaying.removeRule(RelativeLayout.CENTER_IN_PARENT);
        }
        playingView.setVisibility(VISIBLE);

        centerPlayView = findViewById(R.id.center_play);
        volumeView = findViewById(R.id.ivVolume);
        loadingView = findViewById(R.id.loading);
        coverView = findViewById(R.id.video_cover);
        alertLayout = findViewById(R.id.llAlert);
        alertText = findViewById(R.id.tvAlert);
        confirmButton = findViewById(R.id.tvConfirm);

        // Both buttons route to onClick, which tells them apart by view id.
        volumeView.setOnClickListener(this);
        centerPlayView.setOnClickListener(this);
    }

    @Override
    public long getMax() {
        return super.getMax();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getResourceId() {
        return R.layout.tv_live_control_panel;
    }

    @Override
    public void onSecondaryProgress(int progress) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onFullScreenEnter() {
        updateVolumeIcon();
    }

    @Override
    public void onFullScreenExit() {
        updateVolumeIcon();
    }

    @Override
    public void onInfo(InfoBean infoBean) {

    }

    @Override
    public void updateProgress(int progress, long position, long duration) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void showIdle() {
        hideViews(loadingView,alertLayout,centerPlayView);
        showViews(coverView);
        // Selected on the volume icon means sound is on. onClick relies on this to decide whether
        // a tap mutes.
        volumeView.setSelected(!PlayerManager.getInstance(name).isMuted());
    }

    @Override
    public void showLoading() {
        showViews(loadingView);
    }

    @Override
    public void showPreparing() {
        hideViews(centerPlayView);
        showViews(loadingView);
    }

    @Override
    public void showPlaying() {
        // Any floating player is closed once this panel starts playing.
        FloatPlayerManager.getInstance(getContext()).closePlayer();
        // The selected state of the center button means "playing". onClick reads it to choose
        // between pause and start.
        centerPlayView.setSelected(true);
        hideViews(loadingView,alertLayout,centerPlayView);
        // With coverEnabled true, the cover stays over the video.
        if(!coverEnabled) {
            hideViews(coverView);
        }
    }

    @Override
    public void showPaused() {
        centerPlayView.setSelected(false);
        hideViews(loadingView,alertLayout);
        showViews(centerPlayView);
        if(!coverEnabled) {
            hideViews(coverView);
        }
    }

    @Override
    public void showPrepared() {
        hideViews(loadingView);
    }

    @Override
    public void showPlaybackCompleted() {
        // Cleared so that the next tap on the center button starts playback instead of pausing.
        centerPlayView.setSelected(false);
        hideViews(loadingView);
        showViews(centerPlayView);
    }

    @Override
    public void showNetworkWarning() {
        hideViews(centerPlayView,loadingView);
        if(!coverEnabled) {
            hideViews(coverView);
        }
        showViews(alertLayout);
        alertText.setText("当前为非WiFi环境");
        confirmButton.setText("继续播放");
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is static, so after one confirmation the check in onClick skips the
                // warning for every later start.
                NotificationChannelManager.warnOnMobileData = false;
                // target may be null. In that case the tap only clears the flag and the alert
                // stays shown.
                if(target != null) {
                    hideViews(alertLayout);
                    target.start();
                }
            }
        });
    }

    @Override
    public void showError() {
        hideViews(centerPlayView,loadingView);
        if(!coverEnabled) {
            hideViews(coverView);
        }
        showViews(alertLayout);
        alertText.setText("播放失败，请检查网络");
        confirmButton.setText("重试");
        confirmButton.setOnClickListener(view -> {
            onRetryClick(view);
        });
    }

    /**
     * 用于控制重试按钮的点击
     * @param view 按钮本身
     */
    public final void onRetryClick(View view) {
        if(target != null) {
            hideViews(alertLayout);
           // If an expired-link listener is registered, it handles the retry instead of a direct
           // restart.
           ReferExpiredListener referExpiredListener = PlayerManager.getInstance(name).getReferExpiredListener();
           if(referExpiredListener != null){
               referExpiredListener.onExpired();
           }else {
               target.start();
           }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ivVolume) {
            // setMute gets the old selected value. For example, an icon that was selected (sound
            // on) calls setMute(true) and then becomes unselected.
            PlayerManager.getInstance(name).setMute(volumeView.isSelected());
            volumeView.setSelected(!volumeView.isSelected());
        } else if (i == R.id.center_play) {
            if (target != null) {
                if (centerPlayView.isSelected()) {
                    target.pause();
                } else {
                    // A tap while this view is already playing does nothing. Otherwise the order
                    // is: no network shows the error, mobile data with the warning on shows the
                    // warning, and anything else starts playback.
                    if(target.isCurrentVideoView() && PlayerManager.getInstance(name).isPlaying()){
                        //已在播放时不做处理
                    }else if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        showError();
                    } else {
                        if (NotificationChannelManager.warnOnMobileData && !NetworkUtils.isWifi(getContext())) {
                            showNetworkWarning();
                        } else {
                            target.start();
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The switch has no cases, and returning false leaves the touch event unhandled so other
        // handlers can still get it.
        switch (motionEvent.getAction()) {
        }
        return false;
    }

    /**
     * 设置封面
     * @param path 封面图片地址
     */
    public void setCover(String path) {
        try {
            // Any exception from the load is swallowed, so the cover keeps whatever it showed
            // before.
            GlideImageLoader.loadImageNoPlaceholder(getContext(), path, coverView);
        }catch(Exception e){ // 加载失败时忽略
        }
    }

    public void updateCoverState(String path, boolean state){
        coverEnabled = state;

        // PLAYING and PAUSED both count as active. The cover is hidden only when it is disabled
        // and the player is active. In every other case it is shown, for example when it is
        // enabled while playing.
        boolean playing = PlayerManager.getInstance(name).getPlayerState() == PlayerManager.PlayerState.PLAYING
                || PlayerManager.getInstance(name).getPlayerState() == PlayerManager.PlayerState.PAUSED;
        if(!state && playing){
            hideViews(coverView);
        }else{
            showViews(coverView);
        }

        try {
            GlideImageLoader.loadImageNoPlaceholder(getContext(), path, coverView);
        }catch(Exception e){ // 加载失败时忽略
        }
    }

    /**
     * 设置封面
     * @param identifier 封面图片的id
     */
    public void setCover(int identifier){
        try {
            GlideImageLoader.loadImageNoPlaceholder(getContext(), identifier, coverView);
        }catch(Exception e){ // 加载失败时忽略
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void updateVolumeIcon(){
        // Uses the same rule as showIdle: selected means not muted.
        volumeView.setSelected(!PlayerManager.getInstance(name).isMuted());
    }
}
