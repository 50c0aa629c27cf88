/*
 * Turns touch gestures on a video control panel into player actions. In a tiny floating window,
 * one finger moves the window and two fingers pinch-resize it. In other window types, a horizontal
 * drag picks a seek position, and a vertical drag on the right or left third sets music volume or
 * screen brightness. onDown snapshots the window and resets the per-gesture flags. onScroll fixes
 * the mode on its first call and then feeds the total drag to the adjust methods. ACTION_UP in
 * onTouch applies the pending seek, clears the start values and snaps a tiny window back inside
 * its parent; a single tap clicks the panel and a double tap toggles play and pause.
 */
package app.gesture2;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selveno.bdplayer.R;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.view.VideoView;

import app.notification.PlayerManager;
import app.util.NetworkUtils;

public class FullscreenGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    /**
     * Only the music stream is read and set; maxVolume is cached once at construction and scales
     * both the drag and the overlay bar.
     */
    public AudioManager audioManager;
    public int maxVolume;
    /**
     * -1 means the starting volume has not been read in this gesture; adjustVolume reads it on
     * first use and ACTION_UP restores -1, so every drag is measured from the level it began at.
     */
    public int startVolume = -1;
    /**
     * Negative means the window brightness has not been read in this gesture; adjustBrightness
     * fills it and ACTION_UP makes it negative again.
     */
    public float startBrightness = -1.0f;
    /**
     * Position and size of the target captured in onDown; moves add the finger offset to
     * startX/startY and pinches multiply viewWidth/viewHeight, so both work relative to the window
     * as it was at touch-down.
     */
    public float startX;
    public float startY;
    public float viewWidth;
    public float viewHeight;
    /**
     * onDown resets this to 0, and the first two-finger move of the gesture then stores the spread
     * that later moves compare against.
     */
    public float pinchStartDistance;// 捏合缩放起始距离
    public boolean firstScroll;// 是否第一次滑动
    public boolean horizontalScroll;// 是否水平滑动
    public boolean volumeScroll;// 是否是音量滑动
    public boolean brightnessScroll;// 是否是亮度滑动
    /**
     * -1 until adjustSeek sets it, in the same units as controlPanel.getMax(); ACTION_UP seeks
     * only when it is 0 or more.
     */
    public long seekPosition;// 水平滑动跳转位置

    public SeekBar seekBar;
    public LinearLayout progressTimeLayout;
    public TextView progressTimeText;

    public AbsControlPanel controlPanel;
    public LinearLayout operationLayout;
    public ProgressBar operationProgress;
    public ImageView operationImage;
    public String playerKey ;

    public FullscreenGestureListener(AbsControlPanel panel) {
        this.controlPanel = panel;
        // Each lookup can return null when the panel's layout lacks that id; every later use of
        // these views checks for null first.
        this.operationLayout = controlPanel.findViewById(R.id.llOperation);
        this.operationProgress = controlPanel.findViewById(R.id.pbOperation);
        this.operationImage = controlPanel.findViewById(R.id.imgOperation);

        audioManager = (AudioManager) controlPanel.getContext().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        seekBar = controlPanel.findViewById(R.id.bottom_seek_progress);
        progressTimeLayout = controlPanel.findViewById(R.id.llProgressTime);
        progressTimeText = controlPanel.findViewById(R.id.tvProgressTime);





        // PlayerManager instances are fetched under this name for playing state, player state and
        // mute.
        playerKey = panel.getName();




    }









    /**
     * Handles only ACTION_UP and returns false, leaving every event unconsumed so the view's own
     * touch handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // 手指抬起，当屏幕非全屏状态下处理越界效果，并隐藏提示
            case MotionEvent.ACTION_UP:
                startVolume = -1;
                if(operationLayout != null){
                    // Overlays stay visible for 500 ms after the lift; onDown removes this
                    // runnable if a new gesture starts sooner.
                    operationLayout.postDelayed(hideRunnable,500);
                }
                startBrightness = -1.0f;
                // The seek is applied once, at lift: the bar's max is set to the panel's max first
                // so seekPosition, computed in those units, lands at the right spot before the
                // panel's onStopTrackingTouch is called with the bar.
                if (horizontalScroll && seekBar != null && seekPosition >= 0) {
                    seekBar.setMax((int) controlPanel.getMax());
                    seekBar.setProgress((int) seekPosition);
                    controlPanel.onStopTrackingTouch(seekBar);
                }
                // 在非全屏状态下，设置是否越界状态
                if (v instanceof AbsControlPanel) {
                    VideoView target = ((AbsControlPanel) v).getTarget();
                    if (target != null) {
                        // 判断是否悬浮窗口
                        if (target.getWindowType() == VideoView.WindowType.TINY) {
                            // A pinch resizes without repositioning and can leave the window past
                            // the parent's edges, so it is pulled back inside once the finger
                            // lifts.
                            clampWindowBounds(target);
                        }
                    }
                }
                break;
        }

        return false;
    }

    /**
     * Returns false, declining the gesture, when the panel has no target; otherwise it snapshots
     * the window, resets every per-gesture flag and returns true to claim the down event.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        VideoView target = controlPanel.getTarget();
        if(target == null){
            return false;
        }
        pinchStartDistance = 0;
        startX = target.getX();
        startY = target.getY();
        viewWidth = target.getWidth();
        viewHeight = target.getHeight();
        // 防止上次的延迟任务还没执行，会复位为默认状态
        if(operationLayout != null){
            operationLayout.getHandler().removeCallbacks(hideRunnable);
        }
        firstScroll = true;
        horizontalScroll = false;
        volumeScroll = false;
        brightnessScroll = false;
        seekPosition = -1;
        return true;
    }

    /**
     * Keeps the default result, false, so flings have no effect here.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    /**
     * GestureDetector reports this only after no second tap follows; the tap is forwarded as a
     * click on the panel.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        controlPanel.performClick();

        return false;
    }
    /**
     * Toggles play and pause only when the target is the current video view, using PlayerManager's
     * playing state rather than the view's.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        VideoView target = controlPanel.getTarget();
        if(target.isCurrentVideoView()){
            //响应播放的关键
            if(PlayerManager.getInstance(playerKey).isPlaying()){
                controlPanel.getTarget().pause();
            }else{
                controlPanel.getTarget().start();
            }

        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Either event may be null; the scroll is then ignored.
        if (e1 == null || e2 == null)
            return false;

        VideoView target = controlPanel.getTarget();
        if(target==null){
            return false;
        }

        // In a tiny window one pointer moves it and two resize it; any other count falls through
        // to return false.
        int pointerCount = e2.getPointerCount();
        // 窗口类型对应不同的操作
        if(target.getWindowType() == VideoView.WindowType.TINY){
            if (pointerCount == 1){
                // 平移悬浮窗口
                return moveTinyWindow(target, e1, e2);
            } else if (pointerCount == 2) {
                // 捏合缩放窗口
                return scaleTinyWindow(target,e1,e2);
            }

        } else {
            // Outside a tiny window only one-finger drags count.
            if (pointerCount != 1) {
                return false;
            }

            // e1 is where the drag began, so endX - x and y - endY below are totals since
            // touch-down, not per-event steps.
            float x = e1.getX();
            float y = e1.getY();

            int endX = (int) e2.getX();
            int endY = (int) e2.getY();

            if(firstScroll){
                // The mode is fixed on the first scroll. Ties go horizontal; the right third picks
                // volume and the left third brightness. The middle third changes neither.
                horizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
                if(!horizontalScroll){
                    if(x > viewWidth * 2.0/3){
                        volumeScroll = true;
                        brightnessScroll = false;
                    }
                    else if(x < viewWidth / 3.0){
                        volumeScroll = false;
                        brightnessScroll = true;
                    }
                }
                firstScroll = false;
            }
            if(horizontalScroll){
                // 调整跳转位置
                adjustSeek(endX - x);
            }else if(brightnessScroll){
                if(target != null){
                    // Outside full screen the drag is still consumed but brightness is left alone;
                    // the volume branch below does the same.
                    if(target.getWindowType() != VideoView.WindowType.FULLSCREEN)
                        return true;
                }
                // 调整亮度
                float changeDis = (y - endY) * 2.0f/viewHeight;
                // Upward drags are positive, and half the view height adds 1.0: a 270 px upward
                // drag on a 1080 px tall view gives 0.5.
                adjustBrightness(changeDis);

            }else if (volumeScroll){
                if(target != null){
                    if(target.getWindowType() != VideoView.WindowType.FULLSCREEN)
                        return true;
                }
                // 调整声音
                float changeDis = (y - endY) * 2.0f/viewHeight;
                // Volume uses the same scale; adjustVolume multiplies it by maxVolume.
                adjustVolume(changeDis);
            }
            return true;
        }


        // Reached for a tiny window touched with three or more fingers.
        return false;
    }



    // 悬浮窗的平移
    public final boolean moveTinyWindow(VideoView target,MotionEvent e1,MotionEvent e2){
        // The window goes to its onDown position plus the finger's raw screen offset; raw values
        // stay fixed while the window moves, unlike view-relative ones. Only ACTION_MOVE changes
        // anything.
        ViewGroup parentView = (ViewGroup) target.getParent();
        int parentWidth = parentView.getWidth();
        int parentHeight = parentView.getHeight();
        if(e2.getAction() == MotionEvent.ACTION_MOVE){
            float x = startX + e2.getRawX() - e1.getRawX();
            float y = startY + e2.getRawY() - e1.getRawY();

            // 越界修正
            // 左侧边界
            if(x < 0){
                x = 0;
            }
            // Left is clamped before right, so a window wider than its parent ends at a negative
            // x; the vertical clamps follow the same order.
            if(x > parentWidth - target.getWidth()){
                x = parentWidth - target.getWidth();
            }
            if (y < 0) {
                y = 0;
            }
            if (y > parentHeight - target.getHeight()) {
                y = parentHeight - target.getHeight();
            }

            target.setX(x);
            target.setY(y);

        }
        return true;
    }

    // 悬浮窗缩放
    public final boolean scaleTinyWindow(VideoView target,MotionEvent e1,MotionEvent e2){

        // Resizing needs exactly two pointers.
        if(e2.getPointerCount()!=2){
            return true;
        }
        if(e2.getAction()==MotionEvent.ACTION_MOVE){
            // 放大缩小比例
            float scale = 0f;
            float x0 = e2.getX(0) - e2.getX(1);
            float y0 = e2.getY(0) - e2.getY(1);

            // 两手指距离
            float pinchDis = (float) Math.sqrt(x0 * x0 + y0 * y0);
            // The first two-finger move only records the spread; later moves compare against it
            // until onDown zeroes it.
            if (pinchStartDistance == 0) {
                // 记录最开始的距离
                pinchStartDistance = pinchDis;
            } else {
                // Spread changes under 2 px leave the size untouched.
                if (Math.abs(pinchDis - pinchStartDistance) >= 2){
                    scale = pinchDis / pinchStartDistance;
                    if(Math.abs(scale)>0.05){
                        // 只有变动超过一定值才调整大小
                        ViewGroup.LayoutParams params = target.getLayoutParams();

                        // Sizes scale from the window at touch-down, not its current size, so the
                        // result follows the total pinch; whScale below is therefore the
                        // touch-down aspect ratio, since the scale cancels.
                        float changeHeight = viewHeight * scale;
                        float changeWidth = viewWidth * scale;

                        // 比例
                        float whScale = changeWidth / changeHeight;

                        // 400 px is the height floor; the width floor whScale * 400 is the width a
                        // window of that height would have.
                        float minHeight = 400;

                        // 防止缩小过小
                        if (changeWidth < whScale * 400)
                            changeWidth = whScale * 400;

                        // 防止放大越界
                        ViewGroup parentView = (ViewGroup) target.getParent();
                        int parentWidth = parentView.getWidth();
                        int parentHeight = parentView.getHeight();

                        if (changeWidth > parentWidth)
                            changeWidth = parentWidth;
                        if (changeHeight < minHeight)
                            changeHeight = minHeight;
                        if (changeHeight > parentHeight)
                            changeHeight = parentHeight;

                        // Keeps the aspect ratio after clamping: a window relatively wider than
                        // the parent takes its height from the clamped width, otherwise its width
                        // from the height. Example: 640x360 in a 1080x1920 parent at scale 2 gives
                        // 1280x720, width clamps to 1080, and since 1.78 > 0.5625 the height
                        // becomes 607.
                        if (whScale > (float) parentWidth / parentHeight) {
                            changeHeight = changeWidth / whScale;
                        } else {
                            changeWidth = changeHeight * whScale;
                        }

                        params.width = (int) changeWidth;
                        params.height = (int) changeHeight;
                        // Only the size changes here; any overhang is fixed by clampWindowBounds
                        // on ACTION_UP.
                        target.requestLayout();
                    }

                }
            }
        }

        return true;
    }
    // 音量调节
    public final void adjustVolume(float increase)
    {
        if (operationProgress != null) {
            // The bar spans 0..maxVolume*100 so fractional volume targets still move it.
            operationProgress.setMax(maxVolume * 100);
        }
        // On the first call of a gesture the current level becomes the baseline, and the volume
        // icon and overlay are shown.
        if (startVolume == -1) {
            startVolume = 0;
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            if(operationImage!=null)
            operationImage.setImageResource(R.mipmap.bdplayer_volume);
            if (operationLayout != null) {
                operationLayout.setVisibility(View.VISIBLE);
            }
        }

        // Example: maxVolume 15, startVolume 5 and increase 0.5 give 12.5, set as volume 12 by the
        // int cast while the bar shows 1250 of 1500; results outside 0..maxVolume are clamped.
        float toIndex = maxVolume * increase + startVolume;

        if (toIndex > maxVolume)
            toIndex = maxVolume;
        else if (toIndex < 0) {
            toIndex = 0;
        }

        // Flag 0 asks AudioManager to show no system volume UI, since the overlay already shows
        // the level.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) toIndex, 0);
        PlayerManager.getInstance(playerKey).setMute(PlayerManager.getInstance(playerKey).isMuted());


        if (operationProgress != null) {
            operationProgress.setProgress((int)(100 * toIndex));
        }
    }

    public final void adjustBrightness(float increase){
        if (operationProgress != null) {
            operationProgress.setMax(100);
        }
        // A window with no brightness override reports a negative screenBrightness, so that case
        // and 0 start from 0.5.
        if (startBrightness < 0) {
            startBrightness = ((Activity) controlPanel.getContext()).getWindow().getAttributes().screenBrightness;
            if (startBrightness <= 0.00f) {
                startBrightness = 0.50f;
            }
            if (startBrightness < 0.01f) {
                startBrightness = 0.01f;
            }

            if(operationImage!=null)
            operationImage.setImageResource(R.mipmap.bdplayer_brightness);

            if (operationLayout != null) {
                operationLayout.setVisibility(View.VISIBLE);
            }

        }
        // These attributes are edited and passed back to setAttributes, which is what makes the
        // window apply the new brightness.
        WindowManager.LayoutParams attributesLP = ((Activity) controlPanel.getContext()).getWindow().getAttributes();
        float brightness = startBrightness + increase;
        attributesLP.screenBrightness = brightness;
        // Kept within 0.01..1.0, which stays positive so the system default never takes over.
        // Example: start 0.5 with increase 0.7 gives 1.2, stored as 1.0 and shown as 100.
        if (attributesLP.screenBrightness > 1.0f) {
            attributesLP.screenBrightness = 1.0f;
        } else if (attributesLP.screenBrightness < 0.01f) {
            attributesLP.screenBrightness = 0.01f;
        }

        ((Activity) controlPanel.getContext()).getWindow().setAttributes(attributesLP);

        if (operationProgress != null) {
            operationProgress.setProgress((int) (100 * attributesLP.screenBrightness));
        }
    }

    // 播放跳转
    public final void adjustSeek(float increase){
        // Without a seek bar there is no base progress to offset from, so the drag is ignored.
        if(seekBar==null){
            return;
        }



        // Outside playing or paused, seekPosition is not set, so ACTION_UP applies no seek.
        if (PlayerManager.getInstance(playerKey).getPlayerState() == PlayerManager.PlayerState.PLAYING ||
                PlayerManager.getInstance(playerKey).getPlayerState() == PlayerManager.PlayerState.PAUSED) {
            // The bar's current progress, unchanged during the drag, is the base, and a full
            // view-width drag adds 30% of the duration: viewWidth 1080, duration 600000 and a 540
            // px drag give an offset of 90000.
            long duration = controlPanel.getMax();

            // 跳转的时间
            long to = seekBar.getProgress() + (int) (increase / viewWidth * duration * 0.3);

            seekPosition = to;
            // Clamped to 0..duration, so ACTION_UP never receives a position outside the track.
            if (seekPosition > duration) {
                seekPosition = duration;
            } else if (seekPosition < 0) {
                seekPosition = 0;
            }
            to = seekPosition;

            // 显示跳转时间和总时长

            if(progressTimeLayout!=null){
               progressTimeLayout.setVisibility(View.VISIBLE);
            }
            if (progressTimeText != null){
                // Shows the target time next to the total while dragging; hideRunnable hides it
                // after the lift.
                progressTimeText.setText(NetworkUtils.formatTime(to)+"/"+ NetworkUtils.formatTime(duration));
            }

        }
    }

    // 窗口超出父布局,自动贴边
    public final void clampWindowBounds(VideoView target){
        // Moves the window back inside its parent, checking left, right, top, then bottom; a
        // window larger than its parent therefore ends at a negative offset.
        float newX = target.getX();
        float newY = target.getY();

        if(newX < 0)
            newX = 0;
        ViewGroup viewGroup = (ViewGroup) target.getParent();
        int parentWidth = viewGroup.getWidth();
        int parentHeight = viewGroup.getHeight();

        // 右侧
        if (newX > parentWidth - target.getWidth()) {
            newX = parentWidth - target.getWidth();
        }
        // 上部
        if (newY < 0) {
            newY = 0;
        }

        // 底部
        if (newY > parentHeight - target.getHeight()) {
            newY = parentHeight - target.getHeight();
        }
        target.setY(newY);
        target.setX(newX);
    }
    /**
     * Hides both the adjustment overlay and the seek time readout; it is posted on
     * operationLayout, so it is scheduled only when that view exists.
     */
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if(operationLayout!=null){
                operationLayout.setVisibility(View.GONE);
            }

            if(progressTimeLayout!=null){
                progressTimeLayout.setVisibility(View.GONE);
            }
        }
    };

    public void setCallback(TapCallback tapCallback){

    }


    public interface TapCallback {

    }
}
