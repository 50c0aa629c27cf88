/*
 * Holds a RelativeLayout in a public root field and returns it unchanged from getRoot to satisfy
 * ViewBinding.
 */
package com.selveno.bdviews.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CommonDialogInputTextMsgBinding implements ViewBinding {
  public RelativeLayout root;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

}
