/*
 * Exposes a public LinearLayout field as the ViewBinding root; getRoot returns whatever that field
 * currently holds.
 */
package com.selveno.bdviews.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CenterLoadingDialogBinding implements ViewBinding {
  public LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

}
