/*
 * Settles touch conflicts for a RecyclerView inside another scrollable parent: the parent may
 * intercept a drag only once this list cannot move in the drag's main direction.
 */
package com.selveno.bdviews.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ChildrenRecyclerView extends RecyclerView {
  public int downX;
  public int downY;

  public ChildrenRecyclerView(@NonNull Context context) {
    super(context);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onInterceptTouchEvent(MotionEvent e) {
    switch (e.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downX = (int) e.getX();
        downY = (int) e.getY();
        // Blocking on down keeps the parent from taking the gesture before any movement is
        // measured.
        getParent().requestDisallowInterceptTouchEvent(true);
        break;
      case MotionEvent.ACTION_MOVE:
        int currentX = (int) e.getX();
        int currentY = (int) e.getY();

        // Ties go to the vertical test. A finger moving left gives downX - currentX > 0, which
        // asks canScrollHorizontally about content to the right; when that returns false, the
        // parent regains the gesture.
        if (Math.abs(currentX - downX) > Math.abs(currentY - downY)) {
          getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(downX - currentX));
        } else {
          getParent().requestDisallowInterceptTouchEvent(canScrollVertically(downY - currentY));
        }
        break;

      case MotionEvent.ACTION_CANCEL:
        // Cancel and up clear the block so the parent handles touches normally once the gesture
        // ends.
        getParent().requestDisallowInterceptTouchEvent(false);
        break;

      case MotionEvent.ACTION_UP:
        getParent().requestDisallowInterceptTouchEvent(false);
        break;
    }
    return super.onInterceptTouchEvent(e);
  }

  public ChildrenRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public ChildrenRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
