/*
 * Stores a FrameLayout in a public root field; getRoot simply returns that field as the binding's
 * root.
 */
package com.selveno.bdviews.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PermissionFirstViewBinding implements ViewBinding {
  public FrameLayout root;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

}
