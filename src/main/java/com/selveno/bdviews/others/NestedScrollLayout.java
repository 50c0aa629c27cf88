/*
 * Makes the scroll view and an inner vertical RecyclerView scroll as one surface. The single
 * child's first two children become head and content, and content is forced to this view's own
 * height. Nested pre-scrolls from the list first scroll the head out of view. A downward fling of
 * the outer view is tracked, and when it reaches its bottom, the distance it still had left is
 * turned back into a velocity and handed to the RecyclerView. The fling state (flinging,
 * flingVelocity, accumulatedScroll) is shared by fling, handleScrollChange and flingRemainder, and
 * is cleared whenever a finger goes down.
 */
package com.selveno.bdviews.others;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.Objects;

import ui.scroll.FlingPhysics;

/**
 * 复写了NestedScrollView的fling方法，添加了fling的时候RecyclerView是否滚动到尽头
 * 如果没有滚动到尽头，则让RecyclerView继续滚动，但是最大滚动距离为NestedScrollView所要fling的距离
 * 以此来达到让整个NestedScrollLayout作为一个统一整体进行fling and scroll的目的
 * <p>
 * 示例:
 * <com.selveno.bdviews.others.NestedScrollLayout
 * android:id="@+id/nestedScrollLayout"
 * android:layout_width="match_parent"
 * android:layout_height="match_parent"
 * android:fillViewport="true">
 * <p>
 * <LinearLayout
 * android:layout_width="match_parent"
 * android:layout_height="wrap_content"
 * android:gravity="center_horizontal"
 * android:orientation="vertical">
 * <p>
 * //headView
 * <LinearLayout
 * android:id="@+id/headView"
 * android:layout_width="match_parent"
 * android:layout_height="wrap_content"
 * android:gravity="center_horizontal"
 * android:orientation="vertical">
 * <p>
 * .....
 * <p>
 * </LinearLayout>
 * //contentView
 * <FrameLayout
 * android:id="@+id/contentView"
 * android:layout_width="match_parent"
 * android:layout_height="wrap_content">
 * <p>
 * .....
 * <p>
 * </FrameLayout>
 * <p>
 * </LinearLayout>
 * <p>
 * </com.selveno.bdviews.others.NestedScrollLayout>
 */

public class NestedScrollLayout extends NestedScrollView {

    public NestedScrollLayout(@NonNull Context context) {
        this(context, null);
    }

    public NestedScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    //实现NestedScrollingParent
    public final NestedScrollingParentHelper parentHelper = new NestedScrollingParentHelper(this);
    /**
     * Scratch array for dispatchNestedPreScroll when a pull down at the top is passed to this
     * view's own nested-scroll parent.
     */
    public final int[] windowOffset = new int[2];

    //fling相关数据变量
    public ViewGroup headView;//第一个headView
    public ViewGroup contentView;//第二个contentView
    public ScrollListener scrollListener;//滑动监听
    /**
     * Converts between fling velocity and distance in flingRemainder.
     */
    public FlingPhysics flingCalculator;//滑动数据计算
    /**
     * Whichever of these two is non-null holds the superclass's own scroller, read by reflection,
     * so stopFling can force-finish it.
     */
    public OverScroller overScroller;//用于处理fling
    public Scroller scroller;
    /**
     * True from a finger going down until UP or CANCEL; while set, leftover fling distance is not
     * handed on, and non-touch nested scrolls are not passed up.
     */
    public boolean touchActive;//触摸是否激活
    /**
     * Only downward speed is kept: fling clamps negative velocities to 0, so upward flings never
     * hand anything to the list.
     */
    public int flingVelocity;
    public boolean flinging;
    /**
     * Sum of scrollY changes since the fling began, that is, how far the outer view actually
     * moved.
     */
    public int accumulatedScroll;


    private void init() {
        flingCalculator = new FlingPhysics(getContext());
        // Runs after the superclass constructor, so the scroller field already exists when read.
        fetchScrollerField();
        setOnScrollChangeListener((OnScrollChangeListener) (NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) -> {
            handleScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
        });

    }

