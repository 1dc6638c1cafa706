/*
 * Holds the root LinearLayout of a view binding; getRoot returns the public root field unchanged.
 */
package com.baidu.homework.share.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CommonDialogNewShareItemViewBinding implements ViewBinding {
  @NonNull
  public LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
