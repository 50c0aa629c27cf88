/*
 * Stores a RelativeLayout in a public root field; getRoot simply returns that field as the root.
 */
package com.selveno.bdviews.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DealingLayoutBinding implements ViewBinding {
  public RelativeLayout root;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

}
