/*
 * Lays out its adapter's items along an arc of a circle centred beyond the left edge, and turns
 * that arc with vertical drags. rotation is an angle in degrees shared between touch handling,
 * which changes it and requests layout, and onLayout, which places item i at rotation + 22.5·i +
 * 90 degrees. During a drag, rotation stays between -22.5·(n−1) and 0 for n items, so the last
 * item can be turned to where the first one starts. setAdapter(CircleAdapter) must be called
 * before the first layout, because onLayout and clampRotation read the adapter field.
 */
package com.selveno.bdarticles.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.adapter.CircleAdapter;

public class CircleListView extends RecyclerView {

    /**
     * Rotation in degrees; each item sits 22.5 degrees past the one before it.
     */
    public double rotation = 0;
    public int centerX;
    public int centerY;
    public int radius;
    public boolean dragging = false;
    public float lastTouchY;
    public CircleAdapter adapter;

    public CircleListView(@NonNull Context context) {
        super(context);
    }

    /**
     * Removes all child views, raises rotation to -22.5·(n−1) if it is lower (for example -90 for
     * 5 items), then invalidates. Only the lower bound is checked here, and with no items the loop
     * body never runs.
     */
    public void clampRotation() {
        removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (i == 0) {
                if (rotation < -22.5 * (adapter.getItemCount() - 1)) {
                    rotation = -22.5 * (adapter.getItemCount() - 1);
                }
            }
        }

        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Down records the start Y and forwards the event to the list, but returns true either
            // way so this view keeps receiving the rest of the gesture.
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move counts as a drag only once it is more than 50 px from the last Y. Y is
                // then reset, so those first 50 px do not turn the arc.
                if (!dragging && Math.abs(lastTouchY - ev.getY()) > 50) {
                    dragging = true;
                    lastTouchY = ev.getY();
                    rotation += (0 / 20.0f);
                    requestLayout();
                    return true;
                } else if (dragging) {
                    // Each pixel of movement turns the arc 1/20 degree, clamped to the range; a
                    // 100 px downward move adds 5 degrees unless that would pass 0. Children
                    // receive no drag moves.
                    float totalMoveDst = ev.getY() - lastTouchY;
                    lastTouchY = ev.getY();
                    if (rotation + (totalMoveDst / 20) < -22.5 * (adapter.getItemCount() - 1)) {
                        rotation = -22.5 * (adapter.getItemCount() - 1);
                    } else if (rotation + (totalMoveDst / 20) > 0) {
                        rotation = 0;
                    } else {
                        rotation += (totalMoveDst / 20);
                    }
                    requestLayout();
                    return true;
                } else {
                    return super.dispatchTouchEvent(ev);
                }
            case MotionEvent.ACTION_UP:
                // Ending a drag returns false without forwarding, so children get no up event and
                // no click; a plain tap calls performClick and forwards the event.
                boolean wasDragging = dragging;
                dragging = false;
                if (wasDragging) {
                    return false;
                } else {
                    performClick();
                    return super.dispatchTouchEvent(ev);
                }
        }
        // Any other action, such as cancel, ends a drag and is forwarded.
        dragging = false;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The integer division comes first: width 1080 gives a radius of 108·9 = 972 px, with
        // centre x at -270 and centre y at 45% of the height.
        radius = (getRight() - getLeft()) / 10 * 9;
        centerY = (int) (getHeight() * 0.45);
        centerX = -getWidth() / 4;
        // Expects one child per adapter item, in adapter order. Degrees are clamped to [-90, 270];
        // x follows sin and y falls with cos. At rotation 0, item 0 (90°) sits at centreX + radius
        // on the centre line, and item 4 (180°) sits one radius below the centre.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View item = getChildAt(i);
            double a = 22.5 * i;
            double degree = rotation + a + 90;
            if (degree > 270) {
                degree = 270;
            }
            if (degree < -90) {
                degree = -90;
            }
            int ix = centerX + (int) (radius * Math.sin(Math.toRadians(degree)));
            int iy = centerY - (int) (radius * Math.cos(Math.toRadians(degree)));
            // Each child is centred on its point, with its right and bottom edges 100 px further
            // out.
            item.layout(ix - item.getMeasuredWidth() / 2, iy - item.getMeasuredHeight() / 2, ix + item.getMeasuredWidth() / 2 + 100, iy + item.getMeasuredHeight() / 2 + 100);
        }
    }


    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Children are measured first so onLayout can read their measured sizes.
        measureChildren(widthSpec, heightSpec);
        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * This overloads RecyclerView.setAdapter rather than overriding it, so a call through the base
     * Adapter type leaves the adapter field unset. The field is stored before super so
     * clampRotation can use it.
     */
    public void setAdapter(CircleAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
        clampRotation();
    }
}
