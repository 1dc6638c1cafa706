/*
 * Exposes a single TextView through ViewBinding; getRoot returns what a caller last stored in the
 * public root field.
 */
package com.bridania.atp.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemInputToolBinding implements ViewBinding {
  @NonNull
  public TextView root;

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }
}
