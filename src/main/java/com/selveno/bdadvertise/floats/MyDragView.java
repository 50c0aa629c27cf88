/*
 * Lets the user drag a child inside these bounds with a ViewDragHelper, feeding the helper touches
 * that land on the first child or arrive during a drag. Releasing a drag moves nothing further.
 * The side choice runs only when snapToNearestSide is called, which docks a FloatView child, and
 * showChild undocks it. dragDisabled turns off both interception and touch handling.
 */
package com.selveno.bdadvertise.floats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import screen.ScreenUtil;

public class MyDragView extends RelativeLayout {
    public ViewDragHelper dragHelper;
    /**
     * First child, set in onFinishInflate; snapping, undocking and the touch hit box all use it.
     */
    public View dragView;
    public boolean dragDisabled = false;  // 用于控制是否禁用拖动功能

    public MyDragView(Context context) {
        super(context);
        initDragHelper();
    }

    public MyDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragHelper();
    }

    public MyDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }

    public final void initDragHelper() {
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // Any child under the touch can be captured, not only dragView.
                return true;
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // Clamps the left edge to between 0 and width minus child width; e.g. width 1080
                // and child 300 turn 900 into 780.
                if (left > getWidth() - child.getMeasuredWidth()) {
                    return getWidth() - child.getMeasuredWidth();
                } else if (left < 0) {
                    return 0;
                }
                return left;
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                if (top > getHeight() - child.getMeasuredHeight()) {
                    return getHeight() - child.getMeasuredHeight();
                } else if (top < 0) {
                    return 0;
                }
                return top;
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                // Non-zero ranges let the helper start a drag on a clickable child.
                return MyDragView.this.getMeasuredWidth() - child.getMeasuredWidth();
            }

            @Override
            public int getViewVerticalDragRange(@NonNull View child) {
                return MyDragView.this.getMeasuredHeight() - child.getMeasuredHeight();
            }

            // Left empty, so the child stays where the finger left it.
            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            }

        });
        // 只启用左边缘触发拖动
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    @Override
    public void computeScroll() {
        // 校验是否可以移动，调用view的滑动方法
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    public void snapToNearestSide() {
        if (getWidth() == 0) return;
        // Gap to the right edge against gap to the left edge, with ties docking RIGHT; e.g. width
        // 1080 and the child at 700 to 1000 give gaps 80 and 700, so it docks RIGHT.
        if (ScreenUtil.px2dp(getContext(), getWidth() - dragView.getRight()) <=
                ScreenUtil.px2dp(getContext(), dragView.getLeft())) {
            // 右侧更近
            if (dragView instanceof FloatView) {
                ((FloatView) dragView).dock(FloatView.Direction.RIGHT);
            }
        } else {
            // 左侧更近，
            if (dragView instanceof FloatView) {
                ((FloatView) dragView).dock(FloatView.Direction.LEFT);
            }
        }
    }
    public void showChild() {
        if (dragView instanceof FloatView) {
            ((FloatView) dragView).undock();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        dragView = getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragDisabled) {
            // 禁用拖动功能时，直接返回 false
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When dragging is disabled, the event is left unhandled and passes on.
        if (dragDisabled) {
            return false;
        }
        // 获取触摸事件的位置坐标
        int x = (int) event.getX();
        int y = (int) event.getY();

        // 获取可拖动视图的位置和尺寸
        int viewLeft = (int) dragView.getX();
        int viewTop = (int) dragView.getY();
        int viewRight = viewLeft + dragView.getWidth();
        int viewBottom = viewTop + dragView.getHeight();

        // 判断触摸事件是否在可拖动视图的范围内
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING
                || (x >= viewLeft && y >= viewTop && x <= viewRight && y <= viewBottom)) {
            // A drag already under way keeps getting events even outside the box. An
            // IllegalArgumentException from the helper turns into an unhandled event.
            try {
                // 处理拖动事件
                dragHelper.processTouchEvent(event);
                return true;
            } catch (IllegalArgumentException e) {
                // 捕获异常
                return false;
            }
        }

        // 如果触摸事件不在可拖动视图的范围内，返回 false
        return false;
    }

    // 设置布尔变量，控制是否禁用拖动
    public void setDragDisable(boolean disable) {
        this.dragDisabled = disable;
    }
}
