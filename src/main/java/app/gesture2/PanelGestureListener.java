/*
 * Turns touch gestures on a video control panel into player actions. In a tiny floating window,
 * one finger moves the window and two fingers pinch-resize it. In full screen, a horizontal drag
 * picks a seek percent and a vertical drag on the left or right third sets brightness or music
 * volume; other window types get no scroll handling. onDown snapshots the window and resets
 * per-gesture flags, and onScroll locks the mode on its first call and then passes the total drag
 * to the adjust methods. ACTION_UP in onTouch applies the pending percent and snaps a tiny window
 * inside its parent; a single tap toggles play and pause, and a double tap goes to the registered
 * DoubleTapListener.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selveno.bdplayer.R;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.image.BaseImageView;

import app.notification.PlayerManager;
import app.util.NetworkUtils;

public class PanelGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    /**
     * Only the music stream is touched; maxVolume, cached at construction, scales the drag and
     * sizes the overlay bar.
     */
    public AudioManager audioManager;
    public int maxVolume;
    /**
     * -1 marks the start volume as unread for this gesture; adjustVolume fills it on first use and
     * ACTION_UP puts -1 back, so each drag starts from the level it began at.
     */
    public int startVolume = -1;
    /**
     * Negative until adjustBrightness reads the window's brightness during a gesture; ACTION_UP
     * makes it negative again.
     */
    public float startBrightness = -1.0f;
    /**
     * Window position and size taken in onDown; moving and pinch scaling work from these, so
     * results follow the total movement since touch-down.
     */
    public float startX;
    public float startY;
    public float viewWidth;
    public float viewHeight;
    /**
     * Zeroed by onDown; the first two-finger move then stores the spread that later moves are
     * compared with.
     */
    public float pinchStartDistance;// 捏合缩放起始距离
    public boolean firstScroll;// 是否第一次滑动
    public boolean horizontalScroll;// 是否水平滑动
    public boolean volumeScroll;// 是否是音量滑动
    public boolean brightnessScroll;// 是否是亮度滑动
    /**
     * Percent of the seek bar, kept in 0..100 and applied only on ACTION_UP; -1 until set in the
     * current gesture.
     */
    public int seekPercent;// 水平滑动跳转位置

    public SeekBar seekBar;
    public LinearLayout progressTimeLayout;
    public TextView progressTimeText;

    public AbsControlPanel controlPanel;
    public LinearLayout operationLayout;
    public ProgressBar operationProgress;
    public BaseImageView operationImage;
    public String playerKey ;

    public PanelGestureListener(AbsControlPanel panel) {
        this.controlPanel = panel;
        // Any lookup can come back null when the panel's layout lacks the id; each later use
        // checks first.
        this.operationLayout = controlPanel.findViewById(R.id.llOperation);
        this.operationProgress = controlPanel.findViewById(R.id.pbOperation);
        this.operationImage = controlPanel.findViewById(R.id.imgOperation);

        audioManager = (AudioManager) controlPanel.getContext().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        seekBar = controlPanel.findViewById(R.id.bottom_seek_progress);
        progressTimeLayout = controlPanel.findViewById(R.id.llProgressTime);
        progressTimeText = controlPanel.findViewById(R.id.tvProgressTime);





        // PlayerManager instances are fetched by this name for playing state, player state,
        // duration and mute.
        playerKey = panel.getName();




    }

    /**
     * Acts on ACTION_UP only and returns false, leaving the event unconsumed for the view's own
     * handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // 手指抬起，当屏幕非全屏状态下处理越界效果，并隐藏提示
            case MotionEvent.ACTION_UP:
                startVolume = -1;
                if(operationLayout != null){
                    // Overlays stay up 500 ms after the lift; a new onDown removes this before it
                    // runs.
                    operationLayout.postDelayed(hideRunnable,500);
                }
                startBrightness = -1.0f;
                // The percent becomes the bar's progress directly at lift, then the panel's
                // onStopTrackingTouch is called with the bar.
                if (horizontalScroll && seekBar != null && seekPercent >= 0) {
                    seekBar.setProgress(seekPercent);
                    controlPanel.onStopTrackingTouch(seekBar);
                }
                // 在非全屏状态下，设置是否越界状态
                if (v instanceof AbsControlPanel) {
                    VideoView target = ((AbsControlPanel) v).getTarget();
                    if (target != null) {
                        // 判断是否悬浮窗口
                        if (target.getWindowType() == VideoView.WindowType.TINY) {
                            // Resizing can push the window past its parent's edges; this moves it
                            // back inside after the lift.
                            clampWindowBounds(target);
                        }
                    }
                }
                break;
        }

        return false;
    }

    /**
     * With no target the gesture is declined with false; otherwise per-gesture state is reset and
     * true claims the down event.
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
        seekPercent = -1;
        return true;
    }

    /**
     * Keeps the default result, false, so flings have no effect.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }
    /**
     * Double taps go to the registered listener, if any; returning false reports the event as
     * unhandled.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if(callback!=null){
            callback.onDoubleTap2();
        }
        return false;
    }


    /**
     * Reported only after no second tap follows; toggles play and pause when the target is the
     * current video view, based on PlayerManager's playing state.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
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
        VideoView target = controlPanel.getTarget();
        if(target==null){
            return false;
        }

        // In a tiny window one pointer moves it and two resize it; any other count ends in return
        // false.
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

        } else if (target.getWindowType() == VideoView.WindowType.FULLSCREEN) {
            // Full-screen adjustments take one finger only.
            if (pointerCount != 1)
                return false;

            // e1 is where the drag began, so endX - x and y - endY are totals since touch-down
            // rather than per-event steps.
            float x = e1.getX();
            float y = e1.getY();

            int endX = (int) e2.getX();
            int endY = (int) e2.getY();
            // 只针对全屏视频窗口
            if(firstScroll){
                // The mode is fixed on the first scroll. Horizontal wins ties; vertical picks
                // volume in the right third and brightness in the left third. volumeScroll and
                // brightnessScroll are reset in onDown, so a vertical start in the middle
                // third changes neither.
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
                // 调整亮度
                float changeDis = (y - endY) * 2.0f/viewHeight;
                // Upward drags are positive and half the view height adds 1.0: 270 px up on a 1080
                // px tall view adds 0.5.
                adjustBrightness(changeDis);

            }else if (volumeScroll){
                // 调整声音
                float changeDis = (y - endY) * 2.0f/viewHeight;
                // Volume uses the same scale; adjustVolume multiplies it by maxVolume.
                adjustVolume(changeDis);
            }
            return true;

        }


        // Reached for windows that are neither tiny nor full screen, and for tiny windows touched
        // with three or more fingers.
        return false;
    }



    // 悬浮窗的平移
    public final boolean moveTinyWindow(VideoView target,MotionEvent e1,MotionEvent e2){
        // Sets the window to its onDown position plus the finger's raw screen offset; raw values
        // stay stable while the window moves, unlike view-relative ones. Only ACTION_MOVE changes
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
            // The right edge is clamped after the left, so a window wider than the parent ends at
            // a negative x; the vertical clamps use the same order.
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

        // Resizing requires exactly two pointers.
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
                // Spread changes below 2 px leave the size untouched.
                if (Math.abs(pinchDis - pinchStartDistance) >= 2){
                    scale = pinchDis / pinchStartDistance;
                    if(Math.abs(scale)>0.05){
                        // 只有变动超过一定值才调整大小
                        ViewGroup.LayoutParams params = target.getLayoutParams();

                        // Scale applies to the size at touch-down, so the result follows the total
                        // pinch, and whScale below is the touch-down aspect ratio because the
                        // scale cancels.
                        float changeHeight = viewHeight * scale;
                        float changeWidth = viewWidth * scale;

                        // 比例
                        float whScale = changeWidth / changeHeight;

                        // 400 px is the height floor; whScale * 400 is the width a window of that
                        // height would have.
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
                        // the parent takes its height from the width, otherwise its width from the
                        // height. Example: 400x300 in a 1920x1080 parent at scale 4 becomes
                        // 1600x1200, height clamps to 1080, and since 1.33 < 1.78 the width
                        // becomes 1440.
                        if (whScale > (float) parentWidth / parentHeight) {
                            changeHeight = changeWidth / whScale;
                        } else {
                            changeWidth = changeHeight * whScale;
                        }

                        params.width = (int) changeWidth;
                        params.height = (int) changeHeight;
                        // Only the size changes; position is left to the clamp on ACTION_UP.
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
            // The bar spans 0..maxVolume*100 so fractional targets still move it.
            operationProgress.setMax(maxVolume * 100);
        }
        // On the first call of a gesture the current level becomes the baseline, and the volume
        // icon and overlay appear.
        if (startVolume == -1) {
            startVolume = 0;
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            if(operationImage!=null)
                operationImage.setImageResource(R.mipmap.bdplayer_volume);
            if (operationLayout != null) {
                operationLayout.setVisibility(View.VISIBLE);
            }
        }

        // Example: maxVolume 15, startVolume 10 and increase -0.4 give 4, set as volume 4 and
        // shown as 400 of 1500; values past 0..maxVolume are clamped.
        float toIndex = maxVolume * increase + startVolume;

        if (toIndex > maxVolume)
            toIndex = maxVolume;
        else if (toIndex < 0) {
            toIndex = 0;
        }

        // Flag 0 requests no system volume UI; the overlay shows the level instead.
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
        // An unset window brightness reads as negative (no override), so it and 0 start from 0.5.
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
        // The attributes are edited and handed back to setAttributes, which is what makes the
        // window apply them.
        WindowManager.LayoutParams attributesLP = ((Activity) controlPanel.getContext()).getWindow().getAttributes();
        float brightness = startBrightness + increase;
        attributesLP.screenBrightness = brightness;
        // Kept within 0.01..1.0, which stays positive so the system default never takes over.
        // Example: start 0.8 with increase 0.5 gives 1.3, stored as 1.0 and shown as 100.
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
        // With no seek bar there is no current percent to start from, so the drag is ignored.
        if(seekBar==null){
            return;
        }


        // Outside playing or paused, seekPercent is not set, so ACTION_UP applies no seek.
        if (PlayerManager.getInstance(playerKey).getPlayerState() == PlayerManager.PlayerState.PLAYING ||
                PlayerManager.getInstance(playerKey).getPlayerState() == PlayerManager.PlayerState.PAUSED) {
            // The offset is 30 percent per full view width, added to the bar's progress, which
            // stays fixed during the drag. Example: viewWidth 1080, progress 40 and a 540 px drag
            // give 40 + 15 = 55; results are clamped to 0..100.
            seekPercent = seekBar.getProgress() + (int)(increase / viewWidth * 30f);
            if (seekPercent > 100) {
                seekPercent = 100;
            } else if (seekPercent < 0) {
                seekPercent = 0;
            }
            // 跳转的时间
            long to = PlayerManager.getInstance(playerKey).getDuration() * seekPercent / 100;
            // 显示跳转时间和总时长

            if(progressTimeLayout!=null&&progressTimeLayout.getVisibility()==View.GONE){
                // Shown only if currently GONE, so repeated scroll events leave it as is.
                progressTimeLayout.setVisibility(View.VISIBLE);
            }
            // to multiplies the duration by the percent before dividing by 100: 600000 at 55 gives
            // 330000, where dividing 55 by 100 first would give 0 in integer arithmetic.
            if (progressTimeText != null){
                progressTimeText.setText(NetworkUtils.formatTime(to)+"/"+ NetworkUtils.formatTime(PlayerManager.getInstance(playerKey).getDuration()));
            }

        }
    }

    // 窗口超出父布局,自动贴边
    public final void clampWindowBounds(VideoView target){
        // Moves the window back inside its parent, checking left, right, top, then bottom, so a
        // window larger than its parent ends at a negative offset.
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
     * onDown cancels by this reference, so it must be the same object ACTION_UP posted; it hides
     * both the overlay and the seek time.
     */
    public Runnable hideRunnable = new Runnable() {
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
    //播放控制面板手势的回调
    public DoubleTapListener callback;

    /**
     * Replaces any earlier listener; passing null turns double-tap forwarding off, since
     * onDoubleTap checks for null.
     */
    public void setCallback(DoubleTapListener tapCallback){
        this.callback = tapCallback;
    }


    /**
     * Receives double taps from onDoubleTap, without the event that caused them.
     */
    public interface DoubleTapListener {

        void onDoubleTap2();
    }
}
