/*
 * View binding with a LinearLayout root stored in a public, non-final field and returned directly
 * by getRoot.
 */
package com.bridania.atp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityResumeSplashBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
