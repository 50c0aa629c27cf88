/*
 * Lets a ListView nested in another scrolling parent keep a gesture while it can still scroll the
 * way the finger moves, and hand the gesture to the parent otherwise.
 */
package com.selveno.bdviews.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ChildrenListView extends ListView {
  public int downX;
  public int downY;

  public ChildrenListView(Context context) {
    super(context);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onInterceptTouchEvent(MotionEvent e) {
    switch (e.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downX = (int) e.getX();
        downY = (int) e.getY();
        // On down the parent is blocked at once; later moves decide whether to keep or lift the
        // block.
        getParent().requestDisallowInterceptTouchEvent(true);
        break;
      case MotionEvent.ACTION_MOVE:
        int currentX = (int) e.getX();
        int currentY = (int) e.getY();

        // Compared against the down point, not the last move: down at (100, 200) and a move to
        // (110, 150) counts as vertical, and downY - currentY = 50 asks whether the list can
        // scroll further down.
        if (Math.abs(currentX - downX) > Math.abs(currentY - downY)) {
          getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(downX - currentX));
        } else {
          getParent().requestDisallowInterceptTouchEvent(canScrollVertically(downY - currentY));
        }
        break;

      case MotionEvent.ACTION_CANCEL:
        getParent().requestDisallowInterceptTouchEvent(false);
        break;

      case MotionEvent.ACTION_UP:
        getParent().requestDisallowInterceptTouchEvent(false);
        break;
    }
    return super.onInterceptTouchEvent(e);
  }

  public ChildrenListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ChildrenListView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
