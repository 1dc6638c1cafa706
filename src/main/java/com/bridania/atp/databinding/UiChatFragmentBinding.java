/*
 * Wraps the inflated chat-screen layout so its nine views can be reached as typed final fields
 * instead of repeated lookups. inflate builds the view tree from a fixed layout resource and hands
 * the root to bind. bind finds each required child by id in a set order and passes them all to the
 * constructor. If any child is absent, bind stops at the first one and throws with that id's
 * resource name, so a binding is never built with a missing view.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridania.atp.views.NetSearchView;

public final class UiChatFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout leftFrame;

  @NonNull
  public final FrameLayout topFrame;

  /**
   * Holds the same object as rootView, because bind casts the root itself rather than looking up a
   * child.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final FrameLayout sideFrame;

  @NonNull
  public final FrameLayout overlayFrame;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final NetSearchView searchView;

  /**
   * Stores the views as given without checking them; bind is the path that ensures each argument
   * was found.
   */
  public UiChatFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout leftFrame, @NonNull FrameLayout topFrame,
      @NonNull ConstraintLayout mainLayout, @NonNull FrameLayout bottomFrame,
      @NonNull FrameLayout sideFrame, @NonNull FrameLayout overlayFrame,
      @NonNull RelativeLayout headerLayout, @NonNull NetSearchView searchView) {
    this.rootView = rootView;
    this.leftFrame = leftFrame;
    this.topFrame = topFrame;
    this.mainLayout = mainLayout;
    this.bottomFrame = bottomFrame;
    this.sideFrame = sideFrame;
    this.overlayFrame = overlayFrame;
    this.headerLayout = headerLayout;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiChatFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater use parent only for layout parameters; attaching, when
    // asked, is done separately next.
    View root = inflater.inflate(2131493515, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiChatFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131296442;
      // The result is cast to the variable's type, so a view with this id but another class throws
      // ClassCastException rather than returning null.
      FrameLayout leftFrame = ViewBindings.findChildViewById(rootView, id);
      if (leftFrame == null) {
        break missingId;
      }

      id = 2131297871;
      FrameLayout topFrame = ViewBindings.findChildViewById(rootView, id);
      if (topFrame == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, before any of
      // the later lookups run.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = 2131297896;
      FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView, id);
      if (bottomFrame == null) {
        break missingId;
      }

      id = 2131297903;
      FrameLayout sideFrame = ViewBindings.findChildViewById(rootView, id);
      if (sideFrame == null) {
        break missingId;
      }

      id = 2131297911;
      FrameLayout overlayFrame = ViewBindings.findChildViewById(rootView, id);
      if (overlayFrame == null) {
        break missingId;
      }

      id = 2131298314;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131298887;
      NetSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      return new UiChatFragmentBinding((ConstraintLayout) rootView, leftFrame, topFrame, mainLayout,
          bottomFrame, sideFrame, overlayFrame, headerLayout, searchView);
    }
    // Reached only by a break, so id still holds the last id tried, which is the missing view's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
