/*
 * Uses a single TextView as the whole binding root; callers set rootView, and getRoot returns that
 * same TextView.
 */
package com.bridania.atp.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TabCenterSelectItemViewBinding implements ViewBinding {
  @NonNull
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
