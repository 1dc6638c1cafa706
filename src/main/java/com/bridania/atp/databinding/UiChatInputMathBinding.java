/*
 * Gives typed access to the views of a chat input layout that includes an AudioRecordView among
 * its children. inflate inflates the layout, optionally adds it to a parent, and passes it to
 * bind. bind looks up 22 child views in a fixed order and either builds the binding or throws a
 * NullPointerException naming the first missing one. Sixteen lookups use literal ids and the last
 * six use R.id constants, and all of them must be found in the same tree.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridania.atp.R;
import com.bridania.atp.activity.index.fragment.chat.input.AudioRecordView;

public final class UiChatInputMathBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText inputText;

  @NonNull
  public final ImageView formulaIcon;

  @NonNull
  public final ImageView keyboardIcon;

  @NonNull
  public final ImageView symbolIcon;

  /**
   * Its id is the one the search-and-fuse input binding reads as fuseFrame.
   */
  @NonNull
  public final FrameLayout toolFrame;

  @NonNull
  public final LinearLayout leftRow;

  @NonNull
  public final LinearLayout rightRow;

  @NonNull
  public final ConstraintLayout recordLayout;

  @NonNull
  public final ConstraintLayout inputLayout;

  @NonNull
  public final FrameLayout micFrame;

  @NonNull
  public final FrameLayout sendFrame;

  @NonNull
  public final FrameLayout moreFrame;

  @NonNull
  public final LinearLayout bottomRow;

  /**
   * Custom app view; bind requires it under the root just like the standard widgets, cast to this
   * type at its assignment.
   */
  @NonNull
  public final AudioRecordView audioRecordView;

  @NonNull
  public final TextView hintText;

  /**
   * This field and the other plain View fields accept whatever view carries their id, since no
   * narrower type is cast at their assignments in bind.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView actionButton;

  @NonNull
  public final View mathStateButton;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final View inputMask;

  @NonNull
  public final View inputContainer;

  @NonNull
  public final View audioContainer;

  /**
   * Parameters follow the lookup order in bind; since many share a type, swapping two of the same
   * type still compiles but stores the wrong views.
   */
  public UiChatInputMathBinding(@NonNull ConstraintLayout rootView, @NonNull EditText inputText,
      @NonNull ImageView formulaIcon, @NonNull ImageView keyboardIcon,
      @NonNull ImageView symbolIcon, @NonNull FrameLayout toolFrame, @NonNull LinearLayout leftRow,
      @NonNull LinearLayout rightRow, @NonNull ConstraintLayout recordLayout,
      @NonNull ConstraintLayout inputLayout, @NonNull FrameLayout micFrame,
      @NonNull FrameLayout sendFrame, @NonNull FrameLayout moreFrame,
      @NonNull LinearLayout bottomRow, @NonNull AudioRecordView audioRecordView,
      @NonNull TextView hintText, @NonNull View divider,
      @NonNull ImageView actionButton,
      @NonNull View mathStateButton,
      @NonNull TextView nextButton,
      @NonNull View inputMask,
      @NonNull View inputContainer,
      @NonNull View audioContainer) {
    this.rootView = rootView;
    this.inputText = inputText;
    this.formulaIcon = formulaIcon;
    this.keyboardIcon = keyboardIcon;
    this.symbolIcon = symbolIcon;
    this.toolFrame = toolFrame;
    this.leftRow = leftRow;
    this.rightRow = rightRow;
    this.recordLayout = recordLayout;
    this.inputLayout = inputLayout;
    this.micFrame = micFrame;
    this.sendFrame = sendFrame;
    this.moreFrame = moreFrame;
    this.bottomRow = bottomRow;
    this.audioRecordView = audioRecordView;
    this.hintText = hintText;
    this.divider = divider;
    this.actionButton = actionButton;
    this.mathStateButton = mathStateButton;
    this.nextButton = nextButton;
    this.inputMask = inputMask;
    this.inputContainer = inputContainer;
    this.audioContainer = audioContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiChatInputMathBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root; a true attachToParent then adds
    // it to parent, which must be non-null.
    View root = inflater.inflate(2131493521, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiChatInputMathBinding bind(@NonNull View rootView) {
    // Leaving the block reports the first required view that was not found.
    int id;
    // Lookups stop at the first miss, so one call reports at most one missing view even when
    // several are absent.
    missingId: {
      // The edit and search-and-fuse input bindings look up their EditText under this same id.
      id = 2131296793;
      EditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = 2131297098;
      ImageView formulaIcon = ViewBindings.findChildViewById(rootView, id);
      if (formulaIcon == null) {
        break missingId;
      }

      // The search-and-fuse input binding reads this same id as searchIcon.
      id = 2131297105;
      ImageView keyboardIcon = ViewBindings.findChildViewById(rootView, id);
      if (keyboardIcon == null) {
        break missingId;
      }

      id = 2131297108;
      ImageView symbolIcon = ViewBindings.findChildViewById(rootView, id);
      if (symbolIcon == null) {
        break missingId;
      }

      id = 2131297878;
      FrameLayout toolFrame = ViewBindings.findChildViewById(rootView, id);
      if (toolFrame == null) {
        break missingId;
      }

      id = 2131297893;
      LinearLayout leftRow = ViewBindings.findChildViewById(rootView, id);
      if (leftRow == null) {
        break missingId;
      }

      id = 2131297894;
      LinearLayout rightRow = ViewBindings.findChildViewById(rootView, id);
      if (rightRow == null) {
        break missingId;
      }

      // This id is read as sendLayout in the edit input binding and as contentLayout in the
      // search-and-fuse binding, so field names do not identify ids across layouts.
      id = 2131297895;
      ConstraintLayout recordLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordLayout == null) {
        break missingId;
      }

      id = 2131297905;
      ConstraintLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = 2131297923;
      FrameLayout micFrame = ViewBindings.findChildViewById(rootView, id);
      if (micFrame == null) {
        break missingId;
      }

      id = 2131297924;
      FrameLayout sendFrame = ViewBindings.findChildViewById(rootView, id);
      if (sendFrame == null) {
        break missingId;
      }

      id = 2131297925;
      FrameLayout moreFrame = ViewBindings.findChildViewById(rootView, id);
      if (moreFrame == null) {
        break missingId;
      }

      id = 2131297930;
      LinearLayout bottomRow = ViewBindings.findChildViewById(rootView, id);
      if (bottomRow == null) {
        break missingId;
      }

      // A view of another type under this id throws ClassCastException here instead of breaking
      // out of the block.
      id = 2131298684;
      AudioRecordView audioRecordView = ViewBindings.findChildViewById(rootView, id);
      if (audioRecordView == null) {
        break missingId;
      }

      id = 2131298757;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131298884;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The remaining six ids come from R.id constants instead of literals; a miss among them is
      // reported through id the same way.
      id = R.id.actionButton;
      ImageView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.mathStateButton;
      View mathStateButton = ViewBindings.findChildViewById(rootView, id);
      if (mathStateButton == null) {
        break missingId;
      }

      id = R.id.nextButton;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.inputMask;
      View inputMask = ViewBindings.findChildViewById(rootView, id);
      if (inputMask == null) {
        break missingId;
      }

      id = R.id.inputContainer;
      View inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.audioContainer;
      View audioContainer = ViewBindings.findChildViewById(rootView, id);
      if (audioContainer == null) {
        break missingId;
      }

      // Casting requires a ConstraintLayout root, which is checked only after all 22 child lookups
      // have passed.
      return new UiChatInputMathBinding((ConstraintLayout) rootView, inputText, formulaIcon,
          keyboardIcon, symbolIcon, toolFrame, leftRow, rightRow, recordLayout, inputLayout,
          micFrame, sendFrame, moreFrame, bottomRow, audioRecordView, hintText, divider,
          actionButton, mathStateButton, nextButton, inputMask, inputContainer, audioContainer);
    }
    // Reached only through a break, with id holding the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
