/*
 * Turns an already inflated view tree into typed references. bind looks up four children by
 * resource ID in a fixed order and reuses the root itself as both rootView and container. It then
 * builds the binding, or throws a NullPointerException naming the first ID it could not find. The
 * constructor only stores the references it is given, and getRoot returns rootView.
 */
package com.bridania.atp.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bytedance.sdk.open.aweme.R;
import com.bridania.atp.views.BoldTextView;

public final class LayoutNetSearchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final BoldTextView subtitleText;

  @NonNull
  public final BoldTextView titleText;

  @NonNull
  public final ImageView iconView;

  public LayoutNetSearchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView actionIcon,
      @NonNull ConstraintLayout container, @NonNull BoldTextView subtitleText,
      @NonNull BoldTextView titleText, @NonNull ImageView iconView) {
    this.rootView = rootView;
    this.actionIcon = actionIcon;
    this.container = container;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.iconView = iconView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNetSearchBinding bind(@NonNull View rootView) {
    // Holds the resource ID of the lookup that failed; every break out of the labeled block sets
    // it first, so the code after the block runs only on failure.
    int id;
    missingId: {
      // Lookups stop at the first null, so if several children are absent only the earliest in
      // this order is reported.
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, 2131297132);
      if (actionIcon == null) {
        id = 2131297132;
        break missingId;
      }

      // The root view doubles as the container.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // This line is reached only after the cast above has succeeded; a root that is not a
      // ConstraintLayout fails with ClassCastException before any further lookup.
      BoldTextView subtitleText = ViewBindings.findChildViewById(rootView, 2131298724);
      if (subtitleText == null) {
        id = 2131298724;
        break missingId;
      }

      BoldTextView titleText = ViewBindings.findChildViewById(rootView, 2131298744);
      if (titleText == null) {
        id = 2131298744;
        break missingId;
      }

      ImageView iconView = ViewBindings.findChildViewById(rootView, R.id.tv_title);
      if (iconView == null) {
        id = R.id.tv_title;
        break missingId;
      }

      // container is passed for both the rootView and container parameters, so those two fields
      // point at one object.
      return new LayoutNetSearchBinding(container, actionIcon, container, subtitleText,
          titleText, iconView);
    }
    // getResourceName turns the numeric ID into its package:type/entry form so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
