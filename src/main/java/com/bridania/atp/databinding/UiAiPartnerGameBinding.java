/*
 * Binds a ConstraintLayout root with an image, two FrameLayouts and an AudioTipView to final
 * fields. inflate produces the view tree, and bind resolves the four children in order, throwing
 * on the first id not found, so a binding built through bind never has a null field.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridania.atp.activity.index.fragment.chat.input.AudioTipView;

public final class UiAiPartnerGameBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final FrameLayout frame1;

  @NonNull
  public final FrameLayout frame2;

  /**
   * The custom tip view is found like any other child; this binding does not configure it.
   */
  @NonNull
  public final AudioTipView tipView;

  public UiAiPartnerGameBinding(@NonNull ConstraintLayout rootView,
                                @NonNull ImageView image1,
                                @NonNull FrameLayout frame1, @NonNull FrameLayout frame2,
                                @NonNull AudioTipView tipView) {
    this.rootView = rootView;
    this.image1 = image1;
    this.frame1 = frame1;
    this.frame2 = frame2;
    this.tipView = tipView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiAiPartnerGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiAiPartnerGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with false keeps the parent's layout params while returning the
    // new root; addView then attaches it only on request.
    View root = inflater.inflate(2131493512, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiAiPartnerGameBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the missing view.
    int id;
    missingId: {
      id = 2131296446;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = 2131297871;
      FrameLayout frame1 = ViewBindings.findChildViewById(rootView, id);
      if (frame1 == null) {
        break missingId;
      }

      id = 2131297902;
      FrameLayout frame2 = ViewBindings.findChildViewById(rootView, id);
      if (frame2 == null) {
        break missingId;
      }

      id = 2131298880;
      // A view under this id that is not an AudioTipView makes the implicit cast throw
      // ClassCastException before the null check runs.
      AudioTipView tipView = ViewBindings.findChildViewById(rootView, id);
      if (tipView == null) {
        break missingId;
      }

      return new UiAiPartnerGameBinding((ConstraintLayout) rootView, image1, frame1, frame2,
          tipView);
    }
    // getResourceName turns the last assigned id into its name; if frame1 is the first view
    // missing, image1 was found and the message names frame1's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
