/*
 * Binds the wrong-book detail layout: a bold title, a decor container, two image views, top and
 * bottom relative layouts, a toolbar, a footer and a touch image view. The inflate overloads build
 * the tree from activity_wrong_book_detail and pass its root to bind. bind resolves nine children
 * one by one and only then calls the constructor. The first child not found stops the search and
 * becomes the subject of a NullPointerException message, so a partial binding is never returned.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridania.atp.R;
import com.bridania.atp.activity.search.wrongbook.BookDetailAnalysisTouchImageView;
import com.bridania.atp.activity.search.wrongbook.WrongBookImageDecorContainer;
import com.bridania.atp.views.BoldTextView;

public final class ActivityWrongBookDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BoldTextView titleView;

  @NonNull
  public final WrongBookImageDecorContainer decorContainer;

  /**
   * Filled from the iv_close id, so code using this field touches the view that the layout names
   * iv_close.
   */
  @NonNull
  public final ImageView firstImageView;

  @NonNull
  public final ImageView secondImageView;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final FrameLayout footerLayout;

  @NonNull
  public final BookDetailAnalysisTouchImageView touchImageView;

  public ActivityWrongBookDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull BoldTextView titleView, @NonNull WrongBookImageDecorContainer decorContainer,
      @NonNull ImageView firstImageView, @NonNull ImageView secondImageView,
      @NonNull RelativeLayout topLayout, @NonNull RelativeLayout bottomLayout,
      @NonNull LinearLayout toolbarLayout, @NonNull FrameLayout footerLayout,
      @NonNull BookDetailAnalysisTouchImageView touchImageView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.decorContainer = decorContainer;
    this.firstImageView = firstImageView;
    this.secondImageView = secondImageView;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.toolbarLayout = toolbarLayout;
    this.footerLayout = footerLayout;
    this.touchImageView = touchImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflating with no parent and no attachment.
   */
  @NonNull
  public static ActivityWrongBookDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWrongBookDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater keeps the returned view the layout's own root, which bind
    // needs for its lookups and its cast. When requested, attaching is done by addView, and a null
    // parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.activity_wrong_book_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWrongBookDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups follow the constructor's field order. For example, if the title, decor container and
    // iv_close view are found but second_imageview is absent, id holds second_imageview when the
    // block is left, and the remaining five ids are never searched.
    missingId: {
      id = R.id.my_cws_navigationbar_title;
      BoldTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.decorContainer;
      WrongBookImageDecorContainer decorContainer = ViewBindings.findChildViewById(rootView, id);
      if (decorContainer == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView firstImageView = ViewBindings.findChildViewById(rootView, id);
      if (firstImageView == null) {
        break missingId;
      }

      id = R.id.second_imageview;
      ImageView secondImageView = ViewBindings.findChildViewById(rootView, id);
      if (secondImageView == null) {
        break missingId;
      }

      id = R.id.my_cws_top_layout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.my_cws_bottom_layout;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.my_cws_toolbar_layout;
      LinearLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.my_cws_footer_layout;
      FrameLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // The touch image view is the last check, so a layout missing both it and an earlier view
      // reports only the earlier one.
      id = R.id.main_img;
      BookDetailAnalysisTouchImageView touchImageView = ViewBindings.findChildViewById(rootView, id);
      if (touchImageView == null) {
        break missingId;
      }

      return new ActivityWrongBookDetailBinding((ConstraintLayout) rootView, titleView,
          decorContainer, firstImageView, secondImageView, topLayout, bottomLayout, toolbarLayout,
          footerLayout, touchImageView);
    }
    // Reached only through a break, with id naming the missing view; getResourceName turns the
    // integer back into its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
