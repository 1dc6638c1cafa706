/*
 * Binds a ConstraintLayout root with an icon, a LinearLayout, two nested ConstraintLayouts, three
 * text views and a Lottie animation view. Only the three-argument inflate exists here, so callers
 * must name the parent and say whether to attach. bind resolves the eight children in a fixed
 * order and throws on the first id it cannot find, so each field of a returned binding holds a
 * found view.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

public final class UiAudioTipViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final ConstraintLayout layout2;

  @NonNull
  public final ConstraintLayout layout3;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  /**
   * Typed as LottieAnimationView; this class neither sets its animation nor starts it.
   */
  @NonNull
  public final LottieAnimationView animation;

  public UiAudioTipViewBinding(@NonNull ConstraintLayout rootView,
                               @NonNull ImageView icon, @NonNull LinearLayout layout1,
                               @NonNull ConstraintLayout layout2, @NonNull ConstraintLayout layout3,
                               @NonNull TextView text1, @NonNull TextView text2,
                               @NonNull TextView text3, @NonNull LottieAnimationView animation) {
    this.rootView = rootView;
    this.icon = icon;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.animation = animation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls parent.addView.
   */
  @NonNull
  public static UiAudioTipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching afterward makes inflate return the new root itself rather
    // than the parent.
    View root = inflater.inflate(2131493514, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiAudioTipViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the missing view.
    int id;
    missingId: {
      id = 2131297152;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131297890;
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = 2131297891;
      // layout2 and layout3 are ConstraintLayouts nested under the root, found by id just like the
      // leaf views.
      ConstraintLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = 2131297926;
      ConstraintLayout layout3 = ViewBindings.findChildViewById(rootView, id);
      if (layout3 == null) {
        break missingId;
      }

      id = 2131298730;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = 2131298731;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = 2131298765;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = 2131298879;
      LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      // Every lookup succeeded; the root cast must match the layout's root type, or a
      // ClassCastException is thrown.
      return new UiAudioTipViewBinding((ConstraintLayout) rootView, icon, layout1,
          layout2, layout3, text1, text2, text3, animation);
    }
    // Control arrives only by break, with id left at the failing lookup; if only animation is
    // missing, the seven earlier lookups passed and the message names the eighth id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
