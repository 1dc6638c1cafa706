/*
 * Holds a RelativeLayout root for view binding; the public field is assigned by callers, and
 * getRoot only reads it back.
 */
package com.bridania.atp.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SearchSingleAndWholeEmptyBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
