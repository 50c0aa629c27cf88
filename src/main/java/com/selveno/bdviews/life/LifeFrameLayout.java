/*
 * Makes a FrameLayout act as its own LifecycleOwner, so observers can tie work to the view rather
 * than to a screen. Attaching to a window sets CREATED, a visible window drives the state up to
 * RESUMED, hiding the window brings it back to CREATED, and detaching ends it at DESTROYED.
 */
package com.selveno.bdviews.life;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class LifeFrameLayout extends FrameLayout implements LifecycleOwner {

  /**
   * Shared by getLifecycle and all three window callbacks; observers added to it follow the view's
   * window state.
   */
  public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);


  public LifeFrameLayout(@NonNull Context context) {
    super(context);
  }

  @NonNull
  @Override
  public Lifecycle getLifecycle() {
    return this.lifecycleRegistry;
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    this.lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    this.lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
  }

  @Override
  public void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    switch (visibility) {
      case VISIBLE:
        // Start is sent before resume so the state climbs STARTED, then RESUMED.
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        break;
      case INVISIBLE:
      case GONE:
        // Pause and stop are sent only once the view has reached STARTED, so a window hidden while
        // the lifecycle is still CREATED sends no events.
        if (this.lifecycleRegistry.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
          this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
          this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
        break;
    }
  }

  public LifeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public LifeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
