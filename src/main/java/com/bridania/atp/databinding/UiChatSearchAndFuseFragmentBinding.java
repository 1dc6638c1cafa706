/*
 * Gives typed access to a fragment layout that holds four icons, a RecyclerView, a title text and
 * an AudioTipView inside nested containers. inflate inflates the layout unattached, adds it to a
 * parent when asked and calls bind. bind finds twelve child views in order, throwing a
 * NullPointerException with the resource name of the first one missing. The root ConstraintLayout
 * fills two fields, rootView and containerLayout, so both refer to the same object.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridania.atp.activity.index.fragment.chat.input.AudioTipView;

/**
 * Layout for the search and fuse fragment.
 */
public final class UiChatSearchAndFuseFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final ImageView voiceIcon;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Not searched for by id; bind fills it from the root, so changes through this field and through
   * rootView reach one view.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ConstraintLayout inputLayout;

  @NonNull
  public final LinearLayout topRow;

  @NonNull
  public final ConstraintLayout centerLayout;

  @NonNull
  public final LinearLayout bottomRow;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  /**
   * Looked up last, so its absence is reported only when all other views were found.
   */
  @NonNull
  public final AudioTipView audioTipView;

  /**
   * bind passes the same view for rootView and containerLayout.
   */
  public UiChatSearchAndFuseFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backIcon, @NonNull ImageView searchIcon, @NonNull ImageView clearIcon,
      @NonNull ImageView voiceIcon, @NonNull FrameLayout frameLayout,
      @NonNull ConstraintLayout containerLayout, @NonNull ConstraintLayout inputLayout,
      @NonNull LinearLayout topRow, @NonNull ConstraintLayout centerLayout,
      @NonNull LinearLayout bottomRow, @NonNull RecyclerView recyclerView,
      @NonNull TextView titleText, @NonNull AudioTipView audioTipView) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.searchIcon = searchIcon;
    this.clearIcon = clearIcon;
    this.voiceIcon = voiceIcon;
    this.frameLayout = frameLayout;
    this.containerLayout = containerLayout;
    this.inputLayout = inputLayout;
    this.topRow = topRow;
    this.centerLayout = centerLayout;
    this.bottomRow = bottomRow;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.audioTipView = audioTipView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiChatSearchAndFuseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind gets the layout root; a true attachToParent then needs a
    // non-null parent for addView.
    View root = inflater.inflate(2131493524, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiChatSearchAndFuseFragmentBinding bind(@NonNull View rootView) {
    // Leaving the block reports the first required view that was not found.
    int id;
    // Twelve ids are searched; the root is not among them.
    missingId: {
      // This back icon id differs from the one the search-and-fuse input binding uses for its
      // backIcon.
      id = 2131296446;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = 2131297101;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = 2131297107;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = 2131297129;
      ImageView voiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (voiceIcon == null) {
        break missingId;
      }

      id = 2131297871;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      // The container is the root view itself.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      // The root cast just above runs before this lookup, so a root that is not a ConstraintLayout
      // throws ClassCastException here, before the remaining seven searches.
      id = 2131297888;
      ConstraintLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = 2131297909;
      LinearLayout topRow = ViewBindings.findChildViewById(rootView, id);
      if (topRow == null) {
        break missingId;
      }

      id = 2131297919;
      ConstraintLayout centerLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerLayout == null) {
        break missingId;
      }

      id = 2131297920;
      LinearLayout bottomRow = ViewBindings.findChildViewById(rootView, id);
      if (bottomRow == null) {
        break missingId;
      }

      id = 2131298286;
      // Only the view is bound here; no adapter or layout manager is set in this class.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131298698;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131298880;
      AudioTipView audioTipView = ViewBindings.findChildViewById(rootView, id);
      if (audioTipView == null) {
        break missingId;
      }

      // containerLayout fills both the root argument and its own field.
      return new UiChatSearchAndFuseFragmentBinding(containerLayout, backIcon,
          searchIcon, clearIcon, voiceIcon, frameLayout, containerLayout,
          inputLayout, topRow, centerLayout, bottomRow, recyclerView, titleText,
          audioTipView);
    }
    // Reached only through a break; for example, a missing recyclerView leaves id at 2131298286
    // and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
