/*
 * Exposes a public RelativeLayout field as the ViewBinding root; getRoot returns the field's
 * current value.
 */
package com.selveno.bdviews.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LoadingViewBinding implements ViewBinding {
  public RelativeLayout root;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

}
