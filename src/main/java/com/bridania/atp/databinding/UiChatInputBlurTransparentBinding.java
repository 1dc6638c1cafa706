/*
 * Binds a chat input layout into typed fields: a text field, voice and send icons, a frame, a
 * content layout, a toolbar and an audio record view. inflate creates the tree from a fixed layout
 * resource and passes the root to bind. bind finds the seven children in a fixed order and builds
 * the object only when all of them exist. Otherwise it throws a NullPointerException naming the
 * first missing id.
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

public final class UiChatInputBlurTransparentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText inputText;

  @NonNull
  public final ImageView voiceIcon;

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

  /**
   * Assigns the views unchanged; calling it directly skips the presence checks that bind performs.
   */
  public UiChatInputBlurTransparentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText inputText, @NonNull ImageView voiceIcon, @NonNull ImageView sendIcon,
      @NonNull FrameLayout actionFrame, @NonNull ConstraintLayout contentLayout,
      @NonNull LinearLayout toolbarLayout, @NonNull AudioRecordView audioRecord) {
    this.rootView = rootView;
    this.inputText = inputText;
    this.voiceIcon = voiceIcon;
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
  public static UiChatInputBlurTransparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is fixed, so this binding only fits that one layout; parent supplies
    // only layout parameters here.
    View root = inflater.inflate(2131493518, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiChatInputBlurTransparentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // A labeled block lets each failed lookup jump straight to the error path with id already set.
    missingId: {
      id = 2131296793;
      EditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = 2131297099;
      ImageView voiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (voiceIcon == null) {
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
      // The view under this id must be an AudioRecordView or a subclass of it, or the assignment
      // throws ClassCastException.
      AudioRecordView audioRecord = ViewBindings.findChildViewById(rootView, id);
      if (audioRecord == null) {
        break missingId;
      }

      // The root is cast here, so a root of the wrong type is only detected after all seven
      // lookups succeed.
      return new UiChatInputBlurTransparentBinding((ConstraintLayout) rootView, inputText, voiceIcon,
          sendIcon, actionFrame, contentLayout, toolbarLayout, audioRecord);
    }
    // Builds the message from the resource name of the id that failed; for example, the audio
    // record id is named when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
