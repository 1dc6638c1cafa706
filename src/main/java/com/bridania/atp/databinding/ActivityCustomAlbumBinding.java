/*
 * Binds the custom album screen's layout: inflate creates the view tree and hands it to bind,
 * which looks up five required children by id and packs them with the root into a holder of final
 * fields. A missing child stops binding with a NullPointerException naming that id, so callers get
 * either every view or none. The root must be a ConstraintLayout, since bind casts it.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridania.atp.R;

public final class ActivityCustomAlbumBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView albumList;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView confirmText;

  /**
   * Arguments are positional and ordered title, subtitle, list, empty layout, confirm, unlike the
   * field order, so bind must pass them in this sequence.
   */
  public ActivityCustomAlbumBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull RecyclerView albumList, @NonNull ConstraintLayout emptyLayout,
      @NonNull TextView confirmText) {
    this.rootView = rootView;
    this.albumList = albumList;
    this.emptyLayout = emptyLayout;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.confirmText = confirmText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, because the view is then added to it
   * directly.
   */
  @NonNull
  public static ActivityCustomAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent supply layout params without adding the
    // view, so the add below happens once and only on request.
    View root = inflater.inflate(R.layout.activity_custom_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomAlbumBinding bind(@NonNull View rootView) {
    // Look up each required child in order; the first one missing is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the missing
    // child's value, skipping the constructor.
    missingId: {
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.album_list;
      RecyclerView albumList = ViewBindings.findChildViewById(rootView, id);
      if (albumList == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.confirm_text;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      return new ActivityCustomAlbumBinding((ConstraintLayout) rootView, titleText, subtitleText,
          albumList, emptyLayout, confirmText);
    }
    // For example, if subtitle_text is absent, id still holds R.id.subtitle_text and
    // getResourceName yields its package:id/subtitle_text name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
