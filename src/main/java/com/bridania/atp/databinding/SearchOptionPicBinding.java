/*
 * Holds a FrameLayout as the ViewBinding root; getRoot returns the assigned field, and no inflate
 * or bind method fills it here.
 */
package com.bridania.atp.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SearchOptionPicBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
