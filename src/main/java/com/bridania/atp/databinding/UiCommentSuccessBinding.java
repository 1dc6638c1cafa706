/*
 * Gives typed access to eleven required children of one layout whose root is a ConstraintLayout.
 * Both inflate overloads end in bind, which resolves seven numeric ids and then four named R
 * constants. bind throws a NullPointerException with the resource name of the first absent child;
 * otherwise it casts the root and passes everything to the constructor. getRoot returns that cast
 * root.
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
import com.bridania.atp.R;

import com.bridania.atp.views.FontTextView;

public final class UiCommentSuccessBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView successLeftIcon;

  @NonNull
  public final ImageView successRightIcon;

  @NonNull
  public final TextView subTitle;

  /**
   * subTitle1 is a FontTextView while subTitle is a plain TextView, and bind casts each to its own
   * declared class.
   */
  @NonNull
  public final FontTextView subTitle1;

  @NonNull
  public final TextView success;

  @NonNull
  public final TextView successLeftPoint;

  @NonNull
  public final TextView successRightPoint;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  /**
   * This is also a FontTextView, found by a named id rather than a numeric one.
   */
  @NonNull
  public final FontTextView fontTextView;

  @NonNull
  public final TextView textView1;

  /**
   * Arguments match the field order, and bind passes them by position, so two adjacent TextViews
   * swapped in the call still compile.
   */
  public UiCommentSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView successLeftIcon, @NonNull ImageView successRightIcon,
      @NonNull TextView subTitle, @NonNull FontTextView subTitle1, @NonNull TextView success,
      @NonNull TextView successLeftPoint, @NonNull TextView successRightPoint, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull FontTextView fontTextView, @NonNull TextView textView1) {
    this.rootView = rootView;
    this.successLeftIcon = successLeftIcon;
    this.successRightIcon = successRightIcon;
    this.subTitle = subTitle;
    this.subTitle1 = subTitle1;
    this.success = success;
    this.successLeftPoint = successLeftPoint;
    this.successRightPoint = successRightPoint;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.fontTextView = fontTextView;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiCommentSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiCommentSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root that bind casts.
    // Attaching happens on the next line when asked, which needs parent to be non-null.
    View root = inflater.inflate(2131493529, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing child throws after the root has already been added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static UiCommentSuccessBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in "id".
    int id;
    // If several children are absent, only the first in this order is reported. For example, with
    // success and textView1 both gone, the message names success's id.
    missingId: {
      id = 2131297119;
      ImageView successLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (successLeftIcon == null) {
        break missingId;
      }

      id = 2131298690;
      ImageView successRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (successRightIcon == null) {
        break missingId;
      }

      id = 2131298699;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      // The same numeric value is used for tvInputIcon in UiCommentInputBinding. Lookups resolve
      // against the root they are given, so each class finds its own layout's view.
      id = 2131298713;
      FontTextView subTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (subTitle1 == null) {
        break missingId;
      }

      id = 2131298718;
      TextView success = ViewBindings.findChildViewById(rootView, id);
      if (success == null) {
        break missingId;
      }

      id = 2131298739;
      TextView successLeftPoint = ViewBindings.findChildViewById(rootView, id);
      if (successLeftPoint == null) {
        break missingId;
      }

      id = 2131298776;
      TextView successRightPoint = ViewBindings.findChildViewById(rootView, id);
      if (successRightPoint == null) {
        break missingId;
      }

      // Named constants are used from here on; a constant the layout stops defining breaks
      // compilation rather than reaching the throw below.
      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.fontTextView;
      FontTextView fontTextView = ViewBindings.findChildViewById(rootView, id);
      if (fontTextView == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // The root cast happens only after all eleven lookups, so a root of another type throws
      // ClassCastException here.
      return new UiCommentSuccessBinding((ConstraintLayout) rootView, successLeftIcon,
          successRightIcon, subTitle, subTitle1, success, successLeftPoint, successRightPoint, textView3, textView4, fontTextView, textView1);
    }
    // id holds the value that caused the break. getResourceName throws Resources.NotFoundException
    // if rootView's resources do not know it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
