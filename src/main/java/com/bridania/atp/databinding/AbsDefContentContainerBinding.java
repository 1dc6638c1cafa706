/*
 * View binding exposing a CustomCoordinatorLayout root that callers assign to the public,
 * non-final rootView field; getRoot returns it unchanged.
 */
package com.bridania.atp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bridania.atp.activity.search.view.CustomCoordinatorLayout;

public final class AbsDefContentContainerBinding implements ViewBinding {
  @NonNull
  public CustomCoordinatorLayout rootView;

  @Override
  @NonNull
  public CustomCoordinatorLayout getRoot() {
    return rootView;
  }

}
