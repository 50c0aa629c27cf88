/*
 * Lets a floating RelativeLayout be dragged inside its parent by turning its layout rules into
 * margins. On each down, onInterceptTouchEvent records the touch start and the view's position. It
 * takes the gesture from children once movement passes the touch slop, and onTouchEvent then moves
 * the view by setting clamped margins. The first down also stores the starting margins used by the
 * snap-back on release. Both methods share the dragging flag and the start fields, so onTouchEvent
 * relies on the down having passed through onInterceptTouchEvent first.
 */
package com.selveno.bdarticles.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * <p>
 * A RelativeLayout that can be moved inside its parent layout when touched and dragged.
 * <p>
 * The optional {@code minTopViewId} attribute names a view in the parent whose bottom edge limits how
 * far up the layout can be dragged. Released close to that limit and to its first position, the layout
 * goes back to where it started.
 */
public class DraggableRelativeLayout extends RelativeLayout {

    /**
     * -1 means no upper limit; minTop is then 0, which is the parent's top padding edge.
     */
    public int minTopViewId = -1; // 最小top为该view的bottom位置
    public int touchSlop;
    public boolean dragging = false;
    /**
     * Raw screen coordinates, so moving the view itself does not shift the reference point.
     */
    public float downX;
    public float downY;
    public int startLeft;
    public int startTop;
    /**
     * Margins of the position at the first down ever seen, relative to the parent's padding. The
     * initialized flag keeps later downs from overwriting them.
     */
    public int initLeftMargin = 0, initTopMargin = 0;
    public boolean initialized = false;

    public DraggableRelativeLayout(Context context) {
        this(context, null);
    }

    public DraggableRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraggableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    public final void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // Read as a resource reference from the app namespace, so the attribute must name a
            // view id. A literal or absent value leaves -1.
            int minTopViewId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto",
                    "minTopViewId", -1);
            if (minTopViewId != -1) {
                this.minTopViewId = minTopViewId;
            }
        }
        // Being clickable lets the layout consume a down that no child takes, so the later moves
        // of that gesture reach onTouchEvent.
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ViewGroup parentLayout = (ViewGroup) getParent();
        if (parentLayout == null) {
            return false;
        }
        // getAction is compared unmasked, so secondary-pointer events match no case and are never
        // intercepted.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                startLeft = getLeft();
                startTop = getTop();
                if (!initialized) {
                    initLeftMargin = getLeft() - parentLayout.getPaddingLeft();
                    initTopMargin = getTop() - parentLayout.getPaddingTop();
                    initialized = true;
                }
                dragging = false;
                // Returning false on down lets children handle taps; only a move past the slop
                // takes the gesture away from them.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    return true;
                }
                float dx = Math.abs(ev.getRawX() - downX);
                float dy = Math.abs(ev.getRawY() - downY);
                if (dx > touchSlop || dy > touchSlop) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
                    if (lp != null) { // pin the view to its current position by margins when dragging starts
                        lp.removeRule(BELOW);
                        lp.removeRule(ALIGN_PARENT_TOP);
                        lp.removeRule(ALIGN_PARENT_BOTTOM);
                        lp.removeRule(ALIGN_PARENT_LEFT);
                        lp.removeRule(ALIGN_PARENT_RIGHT);
                        // Example: parent left padding 16 and view left 100 give leftMargin 84, so
                        // the next layout pass places the view exactly where it was drawn.
                        lp.leftMargin = startLeft - parentLayout.getPaddingLeft();
                        lp.topMargin = startTop - parentLayout.getPaddingTop();
                        setLayoutParams(lp);
                    }
                    dragging = true;
                    parentLayout.requestDisallowInterceptTouchEvent(true); // keep the parent from intercepting
                    // Returning true sends the children a cancel and routes the rest of the
                    // gesture to onTouchEvent.
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        ViewGroup parentLayout = (ViewGroup) getParent();
        if (parentLayout == null) {
            return super.onTouchEvent(event);
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        if (lp == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down reaches this method only when no child consumed it. Dragging then starts
                // at once, with no slop check, using the start position recorded in
                // onInterceptTouchEvent.
                if (!dragging) {
                    lp.removeRule(BELOW);
                    lp.removeRule(ALIGN_PARENT_TOP);
                    lp.removeRule(ALIGN_PARENT_BOTTOM);
                    lp.removeRule(ALIGN_PARENT_LEFT);
                    lp.removeRule(ALIGN_PARENT_RIGHT);
                    lp.leftMargin = startLeft - parentLayout.getPaddingLeft();
                    lp.topMargin = startTop - parentLayout.getPaddingTop();
                    setLayoutParams(lp);
                }
                dragging = true;
                parentLayout.requestDisallowInterceptTouchEvent(true); // keep the parent from intercepting
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return true;
                }
                // Example: startLeft 100, a raw move of 30 px and parent padding 16 give left 114.
                // With parent width 1080, padding 16 on each side and view width 400, maxLeft is
                // 648, so 114 is kept.
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                int left = (int) (startLeft + dx);
                int top = (int) (startTop + dy);
                left -= parentLayout.getPaddingLeft();
                top -= parentLayout.getPaddingTop();
                int maxLeft = parentLayout.getWidth() - parentLayout.getPaddingLeft() - parentLayout.getPaddingRight() - getWidth();
                View minTopView = null;
                int minTop = 0;
                if (minTopViewId != -1) {
                    minTopView = parentLayout.findViewById(minTopViewId);
                    if (minTopView != null) {
                        // minTop is the limiting view's bottom edge, in the same padding-relative
                        // space as the margins.
                        minTop = minTopView.getBottom() - parentLayout.getPaddingTop();
                    }
                }
                int maxTop = parentLayout.getHeight() - parentLayout.getPaddingTop() - parentLayout.getPaddingBottom() - getHeight();

                int minLeft = 0;
                // not enough room: fix the position at the middle of the range
                if (maxLeft < 0) {
                    // Example: maxLeft -40 gives minLeft and maxLeft both -20, which centres a
                    // view wider than the space. The top range is averaged the same way when
                    // minTop passes maxTop.
                    minLeft = maxLeft / 2;
                    maxLeft = minLeft;
                }
                if (minTop > maxTop) {
                    minTop = (minTop + maxTop) / 2;
                    maxTop = minTop;
                }
                left = Math.min(Math.max(left, minLeft), maxLeft);
                top = Math.min(Math.max(top, minTop), maxTop);
                lp.leftMargin = left;
                lp.topMargin = top;
                setLayoutParams(lp);
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                parentLayout.requestDisallowInterceptTouchEvent(false); // let the parent intercept again
                if (minTopViewId != -1) {
                    minTopView = parentLayout.findViewById(minTopViewId);
                    if (minTopView != null) {
                        minTop = minTopView.getBottom() - parentLayout.getPaddingTop();

                        // The 50 is in pixels, like the margins. Example: minTop 200, topMargin
                        // 230, and leftMargin 90 against initLeftMargin 84 pass both tests, so the
                        // view returns to its first margins. Without minTopViewId or its view, the
                        // view stays where it was dropped.
                        boolean overHead = lp.topMargin < (minTop + 50);
                        boolean nearLeft = Math.abs(lp.leftMargin - initLeftMargin) < 50;
                        if (overHead && nearLeft) {
                            lp.topMargin = initTopMargin;
                            lp.leftMargin = initLeftMargin;
                            setLayoutParams(lp);
                        }
                    }
                }

                // Up and cancel are always consumed here and super is not called, so the layout
                // itself fires no click after a press that reached onTouchEvent.
                return true;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
