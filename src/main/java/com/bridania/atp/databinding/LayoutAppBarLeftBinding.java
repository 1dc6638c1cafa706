/*
 * Exposes a ConstraintLayout through ViewBinding; getRoot returns the value a caller last stored
 * in the public, non-final root field.
 */
package com.bridania.atp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutAppBarLeftBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout root;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
