/*
 * Builds a typed binding for a ConstraintLayout-rooted dialog layout with a content TextView and a
 * bold title. inflate expands the layout resource and, if asked, attaches the result to the
 * parent. It then passes the new view to bind, which finds both children by ID. If either child is
 * missing, bind throws a NullPointerException naming the absent ID.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bytedance.sdk.open.aweme.R;
import com.bridania.atp.views.BoldTextView;

public final class LayoutPermissionDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final BoldTextView titleText;

  public LayoutPermissionDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contentText, @NonNull BoldTextView titleText) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPermissionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the returned root is detached and gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPermissionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, so bind
    // receives the right view; a non-null parent still supplies layout params.
    View root = inflater.inflate(2131493353, parent, false);
    if (attachToParent) {
      // Precondition: attachToParent true requires a non-null parent, since addView is called on
      // it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPermissionDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The content view is looked up before the title, so if both are missing the exception names
      // the content ID.
      TextView contentText = ViewBindings.findChildViewById(rootView, R.id.tv_content);
      if (contentText == null) {
        id = R.id.tv_content;
        break missingId;
      }

      BoldTextView titleText = ViewBindings.findChildViewById(rootView, R.id.tv_title);
      if (titleText == null) {
        id = R.id.tv_title;
        break missingId;
      }

      // The cast runs only after both children were found; a root of another type throws
      // ClassCastException here.
      return new LayoutPermissionDialogBinding((ConstraintLayout) rootView, contentText, titleText);
    }
    // Resolves the failing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
