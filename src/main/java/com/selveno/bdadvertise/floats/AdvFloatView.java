/*
 * Hosts one floating advertisement inside a draggable container and positions it once the
 * container's size is known. A global-layout listener on the drag view records the container width
 * and height, and layout runs as soon as both a size and an advertisement are present, whichever
 * arrives last, through onGlobalLayout or setData. The ad either starts enlarged three times in
 * the centre with dragging disabled until FloatView reports that its shrink animation has
 * finished, or it is pinned near the right edge at the top, middle or bottom according to the
 * advertisement's alignType.
 */
package com.selveno.bdadvertise.floats;

import com.selveno.bdadvertise.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.selveno.bdadvertise.entity.FloatAdvertise;

// 悬浮广告页面
public class AdvFloatView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {

  public FloatAdvertise advertise;
  public MyDragView dragView;
  public FloatView floatView;
  public int parentWidth;
  public int parentHeight;
  /**
   * Set once the drag view has reported a positive size; setData lays out immediately only after
   * this.
   */
  public boolean laidOut = false;

  public AdvFloatView(Context context) {
    this(context, null);
  }

  public AdvFloatView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AdvFloatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  public AdvFloatView(
    Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView(context);
  }

  public void resetDrag() {
    dragView.snapToNearestSide();
  }

  public final void layoutFloat() {
    int marginRight = getResources().getDimensionPixelSize(R.dimen.dp12);
    int marginTop = getResources().getDimensionPixelSize(R.dimen.dp50);
    floatView.setParentSize(parentWidth, parentHeight);
    MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) floatView.getLayoutParams();
    // Enlarged start: the margins centre the unscaled view, and the 3x scale grows around the
    // view's default centre pivot. With a parent 1080 wide and a float 200 wide, the left margin
    // is (1080 - 200) / 2 = 440.
    if (advertise.getBigStart() == 1) {
      // 广告全屏弹出
      dragView.setDragDisable(true);
      floatView.setScaleX(3.0f);
      floatView.setScaleY(3.0f);
      floatView.setShowType(1);
      // Dragging turns back on only when FloatView's move animation reaches its last frame.
      floatView.setListener(this::enableDrag);
      layoutParams.setMargins(
              (parentWidth - floatView.getWidth()) / 2, (parentHeight - floatView.getHeight()) / 2, 0,0);
    } else {
      // 广告悬浮
      if (advertise.getAlignType() == 1) {
        // Top alignment keeps marginRight pixels clear of the right edge: with a parent 1080 wide,
        // a float 168 wide and marginRight 36, the left margin is 1080 - 168 - 36 = 876.
        layoutParams.setMargins(parentWidth - floatView.getWidth() - marginRight, marginTop, 0, 0);
      } else if (advertise.getAlignType() == 2) {
        layoutParams.setMargins(parentWidth - floatView.getWidth() - marginRight,
                (parentHeight - floatView.getHeight()) / 2, 0, 0);
      } else {
        layoutParams.setMargins(parentWidth - floatView.getWidth() - marginRight,
                parentHeight - floatView.getHeight() - marginTop, 0, 0);
      }
    }
    floatView.setLayoutParams(layoutParams);
    floatView.requestLayout();
    // Margins are applied before the data is handed over, so FloatView receives its parent size
    // and position first.
    floatView.setData(advertise);
  }

  public final void initView(Context context) {
    LayoutInflater.from(context).inflate(R.layout.view_adv_float, this);
    dragView = findViewById(R.id.drag_view);
    floatView = findViewById(R.id.float_view);
    dragView.getViewTreeObserver().addOnGlobalLayoutListener(this);
  }

  public final void enableDrag() {
    dragView.setDragDisable(false);
  }

  public void stopDrag() {
    dragView.showChild();
  }

  @Override
  public void onGlobalLayout() {
    // 获取drag view

    if (laidOut && dragView.getWidth() == parentWidth) {
      return;
    }
    parentWidth = dragView.getWidth();
    parentHeight = dragView.getHeight();
    // A zero size means the drag view has not been measured yet, so laidOut stays false and the
    // next layout pass tries again.
    if (parentWidth <= 0 || parentHeight <= 0) {
      return;
    }
    laidOut = true;
    if (advertise != null) {
      layoutFloat();
    }
  }

  public void setData(FloatAdvertise advertise) {
    this.advertise = advertise;
    if (laidOut) {
      layoutFloat();
    }
  }
}
