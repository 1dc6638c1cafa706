/*
 * Exposes a LinearLayout through ViewBinding; getRoot returns whatever a caller last stored in the
 * public, non-final root field.
 */
package com.bridania.atp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutCommentInputGrowValueItemBinding implements ViewBinding {
  @NonNull
  public LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
