/*
 * Exposes a LinearLayout as the binding root through a mutable public field that callers must set
 * before getRoot is used.
 */
package com.bridania.atp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SearchFusResultNonetworkBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
