/*
 * Wraps the CardView root of the correct-guide item layout; getRoot returns the rootView field as
 * assigned.
 */
package com.bridania.atp.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class CommonCameraCorrectGuideItemLayoutBinding implements ViewBinding {
  @NonNull
  public CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
