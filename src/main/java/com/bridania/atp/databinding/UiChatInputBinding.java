/*
 * Binds the largest chat input layout of the set into twenty-one typed fields: a text field, five
 * icons, several frames and layouts, a card, a loading view, two lists, a status text and an audio
 * record view. inflate builds the tree from a fixed layout and calls bind, which checks the
 * children one after another and returns a binding only when every one is present. Here
 * contentLayout is the root view itself, and two ids are read from R classes rather than written
 * as numbers. The first missing child stops the search and is named in the thrown
 * NullPointerException.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrato.ks.R;
import com.bridania.atp.activity.imagepicker.CenterCircleLoadingView;
import com.bridania.atp.activity.index.fragment.chat.input.AudioRecordView;
import com.bridania.atp.views.HorizontalRecyclerView;

public final class UiChatInputBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind casts the root rather than finding a child.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final EditText inputText;

  @NonNull
  public final FrameLayout inputFrame;

  @NonNull
  public final ImageView voiceIcon;

  @NonNull
  public final ImageView emojiIcon;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final ImageView cameraIcon;

  @NonNull
  public final ImageView sendIcon;

  @NonNull
  public final FrameLayout leftFrame;

  @NonNull
  public final FrameLayout rightFrame;

  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final ConstraintLayout panelLayout;

  @NonNull
  public final CardView cardContainer;

  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final CenterCircleLoadingView loadingView;

  @NonNull
  public final HorizontalRecyclerView shortcutList;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final AudioRecordView audioRecord;

  @NonNull
  public final ImageView titleIcon;

  /**
   * Takes every view already resolved; bind passes the root twice, once as rootView and once as
   * contentLayout.
   */
  public UiChatInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull EditText inputText,
      @NonNull FrameLayout inputFrame, @NonNull ImageView voiceIcon, @NonNull ImageView emojiIcon,
      @NonNull ImageView imageIcon, @NonNull ImageView cameraIcon, @NonNull ImageView sendIcon,
      @NonNull FrameLayout leftFrame, @NonNull FrameLayout rightFrame,
      @NonNull FrameLayout bottomFrame, @NonNull ConstraintLayout panelLayout,
      @NonNull CardView cardContainer, @NonNull LinearLayout toolbarLayout,
      @NonNull CenterCircleLoadingView loadingView, @NonNull HorizontalRecyclerView shortcutList,
      @NonNull RecyclerView itemList, @NonNull TextView statusText,
      @NonNull AudioRecordView audioRecord, @NonNull ImageView titleIcon) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.inputText = inputText;
    this.inputFrame = inputFrame;
    this.voiceIcon = voiceIcon;
    this.emojiIcon = emojiIcon;
    this.imageIcon = imageIcon;
    this.cameraIcon = cameraIcon;
    this.sendIcon = sendIcon;
    this.leftFrame = leftFrame;
    this.rightFrame = rightFrame;
    this.bottomFrame = bottomFrame;
    this.panelLayout = panelLayout;
    this.cardContainer = cardContainer;
    this.toolbarLayout = toolbarLayout;
    this.loadingView = loadingView;
    this.shortcutList = shortcutList;
    this.itemList = itemList;
    this.statusText = statusText;
    this.audioRecord = audioRecord;
    this.titleIcon = titleIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the top of the inflated tree, the view to display or add to a container.
    return rootView;
  }

  @NonNull
  public static UiChatInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps inflation from attaching; addView below does it when attachToParent
    // is set, and parent must then be non-null.
    View root = inflater.inflate(2131493516, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiChatInputBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in this order, so when several views are absent the exception names the earliest
    // one checked.
    missingId: {
      // Casting before any lookup makes a root that is not a ConstraintLayout fail at once with
      // ClassCastException, not with the missing-view message.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = 2131296793;
      EditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = 2131296847;
      FrameLayout inputFrame = ViewBindings.findChildViewById(rootView, id);
      if (inputFrame == null) {
        break missingId;
      }

      id = 2131297099;
      ImageView voiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (voiceIcon == null) {
        break missingId;
      }

      id = 2131297104;
      ImageView emojiIcon = ViewBindings.findChildViewById(rootView, id);
      if (emojiIcon == null) {
        break missingId;
      }

      // The found view is cast to ImageView on assignment; a view of another class under this id
      // throws ClassCastException.
      id = 2131297105;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = 2131297106;
      ImageView cameraIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraIcon == null) {
        break missingId;
      }

      id = 2131297132;
      ImageView sendIcon = ViewBindings.findChildViewById(rootView, id);
      if (sendIcon == null) {
        break missingId;
      }

      id = 2131297874;
      FrameLayout leftFrame = ViewBindings.findChildViewById(rootView, id);
      if (leftFrame == null) {
        break missingId;
      }

      id = 2131297875;
      FrameLayout rightFrame = ViewBindings.findChildViewById(rootView, id);
      if (rightFrame == null) {
        break missingId;
      }

      id = 2131297878;
      FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView, id);
      if (bottomFrame == null) {
        break missingId;
      }

      id = 2131297895;
      ConstraintLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }

      id = 2131297904;
      CardView cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = 2131297930;
      LinearLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = 2131297984;
      CenterCircleLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = 2131298292;
      // The lookup is typed as HorizontalRecyclerView, so the assignment fails if the view under
      // this id is a plain RecyclerView.
      HorizontalRecyclerView shortcutList = ViewBindings.findChildViewById(rootView, id);
      if (shortcutList == null) {
        break missingId;
      }

      // This id is read from the app's R class instead of a literal, but the lookup and the
      // failure path are the same as for the others.
      id = R.id.recyclerview;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = 2131298682;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131298684;
      AudioRecordView audioRecord = ViewBindings.findChildViewById(rootView, id);
      if (audioRecord == null) {
        break missingId;
      }

      // The id comes from a library's R class; whatever view in this layout carries it must be an
      // ImageView, or the assignment throws.
      id = com.bytedance.sdk.open.aweme.R.id.tv_title;
      ImageView titleIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups found a view; the root fills both rootView and
      // contentLayout.
      return new UiChatInputBinding((ConstraintLayout) rootView, contentLayout, inputText,
          inputFrame, voiceIcon, emojiIcon, imageIcon, cameraIcon, sendIcon, leftFrame, rightFrame,
          bottomFrame, panelLayout, cardContainer, toolbarLayout, loadingView, shortcutList,
          itemList, statusText, audioRecord, titleIcon);
    }
    // getResourceName turns the id left by the failed step into its resource name for the message;
    // it may itself throw if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
