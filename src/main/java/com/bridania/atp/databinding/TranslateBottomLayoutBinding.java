/*
 * Holds a FrameLayout as the ViewBinding root; no inflate or bind exists, so rootView is set
 * directly by callers.
 */
package com.bridania.atp.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TranslateBottomLayoutBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
