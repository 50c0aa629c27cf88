/*
 * Layout that lets its first child be dragged with a ViewDragHelper while keeping the child inside
 * the layout's bounds. Interception goes through the helper unless dragDisabled is set. In
 * onTouchEvent, events reach the helper only when they land on the child or a drag is already
 * under way.
 */
package com.selveno.bdlive.view.luckpack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.customview.widget.ViewDragHelper;

public class MyDragView extends RelativeLayout {
    public ViewDragHelper dragHelper;

    public View dragTarget;

    public boolean dragDisabled = false;

    public MyDragView(Context context) {
        super(context);
        initDragHelper();
    }

    public final void initDragHelper() {
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Any child may be captured. In practice touches reach the helper only over
                // dragTarget or during a drag.
                return true;
            }

            @Override
            public void onViewDragStateChanged(int state) {

            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Clamps left to between 0 and width minus child width. For example, in a 1000 px
                // layout a 200 px child asked to move to 900 stops at 800, and -30 becomes 0.
                if (left > getWidth() - child.getMeasuredWidth()) {
                    // 向右拖动越界
                    return getWidth() - child.getMeasuredWidth();
                }
                if (left < 0) return 0;
                return left;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Same clamp on the vertical axis, between 0 and height minus child height.
                if (top > getHeight() - child.getMeasuredHeight()) {
                    // 向下拖动越界
                    return getHeight() - child.getMeasuredHeight();
                }
                if (top < 0) return 0;
                return top;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A positive range lets the helper treat movement on this axis as a drag when
                // deciding to intercept.
                return getMeasuredWidth() - child.getMeasuredWidth();
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return getMeasuredHeight() - child.getMeasuredHeight();
            }
        });
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    @Override
    public void computeScroll() {
        // continueSettling returns true while the child is still moving, so invalidating requests
        // another computeScroll for the next frame.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // dragTarget is set here, at inflation, and both touch methods read it, so the layout
        // needs a child at index 0 by then.
        dragTarget = getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With dragging disabled, nothing is intercepted and touches go on to the children.
        if(dragDisabled) {
            return false;
        }
        final float x = ev.getX();
        final float y = ev.getY();
        final int left = dragTarget.getLeft();
        final int right = dragTarget.getRight();
        final int top = dragTarget.getTop();
        final int bottom = dragTarget.getBottom();
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int left = (int) dragTarget.getX();
        int top = (int) dragTarget.getY();
        int right = left + dragTarget.getWidth();
        // Bounds come from getX and getY, which include translation, so the hit test follows where
        // the child is drawn.
        int bottom = top + dragTarget.getHeight();
        // Once a drag has begun, later moves and the release go to the helper wherever they are.
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING
                || (x >= left && y >= top && x <= right && y <= bottom)) {
            try {
                dragHelper.processTouchEvent(event);
                return true;
            } catch (IllegalArgumentException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    public MyDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragHelper();
    }

    public MyDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }
}
