/*
 * Blocks swiping by having both touch hooks answer false while noScroll is set, so the pager
 * neither takes a drag from its children nor scrolls itself. Page changes from code are
 * unaffected.
 */
package com.selveno.bdviews.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swipe can be turned off with setNoScroll(true); setCurrentItem still works.
 */
public class CustomViewPager extends ViewPager {
    /**
     * Defaults to false, so swiping works until setNoScroll(true) is called.
     */
    private boolean noScroll;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because of the short-circuit, the parent method is not called at all while noScroll is
        // set, so it records no drag state for the gesture.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}
