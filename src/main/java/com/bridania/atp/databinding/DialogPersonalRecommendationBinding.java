/*
 * Wraps the personal recommendation dialog, a LinearLayout root with a cancel and a confirm text
 * view, in typed fields. inflate creates the tree and hands it to bind. bind finds both children
 * through the imported R class and throws for whichever it finds missing first.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivolix.framework.R;

/**
 * R is imported from com.brivolix.framework, so the unqualified R.id lookups below use that package's
 * ids.
 */
public final class DialogPersonalRecommendationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  public DialogPersonalRecommendationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelButton, @NonNull TextView confirmButton) {
    // No checks are made here. bind reaches this constructor only after both lookups returned
    // non-null views.
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPersonalRecommendationBinding inflate(@NonNull LayoutInflater inflater) {
    // The root stays detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPersonalRecommendationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is named through com.bridania.atp.R because the imported R belongs to another
    // package.
    View root = inflater.inflate(com.bridania.atp.R.layout.dialog_personal_recommendation, parent,
        false);
    // The layout was inflated without attaching, so root stays the LinearLayout that bind expects.
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPersonalRecommendationBinding bind(@NonNull View rootView) {
    int id;
    // cancel_button is looked up first, so it is the one reported when both views are missing.
    missingId: {
      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // bind throws ClassCastException here if it is handed a root that is not a LinearLayout.
      return new DialogPersonalRecommendationBinding((LinearLayout) rootView, cancelButton,
          confirmButton);
    }
    // The name is resolved through the Resources of rootView, whatever package the id came from.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
