/*
 * Exposes a LinearLayout root through getRoot; the public rootView field has to be set before
 * getRoot is called.
 */
package com.bridania.atp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class EnglishTranslateSwitcherViewBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
