/*
 * Shows ad images as one rotating stack that fans out into a half circle when tapped, and that can
 * slide to either screen edge or tuck partly past it. setData builds an item per ad, all centred
 * with only the current one visible, and starts a timer whose ticks fade to the next item on the
 * main thread. A tap expands the fan and pauses rotation, a tap while expanded opens the ad link,
 * and the close button collapses it and restarts rotation. The close button's visibility serves as
 * the expanded flag, and the screen size must be set before edge moves work.
 */
package com.selveno.bdadvertise.floats;

import app.util2.CacheUtil;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.image.GlideImageLoader;

import com.selveno.bdadvertise.R;
import com.selveno.bdadvertise.entity.FloatAdvertise;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.selveno.bdviews.image.BaseImageView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.callback.LinkOpener;

import download.DownloadCallback;
import download.Downloader;

public class MultiFloatView extends RelativeLayout implements View.OnClickListener {
    /**
     * One view per ad that was created successfully, in data order. An item's position in this
     * list is the index used by currentIndex and by the fan layout.
     */
    public List<View> itemViews;
    public ImageView closeButton;
    public ImageView closeAllButton;
    public Context context;
    /**
     * Offset that the parent adds to this view's x and y to find the icon's hit box.
     */
    public int spaceSize;
    public int itemSize;
    public int currentIndex = 0;
    /**
     * Distance from the centre to each fanned item: the dp30 dimension plus itemSize, set in init.
     */
    public int radius;
    public int margin;
    /**
     * Both stay zero until setScreenSize is called. moveToSide, tuckToSide and restorePosition do
     * nothing while screenWidth is zero, and the right-edge target is computed from it.
     */
    public int screenWidth;
    public int screenHeight;
    public RelativeLayout container;
    /**
     * Position captured at the start of moveToSide; the edge animators interpolate from these
     * values.
     */
    public int savedLeft, savedTop;
    /**
     * Set by tuckToSide and cleared by restorePosition. While it is set, a tap on an item only
     * restores the float.
     */
    public boolean isTucked = false;
    /**
     * The edge the fan opens away from: RIGHT puts items at negative x. Only moveToSide changes
     * it, and setData resets it.
     */
    public FloatView.Direction side = FloatView.Direction.RIGHT; // 默认在右侧
    public ScheduledExecutorService scheduler;
    /**
     * Seconds before the first rotation tick and between later ticks.
     */
    public int intervalSeconds = 5;
    public MultiFloatListener listener;
    public boolean isClosed = false;

    /**
     * Both run from 0 to 1; the listeners added in initAnimators turn the fraction into a left
     * margin.
     */
    public final ValueAnimator leftAnimator = ValueAnimator.ofFloat(0, 1);
    public final ValueAnimator rightAnimator = ValueAnimator.ofFloat(0, 1);

    public MultiFloatView(Context context) {
        this(context, null);
    }

