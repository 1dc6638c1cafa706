/*
 * Holds only a FrameLayout root for the translate-search screen; getRoot returns whatever rootView
 * currently refers to.
 */
package com.bridania.atp.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityTranslateSearchBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
