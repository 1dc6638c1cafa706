/*
 * Wraps the transparent web fragment layout, a ConstraintLayout holding an image view, two
 * FrameLayouts and an AudioTipView, in typed fields. Only the three-argument inflate exists, and
 * it calls bind on the new root. bind resolves the four children in order and throws with the
 * first missing id's resource name. Otherwise it returns a binding whose fields are all non-null.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridania.atp.R;
import com.bridania.atp.activity.index.fragment.chat.input.AudioTipView;

public final class FragmentTransparentWebBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final FrameLayout firstLayout;

  @NonNull
  public final FrameLayout secondLayout;

  @NonNull
  public final AudioTipView audioTipView;

  /**
   * No null checks are made; bind is the path that guarantees each view exists.
   */
  public FragmentTransparentWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull FrameLayout firstLayout,
      @NonNull FrameLayout secondLayout, @NonNull AudioTipView audioTipView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.audioTipView = audioTipView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransparentWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // root is inflated unattached, so it is the ConstraintLayout that bind casts. parent is used
    // for layout params and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_transparent_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransparentWebBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order and stop at the first null, so an absent image_view is
    // reported even if later views are also missing.
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.first_layout;
      FrameLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.second_layout;
      FrameLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.audioTipView;
      // The found view must actually be an AudioTipView; the generic lookup returns whatever view
      // carries this id.
      AudioTipView audioTipView = ViewBindings.findChildViewById(rootView, id);
      if (audioTipView == null) {
        break missingId;
      }

      // This cast throws ClassCastException if bind is given a root of any other type.
      return new FragmentTransparentWebBinding((ConstraintLayout) rootView, imageView, firstLayout,
          secondLayout, audioTipView);
    }
    // getResourceName uses the root's Resources to turn the stored id into the name shown in the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
