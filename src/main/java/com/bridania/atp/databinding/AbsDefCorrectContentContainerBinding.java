/*
 * View binding around a FrameLayout root; callers set the mutable rootView field, and getRoot
 * returns whatever it holds.
 */
package com.bridania.atp.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AbsDefCorrectContentContainerBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

}
