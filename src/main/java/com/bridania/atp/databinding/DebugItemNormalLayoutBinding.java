/*
 * Keeps the LinearLayout root of the normal debug item layout; getRoot returns rootView when
 * called.
 */
package com.bridania.atp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DebugItemNormalLayoutBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
