/*
 * Exposes a FrameLayout through ViewBinding; getRoot returns whatever a caller last stored in the
 * public, non-final root field.
 */
package com.bridania.atp.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class IndexTabFragmentLayoutBinding implements ViewBinding {
  @NonNull
  public FrameLayout root;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }
}
