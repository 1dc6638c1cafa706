/*
 * Gives typed, non-null access to the children of one inflated layout whose root is a
 * ConstraintLayout. inflate builds the view tree from a layout resource, adds it to a parent only
 * when asked, and passes the new root to bind. bind looks up each required child by id and either
 * builds the binding or throws a NullPointerException that names the first absent id. getRoot
 * returns the root, so the object can be used wherever a ViewBinding is expected.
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

import com.bridania.atp.activity.index.fragment.chat.input.AudioTipView;

public final class UiChatSearchFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FrameLayout containerView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final FrameLayout inputContainerView;

  @NonNull
  public final AudioTipView tipView;

  public UiChatSearchFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull FrameLayout containerView, @NonNull ConstraintLayout content,
      @NonNull FrameLayout inputContainerView, @NonNull AudioTipView tipView) {
    this.rootView = rootView;
    this.back = back;
    this.containerView = containerView;
    this.content = content;
    this.inputContainerView = inputContainerView;
    this.tipView = tipView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiChatSearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the call returns the layout's own root. With true it
    // would return parent, and bind would then search and cast the wrong view. parent still
    // supplies LayoutParams.
    View root = inflater.inflate(2131493525, parent, false);
    if (attachToParent) {
      // This requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiChatSearchFragmentBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in "id".
    int id;
    missingId: {
      id = 2131296446;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = 2131297871;
      FrameLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      // content is not looked up: it is the root itself, so content and rootView end up as the
      // same object. This cast runs before the last two lookups, so a root of another type throws
      // ClassCastException even if those children are missing too.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = 2131297902;
      FrameLayout inputContainerView = ViewBindings.findChildViewById(rootView, id);
      if (inputContainerView == null) {
        break missingId;
      }

      id = 2131298880;
      AudioTipView tipView = ViewBindings.findChildViewById(rootView, id);
      if (tipView == null) {
        break missingId;
      }

      return new UiChatSearchFragmentBinding((ConstraintLayout) rootView, back, containerView,
          content, inputContainerView, tipView);
    }
    // Worked case: if back is found but containerView is not, id still holds the second value
    // assigned, and that resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
