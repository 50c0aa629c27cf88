/*
 * Hosts the multi-advertisement float inside a draggable container and places it once both the
 * container size and a FloatListResult are known. A global-layout listener on the drag view
 * captures the container size and setData stores the result, and whichever comes second triggers
 * layoutFloat. That method pins the float near the right edge at the top, middle or bottom, then
 * passes it the container size and the advertisement list. The remaining public methods forward
 * drag, collapse and listener calls to the two child views.
 */
package com.selveno.bdadvertise.floats;

import com.selveno.bdadvertise.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selveno.bdadvertise.entity.FloatListResult;

public class AdvMultiFloatView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {

  public FloatListResult result;
  public MultiDragView dragView;
  public MultiFloatView floatView;
  public int parentWidth;
  public int parentHeight;
  public boolean laidOut = false;

  public AdvMultiFloatView(@NonNull Context context) {
    this(context, null);
  }

  public AdvMultiFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AdvMultiFloatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  public AdvMultiFloatView(
          Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView(context);
  }

  public void resetDrag() {
    dragView.tuckToNearestSide();
  }

  public final void layoutFloat() {
    // Without a result, or with a null or empty list, nothing changes, so the float keeps its
    // previous position and data.
    if (floatView == null || result == null || result.getRandomAdvertiseList() == null || result.getRandomAdvertiseList().isEmpty()) {
      return;
    }
    int marginRight = getResources().getDimensionPixelSize(R.dimen.dp12);
    int marginTop = getResources().getDimensionPixelSize(R.dimen.dp50);
    // Passed on every layout, so the float always holds the latest container size.
    floatView.setScreenSize(parentWidth, parentHeight);
    MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) floatView.getLayoutParams();
    // 1 is top, 2 is centred, and anything else is bottom. Unboxing throws if alignType is null.
    int alignType = result.getAlignType();
    // 广告悬浮
    if (alignType == 1) {
      layoutParams.setMargins(parentWidth - floatView.getWidth() - marginRight, marginTop, 0, 0);
    } else if (alignType == 2) {
      // Centred: with a parent 1920 high and a float 300 high, the top margin is (1920 - 300) / 2
      // = 810.
      layoutParams.setMargins(parentWidth - floatView.getWidth() - marginRight,
              (parentHeight - floatView.getHeight()) / 2, 0, 0);
    } else {
      // Bottom: the float sits marginTop above the bottom edge, for example 1920 - 300 - 150 =
      // 1470 when marginTop is 150.
      layoutParams.setMargins(parentWidth - floatView.getWidth() - marginRight,
              parentHeight - floatView.getHeight() - marginTop, 0, 0);
    }
    floatView.setLayoutParams(layoutParams);
    floatView.requestLayout();
    floatView.setData(result.getRandomAdvertiseList());

  }

  public final void initView(Context context) {
    inflate(context, R.layout.view_adv_multi_float, this);
    dragView = findViewById(R.id.drag_view);
    floatView = findViewById(R.id.float_view);
    dragView.getViewTreeObserver().addOnGlobalLayoutListener(this);
  }

  public void releaseDrag() {
    dragView.restoreChild();
  }

  public void dismissFloat() {
    // floatView is set in the constructor, so it is null only if the inflated layout has no
    // float_view.
    if (floatView == null) {
      return;
    }
    floatView.collapseItems();
  }

  @Override
  public void onGlobalLayout() {
    // 获取drag view

    if (laidOut && dragView.getWidth() == parentWidth) {
      return;
    }
    parentWidth = dragView.getWidth();
    parentHeight = dragView.getHeight();
    if (parentWidth <= 0 || parentHeight <= 0) {
      return;
    }
    // Marked only once the size is positive, so a setData call before measuring just stores the
    // result and waits for this callback.
    laidOut = true;
    if (result != null) {
      layoutFloat();
    }
  }

  public void setData(FloatListResult result) {
    this.result = result;
    if (laidOut) {
      layoutFloat();
    }
  }

  public void setMultiFloatListener(MultiFloatView.MultiFloatListener listener) {
    if (floatView == null) {
      return;
    }
    floatView.setMultiFloatListener(listener);
  }
}
