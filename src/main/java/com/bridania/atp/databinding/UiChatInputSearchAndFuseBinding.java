/*
 * Binds the views of a chat input layout that combines a text field, several icon buttons, a
 * RelativeLayout container and an AudioRecordView. inflate inflates the layout without attaching
 * it, adds it to the parent on request and calls bind. bind fetches 15 child views in a fixed
 * order, stopping at the first one absent and throwing a NullPointerException with its resource
 * name. A successful bind returns a holder of final fields whose getRoot gives the
 * ConstraintLayout root.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridania.atp.activity.index.fragment.chat.input.AudioRecordView;

public final class UiChatInputSearchAndFuseBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText inputText;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final ImageView voiceIcon;

  @NonNull
  public final ImageView fuseIcon;

  @NonNull
  public final FrameLayout fuseFrame;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final LinearLayout leftRow;

  @NonNull
  public final LinearLayout rightRow;

  /**
   * A RelativeLayout is required under this id; a different view type fails at its assignment in
   * bind.
   */
  @NonNull
  public final RelativeLayout relativeContainer;

  /**
   * Found under the same id as the math input binding's audioRecordView, and cast to the custom
   * type at its assignment.
   */
  @NonNull
  public final AudioRecordView audioRecordView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView hintText;

  /**
   * Stores each argument without lookups or checks; only bind ties the views to one inflated tree.
   */
  public UiChatInputSearchAndFuseBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText inputText, @NonNull ImageView backIcon, @NonNull ImageView searchIcon,
      @NonNull ImageView clearIcon, @NonNull ImageView voiceIcon, @NonNull ImageView fuseIcon,
      @NonNull FrameLayout fuseFrame, @NonNull ConstraintLayout contentLayout,
      @NonNull ConstraintLayout bottomLayout, @NonNull LinearLayout leftRow,
      @NonNull LinearLayout rightRow, @NonNull RelativeLayout relativeContainer,
      @NonNull AudioRecordView audioRecordView, @NonNull TextView titleText,
      @NonNull TextView hintText) {
    this.rootView = rootView;
    this.inputText = inputText;
    this.backIcon = backIcon;
    this.searchIcon = searchIcon;
    this.clearIcon = clearIcon;
    this.voiceIcon = voiceIcon;
    this.fuseIcon = fuseIcon;
    this.fuseFrame = fuseFrame;
    this.contentLayout = contentLayout;
    this.bottomLayout = bottomLayout;
    this.leftRow = leftRow;
    this.rightRow = rightRow;
    this.relativeContainer = relativeContainer;
    this.audioRecordView = audioRecordView;
    this.titleText = titleText;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiChatInputSearchAndFuseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view the layout root rather than parent, while parent
    // still shapes its layout parameters.
    View root = inflater.inflate(2131493522, parent, false);
    // A true flag requires a non-null parent; addView places the root after the parent's existing
    // children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiChatInputSearchAndFuseBinding bind(@NonNull View rootView) {
    // Leaving the block reports the first required view that was not found.
    int id;
    // Fifteen lookups run in order and each sets id first, so a break leaves id on the missing
    // view.
    missingId: {
      id = 2131296793;
      EditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      // The back, search, clear and voice icons here use different ids than those in the
      // search-and-fuse fragment binding, so that class cannot bind these views.
      id = 2131297099;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      // The math input binding reads this same id as keyboardIcon.
      id = 2131297105;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = 2131297115;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = 2131297116;
      ImageView voiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (voiceIcon == null) {
        break missingId;
      }

      id = 2131297140;
      ImageView fuseIcon = ViewBindings.findChildViewById(rootView, id);
      if (fuseIcon == null) {
        break missingId;
      }

      id = 2131297878;
      FrameLayout fuseFrame = ViewBindings.findChildViewById(rootView, id);
      if (fuseFrame == null) {
        break missingId;
      }

      id = 2131297895;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131297901;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = 2131297906;
      LinearLayout leftRow = ViewBindings.findChildViewById(rootView, id);
      if (leftRow == null) {
        break missingId;
      }

      // This id is read as actionRow in the edit input binding and as bottomRow in the math input
      // binding.
      id = 2131297930;
      LinearLayout rightRow = ViewBindings.findChildViewById(rootView, id);
      if (rightRow == null) {
        break missingId;
      }

      id = 2131298313;
      RelativeLayout relativeContainer = ViewBindings.findChildViewById(rootView, id);
      if (relativeContainer == null) {
        break missingId;
      }

      id = 2131298684;
      AudioRecordView audioRecordView = ViewBindings.findChildViewById(rootView, id);
      if (audioRecordView == null) {
        break missingId;
      }

      id = 2131298703;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131298704;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all fifteen lookups succeed; a
      // different root type throws ClassCastException.
      return new UiChatInputSearchAndFuseBinding((ConstraintLayout) rootView, inputText, backIcon,
          searchIcon, clearIcon, voiceIcon, fuseIcon, fuseFrame, contentLayout, bottomLayout,
          leftRow, rightRow, relativeContainer, audioRecordView, titleText, hintText);
    }
    // getResourceName turns the failed id into its package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
