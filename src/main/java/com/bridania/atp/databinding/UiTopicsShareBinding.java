/*
 * Binds the nine required children of a ConstraintLayout-rooted layout: image views, a
 * FrameLayout, a MagicTextView and a TextView. inflate creates the tree and passes it to bind.
 * bind resolves the children one by one by id and returns a binding holding all nine, or throws
 * naming the first id it could not find. All fields are final and set only by the constructor.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bridania.atp.R;

import com.baidu.homework.game.pve.widget.MagicTextView;

public final class UiTopicsShareBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final MagicTextView tvContent;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  /**
   * Declared as a plain TextView, unlike tvContent, which is looked up as a MagicTextView; through
   * this field only TextView members are reachable without a cast.
   */
  @NonNull
  public final TextView magicTextView;

  public UiTopicsShareBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivImage, @NonNull ImageView ivLogo, @NonNull FrameLayout layoutContent,
      @NonNull MagicTextView tvContent, @NonNull ImageView imageView1, @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull TextView magicTextView) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivImage = ivImage;
    this.ivLogo = ivLogo;
    this.layoutContent = layoutContent;
    this.tvContent = tvContent;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.magicTextView = magicTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiTopicsShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent yields a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiTopicsShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root rather than parent, which bind
    // needs as its starting view.
    View root = inflater.inflate(2131493540, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search beneath rootView only, and each result is assigned to its declared type, so a
   * view of an unexpected class throws ClassCastException rather than the missing-id exception.
   */
  @NonNull
  public static UiTopicsShareBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each null result leaves this block early, keeping in id the value of the lookup that failed;
    // for example, if ivLogo is absent, layoutContent through magicTextView are never searched.
    missingId: {
      id = 2131297103;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = 2131297141;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = 2131297158;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = 2131297890;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.tv_content;
      MagicTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.magicTextView;
      TextView magicTextView = ViewBindings.findChildViewById(rootView, id);
      if (magicTextView == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout; argument order matches the
      // constructor exactly.
      return new UiTopicsShareBinding((ConstraintLayout) rootView, ivAvatar, ivImage, ivLogo,
          layoutContent, tvContent, imageView1, imageView2, imageView3, magicTextView);
    }
    // The failing id is turned into its package:type/entry name so the message names the view
    // instead of showing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
