package com.selveno.bdviews.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Flings are dropped, so a scroll stops when the finger lifts and has no momentum. isScrolling
 * mirrors whether a scroll is in progress.
 */
public class NoFlingRecyclerView extends RecyclerView {

  public boolean isScrolling = false;

  public NoFlingRecyclerView(Context context) {
    super(context);

    // Set up custom fling listener and scroll listener
    setupListeners();
  }

  public NoFlingRecyclerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);

    // Set up custom fling listener and scroll listener
    setupListeners();
  }

  public NoFlingRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Set up custom fling listener and scroll listener
    setupListeners();
  }

  private void setupListeners() {
    setOnFlingListener(new OnFlingListener() {
      @Override
      public boolean onFling(int velocityX, int velocityY) {
        // Return true to indicate that the fling has been handled
        return true;
      }
    });

    addOnScrollListener(new OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // Idle is the only state that re-enables clicks. Dragging and settling both count as
        // scrolling.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          // Scrolling has stopped, stop any pending scrolls
          stopScroll();

          // Allow clicks again
          setScrolling(NoFlingRecyclerView.this, false);
        } else {
          // Scrolling is in progress, do not allow clicks
          setScrolling(NoFlingRecyclerView.this, true);
        }
      }
    });
  }

  public static void setScrolling(NoFlingRecyclerView view, boolean isScrolling) {
    view.isScrolling = isScrolling;
  }

  @Override
  public boolean fling(int velocityX, int velocityY) {
    // Override fling and do nothing to disable fling behavior
    return false;
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent e) {
    // Release or cancel during a scroll halts it immediately.
    if (e.getAction() == MotionEvent.ACTION_UP
        || e.getAction() == MotionEvent.ACTION_CANCEL) {
      // If the user touched again or ended scrolling, stop any pending scrolls
      if(isScrolling) {
        stopScroll();
      }
    }

    // A click fires only for a release while not scrolling. isScrolling still holds its state from
    // before this event, so a drag that ends here gives no click.
    if (e.getAction() == MotionEvent.ACTION_UP && !isScrolling) {
      performClick();
    }

    return super.onTouchEvent(e);
  }

  @Override
  public boolean performClick() {
    return super.performClick();
  }
}
