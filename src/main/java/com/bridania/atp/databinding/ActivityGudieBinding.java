/*
 * Binds the guide layout's views. inflate builds the view tree and passes its root to bind, which
 * looks up each required child by id. bind then either returns a binding holding those children or
 * throws an exception naming the first id it could not find.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridania.atp.R;

/**
 * Binds the first-run guide layout (activity_gudie): the guide content frame and the next button.
 */
public final class ActivityGudieBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout guideLayout;

  @NonNull
  public final TextView nextButton;

  public ActivityGudieBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout guideLayout,
      @NonNull TextView nextButton) {
    this.rootView = rootView;
    this.guideLayout = guideLayout;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGudieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGudieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the layout's own root is returned; parent only supplies
    // layout parameters, and attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_gudie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGudieBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves the block with id still set to the lookup that failed, so the message
    // below names it.
    missingId: {
      id = R.id.guideLayout;
      FrameLayout guideLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideLayout == null) {
        break missingId;
      }

      id = R.id.nextButton;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // The root view must be a ConstraintLayout, or this cast throws.
      return new ActivityGudieBinding((ConstraintLayout) rootView, guideLayout, nextButton);
    }
    // This is the full resource name, for example com.bridania.atp:id/nextButton when the button
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
