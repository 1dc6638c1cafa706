/*
 * Binds the seven required children of a ConstraintLayout-rooted layout: mostly FrameLayout
 * containers, plus an ImageView and an AudioTipView. inflate creates the tree and delegates to
 * bind. bind finds each child by id in a fixed order and either builds the binding or throws with
 * the resource name of the first missing id. All fields are final, so a binding is fixed once
 * built.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bridania.atp.R;

import com.bridania.atp.activity.index.fragment.chat.input.AudioTipView;

public final class UiTopicsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AudioTipView audioTipView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout containerResult;

  @NonNull
  public final FrameLayout containerWebView;

  @NonNull
  public final ImageView ivNoziying;

  @NonNull
  public final FrameLayout webview;

  @NonNull
  public final FrameLayout frameLayout4;

  /**
   * The parameter order differs from the field order: ivNoziying comes second and audioTipView
   * comes after the three containers, so positional callers must follow this signature, as bind
   * does.
   */
  public UiTopicsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivNoziying,
      @NonNull FrameLayout container, @NonNull FrameLayout containerResult,
      @NonNull FrameLayout containerWebView, @NonNull AudioTipView audioTipView,
      @NonNull FrameLayout webview, @NonNull FrameLayout frameLayout4) {
    this.rootView = rootView;
    this.audioTipView = audioTipView;
    this.container = container;
    this.containerResult = containerResult;
    this.containerWebView = containerWebView;
    this.ivNoziying = ivNoziying;
    this.webview = webview;
    this.frameLayout4 = frameLayout4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiTopicsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root is returned detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiTopicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root itself; any parent only lends
    // layout params, and attaching happens below via addView.
    View root = inflater.inflate(2131493539, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is invoked on
    // it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are searched beneath rootView only. Each lookup's result is assigned to its declared
   * type, so a view of another class throws ClassCastException instead of producing the missing-id
   * message.
   */
  @NonNull
  public static UiTopicsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The first lookup that returns null breaks out with id still set to that lookup's value;
    // lookups after it are skipped.
    missingId: {
      id = 2131296446;
      ImageView ivNoziying = ViewBindings.findChildViewById(rootView, id);
      if (ivNoziying == null) {
        break missingId;
      }

      id = 2131297871;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131297872;
      FrameLayout containerResult = ViewBindings.findChildViewById(rootView, id);
      if (containerResult == null) {
        break missingId;
      }

      id = 2131297902;
      FrameLayout containerWebView = ViewBindings.findChildViewById(rootView, id);
      if (containerWebView == null) {
        break missingId;
      }

      id = 2131298880;
      AudioTipView audioTipView = ViewBindings.findChildViewById(rootView, id);
      if (audioTipView == null) {
        break missingId;
      }

      id = 2131298883;
      FrameLayout webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.frameLayout4;
      FrameLayout frameLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout4 == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, not the field order; the root must be a
      // ConstraintLayout for the cast to succeed.
      return new UiTopicsBinding((ConstraintLayout) rootView, ivNoziying, container,
          containerResult, containerWebView, audioTipView, webview, frameLayout4);
    }
    // Converts the failing id to its package:type/entry name so the exception message identifies
    // the view by resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
