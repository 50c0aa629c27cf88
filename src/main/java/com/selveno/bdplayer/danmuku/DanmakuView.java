/*
 * Scrolls text items from right to left across the view. addDanmaku puts each item at the right
 * edge on a random row near the top. A Runnable on the main looper then shifts every item left by
 * its own speed each 30 ms and redraws. onDraw paints the items and drops any that have fully left
 * the screen. Every access to the shared list synchronizes on the list.
 */
package com.selveno.bdplayer.danmuku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import app.danmaku.Danmaku;

import java.util.Iterator;
import java.util.LinkedList;

public class DanmakuView extends View {
    public final LinkedList<Danmaku> danmakuList = new LinkedList<>();
    public final int frameDelay = 30;
    public final int topOffset = 40;
    public final int lineSpacing = 50;
    public final int maxLines = 10;
    public Paint paint;
    public Handler handler;
    /**
     * Starts at 6 and is replaced in onLayout by height divided by lineSpacing, so a 330-pixel
     * view gets 6 rows.
     */
    public int lineCount = 6;

    public DanmakuView(Context context) {
        super(context);
        init();
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private float getSafeY() {
        int randomLine = (int) (Math.random() * lineCount);
        return topOffset + randomLine * lineSpacing;
    }

    /**
     * Picks one of the first min(lineCount, 5) rows. With lineCount 6, the row is 0 to 4 and y
     * runs from 40 to 240 in steps of 50. onLayout sets lineCount to 0 for heights under 50, and
     * that is raised to 1 here, giving y 40.
     */
    private float getTopLineY() {
        if (lineCount <= 0) lineCount = 1;
        int randomLine = (int) (Math.random() * Math.min(lineCount, 5)); // 优先上方5行
        return topOffset + randomLine * lineSpacing;
    }

    public void addDanmaku(Danmaku danmaku) {
        danmaku.setX(getWidth());
        danmaku.setY(getTopLineY()); // 新弹幕强制进入上方
        synchronized (danmakuList) {
            danmakuList.add(danmaku);
        }
    }

    /**
     * Field initializers run before a constructor body, so scrollTask is already set when this
     * method posts it.
     */
    public final void init() {
        danmakuList.clear();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(scrollTask, frameDelay);
    }

    // 流畅滚动任务
    public final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            synchronized (danmakuList) {
                for (Danmaku dm : danmakuList) {
                    dm.setX(dm.getX() - dm.getSpeed());
                }
            }
            invalidate();
            handler.postDelayed(this, frameDelay);
        }
    };

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (danmakuList) {
            Iterator<Danmaku> it = danmakuList.iterator();
            while (it.hasNext()) {
                Danmaku dm = it.next();
                paint.setColor(dm.getColor());
                paint.setTextSize(dm.getTextSize());
                canvas.drawText(dm.getText(), dm.getX(), dm.getY(), paint);
                // An item is removed only once x plus its measured text width falls below 0, so
                // text that is still partly visible keeps drawing.
                if (dm.getX() + paint.measureText(dm.getText()) < 0) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int height = getHeight();
        if (height > 0) {
            lineCount = height / lineSpacing;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing the pending tick first leaves only one tick queued. init already posted one,
        // and a second loop would move the items twice as fast.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, frameDelay);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