    /**
     * 处理NestedScrollView的滑动回调
     */
    public final void handleScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Clearing the velocity here also keeps flingRemainder below from acting on this callback.
        if (scrollY == oldScrollY && !touchActive) {//如果竖直滑动距离跟上一个移动点的的竖直滑动距离相同，且触摸没激活 重置fling
            resetFling();
        }

        // Bottom means maximum scroll, the child's height minus this view's height. flinging is
        // cleared first because flingRemainder only acts when it is false.
        if (scrollY == getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {//当判断滑动了child的最底部的时候，处理fling
            flinging = false;
            flingRemainder();
        }

        // The bottom check above runs before this step is added, so the distance flingRemainder
        // sees leaves out the last delta.
        accumulatedScroll += scrollY - oldScrollY;
        //将滑动开始位置跟滑动结束位置的所有坐标回调
        if (scrollListener != null) {
            scrollListener.onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    /**
     * 记录fling速度并重置累计滑动距离
     */
    @Override
    public void fling(int velocityY) {
        flinging = true;
        flingVelocity = Math.max(0, velocityY);
        // Starts the distance count afresh so handleScrollChange measures only this fling.
        accumulatedScroll = 0;
        super.fling(velocityY);
    }

    public final void resetFling() {
        flinging = false;
        flingVelocity = 0;
        accumulatedScroll = 0;
    }

    /**
     * 处理fling剩余距离
     */
    public final void flingRemainder() {
        // Acts only when a velocity was recorded, the fling flag has been cleared, and no finger
        // is down.
        if (flingVelocity != 0 && !flinging && !touchActive) {
            //获得从开始滑动到结束滑动的滑动距离
            double flingRemaining = flingCalculator.getSplineFlingDistance(flingVelocity);
            //获得真实滑动距离
            double scrollDistance = accumulatedScroll;
            //获得多余滑动距离
            double remainder = Math.max(0, flingRemaining - scrollDistance);
            // Example: a fling that would travel 1500 px but reached the bottom after 600 px
            // leaves 900 px. That is turned back into a velocity for the RecyclerView; 10 px or
            // less is dropped.
            if (remainder > 10) {//如果滑动距离大于10
                RecyclerView recyclerView = findScrollableRecyclerView(contentView); //找到我们放置的RecyclerView
                // The list must be shown and not mid-layout; otherwise the remainder is discarded
                // by resetFling below.
                if (recyclerView != null && recyclerView.isShown() && !recyclerView.isComputingLayout()) {
                    //计算和处理滑动
                    int _velocity = flingCalculator.getVelocityByDistance(remainder); //通过多余距离反推滑动速度
                    // Stops any scroll already running in the list, so the new fling starts from
                    // rest.
                    recyclerView.stopScroll();
                    recyclerView.fling(0, _velocity);
                }
            }
            // Runs whether or not the list was flung, so a fling is handed on at most once.
            resetFling();
        }
    }

    /**
     * 寻找可滑动的RecyclerView
     */
    public final RecyclerView findScrollableRecyclerView(ViewGroup v) {
        // Depth-first search from v, which must not be null: the first RecyclerView whose layout
        // manager scrolls vertically wins, and other RecyclerViews are searched into. A
        // RecyclerView with no layout manager makes requireNonNull throw.
        for (int i = 0; i < v.getChildCount(); i++) {
            View child = v.getChildAt(i);
            if (child instanceof RecyclerView) {
                RecyclerView rv = (RecyclerView) child;
                if (Objects.requireNonNull(rv.getLayoutManager()).canScrollVertically()) {
                    return rv;
                }
            }
            if (child instanceof ViewGroup) {
                RecyclerView rv = findScrollableRecyclerView((ViewGroup) child);
                if (rv != null && Objects.requireNonNull(rv.getLayoutManager()).canScrollVertically()) {
                    return rv;
                }
            }
        }
        return null;
    }

    /**
     * 通过反射找到Scroll的相关字段
     */
    public final void fetchScrollerField() {
        try {
            // Reads mScroller from the superclass of the runtime class, which is NestedScrollView
            // only when the object is exactly this class. If it is not an OverScroller, the second
            // try reads it as a Scroller. If both fail, both fields stay null and stopFling skips
            // forcing it to finish.
            Field field = getClass().getSuperclass().getDeclaredField("mScroller");
            field.setAccessible(true);
            overScroller = (OverScroller) field.get(this);
        } catch (Exception e) {
            try {
                Field field = getClass().getSuperclass().getDeclaredField("mScroller");
                field.setAccessible(true);
                scroller = (Scroller) field.get(this);
            } catch (Exception e2) {
            }
        }
    }

    public final void stopFling() {
        // Stops the list and ends both touch and non-touch nested scrolls before force-finishing
        // the outer scroller, so no motion continues.
        RecyclerView rv = findScrollableRecyclerView(contentView);
        if (rv != null) {
            rv.stopScroll();
        }

        stopNestedScroll(ViewCompat.TYPE_TOUCH);
        stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
        if (overScroller != null) {
            if (!overScroller.isFinished()) {
                overScroller.forceFinished(true);
            }
        } else if (scroller != null && !scroller.isFinished()) {
            scroller.forceFinished(true);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        //NestedScrollView的第一个子View是headView跟ContentView的父布局
        View child = getChildAt(0);
        // headView and contentView stay null unless the only child is a ViewGroup with at least
        // two children. Then the head height is 0 and nested pre-scroll falls back to the
        // superclass. Both children are cast, so they must be ViewGroups.
        if (child instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) child;
            if (vg.getChildCount() >= 2) {
                headView = ((ViewGroup) vg.getChildAt(0));
                contentView = ((ViewGroup) vg.getChildAt(1));
            }
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Any multi-finger gesture halts all motion and is taken over by this view.
        if (ev.getPointerCount() > 1) {
            stopFling();
            resetFling();
            return true;
        }
        // A new finger stops both flings and drops any pending remainder.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {//处理触摸事件
            touchActive = true;
            stopFling();
            resetFling();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            touchActive = false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // Once this view has intercepted, later events skip onInterceptTouchEvent, so
            // touchActive is cleared here too.
            touchActive = false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (contentView != null) {//强制contentView的高度为当前NestedScrollLayout的高度
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            // Once the head is scrolled away, the content fills the viewport; setLayoutParams
            // requests another layout.
            lp.height = getMeasuredHeight();
            contentView.setLayoutParams(lp);
        }
    }

    /**
     * 返回Header的高度
     */
    public int getHeadHeight() {
        if (headView == null) {
            return 0;
        }
        return headView.getMeasuredHeight();
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        if (headView == null) {
            super.onNestedPreScroll(target, dx, dy, consumed, type);
            return;
        }
        // Example: head 300 px, scrollY 250, dy 80: this view scrolls 50 px, sets consumed[1] to
        // 50, and the child scrolls the other 30. consumed[1] is overwritten, not added to.
        if (dy > 0 && getScrollY() < headView.getMeasuredHeight()) {//是否需要自己scroll
            //取绝对值最小的那个
            final int scroll = Math.min(Math.abs(dy), headView.getMeasuredHeight() - getScrollY());
            scrollBy(0, scroll);
            consumed[1] = scroll;//取接受的距离
        } else if (getScrollY() == 0) {//是否需要向下拉
            if (dy < 0) {
                dispatchNestedPreScroll(dx, dy, consumed, windowOffset, type);
            }
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {
        // A non-touch nested scroll that starts while a finger is down is neither recorded in
        // parentHelper nor passed up.
        if (type == ViewCompat.TYPE_NON_TOUCH && touchActive) return;//非触摸类型且触摸激活时直接忽略
        parentHelper.onNestedScrollAccepted(child, target, axes, type);
        startNestedScroll(axes, type);
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        parentHelper.onStopNestedScroll(target, type);
        // The end of a non-touch nested scroll clears flinging but keeps the velocity.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            flinging = false;
        }
        stopNestedScroll(type);
    }


    /**
     * 滑动监听
     */
    public interface ScrollListener {
        /**
         * Receives every scroll change after handleScrollChange has updated the fling bookkeeping.
         */
        void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public void setListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

}
