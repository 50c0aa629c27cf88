/*
 * Lets a RelativeLayout serve as a LifecycleOwner tied to its window: attach gives CREATED, a
 * visible window moves it through STARTED to RESUMED, an invisible or gone window returns it to
 * CREATED, and detach marks it DESTROYED. The registry field is the single state holder, read
 * through getLifecycle and written by the three window callbacks.
 */
package com.selveno.bdviews.life;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class LifeRelativeLayout extends RelativeLayout implements LifecycleOwner {

  public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

  public LifeRelativeLayout(Context context) {
    super(context);
  }

  @NonNull
  @Override
  public Lifecycle getLifecycle() {
    return lifecycleRegistry;
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    this.lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Detach jumps straight to DESTROYED from whatever state is current, so observers receive
    // every remaining down event in this one call.
    this.lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
  }

  @Override
  public void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    switch (visibility) {
      case VISIBLE:
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        break;
      case INVISIBLE:
      case GONE:
        // Checked so that INVISIBLE followed by GONE stops the lifecycle once, not twice, since
        // the second call finds the state already at CREATED.
        if (this.lifecycleRegistry.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
          this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
          this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
        break;
    }
  }

  public LifeRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LifeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public LifeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }
}
