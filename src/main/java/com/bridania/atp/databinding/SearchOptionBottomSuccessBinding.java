/*
 * Provides a ConstraintLayout as the ViewBinding root via a public non-final field; getRoot simply
 * returns that field, null until the field is assigned.
 */
package com.bridania.atp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SearchOptionBottomSuccessBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
