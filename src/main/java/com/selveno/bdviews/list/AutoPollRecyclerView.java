/*
 * Scrolls a RecyclerView by itself in small steps until it is touched or stopped. start posts a
 * runnable that scrolls one step and re-posts itself every 10 ms while both flags are set; a
 * finger going down ends the chain, and lifting it restarts scrolling with the last direction.
 */
package com.selveno.bdviews.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class AutoPollRecyclerView extends RecyclerView {

  public boolean running;
  public boolean resumeOnTouchUp;
  public final AutoPollRunnable pollRunnable = new AutoPollRunnable(this);
  public int direction = 1;

  public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public static class AutoPollRunnable implements Runnable {
    public final WeakReference<AutoPollRecyclerView> viewRef;
    public int direction = 1;

    public AutoPollRunnable(AutoPollRecyclerView view) {
      this.viewRef = new WeakReference<>(view);
    }

    public void setDirection(int direction) {
      this.direction = direction;
    }

    @Override
    public void run() {
      AutoPollRecyclerView view = this.viewRef.get();
      if(view != null && isRunning(view)
          && isResumeOnTouchUp(view)) {
        // Each tick moves direction pixels on x and 1 pixel on y; RecyclerView ignores an axis its
        // layout manager cannot scroll, so a vertical list advances roughly 1 px per 10 ms.
        view.scrollBy(direction, 1);
        view.postDelayed(getPollRunnable(view), 10);
      }
    }
  }

  public static AutoPollRunnable getPollRunnable(AutoPollRecyclerView view) {
    return view.pollRunnable;
  }

  public static boolean isResumeOnTouchUp(AutoPollRecyclerView view) {
    return view.resumeOnTouchUp;
  }

  public static boolean isRunning(AutoPollRecyclerView view) {
    return view.running;
  }

  public void resume() {
    start(direction);
  }

  public void start(int direction) {
    // Stopping first removes a pending post, so two chains never run at once and the speed stays
    // one step per tick.
    if(running) stop();
    this.direction = direction;
    this.pollRunnable.setDirection(direction);
    this.resumeOnTouchUp = true;
    this.running = true;
    postDelayed(pollRunnable, 10);
  }

  public void stop() {
    this.running = false;
    removeCallbacks(this.pollRunnable);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent e) {
    switch (e.getAction()){
      case MotionEvent.ACTION_DOWN:
        if(running) stop();
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_OUTSIDE:
        // resumeOnTouchUp is set by start and never cleared by stop, so after the first start
        // every lift restarts scrolling, even after a call to stop.
        if(resumeOnTouchUp) resume();
        break;
    }
    return super.onTouchEvent(e);
  }
}
