/*
 * Wraps the reward guide dialog, a LinearLayout holding two StrokeImageViews, a FrameLayout and
 * four text views, in typed fields. inflate produces the view tree and calls bind. bind resolves
 * the seven children in declaration order and returns the binding only when every lookup succeeds,
 * otherwise throwing with the name of the first missing id. One id comes from another package's R
 * class, so the layout must use that id for the content text view.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridania.atp.R;
import com.cyrebex.college.share.dxlibshare.widget.StrokeImageView;

public final class DialogRewardGuideBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final StrokeImageView firstImage;

  @NonNull
  public final StrokeImageView secondImage;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  /**
   * The constructor trusts its arguments. Using bind ensures none of the seven views is null.
   */
  public DialogRewardGuideBinding(@NonNull LinearLayout rootView,
      @NonNull StrokeImageView firstImage, @NonNull StrokeImageView secondImage,
      @NonNull FrameLayout contentLayout, @NonNull TextView contentText,
      @NonNull TextView firstTextView, @NonNull TextView secondTextView,
      @NonNull TextView thirdTextView) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.contentLayout = contentLayout;
    this.contentText = contentText;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRewardGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRewardGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView, so bind still receives the LinearLayout root rather than
    // the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_reward_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRewardGuideBinding bind(@NonNull View rootView) {
    int id;
    // Because id is assigned before each find, a break leaves id pointing at the failed view. For
    // example, if first_image and second_image are found but content_layout is not, the message
    // names content_layout.
    missingId: {
      id = R.id.first_image;
      StrokeImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.second_image;
      StrokeImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The id is taken from another package's R class rather than the app's. A layout that gives
      // the content view the app's own id of the same name would not match and would throw here.
      id = com.bytedance.sdk.open.aweme.R.id.tv_content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.first_text_view;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.second_text_view;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = R.id.third_text_view;
      TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the bound root is not a LinearLayout.
      return new DialogRewardGuideBinding((LinearLayout) rootView, firstImage, secondImage,
          contentLayout, contentText, firstTextView, secondTextView, thirdTextView);
    }
    // The thrown message carries the full resource name of the missing id, not its int value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
