/*
 * Returns a CardView root from getRoot; the public rootView field must be assigned before getRoot
 * is called.
 */
package com.bridania.atp.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class DialogCustomWithoutTitleBinding implements ViewBinding {
  @NonNull
  public CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
