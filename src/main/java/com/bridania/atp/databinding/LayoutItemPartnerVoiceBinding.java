/*
 * Exposes a RelativeLayout through ViewBinding; getRoot returns the value a caller last stored in
 * the public, non-final root field.
 */
package com.bridania.atp.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutItemPartnerVoiceBinding implements ViewBinding {
  @NonNull
  public RelativeLayout root;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }
}
