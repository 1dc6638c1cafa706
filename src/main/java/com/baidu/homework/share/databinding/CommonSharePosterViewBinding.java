/*
 * Holds the root FrameLayout of a view binding; getRoot returns the public root field unchanged.
 */
package com.baidu.homework.share.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CommonSharePosterViewBinding implements ViewBinding {
  @NonNull
  public FrameLayout root;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }
}
