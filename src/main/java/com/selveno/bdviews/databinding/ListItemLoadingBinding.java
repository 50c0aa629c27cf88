/*
 * Stores a LinearLayout in a public root field; getRoot simply returns that field as the binding's
 * root.
 */
package com.selveno.bdviews.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ListItemLoadingBinding implements ViewBinding {
  public LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

}
