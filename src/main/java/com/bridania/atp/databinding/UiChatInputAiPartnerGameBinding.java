/*
 * Binds one chat input layout into typed final fields: a text field, a send icon, a frame, a
 * content layout, a toolbar layout and an audio record view. inflate creates the tree from a fixed
 * layout and then calls bind. bind looks up the six children by id in order and builds the object
 * only when all of them are found. The first absent child ends the lookups and is reported by
 * resource name in a NullPointerException.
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

import com.bridania.atp.activity.index.fragment.chat.input.AudioRecordView;

public final class UiChatInputAiPartnerGameBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText inputText;

  @NonNull
  public final ImageView sendIcon;

  @NonNull
  public final FrameLayout actionFrame;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final AudioRecordView audioRecord;

  public UiChatInputAiPartnerGameBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText inputText, @NonNull ImageView sendIcon, @NonNull FrameLayout actionFrame,
      @NonNull ConstraintLayout contentLayout, @NonNull LinearLayout toolbarLayout,
      @NonNull AudioRecordView audioRecord) {
    this.rootView = rootView;
    this.inputText = inputText;
    this.sendIcon = sendIcon;
    this.actionFrame = actionFrame;
    this.contentLayout = contentLayout;
    this.toolbarLayout = toolbarLayout;
    this.audioRecord = audioRecord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiChatInputAiPartnerGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the caller's flag alone decides whether the root is added to
    // parent.
    View root = inflater.inflate(2131493517, parent, false);
    if (attachToParent) {
      // With attachToParent true, a non-null parent is required, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiChatInputAiPartnerGameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each break below leaves this block with id set to the view that was not found, skipping the
    // constructor call.
    missingId: {
      id = 2131296793;
      EditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = 2131297105;
      ImageView sendIcon = ViewBindings.findChildViewById(rootView, id);
      if (sendIcon == null) {
        break missingId;
      }

      id = 2131297878;
      FrameLayout actionFrame = ViewBindings.findChildViewById(rootView, id);
      if (actionFrame == null) {
        break missingId;
      }

      id = 2131297895;
      // The generic lookup casts to ConstraintLayout here, so a child with this id but another
      // class throws instead of breaking.
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131297930;
      LinearLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = 2131298684;
      AudioRecordView audioRecord = ViewBindings.findChildViewById(rootView, id);
      if (audioRecord == null) {
        break missingId;
      }

      // The root is cast unchecked; a root that is not a ConstraintLayout throws
      // ClassCastException only after all six lookups succeed.
      return new UiChatInputAiPartnerGameBinding((ConstraintLayout) rootView, inputText, sendIcon,
          actionFrame, contentLayout, toolbarLayout, audioRecord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
