/*
 * Turns a LinearLayout into a LifecycleOwner whose state follows its window: CREATED once
 * attached, RESUMED while the window is visible, back to CREATED when the window is hidden, and
 * DESTROYED once detached. Code that observes getLifecycle can start and stop work with the view
 * itself instead of with the hosting screen.
 */
package com.selveno.bdviews.life;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class LifeLinearLayout extends LinearLayout implements LifecycleOwner {

  /**
   * Owned by this view and handed out as its Lifecycle; only the window callbacks below change its
   * state.
   */
  public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

  public LifeLinearLayout(Context context) {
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
    // Attaching sets CREATED directly; START and RESUME wait until the window reports VISIBLE.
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
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        break;
      case INVISIBLE:
      case GONE:
        // The STARTED check keeps a hide that arrives before any show from sending pause and stop;
        // when it passes, pause comes first so RESUMED drops to STARTED, then to CREATED.
        if (this.lifecycleRegistry.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
          this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
          this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
        break;
    }
  }

  public LifeLinearLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public LifeLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public LifeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }
}
