/*
 * Binds a layout whose LinearLayout root holds two required image views. inflate creates the
 * layout and optionally adds it to a parent before calling bind. bind finds the two images in
 * order and throws a NullPointerException with the resource name of the first one missing;
 * otherwise it casts the root to LinearLayout for the binding.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UiChatRemoveActionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView removeIcon;

  @NonNull
  public final ImageView confirmIcon;

  public UiChatRemoveActionBinding(@NonNull LinearLayout rootView, @NonNull ImageView removeIcon,
      @NonNull ImageView confirmIcon) {
    this.rootView = rootView;
    this.removeIcon = removeIcon;
    this.confirmIcon = confirmIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiChatRemoveActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null; the root is inflated unattached so bind
    // gets the layout root itself.
    View root = inflater.inflate(2131493523, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiChatRemoveActionBinding bind(@NonNull View rootView) {
    // Leaving the block reports the first required view that was not found.
    int id;
    missingId: {
      id = 2131297885;
      ImageView removeIcon = ViewBindings.findChildViewById(rootView, id);
      if (removeIcon == null) {
        break missingId;
      }

      id = 2131297915;
      ImageView confirmIcon = ViewBindings.findChildViewById(rootView, id);
      if (confirmIcon == null) {
        break missingId;
      }

      // Both images were found; the cast throws ClassCastException if the root is not a
      // LinearLayout.
      return new UiChatRemoveActionBinding((LinearLayout) rootView, removeIcon, confirmIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
