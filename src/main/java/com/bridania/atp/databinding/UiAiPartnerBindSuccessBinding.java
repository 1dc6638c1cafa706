/*
 * Binds a ConstraintLayout root holding three images and three bold text views to typed final
 * fields. Callers either pass an existing view to bind or call inflate, which builds the hierarchy
 * detached and then adds it to the parent only if asked, before binding. bind looks up each child
 * by id in a fixed order and stops at the first one absent, throwing with that id's resource name,
 * so a binding returned by bind always has every field set.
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

import com.bytedance.sdk.open.aweme.R;
import com.bridania.atp.views.BoldTextView;

public final class UiAiPartnerBindSuccessBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final BoldTextView text1;

  @NonNull
  public final BoldTextView text2;

  @NonNull
  public final BoldTextView tvTitle;

  /**
   * Stores the views as given without checks; bind is the path that confirms each one was found.
   */
  public UiAiPartnerBindSuccessBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull ImageView image1,
                                       @NonNull ImageView image2, @NonNull ImageView image3,
                                       @NonNull BoldTextView text1, @NonNull BoldTextView text2,
                                       @NonNull BoldTextView tvTitle) {
    this.rootView = rootView;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.text1 = text1;
    this.text2 = text2;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiAiPartnerBindSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so no parent layout params are applied to the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiAiPartnerBindSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView keeps the returned view as the layout's own root;
    // passing true would make inflate return the parent instead.
    View root = inflater.inflate(2131493511, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiAiPartnerBindSuccessBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the missing view.
    int id;
    missingId: {
      id = 2131297103;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = 2131297121;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = 2131297122;
      ImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = 2131298756;
      BoldTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = 2131298758;
      BoldTextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      BoldTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new UiAiPartnerBindSuccessBinding((ConstraintLayout) rootView, image1, image2,
          image3, text1, text2, tvTitle);
    }
    // Reached only through a break, with id still holding the failed lookup; if image2 is absent,
    // the message names the id looked up second.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
