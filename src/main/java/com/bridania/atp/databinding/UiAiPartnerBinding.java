/*
 * Binds a ConstraintLayout root with five images, a RecyclerView and two bold text views to final
 * fields. inflate creates the hierarchy unattached, adds it to the parent only when asked, and
 * hands it to bind. bind checks the eight children in declaration order, and the first one it
 * cannot find ends the search with a NullPointerException naming that id, so no partly filled
 * binding is ever returned.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridania.atp.views.BoldTextView;

public final class UiAiPartnerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final ImageView image4;

  @NonNull
  public final ImageView image5;

  /**
   * Only the view is bound here; this class sets neither an adapter nor a layout manager on it.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final BoldTextView text1;

  @NonNull
  public final BoldTextView text2;

  public UiAiPartnerBinding(@NonNull ConstraintLayout rootView,
                            @NonNull ImageView image1, @NonNull ImageView image2,
                            @NonNull ImageView image3, @NonNull ImageView image4,
                            @NonNull ImageView image5, @NonNull RecyclerView list,
                            @NonNull BoldTextView text1, @NonNull BoldTextView text2) {
    this.rootView = rootView;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.image5 = image5;
    this.list = list;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiAiPartnerBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with a null parent and no attachment, for a root that is added to a
    // container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiAiPartnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attachToParent false so that it, not the parent, is returned; a
    // non-null parent still supplies layout params.
    View root = inflater.inflate(2131493510, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiAiPartnerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the missing view.
    int id;
    missingId: {
      id = 2131297103;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = 2131297138;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = 2131297153;
      ImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = 2131297155;
      ImageView image4 = ViewBindings.findChildViewById(rootView, id);
      if (image4 == null) {
        break missingId;
      }

      id = 2131298203;
      ImageView image5 = ViewBindings.findChildViewById(rootView, id);
      if (image5 == null) {
        break missingId;
      }

      id = 2131298286;
      // findChildViewById is generic, so the declared type drives an implicit cast; a view of
      // another class under this id fails with ClassCastException.
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = 2131298732;
      BoldTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = 2131298759;
      BoldTextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the root cast to ConstraintLayout must match
      // the inflated layout's root type.
      return new UiAiPartnerBinding((ConstraintLayout) rootView, image1, image2, image3,
          image4, image5, list, text1, text2);
    }
    // id still holds the failed lookup here; for example, a missing list leaves id at the sixth
    // value, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
