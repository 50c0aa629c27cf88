/*
 * Keeps one process-wide manager that owns a FloatVideoView and shows it in a floating window
 * registered with the FloatWindow library under the tag "windowPlayer". Callers first check the
 * overlay permission. Then startPlay builds the window if needed, shows it and hands the id, start
 * time and article to the video view. close stops and releases the video, hides the window and
 * destroys it. Every window lookup goes through that one tag, so createPlayer's null check decides
 * whether a window is built again.
 */
package floatwindow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.ViewGroup;

import com.selveno.bdbase.qttrack.Article2;
import com.selveno.bdelements.view.floatvideo.FloatVideoView;
import com.selveno.bdviews.dialog.MyAlertDialog;

import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.ViewStateListener;

import screen.ScreenUtil;

public class FloatWindowManager {

    /**
     * Set lazily by getInstance and holds only the application context, so it does not keep a
     * caller's activity alive.
     */
    public static FloatWindowManager instance;
    public final Context appContext;
    public FloatVideoView videoView;


    public FloatWindowManager(Context context){
        appContext = context.getApplicationContext();
        videoView = new FloatVideoView(appContext);
    }

    /**
     * Builds the manager on the first call only; later calls return the stored instance and ignore
     * their context argument.
     */
    public static FloatWindowManager getInstance(Context context) {

        if (instance == null){
            instance = new FloatWindowManager(context);
        }
        return instance;
    }

    public static boolean checkOverlayPermission(Context context) {

        // Returns false at once while the dialog is still showing, so the caller has to check
        // again after the user comes back from settings.
        if (!Settings.canDrawOverlays(context)) {
            new MyAlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage("请开启悬浮窗权限，以使用悬浮窗播放功能")
                    .setPositiveButton("去开启", view -> openOverlaySettings(context))
                    .setNegativeButton("取消", view -> {})
                    .create()
                    .show();
            return false;
        } else {
            return true;
        }
    }

    public static void openOverlaySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // The package: URI opens the overlay setting for this app's own package rather than the
        // general list.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    public final void createPlayer(){
        if (videoView == null){
            videoView = new FloatVideoView(appContext);
        }
        // A window already registered under the tag is reused, so repeated showWindow calls build
        // nothing. The window starts at x = margin and y = dp2px(500), and the same margin is
        // passed twice to setMoveType.
        if (FloatWindow.get("windowPlayer") == null){
            int margin = ScreenUtil.dp2px(appContext, 12.0F);
            FloatWindow.with(appContext.getApplicationContext())
                    .setTag("windowPlayer")
                    .setView(videoView)
                    .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setX(margin)
                    .setY(ScreenUtil.dp2px(appContext, 500.0F))
                    .setDesktopShow(true)
                    .setMoveType(3, margin, margin)
                    .setViewStateListener(new ViewStateListener() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onHide() {

                        }

                        @Override
                        public void onMoveAnimStart() {

                        }

                        @Override
                        public void onMoveAnimEnd() {

                        }

                        @Override
                        public void onBackToDesktop() {

                        }

                        @Override
                        public void onPositionUpdate(int xOffset, int yOffset) {

                        }

                        @Override
                        public void onDismiss() {

                        }
                    })
                    .build();
        }

    }
    public void removePlayer(){
        FloatWindow.destroy("windowPlayer");
    }
    public long getTime(){
        return videoView.getTime();
    }
    /**
     * Pause comes before release. The released videoView object is kept, not set to null, so
     * createPlayer reuses it on the next showWindow.
     */
    public void stopVideo(){
        videoView.pause();
        videoView.release();
    }

    public void close(){
        stopVideo();
        if (FloatWindow.get("windowPlayer") != null){
            FloatWindow.get("windowPlayer").hide();
        }
        removePlayer();
    }

    /**
     * showWindow runs first so the window and its view exist and are shown before play is called
     * on the view.
     */
    public void startPlay(String id, long startTime, Article2 model) {

        showWindow();

        videoView.play(id,startTime,model);
    }

    public void showWindow() {
        createPlayer();
        if (FloatWindow.get("windowPlayer") != null){
            FloatWindow.get("windowPlayer").show();
        }
    }



}
