/*
 * Lets the one RecyclerView child be pulled left past its end with rubber-band resistance, and
 * reports the pull to a listener. onFinishInflate finds the RecyclerView. onLayout records its
 * resting bounds and those of the extra views given to setMoveViews. dispatchTouchEvent moves them
 * by calling layout() directly while the last item is fully visible and the finger moves left.
 * restoreLayout then animates everything back to the recorded bounds. The dragged flag ties these
 * together: restoreLayout does nothing unless a drag has moved the views.
 */
package com.selveno.bdviews.others;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class LoadHorizontalLayout extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {


    //recyclerView的上下左右回初始位置
    public Rect recyclerBounds = new Rect();
    /**
     * The single RecyclerView child, found in onFinishInflate; dispatchTouchEvent and
     * restoreLayout cast it and lay it out directly.
     */
    public View recyclerView;
    //需要移动的View
    public List moveViews = new ArrayList();
    //所有需要移动的View的原始位置
    public List<Rect> moveViewRects = new ArrayList<>();
    //是否拖动了
    public boolean dragged = false;
    //拖动的时候横向移动距离
    public int dragWidth = 0;
    //触摸事件是否透传
    public boolean touchPassThrough = false;

    /**
     * X of the last ACTION_DOWN, or of the last move passed through to the children; the drag
     * offset is measured from it.
     */
    public float downX;

    /**
     * 所在的ViewPager（如果有的话）
     */
    public ViewParent pagerParent;

    /**
     * Runs restoreLayout half a second later; by then it is a no-op if no drag is pending.
     */
    public void restoreDelayed() {
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                restoreFromPost(LoadHorizontalLayout.this);
            }
        }, 500);
    }

    public static List<Rect> moveViewRectsOf(LoadHorizontalLayout layout) {
        return layout.moveViewRects;
    }

    public static void restoreFromPost(LoadHorizontalLayout v) {
        v.restoreLayout();
    }

    public LoadHorizontalLayout(Context context) {
        super(context);
    }

    public LoadHorizontalLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadHorizontalLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @return 是否滑动到底部
     */
    public final boolean isLastItemVisible() {
        // With no adapter the list counts as at its end. Otherwise the last adapter position must
        // be visible. Then the child at the larger of (last minus first visible position) and
        // (child count minus 1) must end within the RecyclerView's own width. An empty adapter
        // leaves no child there, so it returns false.
        if (((RecyclerView) recyclerView).getAdapter() == null) {
            return true;
        }
        int count = ((RecyclerView) recyclerView).getAdapter().getItemCount();
        int lastItemPos = count - 1;
        // Assumes a LinearLayoutManager; the cast fails for any other manager.
        int lastPos = ((LinearLayoutManager) ((RecyclerView) recyclerView).getLayoutManager()).findLastVisibleItemPosition();
        if (lastPos >= lastItemPos) {
            int childIndex = lastPos - ((LinearLayoutManager) ((RecyclerView) recyclerView).getLayoutManager()).findFirstVisibleItemPosition();
            int childCount = ((RecyclerView) recyclerView).getChildCount();
            childIndex = Math.max(childIndex, childCount - 1);
            View lastChildView = ((RecyclerView) recyclerView).getChildAt(childIndex);
            if (lastChildView != null) {
                return lastChildView.getRight() <= recyclerView.getRight() - recyclerView.getLeft();
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every event first asks the ViewPager ancestor found in onLayout not to intercept, so a
        // horizontal pull is not taken as a page swipe.
        if (pagerParent != null) {
            pagerParent.requestDisallowInterceptTouchEvent(true);
        }
        if (recyclerView == null) {
            return super.dispatchTouchEvent(event);
        }

        // Touches left or right of the RecyclerView's recorded bounds are consumed, and any drag
        // in progress is snapped back.
        if (event.getX() >= recyclerBounds.right || event.getX() <= recyclerBounds.left) {
            if (dragged) {
                restoreLayout();
            }
            return true;
        }

        switch (event.getAction()) {
            // ACTION_DOWN records downX and falls through into the move handling with an offset of
            // 0, which takes the pass-through branch below.
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
            case MotionEvent.ACTION_MOVE:
                int xOffset = (int) (event.getX() - downX);

                if (isLastItemVisible() && xOffset < 0) {
                    // Only 30% of the finger movement is applied; a 200 px drag left gives xOffset
                    // -200 and moves the list 60 px.
                    int dxOffset = (int) (xOffset * 0.3f);
                    recyclerView.layout(recyclerBounds.left + dxOffset, recyclerBounds.top, recyclerBounds.right + dxOffset, recyclerBounds.bottom);

                    //计算底部View移动的位移
                    int count = moveViewRects.size();
                    // Each extra view moves by dxOffset / (rects + 4) * (i + 3), with the integer
                    // division done first. With two rects and dxOffset -60 the step is -10, so
                    // view 0 moves 30 px and view 1 moves 40 px, both less than the list. Views
                    // whose rect the posted runnables have not added yet are skipped by the size
                    // check.
                    count += 4;
                    for (int i = 0; i < moveViews.size(); i++) {
                        if (i < moveViewRects.size()) {
                            if (moveViews.get(i) != null && moveViewRects.get(i) != null) {
                                View v = (View) moveViews.get(i);
                                int left = moveViewRects.get(i).left + dxOffset / count * (i + 3);
                                v.layout(left, moveViewRects.get(i).top,
                                        moveViewRects.get(i).right + dxOffset / count * (i + 3),
                                        moveViewRects.get(i).bottom);
                            }
                        }
                    }
                    dragged = true;
                    touchPassThrough = false;
                    if (this.pullListener != null) {
                        this.pullListener.onDragging();
                        // The pull counts as triggered once the list's left edge has gone past
                        // dragWidth; with dragWidth 100, a left of -120 triggers and -80 does not.
                        if (recyclerView.getLeft() + dragWidth < 0) {
                            this.pullListener.onTriggered();
                        } else {
                            this.pullListener.onNotTriggered();
                        }
                    }

                    return true;
                }
                // Any move that is not a leftward pull at the list's end rebases downX on the
                // current point, snaps back and hands the event to the children, so normal
                // scrolling resumes.
                downX = event.getX();
                restoreLayout();
                dragged = false;
                touchPassThrough = true;
                return super.dispatchTouchEvent(event);

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                // Past dragWidth, release only reports onReleased and leaves the list displaced
                // until restoreLayout or restoreDelayed is called. Otherwise it snaps back and
                // reports onNotTriggered.
                if (recyclerView.getLeft() + dragWidth < 0) {
                    if (dragged) {
                        if (this.pullListener != null) {
                            this.pullListener.onReleased();
                        }
                    }
                } else {
                    restoreLayout();
                    if (this.pullListener != null) {
                        this.pullListener.onNotTriggered();
                    }
                }

                // touchPassThrough is true only when the last move went to the children, so they
                // also receive the matching UP or CANCEL.
                if (touchPassThrough) {
                    return super.dispatchTouchEvent(event);
                }
                return true;

        }

        // Other actions, such as a second pointer going down, snap back and are consumed.
        restoreLayout();
        return true;

    }

    //回到初始位置
    public final void restoreLayout() {
        // Nothing to undo unless a drag moved the views.
        if (!dragged) {
            return;
        }
        for (int i = 0; i < this.moveViews.size(); i++) {
            if (i < moveViewRects.size()) {
                if (moveViewRects.get(i) != null) {
                    // Each view is laid out at its recorded bounds at once. A 200 ms
                    // TranslateAnimation starting at its current horizontal offset from those
                    // bounds makes the jump look like a slide back.
                    Animation animation = new TranslateAnimation(
                            ((View) moveViews.get(i)).getRight() - moveViewRects.get(i).right,
                            0,
                            0, 0);
                    animation.setDuration(200);
                    ((View) moveViews.get(i)).startAnimation(animation);
                    ((View) moveViews.get(i)).layout(moveViewRects.get(i).left, moveViewRects.get(i).top,
                            moveViewRects.get(i).right,
                            moveViewRects.get(i).bottom);
                }
            }
        }
        Animation animation = new TranslateAnimation(recyclerView.getRight() - recyclerBounds.right, 0,
                0, 0);
        animation.setDuration(200);
        recyclerView.startAnimation(animation);
        recyclerView.layout(recyclerBounds.left, recyclerBounds.top, recyclerBounds.right, recyclerBounds.bottom);

        dragged = false;
    }


    @Override
    public void onFinishInflate() {
        // Exactly one RecyclerView among the direct children is required; a second one, or none,
        // throws.
        if (getChildCount() > 0) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                if (getChildAt(i) instanceof RecyclerView) {
                    if (recyclerView != null) {
                        throw new RuntimeException("只能存在一个RecyclerView");
                    }
                    recyclerView = getChildAt(i);
                }
            }
        }
        if (recyclerView == null) {
            throw new RuntimeException("子容器中必须有一个RecyclerView");
        }
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        super.onFinishInflate();
    }

    @Override
    public void onGlobalLayout() {
        // Forces one more layout pass, which runs onLayout again and re-takes the bounds, then
        // unregisters so this happens only once.
        requestLayout();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts; the drag is decided in dispatchTouchEvent before children see events.
        return false;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Resting bounds in this layout's coordinates, compared with event X in dispatchTouchEvent
        // and restored in restoreLayout.
        this.recyclerBounds.set(recyclerView.getLeft(), recyclerView.getTop(),
                recyclerView.getRight(), recyclerView.getBottom());
        // Rebuilt on every layout but filled by posted runnables. Until they run, the list is
        // shorter than moveViews, and its order follows the order the runnables execute.
        this.moveViewRects.clear();
        for (int i = 0; i < moveViews.size(); i++) {
            View v = (View) moveViews.get(i);
            v.post(new Runnable() {
                @Override
                public void run() {
                    Rect r = new Rect();
                    r.set(v.getLeft(), v.getTop(),
                            v.getRight(), v.getBottom());
                    moveViewRects.add(r);
                }
            });

        }

        // Keeps the nearest ViewPager among the ancestors, if any.
        ViewParent p = this.getParent();
        while (p != null) {
            if (p instanceof ViewPager) {
                this.pagerParent = p;
                break;
            }
            p = p.getParent();
        }
    }


    public void setDragWidth(int pixels) {
        this.dragWidth = pixels;
    }

    /**
     * Appends rather than replaces, so each call adds one more view. It requests a layout so the
     * new view's bounds get recorded.
     */
    public void setMoveViews(View vg) {
        this.moveViews.add(vg);
        requestLayout();
    }


    public PullToLeftListener pullListener;

    public void setOnPullToLeftListener(PullToLeftListener listener) {
        this.pullListener = listener;
    }

    /**
     * Called from dispatchTouchEvent: onDragging on each pull move, then onTriggered or
     * onNotTriggered by dragWidth; onReleased when let go past it.
     */
    public interface PullToLeftListener {
        void onDragging();
        void onReleased();
        void onNotTriggered();
        void onTriggered();

    }


}
