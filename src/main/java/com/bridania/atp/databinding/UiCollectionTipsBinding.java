/*
 * Wraps a layout whose ConstraintLayout root holds a single required BoldTextView, which bind
 * checks after either inflate overload.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridania.atp.views.BoldTextView;

public final class UiCollectionTipsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BoldTextView text;

  public UiCollectionTipsBinding(@NonNull ConstraintLayout rootView, @NonNull BoldTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiCollectionTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from one and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiCollectionTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493527, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiCollectionTipsBinding bind(@NonNull View rootView) {
    // With only one child there is no labeled block: the lookup either yields the view or throws
    // at once.
    int id = 2131298756;
    BoldTextView text = ViewBindings.findChildViewById(rootView, id);
    if (text == null) {
      // getResourceName turns the id into its package:type/entry name for the message. If these
      // resources do not know the id, it throws Resources.NotFoundException instead.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The root is cast only after the child check, so a missing child is reported before a wrong
    // root type.
    return new UiCollectionTipsBinding((ConstraintLayout) rootView, text);
  }
}
