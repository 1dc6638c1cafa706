/*
 * Binds a layout whose root is a ConstraintLayout with a single ImageView child. inflate inflates
 * the layout and calls bind. bind reuses the root as the content layout and finds the image by id,
 * throwing if it is absent.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UiFindGuideBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView guideImage;

  public UiFindGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView guideImage) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.guideImage = guideImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiFindGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiFindGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493531, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiFindGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches only the root's descendants and never matches the
      // root itself. For that reason the root is cast and reused here, so contentLayout and
      // rootView are the same object.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // This is the only required lookup, so a missing image is the only case that reaches the
      // throw below.
      id = 2131297136;
      ImageView guideImage = ViewBindings.findChildViewById(rootView, id);
      if (guideImage == null) {
        break missingId;
      }

      return new UiFindGuideBinding((ConstraintLayout) rootView, contentLayout, guideImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
