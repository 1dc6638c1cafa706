/*
 * Binds a ConstraintLayout-rooted layout with six required children: two BoldTextViews, two
 * TextViews, an ImageView and a plain View. bind finds them one by one in a fixed order and stops
 * at the first that is missing. It then reports that view's resource name in a
 * NullPointerException. The inflate overloads only inflate the layout and delegate to bind, so the
 * lookup rules live in one place.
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

public final class UiGradeUpdateTipBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final BoldTextView subtitleText;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final BoldTextView titleText;

  /**
   * The argument order (titleText, divider, iconImage, subtitleText, badgeText, titleLabel)
   * mirrors the lookups in bind, and bind must pass the views in exactly this sequence.
   */
  public UiGradeUpdateTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull BoldTextView titleText, @NonNull View divider, @NonNull ImageView iconImage,
      @NonNull BoldTextView subtitleText, @NonNull TextView badgeText,
      @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.divider = divider;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
    this.badgeText = badgeText;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiGradeUpdateTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiGradeUpdateTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493532, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiGradeUpdateTipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131296469;
      BoldTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131296482;
      // The declared type is plain View, so any view class under this id satisfies the lookup,
      // while the other fields fail with ClassCastException if the layout uses a different class.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The same literal id appears in other bindings in this package. Lookups are confined to
      // this root's subtree, so those layouts do not interfere.
      id = 2131297103;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131298756;
      BoldTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131298758;
      TextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      // This id comes from the imported R class rather than a literal, and it is still resolved
      // inside this layout's tree.
      id = R.id.tv_title;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      return new UiGradeUpdateTipBinding((ConstraintLayout) rootView, titleText, divider, iconImage,
          subtitleText, badgeText, titleLabel);
    }
    // getResourceName turns the numeric id into its package:type/entry name, which makes the
    // exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
