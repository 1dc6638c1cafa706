/*
 * Wraps a layout whose root is a LinearLayout and exposes three ImageView children and one
 * BoldTextView child as final fields. Either inflate overload inflates the layout resource and
 * passes the new root to bind. bind looks up every child by id and builds the instance, and it can
 * also be called directly on a view inflated elsewhere. If any lookup fails, bind throws rather
 * than return a partly filled binding.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridania.atp.views.BoldTextView;

public final class UiFavorableCommentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconThree;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final BoldTextView titleText;

  /**
   * Parameters follow bind's lookup order, not field order. The three ImageView arguments share a
   * type, so swapping them still compiles but wires the wrong views.
   */
  public UiFavorableCommentBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconOne,
      @NonNull ImageView iconTwo, @NonNull ImageView iconThree, @NonNull BoldTextView titleText) {
    this.rootView = rootView;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiFavorableCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiFavorableCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without attaching the view. Attaching is done separately, so bind always receives the new
    // root, and parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(2131493530, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiFavorableCommentBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the latest lookup, so a break reaches the throw carrying the first
    // id that was not found, in the order below.
    missingId: {
      id = 2131297103;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = 2131297151;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = 2131297155;
      ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      id = 2131298729;
      BoldTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new UiFavorableCommentBinding((LinearLayout) rootView, iconOne, iconTwo, iconThree,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
