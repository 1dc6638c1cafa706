/*
 * Uses a plain View as the binding root; callers assign rootView, and getRoot returns it without
 * any lookup.
 */
package com.bridania.atp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TransPronounceItemBinding implements ViewBinding {
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
