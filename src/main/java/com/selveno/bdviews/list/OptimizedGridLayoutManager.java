/*
 * Caps a grid's measured height, using the device screen height, when its parent leaves the height
 * unbounded or wrap-sized, and turns off predictive item animations.
 */
package com.selveno.bdviews.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class OptimizedGridLayoutManager extends GridLayoutManager {

  /**
   * Kept to read the display height on every measure pass.
   */
  public final Context context;

  public OptimizedGridLayoutManager(Context context, int spanCount) {
    super(context, spanCount);
    this.context = context;
  }

  public OptimizedGridLayoutManager(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    this.context = context;
  }

  @Override
  public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state,
      int widthSpec, int heightSpec) {
    // An exact height spec is kept; any other is replaced. A 2000 px screen gives AT_MOST
    // 2200, which bounds the layout inside wrap_content or unbounded parents.
    if (View.MeasureSpec.getMode(heightSpec) != View.MeasureSpec.EXACTLY) {
      // The product is truncated: a 1999 px screen gives 2198.
      heightSpec = View.MeasureSpec.makeMeasureSpec(
          (int) (context.getResources().getDisplayMetrics().heightPixels * 1.1),
          View.MeasureSpec.AT_MOST);
    }
    super.onMeasure(recycler, state, widthSpec, heightSpec);
  }

  @Override
  public boolean supportsPredictiveItemAnimations() {
    // Returning false tells RecyclerView to skip the pre-layout pass used for predictive item
    // animations.
    return false;
  }
}
