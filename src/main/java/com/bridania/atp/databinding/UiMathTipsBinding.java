/*
 * Binds a ConstraintLayout-rooted layout with three BoldTextViews, one TextView and one ImageView,
 * all required. inflate inflates the layout and delegates to bind. bind resolves the children in
 * order and fails on the first missing one with a NullPointerException that names it.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bytedance.sdk.open.aweme.R;
import com.bridania.atp.views.BoldTextView;

public final class UiMathTipsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final BoldTextView subtitleText;

  @NonNull
  public final BoldTextView titleLabel;

  @NonNull
  public final BoldTextView titleText;

  /**
   * Three of the parameters are BoldTextView, so callers must keep bind's order (titleText,
   * subtitleText, titleLabel) to avoid cross-wiring the labels.
   */
  public UiMathTipsBinding(@NonNull ConstraintLayout rootView, @NonNull BoldTextView titleText,
      @NonNull BoldTextView subtitleText, @NonNull ImageView iconImage,
      @NonNull TextView labelText, @NonNull BoldTextView titleLabel) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.iconImage = iconImage;
    this.labelText = labelText;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiMathTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiMathTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent without attaching, so the root gets layout params but
    // bind still runs before any attachment.
    View root = inflater.inflate(2131493535, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiMathTipsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131296483;
      BoldTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131296484;
      BoldTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131297122;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // This literal id is also used for a TextView in another binding. Each lookup is scoped to
      // its own inflated tree.
      id = 2131298758;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // Here the tv_title view is typed BoldTextView, while another binding reads the same id as
      // TextView. The declared type therefore depends on which layout was inflated, and a mismatch
      // throws ClassCastException.
      id = R.id.tv_title;
      BoldTextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      return new UiMathTipsBinding((ConstraintLayout) rootView, titleText, subtitleText, iconImage,
          labelText, titleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
