/*
 * Wraps one inflated chat input layout and keeps typed references to its nine required child
 * views, so callers read fields instead of searching the tree. inflate creates the layout,
 * optionally adds it to a parent and hands it to bind; bind can also be called directly on an
 * existing tree. bind searches for each view in a fixed order and throws a NullPointerException
 * naming the first one it cannot find. A returned binding therefore has every field set, each
 * final and assigned once in the constructor.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UiChatInputEditBinding implements ViewBinding {
  /**
   * The view passed to bind, narrowed to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText inputText;

  @NonNull
  public final ConstraintLayout sendLayout;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  @NonNull
  public final FrameLayout leftButtonFrame;

  @NonNull
  public final FrameLayout rightButtonFrame;

  @NonNull
  public final FrameLayout extraFrame;

  @NonNull
  public final LinearLayout actionRow;

  @NonNull
  public final ImageView sendIcon;

  @NonNull
  public final ImageView micIcon;

  /**
   * Stores the arguments without checking them; only bind confirms that each view was found in one
   * tree.
   */
  public UiChatInputEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText inputText, @NonNull ConstraintLayout sendLayout,
      @NonNull ConstraintLayout toolbarLayout, @NonNull FrameLayout leftButtonFrame,
      @NonNull FrameLayout rightButtonFrame, @NonNull FrameLayout extraFrame,
      @NonNull LinearLayout actionRow, @NonNull ImageView sendIcon, @NonNull ImageView micIcon) {
    this.rootView = rootView;
    this.inputText = inputText;
    this.sendLayout = sendLayout;
    this.toolbarLayout = toolbarLayout;
    this.leftButtonFrame = leftButtonFrame;
    this.rightButtonFrame = rightButtonFrame;
    this.extraFrame = extraFrame;
    this.actionRow = actionRow;
    this.sendIcon = sendIcon;
    this.micIcon = micIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiChatInputEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets parent supply layout parameters, and keeps the
    // returned view the layout root, so bind sees that root rather than parent.
    View root = inflater.inflate(2131493520, parent, false);
    // A true flag needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiChatInputEditBinding bind(@NonNull View rootView) {
    // Leaving the block reports the first required view that was not found.
    int id;
    // For example, if inputText is found but sendLayout is not, id still holds 2131297895 at the
    // break, the message below names that resource, and the later views are never searched.
    missingId: {
      id = 2131296793;
      // The generic result is cast to EditText at this assignment, so a view of another type under
      // this id throws ClassCastException instead of breaking out.
      EditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = 2131297895;
      ConstraintLayout sendLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendLayout == null) {
        break missingId;
      }

      id = 2131297905;
      ConstraintLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = 2131297923;
      FrameLayout leftButtonFrame = ViewBindings.findChildViewById(rootView, id);
      if (leftButtonFrame == null) {
        break missingId;
      }

      id = 2131297924;
      FrameLayout rightButtonFrame = ViewBindings.findChildViewById(rootView, id);
      if (rightButtonFrame == null) {
        break missingId;
      }

      id = 2131297925;
      FrameLayout extraFrame = ViewBindings.findChildViewById(rootView, id);
      if (extraFrame == null) {
        break missingId;
      }

      id = 2131297930;
      LinearLayout actionRow = ViewBindings.findChildViewById(rootView, id);
      if (actionRow == null) {
        break missingId;
      }

      id = 2131298689;
      ImageView sendIcon = ViewBindings.findChildViewById(rootView, id);
      if (sendIcon == null) {
        break missingId;
      }

      id = 2131298739;
      ImageView micIcon = ViewBindings.findChildViewById(rootView, id);
      if (micIcon == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout; otherwise this cast throws after every lookup
      // has passed.
      return new UiChatInputEditBinding((ConstraintLayout) rootView, inputText, sendLayout,
          toolbarLayout, leftButtonFrame, rightButtonFrame, extraFrame, actionRow, sendIcon,
          micIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
