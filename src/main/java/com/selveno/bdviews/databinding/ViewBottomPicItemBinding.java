/*
 * Wraps a LinearLayout root in a public field and hands it out through ViewBinding's getRoot.
 */
package com.selveno.bdviews.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewBottomPicItemBinding implements ViewBinding {
  public LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

}
