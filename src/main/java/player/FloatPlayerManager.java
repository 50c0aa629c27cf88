/*
 * Keeps one floating media player view inside a system overlay window tagged "audioPlayer". Every
 * play method first calls showPlayer, which through ensurePlayerView builds that window once and
 * shows it, and then passes the content to the view. closePlayer stops playback, which posts an
 * empty TypedItem on EventBus so subscribers learn nothing is playing, and then hides the window.
 * checkOverlayPermission is separate: it reports the current permission and offers a dialog that
 * leads to the system settings screen.
 */
package player;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.view.ViewGroup;

import com.selveno.bdbase.entity.Article;
import com.selveno.bdbase.entity.Domain;
import com.selveno.bdelements.view.floatplayer.FloatPlayerView;
import com.selveno.bdviews.dialog.MyAlertDialog;

import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.ViewStateListener;

import screen.ScreenUtil;

import java.util.List;

import app.model3.TypedItem;

import org.greenrobot.eventbus.EventBus;

/**
 * 悬浮播放控制器
 */
public class FloatPlayerManager {

    /**
     * Created by getInstance on the first call; the context passed to later calls is ignored.
     */
    public static FloatPlayerManager instance;

    public final Context appContext;
    public FloatPlayerView playerView;

    public FloatPlayerManager(Context context) {
        // Keeping only the application context means the long-lived instance and its overlay view
        // do not keep an Activity alive.
        this.appContext = context.getApplicationContext();
        playerView = new FloatPlayerView(appContext);
    }

    public static FloatPlayerView getPlayerView(FloatPlayerManager manager) {
        return manager.playerView;
    }

    public static FloatPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new FloatPlayerManager(context);
        }
        return instance;
    }

    /**
     * 检查悬浮窗权限
     */
    public static boolean checkOverlayPermission(Context context) {
        // The result reflects the permission at this moment; the dialog is shown only when it is
        // missing, and the method returns without waiting for the user.
        boolean hasPermission = Settings.canDrawOverlays(context);
        if (!hasPermission) {
            new MyAlertDialog.Builder(context)
                    .setTitle("提示").setMessage("请开启悬浮窗权限，以使用悬浮窗播放功能")
                    .setPositiveButton("去开启", v -> requestOverlayPermission(context))
                    .setNegativeButton("取消", v -> {}).create().show();
        }
        return hasPermission;
    }

    /**
     * 请求悬浮窗权限
     */
    public static void requestOverlayPermission(Context context) {

        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // The package URI opens the overlay setting for this app rather than the general list.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    /**
     * 播放
     */
    public void playDomain(Domain domain, String form) {
        showPlayer();
        // Starts from position 0 and begins playing right away.
        playerView.playDomain(domain, form, 0, true);
    }

    /**
     * 从指定位置播放
     */
    public void playDomainAt(Domain domain, String form, long time, boolean play) {
        showPlayer();
        playerView.playDomain(domain, form, time, play);
    }

    /**
     * 播放文章
     */
    public void playArticle(Article article, boolean play) {
        showPlayer();
        playerView.playArticle(article, play);
    }

    /**
     * 播放直播
     */
    public void playMedia(String channel, String title, Bitmap img) {
        showPlayer();
        // The view takes title before channel, the reverse of this method's parameter order.
        playerView.playLive(title, channel, img);
    }

    /**
     * 播放列表
     */
    public void playList(List list, int index, boolean play) {
        showPlayer();
        playerView.playList(list, index, play);
    }

    /**
     * 显示播放器
     */
    public void showPlayer() {
        ensurePlayerView();
        if (FloatWindow.get("audioPlayer") != null)
            FloatWindow.get("audioPlayer").show();
    }

    /**
     * 关闭悬浮窗
     */
    public void closePlayer() {
        // Playback is stopped and the empty-item event posted before the window is hidden.
        stopPlayback();
        if (FloatWindow.get("audioPlayer") != null)
            FloatWindow.get("audioPlayer").hide();
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        playerView.stopPlayback();
        // An empty tag with -1 tells subscribers that nothing is playing now.
        EventBus.getDefault().post(new TypedItem("", -1));
    }

    public long getPlayTime() {
        return playerView.getPlayTime();
    }

    public TypedItem getPlaying() {
        return playerView.getPlaying();
    }

    /**
     * 初始化悬浮窗视图
     */
    public final void ensurePlayerView() {

        if (playerView == null) {
            playerView = new FloatPlayerView(appContext);
        } else {
            playerView.getMediaController();
        }

        // The window is built only once for this tag, so the view given to setView is the one
        // present at the first build.
        if (FloatWindow.get("audioPlayer") == null) {
            // A 12 dp margin sets both the starting x and the move bounds, and the window starts
            // 500 dp down the screen.
            int margin = ScreenUtil.dp2px(appContext, 12.0F);
            FloatWindow.with(appContext.getApplicationContext())
                    .setTag("audioPlayer").setView(playerView).setWidth(ViewGroup.LayoutParams.WRAP_CONTENT).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setX(margin)
                    .setY(ScreenUtil.dp2px(appContext, 500.0F))
                    .setDesktopShow(true).setMoveType(3, margin, margin)
                    .setViewStateListener(new ViewStateListener() {
                @Override
                public void onShow() { }
                @Override
                public void onHide() { }
                @Override
                public void onMoveAnimStart() { }
                @Override
                public void onMoveAnimEnd() { }

                @Override
                public void onPositionUpdate(int index, int state) {
                    // Any position update hides the panel, and returning to the desktop shows it
                    // again.
                    getPlayerView(FloatPlayerManager.this).hidePanel();
                }

                @Override
                public void onBackToDesktop() {
                    getPlayerView(FloatPlayerManager.this).showPanel();
                }

                @Override
                public void onDismiss() { }
            }).build();
        }
    }


}
