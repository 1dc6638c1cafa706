/*
 * Binds a chat input layout into typed final fields: a text field, two icons, four frames, a
 * content layout, a toolbar, a list and an audio record view. inflate builds the tree from a fixed
 * layout and calls bind. bind finds the eleven children one by one and passes them, with the root,
 * to the constructor. A missing child stops the search at that point and becomes a
 * NullPointerException carrying its resource name, so a built binding has every field set.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridania.atp.activity.index.fragment.chat.input.AudioRecordView;

public final class UiChatInputCommonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText inputText;

  @NonNull
  public final ImageView voiceIcon;

  @NonNull
  public final ImageView emojiIcon;

  @NonNull
  public final FrameLayout leftFrame;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout topFrame;

  @NonNull
  public final FrameLayout middleFrame;

  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final AudioRecordView audioRecord;

  /**
   * Stores each view as given; it does not check that the views belong to the same tree.
   */
  public UiChatInputCommonBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText inputText, @NonNull ImageView voiceIcon, @NonNull ImageView emojiIcon,
      @NonNull FrameLayout leftFrame, @NonNull ConstraintLayout contentLayout,
      @NonNull FrameLayout topFrame, @NonNull FrameLayout middleFrame,
      @NonNull FrameLayout bottomFrame, @NonNull LinearLayout toolbarLayout,
      @NonNull RecyclerView itemList, @NonNull AudioRecordView audioRecord) {
    this.rootView = rootView;
    this.inputText = inputText;
    this.voiceIcon = voiceIcon;
    this.emojiIcon = emojiIcon;
    this.leftFrame = leftFrame;
    this.contentLayout = contentLayout;
    this.topFrame = topFrame;
    this.middleFrame = middleFrame;
    this.bottomFrame = bottomFrame;
    this.toolbarLayout = toolbarLayout;
    this.itemList = itemList;
    this.audioRecord = audioRecord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind cast, the view that contains all the other fields.
    return rootView;
  }

  @NonNull
  public static UiChatInputCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; when attachToParent is true, the next lines add the root, which needs
    // parent to be non-null.
    View root = inflater.inflate(2131493519, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiChatInputCommonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If, for example, the toolbar view is missing, the first eight lookups succeed, the ninth
    // breaks out, and id still holds the toolbar's id.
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
      ImageView emojiIcon = ViewBindings.findChildViewById(rootView, id);
      if (emojiIcon == null) {
        break missingId;
      }

      id = 2131297878;
      FrameLayout leftFrame = ViewBindings.findChildViewById(rootView, id);
      if (leftFrame == null) {
        break missingId;
      }

      id = 2131297895;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Each of the three following frames is checked on its own, so the message names exactly the
      // one that is absent.
      id = 2131297923;
      FrameLayout topFrame = ViewBindings.findChildViewById(rootView, id);
      if (topFrame == null) {
        break missingId;
      }

      id = 2131297924;
      FrameLayout middleFrame = ViewBindings.findChildViewById(rootView, id);
      if (middleFrame == null) {
        break missingId;
      }

      id = 2131297925;
      FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView, id);
      if (bottomFrame == null) {
        break missingId;
      }

      id = 2131297930;
      LinearLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = 2131298292;
      // A RecyclerView subclass under this id also passes the cast; any other view class throws
      // ClassCastException.
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = 2131298684;
      AudioRecordView audioRecord = ViewBindings.findChildViewById(rootView, id);
      if (audioRecord == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all eleven lookups pass.
      return new UiChatInputCommonBinding((ConstraintLayout) rootView, inputText, voiceIcon,
          emojiIcon, leftFrame, contentLayout, topFrame, middleFrame, bottomFrame, toolbarLayout,
          itemList, audioRecord);
    }
    // Runs only after a break, so id is always set here; concat builds the message carried by the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
