/*
 * Exposes a public TextView field as the ViewBinding root; getRoot returns that field's current
 * value.
 */
package com.selveno.bdviews.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TabCustomFontBinding implements ViewBinding {
  public TextView root;

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }

}
