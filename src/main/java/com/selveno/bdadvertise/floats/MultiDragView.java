/*
 * Lets the user drag its first child, a MultiFloatView, inside these bounds with a ViewDragHelper,
 * then sends it to the nearer side edge. onFinishInflate picks the child, and the touch overrides
 * feed events to the helper. The helper's callback clamps each move and calls snapToNearestSide
 * when a drag ends. The snap and tuck methods only choose a side; the child animates itself.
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

public class MultiDragView extends RelativeLayout {
    public ViewDragHelper dragHelper;
    /**
     * First child, set in onFinishInflate. It is the only view the helper will capture, and every
     * snap, tuck and restore call reaches the child through this field.
     */
    public View dragView;
    public boolean dragDisabled = false;  // 用于控制是否禁用拖动功能

    public MultiDragView(Context context) {
        super(context);
        initDragHelper();
    }

    public MultiDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragHelper();
    }

    public MultiDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }

    public final void initDragHelper() {
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                return child == MultiDragView.this.dragView;
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // Keeps the child's left edge within 0 to width minus child width; e.g. width 1080
                // and child 300 turn a requested 900 into 780 and -20 into 0.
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
                // A non-zero range, here the free horizontal space, lets the helper claim a drag
                // past touch slop even when the child is clickable.
                return MultiDragView.this.getMeasuredWidth() - child.getMeasuredWidth();
            }

            @Override
            public int getViewVerticalDragRange(@NonNull View child) {
                return MultiDragView.this.getMeasuredHeight() - child.getMeasuredHeight();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                super.onViewDragStateChanged(state);
                // 判断是否处于静止状态
                if (state == ViewDragHelper.STATE_IDLE) {
                    // Reuses the release handler, so the snap also runs each time the helper comes
                    // back to idle, not only when the finger lifts.
                    onViewReleased(dragView, 0, 0);
                }
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                // 松开手指时对齐最近的侧
                snapToNearestSide();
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
        // Zero width means this view has not been laid out, so there are no edges to compare
        // against.
        if (getWidth() == 0) return;
        // Compares the gap to the right edge with the gap to the left edge, both converted the
        // same way, and ties go right. E.g. width 1080 with the child at left 200 and right 500
        // gives gaps 580 and 200, so the child goes LEFT. A child that is not a MultiFloatView
        // stays where it is.
        if (ScreenUtil.px2dp(getContext(), getWidth() - dragView.getRight()) <=
                ScreenUtil.px2dp(getContext(), dragView.getLeft())) {
            // 右侧更近
            if (dragView instanceof MultiFloatView) {
                ((MultiFloatView) dragView).moveToSide(FloatView.Direction.RIGHT);
            }
        } else {
            if (dragView instanceof MultiFloatView) {
                ((MultiFloatView) dragView).moveToSide(FloatView.Direction.LEFT);
            }
        }
    }

    public void tuckToNearestSide() {
        if (getWidth() == 0) return;
        // Same side choice as snapToNearestSide, but the child is tucked partly past that edge
        // instead of moved against it.
        if (ScreenUtil.px2dp(getContext(), getWidth() - dragView.getRight()) <=
                ScreenUtil.px2dp(getContext(), dragView.getLeft())) {
            // 右侧更近
            if (dragView instanceof MultiFloatView) {
                ((MultiFloatView) dragView).tuckToSide(FloatView.Direction.RIGHT);
            }
        } else {
            if (dragView instanceof MultiFloatView) {
                ((MultiFloatView) dragView).tuckToSide(FloatView.Direction.LEFT);
            }
        }
    }

    public void restoreChild() {
        if (dragView instanceof MultiFloatView) {
            ((MultiFloatView) dragView).restorePosition();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is draggable; with no children this is null.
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
        if (dragView instanceof MultiFloatView) {
            MultiFloatView multiFloatView = (MultiFloatView) dragView;
            // 获取触摸点
            int x = (int) event.getX();
            int y = (int) event.getY();

            // 获取浮动图标的位置和尺寸
            int iconLeft = (int) multiFloatView.getX() + multiFloatView.getSpaceSize();
            int iconTop = (int) multiFloatView.getY() + multiFloatView.getSpaceSize();
            int iconRight = iconLeft + multiFloatView.getItemSize();
            int iconBottom = iconTop + multiFloatView.getItemSize();

            // 判断触摸点是否在浮动图标的范围内
            if ((x >= iconLeft && y >= iconTop && x <= iconRight && y <= iconBottom)
                    || dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
                // Touches inside the icon box, or any touch once a drag is under way, go to the
                // helper, so a drag that leaves the box keeps going. Other touches return false
                // and fall through. An IllegalArgumentException from the helper makes the event
                // count as unhandled rather than propagate.
                try {
                    // 处理拖动事件
                    dragHelper.processTouchEvent(event);
                    return true;
                } catch (IllegalArgumentException e) {
                    // 捕获异常
                    return false;
                }
            }

            // 如果触摸点不在浮动图标范围内，返回 false
            return false;
        }

        return false;
    }

    // 设置布尔变量，控制是否禁用拖动
    public void setDragDisable(boolean disable) {
        this.dragDisabled = disable;
    }

    public static View getDragView(MultiDragView multiDragView) {
        return multiDragView.dragView;
    }
}
