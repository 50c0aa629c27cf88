/*
 * Hosts one draggable child, the first one inflated, and lets the user move it with ViewDragHelper
 * while keeping at least edgeMargin of it inside the layout. Touches go to the helper only when
 * they land inside the child's drawn bounds. The helper's callback clamps each move and stores the
 * result in dragLeft and dragTop. onLayout then places the child at that stored position, so a
 * later layout pass keeps it where it was dropped, and updatePosition sets the same fields from
 * code.
 */
package com.selveno.bdlivepush.caster.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;

import screen.ScreenUtil;

/**
 * 仅进行拖动的View
 */
public class DragOnlyView extends RelativeLayout {

    /**
     * Minimum strip of the child, 15dp converted to pixels, that clamping keeps inside this layout
     * on every side.
     */
    public int edgeMargin;

    /**
     * The child's last left and top in pixels, written on each drag step and by updatePosition;
     * onLayout reads them so a relayout keeps the dragged position instead of snapping back.
     */
    public int dragLeft, dragTop;

    public ViewDragHelper dragHelper;

    public View childView;

    public DragOnlyView(Context context) {
        super(context);
        initDragHelper(context);
    }

    public DragOnlyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDragHelper(context);
    }

    public DragOnlyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper(context);
    }

    @Override
    public void computeScroll() {
        // continueSettling advances a running settle animation by one frame, and invalidating asks
        // for the next frame until it reports that it has finished.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    public final void initDragHelper(Context context) {
        edgeMargin = ScreenUtil.dp2px(context, 15.0f);
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                return true;
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // Left is capped so at least edgeMargin of the child stays visible: with a 1080px
                // wide parent, edgeMargin 45 and a 300px child, left stays between -255 and 1035.
                if (left > getWidth() - edgeMargin) {
                    return getWidth() - edgeMargin;
                }
                if (left < edgeMargin - child.getMeasuredWidth()) {
                    return edgeMargin - child.getMeasuredWidth();
                }
                return left;
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                // Same rule on the vertical axis, using this layout's height and the child's
                // measured height.
                if (top > getHeight() - edgeMargin) {
                    return getHeight() - edgeMargin;
                }
                if (top < edgeMargin - child.getMeasuredHeight()) {
                    return edgeMargin - child.getMeasuredHeight();
                }
                return top;
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                // A positive range lets the helper's touch-slop check start a drag on this axis;
                // it assumes the layout is wider or taller than edgeMargin.
                return getMeasuredWidth() - edgeMargin;
            }

            @Override
            public int getViewVerticalDragRange(@NonNull View child) {
                return getMeasuredHeight() - edgeMargin;
            }

            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                dragLeft = left;
                dragTop = top;
            }

            @Override
            public void onViewDragStateChanged(int state) {
            }
        });
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * Only onLayout reads these fields, so the new position appears when the next layout pass
     * runs; note the argument order is top, then left.
     */
    public void updatePosition(int top, int left) {
        dragTop = top;
        dragLeft = left;
        invalidate();
    }

    /*----------------------------- Override -----------------------------*/

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is tracked; onLayout and onTouchEvent dereference it, so the view
        // must be inflated with at least one child.
        childView = getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places only the tracked child, at its measured size, ignoring the bounds passed in.
        childView.layout(dragLeft, dragTop, dragLeft + childView.getMeasuredWidth(),
                dragTop + childView.getMeasuredHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 获取触摸点的坐标
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();

        // 获取子View的实际位置和尺寸
        int childLeft = (int) childView.getX();
        // getX and getY include translation, so the hit test uses where the child is actually
        // drawn, edges included.
        int childTop = (int) childView.getY();
        int childRight = childLeft + childView.getWidth();
        int childBottom = childTop + childView.getHeight();

        // 判断触摸点是否在子View范围内
        if (touchX >= childLeft && touchY >= childTop && touchX <= childRight && touchY <= childBottom) {
            // 在子View范围内，使用ViewDragHelper处理触摸事件
            try {
                // If the helper throws IllegalArgumentException for this event, the event is
                // reported as unconsumed instead of propagating.
                dragHelper.processTouchEvent(event);
            } catch (IllegalArgumentException e) {
                return false;
            }
            // Consuming the down event keeps the rest of the gesture coming to this view, so the
            // helper sees each move and the release; touches outside the child return false and
            // are left to other views.
            return true;
        } else {
            // 不在子View范围内，不处理事件
            return false;
        }

    }
}
