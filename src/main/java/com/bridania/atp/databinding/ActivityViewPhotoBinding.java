/*
 * Wraps the photo-viewing layout in typed fields: a button, a back image, a ViewPager2 pager and
 * two text views. inflate builds the view tree from activity_view_photo and delegates to bind.
 * bind looks up the five children in a fixed order and constructs the binding only when all are
 * present. If any lookup fails, bind throws a NullPointerException carrying the first missing
 * view's resource name.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.bridania.atp.R;

public final class ActivityViewPhotoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final AppCompatImageView backImage;

  @NonNull
  public final ViewPager2 photoPager;

  @NonNull
  public final TextView pageIndexText;

  @NonNull
  public final TextView captionText;

  public ActivityViewPhotoBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull AppCompatImageView backImage, @NonNull ViewPager2 photoPager,
      @NonNull TextView pageIndexText, @NonNull TextView captionText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.backImage = backImage;
    this.photoPager = photoPager;
    this.pageIndexText = pageIndexText;
    this.captionText = captionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent; the result is detached, and its root gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens through addView rather than through the inflater, so bind always receives
    // the inflated layout root itself.
    View root = inflater.inflate(R.layout.activity_view_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewPhotoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each break leaves id at the view being searched for. If action_button and back_image exist
    // but photo_pager does not, the exception names photo_pager and the two text views are not
    // checked.
    missingId: {
      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.back_image;
      AppCompatImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.photo_pager;
      ViewPager2 photoPager = ViewBindings.findChildViewById(rootView, id);
      if (photoPager == null) {
        break missingId;
      }

      id = R.id.page_index_text;
      TextView pageIndexText = ViewBindings.findChildViewById(rootView, id);
      if (pageIndexText == null) {
        break missingId;
      }

      id = R.id.caption_text;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws a
      // ClassCastException here, after all lookups have succeeded.
      return new ActivityViewPhotoBinding((ConstraintLayout) rootView, actionButton, backImage,
          photoPager, pageIndexText, captionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
