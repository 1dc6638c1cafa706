/*
 * Exposes a CardView through getRoot, reading a public, non-final field that callers assign.
 */
package com.bridania.atp.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class WidgetLoadingProgressBinding implements ViewBinding {
  @NonNull
  public CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
