/*
 * Holds typed references to the views of the scan-code input layout so callers skip repeated id
 * lookups. Both inflate overloads end in bind, which resolves six child views by id and reuses the
 * root itself as the content layout. It then passes all eight references to the constructor. A
 * binding is only produced when every required view is found; otherwise bind throws, naming the
 * first missing id.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridania.atp.R;
import com.bridania.atp.views.BoldTextView;

public final class ActivityScanCodeInputBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView scanIcon;

  @NonNull
  public final LinearLayout hintLayout;

  /**
   * Same object as rootView, because bind passes the cast root for both, so changes made through
   * either reference reach one view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final BoldTextView titleText;

  public ActivityScanCodeInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText inputField, @NonNull ImageView closeIcon, @NonNull ImageView scanIcon,
      @NonNull LinearLayout hintLayout, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView hintText, @NonNull BoldTextView titleText) {
    this.rootView = rootView;
    this.inputField = inputField;
    this.closeIcon = closeIcon;
    this.scanIcon = scanIcon;
    this.hintLayout = hintLayout;
    this.contentLayout = contentLayout;
    this.hintText = hintText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanCodeInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanCodeInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the returned view is always the layout's own root; a
    // given parent only supplies layout params. With attachToParent true and a null parent, the
    // addView call below throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_scan_code_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanCodeInputBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in a fixed order, and each failing check breaks out with id still set to the
    // view it was seeking. For example, a layout holding et_input but lacking iv_close reports
    // iv_close, and later views are never checked.
    missingId: {
      id = R.id.et_input;
      EditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView scanIcon = ViewBindings.findChildViewById(rootView, id);
      if (scanIcon == null) {
        break missingId;
      }

      id = R.id.ll_hint;
      LinearLayout hintLayout = ViewBindings.findChildViewById(rootView, id);
      if (hintLayout == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout fails
      // here with a ClassCastException before tv_hint is checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.tv_hint;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      BoldTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ActivityScanCodeInputBinding((ConstraintLayout) rootView, inputField, closeIcon,
          scanIcon, hintLayout, contentLayout, hintText, titleText);
    }
    // getResourceName turns the numeric id back into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