    public MultiFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MultiFloatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);

    }


    /**
     * Called from every setData, so it can run many times; setupAnimator clears old listeners
     * first, so each animator keeps a single listener.
     */
    private void initAnimators() {
        setupAnimator(leftAnimator, this::onLeftEdgeAnimation);
        // The right-edge target is computed on each frame from the current width and screen size.
        // For example, screen 1080, width 300 and margin 36
        // give 744.
        setupAnimator(rightAnimator, animator -> onRightEdgeAnimation(screenWidth - getWidth() - margin, animator));
    }

    // 设置屏幕尺寸，用于计算贴边位置
    public void setScreenSize(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
    }

    // 恢复位置
    public void restorePosition() {
        // Only undoes a tuck. A closed float stays hidden, and without a screen size nothing could
        // have been tucked.
        if (isTucked && !isClosed && screenWidth != 0) {
            if (side == FloatView.Direction.RIGHT) {
                // Either side animates translationX back to 0, which removes the offset that
                // tuckToSide added.
                animate().setInterpolator(new DecelerateInterpolator())
                        .setDuration(500) // 动画持续时间
                        .translationX(0)
                        .start();
            } else if (side == FloatView.Direction.LEFT) {
                animate().setInterpolator(new DecelerateInterpolator())
                        .setDuration(500) // 动画持续时间
                        .translationX(0)
                        .start();
            }
            // Cleared at once, before the 500 ms slide ends, so a new tuck during the slide is
            // accepted.
            isTucked = false;
        }
    }

    public void collapseItems() {
        if (itemViews == null || itemViews.isEmpty()) {
            return;
        }
        // Items slide back to the centre, and then each hides unless it is the current one, so the
        // stack looks as it did before the fan opened.
        for (View view : itemViews) {
            view.animate().translationX(0).translationY(0).setDuration(300).withEndAction(() -> updateItemVisibility(view)).start();
        }
        // The 300 ms delay matches the slide, so the buttons swap and rotation resumes once the
        // items are back.
        postDelayed(this::onCloseTimeout, 300);
    }

    public final void spreadItems() {
        if (itemViews == null || itemViews.isEmpty()) {
            return;
        }
        if (listener != null) {
            listener.onExpand();
        }
        for (View itemView : itemViews) {
            // Cancels a pending collapse, whose end action would hide the item again, and clears
            // any alpha left over from a fade.
            itemView.animate().cancel();
            itemView.setAlpha(1);
            itemView.setVisibility(VISIBLE);
            // indexOf gives the item's slot. E.g. with 3 items on the RIGHT side, index 0 goes to
            // (0, -radius), index 1 to (-radius, 0) and index 2 to (0, radius).
            Point point = computeItemPosition(itemViews.indexOf(itemView), itemViews.size());
            itemView.animate().translationX(point.x).translationY(point.y).setDuration(300).start();
        }
    }

    public final void startTimer() {
        // 关闭之前的定时器
        stopTimer();

        // 启动新的定时器
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // Ticks run on the executor's thread, so onTimerTick only posts work. With the default of
        // 5, the first tick comes after 5 s and each later one 5 s after the previous tick ends.
        scheduler.scheduleWithFixedDelay(this::onTimerTick, intervalSeconds, intervalSeconds, TimeUnit.SECONDS);
    }

    public final void stopTimer() {
        if (scheduler != null) {
            if (!scheduler.isShutdown()) {
                scheduler.shutdown();
            }

            scheduler = null;
        }
    }

    public int getItemSize() {
        return itemSize;
    }

    public int getSpaceSize() {
        return spaceSize;
    }

    public void moveToSide(FloatView.Direction direction) {

        // Without a screen size, the right-edge target cannot be computed.
        if (screenWidth == 0) return;
        // The animators read these values on every frame, so they must be saved before either
        // animator starts.
        savedLeft = getLeft();
        savedTop = getTop();
        if (direction == FloatView.Direction.RIGHT) {
            // 靠右
            rightAnimator.start();
        } else if (direction == FloatView.Direction.LEFT) {
            // 靠左
            leftAnimator.start();
        }
        // The fan opens away from the edge, so a side switch mirrors any open fan. A repeated move
        // to the same side only runs the slide again.
        if (side != direction) {
            side = direction;
            repositionItems();
        }
    }

    /**
     * Returns an item's offset from the centre as translation values. Items lie on a half circle
     * from straight up to straight down, on the side away from the docked edge. itemsSize must be
     * at least 1.
     */
    public Point computeItemPosition(int index, int itemsSize) {
        Point position = new Point();
        // A single item sits level with the centre, radius pixels toward the open side. Handling
        // it here also avoids dividing by itemsSize - 1 = 0 below.
        if (itemsSize == 1) {
            position.y = 0;
            if (side == FloatView.Direction.RIGHT) {
                position.x = -radius;
            } else {
                position.x = radius;
            }
            return position;
        }
        if (itemsSize == 2) {
            // Two items sit 60 degrees either side of vertical; e.g. radius 100 on the RIGHT side
            // gives (-86, -50) for index 0 and (-86, 50) for index 1.
            double angle = 60;
            // 计算 item 的偏移量
            int offsetX = (int) (radius * Math.sin(Math.toRadians(angle)));
            int offsetY = (int) (radius * Math.cos(Math.toRadians(angle)));
            if (side == FloatView.Direction.RIGHT) {
                position.x = -offsetX;

            } else {
                position.x = offsetX;
            }
            if (index == 1) {
                position.y = offsetY;
            } else {
                position.y = -offsetY;
            }
            return position;
        }
        // Spreads the indices evenly over 0 to 180 degrees, starting straight up; e.g. 5 items get
        // 0, 45, 90, 135 and 180.
        double angle = 180.0 / (itemsSize - 1) * index;
        if (angle == 0) {
            position.y = -radius;
            position.x = 0;
            return position;
        }
        if (angle == 180) {
            position.y = radius;
            position.x = 0;
            return position;
        }
        if (angle == 90) {
            // 直角的话，按照x轴排列
            position.y = 0;
            if (side == FloatView.Direction.RIGHT) {
                position.x = -radius;
            } else {
                position.x = radius;
            }
            return position;
        }
        // E.g. 5 items, index 3: the angle 135 is computed as 45, so radius 100 gives offsets of
        // 70 and 70, placed at (-70, 70) on the RIGHT side.
        double angleForSinCos = angle;

        if (angle > 90) {
            // 角度大于90度时使用补角计算，y 方向取反
            angleForSinCos = 180 - angle;
        }

        int offsetX = (int) (radius * Math.sin(Math.toRadians(angleForSinCos)));
        int offsetY = (int) (radius * Math.cos(Math.toRadians(angleForSinCos)));
        if (side == FloatView.Direction.RIGHT) {
            position.x = -offsetX;

        } else {
            position.x = offsetX;
        }
        if (angle > 90) {
            position.y = offsetY;
        } else {
            position.y = -offsetY;
        }

        return position;
    }

    public final void onTimerTick() {
        // Views must be changed on the main thread, so the tick only posts showNextItem there.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(this::showNextItem);
    }

    public final void loadApngAndShow(String pic, ImageView imageView) {
        // Downloads into the floatpng cache directory, and the local path is remembered under the
        // URL so that createItemView can reuse the file later.
        Downloader.getInstance(context).download(pic, CacheUtil.getCacheDir(context, "floatpng"),
                false, new DownloadCallback() {
                    @Override
                    public void onStart(long currentLength) {

                    }

                    @Override
                    public void onProgress(int progress, long currentLength, long contentLength) {

                    }

                    @Override
                    public void onSuccess(Object response) {
                        if (response instanceof File) {
                            File file = (File) response;
                            // Keys are picture URLs and values are local paths, the same store
                            // that createItemView reads.
                            SharedPreferences sharedPreferences = getHostContext(MultiFloatView.this).getApplicationContext().getSharedPreferences("floatpng", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString(pic, file.getAbsolutePath());
                            editor.apply();
                            Handler handler = new Handler(Looper.getMainLooper());
                            // Decoding and setting the drawable run on the main thread, whichever
                            // thread the callback used.
                            handler.post(() -> {
                                APNGDrawable drawable = APNGDrawable.fromFile(file.getAbsolutePath());
                                imageView.setImageDrawable(drawable);
                            });
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        // A failed download hides the whole float, not just this item.
                        handler.post(() -> hideView());
                    }

                    private void hideView() {
                        setVisibility(GONE);
                    }
                });

    }

    public final View createItemView(FloatAdvertise data) {
        // picType 1 is decoded as APNG, 2 as SVGA, and any other value is loaded as a plain image.
        if (data.getPicType() == 1) {
            AppCompatImageView imageView = new BaseImageView(context);
            String pic = data.getPic();
            SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("floatpng", Context.MODE_PRIVATE);
            String path = sharedPreferences.getString(pic, "");
            // A stored path whose file no longer exists counts as missing, and the image is
            // downloaded again.
            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                loadApngAndShow(pic, imageView);
            } else {
                APNGDrawable drawable = APNGDrawable.fromFile(path);
                imageView.setImageDrawable(drawable);
            }
            // Returned at once; a downloaded image appears when its download finishes.
            return imageView;
        } else if (data.getPicType() == 2) {
            SVGAImageView imageView = new SVGAImageView(context);
            SVGAParser parser = new SVGAParser(context);
            try {

                // The view is returned before parsing finishes. Playback starts in onComplete, and
                // a parse error leaves the view empty.
                parser.decodeFromURL(new URL(data.getPic()), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        imageView.setImageDrawable(drawable);
                        imageView.startAnimation();
                    }

                    @Override
                    public void onError() {

                    }
                });
                return imageView;
            } catch (MalformedURLException e) {
                Log.e("FloatView", "setData: ", e);
                // null makes setData skip this ad, so it gets no slot in itemViews.
                return null;
            }
        } else {
            BaseImageView view = new BaseImageView(context);
            GlideImageLoader.loadImageNoPlaceholderNoCache(context, data.getPic(), view);
            return view;
        }
    }

    @Override
    public void onClick(View v) {
        // closeButton only collapses the fan; closeAllButton hides the whole float and stops
        // rotation.
        if (v == closeButton) {
            collapseItems();
        } else if (v == closeAllButton) {
            // Once isClosed is set, restorePosition does nothing. setData resets it.
            isClosed = true;
            stopTimer();
            setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rotation resumes on reattach only for a shown, collapsed stack. While the fan is open,
        // onCloseTimeout restarts rotation later.
        if (itemViews != null && !itemViews.isEmpty() && !isClosed && closeButton.getVisibility() != VISIBLE) {
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticks so that none run while the view is detached.
        stopTimer();
        super.onDetachedFromWindow();
    }

    public void tuckToSide(FloatView.Direction direction) {
        // The side field is left unchanged. An open fan is collapsed first.
        if (isTucked || screenWidth == 0) return;
        if (closeButton.getVisibility() == VISIBLE) {
            collapseItems();
        }
        // Pushes the view itemSize / 2 + margin past its spot; e.g. itemSize 192 and margin 36
        // give 132 px.
        if (direction == FloatView.Direction.RIGHT) {
            // 靠右
            animate().setInterpolator(new DecelerateInterpolator())
                    .setDuration(500) // 动画持续时间
                    .translationX((itemSize / 2f) + margin) // 移动到屏幕右侧
                    .start();
        } else if (direction == FloatView.Direction.LEFT) {
            // 靠左
            animate().setInterpolator(new DecelerateInterpolator())
                    .setDuration(500) // 动画持续时间
                    .translationX(-(itemSize / 2f) - margin) // 移动到屏幕左侧
                    .start();
        }
        isTucked = true;
    }

    public final void setupAnimator(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener updateListener) {
        animator.setDuration(100);
        animator.setInterpolator(new DecelerateInterpolator());
        // setData runs again on each new data set, so old listeners are removed before the new one
        // is added.
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(updateListener);
    }

    public final void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_multi_float, this);
        this.container = findViewById(R.id.float_multi_container);
        this.closeButton = findViewById(R.id.float_multi_close);
        closeAllButton = findViewById(R.id.close);
        // All sizes come from pixel dimension resources. radius puts each fanned item one item
        // size plus the dp30 gap from the centre.
        itemSize = context.getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp64);
        spaceSize = context.getResources().getDimensionPixelSize(R.dimen.dp94);
        radius = context.getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp30) + itemSize;
        margin = getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp12);
        // Both buttons share onClick, which tells them apart by identity.
        closeButton.setOnClickListener(this);
        closeAllButton.setOnClickListener(this);
    }

    public final void showNextItem() {
        if (itemViews == null || itemViews.isEmpty()) {
            return;
        }
        View curView = itemViews.get(currentIndex);
        // Wraps around; e.g. with 3 items, index 2 moves to 0.
        currentIndex = (currentIndex + 1) % itemViews.size();
        View nextView = itemViews.get(currentIndex);
        // 动画：当前项淡出，下一项淡入
        curView.animate().alpha(0f).setDuration(800).withEndAction(() -> {
            curView.setVisibility(View.GONE);
            // Alpha is reset after hiding, because updateItemVisibility changes only visibility,
            // and the item must be opaque when it shows again.
            curView.setAlpha(1f);
        }).start();
        nextView.setAlpha(0f);
        nextView.setVisibility(View.VISIBLE);
        nextView.animate().alpha(1f).setDuration(800).start();
    }

    public void setData(List<FloatAdvertise> dataList) {
        // Null or empty data hides the float and returns before anything is rebuilt.
        if (dataList == null || dataList.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        initAnimators();
        // INVISIBLE marks the collapsed state that onItemClick, tuckToSide, repositionItems and
        // onAttachedToWindow test.
        closeButton.setVisibility(INVISIBLE);
        side = FloatView.Direction.RIGHT;
        isClosed = false;
        currentIndex = 0;
        itemViews = new ArrayList<>();
        container.removeAllViews();
        for (int i = 0; i < dataList.size(); i++) {
            FloatAdvertise data = dataList.get(i);
            View itemView = createItemView(data);
            if (itemView != null) {
                // currentIndex is 0 here, so only the first item actually created is shown;
                // skipped ads do not count.
                itemView.setVisibility(itemViews.size() == currentIndex ? VISIBLE : GONE);
                itemView.setOnClickListener(view -> onItemClick(data, view));
                // Every item is centred at the same spot in the container; fanning moves them only
                // by translation.
                LayoutParams layoutParams = new LayoutParams(itemSize, itemSize);
                layoutParams.addRule(CENTER_IN_PARENT);
                container.addView(itemView, layoutParams);
                itemViews.add(itemView);
            }
        }
        setVisibility(View.VISIBLE);
        startTimer();
    }

    public void setMultiFloatListener(MultiFloatListener listener) {
        this.listener = listener;
    }

    public static Context getHostContext(MultiFloatView floatView) {
        return floatView.context;
    }

    public final void onLeftEdgeAnimation(ValueAnimator animator) {
        float fraction = (float) animator.getAnimatedValue();
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        // Moves the left margin toward margin; e.g. savedLeft 400, margin 36 and fraction 0.5 give
        // 218. The cast needs RelativeLayout parameters from the parent.
        int newLeft = (int) (savedLeft + (margin  - savedLeft) * fraction);
        layoutParams.setMargins(newLeft, savedTop, 0, 0); // 更新 marginLeft
        setLayoutParams(layoutParams);
    }

    /**
     * targetLeft is the left margin at the right edge, computed in initAnimators.
     */
    public final void onRightEdgeAnimation(int targetLeft, ValueAnimator animator) {
        float fraction = (float) animator.getAnimatedValue();
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        // Same interpolation toward targetLeft. The top stays at savedTop, so only the horizontal
        // position animates.
        int newLeft = (int) (savedLeft + (targetLeft - savedLeft) * fraction);
        layoutParams.setMargins(newLeft, savedTop, 0, 0);
        setLayoutParams(layoutParams);
    }

    public final void placeItem(View itemView) {
        // Called once the item is back at the centre, so the move runs from the middle to its slot
        // for the current side.
        Point endPoint = computeItemPosition(itemViews.indexOf(itemView), itemViews.size());
        itemView.animate().
                translationX(endPoint.x).
                translationY(endPoint.y).
                setDuration(300).
                start();
    }

    public final void onItemClick(FloatAdvertise data, View itemView) {

        // While tucked, a tap only brings the float back and opens nothing.
        if (isTucked) {
            restorePosition();
            return;
        }
        if (closeButton.getVisibility() == VISIBLE) {
            LinkOpener.open(data.getLink(), context);
        } else {
            // Expands the fan. The timer stops so that rotation cannot fade items out while the
            // fan is open.
            closeButton.setVisibility(VISIBLE);
            closeAllButton.setVisibility(INVISIBLE);
            stopTimer();
            spreadItems();
        }

    }

    public final void updateItemVisibility(View itemView) {
        // Items other than the current one are hidden, so the collapsed stack shows one image.
        itemView.setVisibility(itemViews.indexOf(itemView) == currentIndex ? VISIBLE : GONE);
    }

    public final void onCloseTimeout() {
        closeButton.setVisibility(INVISIBLE);
        closeAllButton.setVisibility(VISIBLE);
        startTimer();
        if (listener != null) {
            listener.onCollapse();
        }

    }

    public final void repositionItems() {
        // Only an open fan needs moving; a collapsed stack stays at the centre.
        if (closeButton.getVisibility() != VISIBLE) {
            return;
        }
        if (itemViews == null || itemViews.isEmpty()) {
            return;
        }
        for (View itemView : itemViews) {
            // Each item returns to the centre first, and then placeItem moves it to its slot for
            // the new side.
            itemView.animate().
                    translationX(0).
                    translationY(0).
                    setDuration(300).
                    withEndAction(() ->
                            placeItem(itemView)).
                    start();

        }
    }

    /**
     * onExpand fires from spreadItems before the items move; onCollapse fires from onCloseTimeout
     * after the close delay.
     */
    public interface MultiFloatListener {
        void onExpand();

        void onCollapse();
    }
}
