/*
 * Collects typed references to the children of one layout whose root is a ConstraintLayout. Both
 * inflate overloads end in bind, which checks five children in a fixed order. bind stops at the
 * first absent child and reports its resource name in a NullPointerException; otherwise it hands
 * all five children and the cast root to the constructor.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bytedance.sdk.open.aweme.R;
import com.bridania.atp.activity.login.CaptchaInputView;
import com.bridania.atp.views.BoldTextView;

public final class UiCheckCaptchaBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView captchaView;

  @NonNull
  public final TextView captchaViewNotification;

  @NonNull
  public final BoldTextView tipView;

  @NonNull
  public final TextView tipViewBad;

  @NonNull
  public final CaptchaInputView verifyCodeInputView;

  public UiCheckCaptchaBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView captchaView,
      @NonNull TextView captchaViewNotification, @NonNull BoldTextView tipView,
      @NonNull TextView tipViewBad, @NonNull CaptchaInputView verifyCodeInputView) {
    this.rootView = rootView;
    this.captchaView = captchaView;
    this.captchaViewNotification = captchaViewNotification;
    this.tipView = tipView;
    this.tipViewBad = tipViewBad;
    this.verifyCodeInputView = verifyCodeInputView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiCheckCaptchaBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's own layout_ attributes are not turned into LayoutParams
    // and the view stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiCheckCaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that the returned view is the layout root that bind casts and
    // searches. Passing true would return parent instead.
    View root = inflater.inflate(2131493526, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null when attachToParent is true, since addView is called
      // on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiCheckCaptchaBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in "id".
    int id;
    missingId: {
      id = 2131297095;
      // findChildViewById searches only below rootView, never rootView itself. Its generic result
      // is cast to the declared type at this assignment, so a view of another class at this id
      // throws ClassCastException instead of being reported as missing.
      ImageView captchaView = ViewBindings.findChildViewById(rootView, id);
      if (captchaView == null) {
        break missingId;
      }

      id = 2131298725;
      TextView captchaViewNotification = ViewBindings.findChildViewById(rootView, id);
      if (captchaViewNotification == null) {
        break missingId;
      }

      // This id is a named constant from the imported R class, unlike the numeric ids around it.
      id = R.id.tv_title;
      BoldTextView tipView = ViewBindings.findChildViewById(rootView, id);
      if (tipView == null) {
        break missingId;
      }

      id = 2131298773;
      TextView tipViewBad = ViewBindings.findChildViewById(rootView, id);
      if (tipViewBad == null) {
        break missingId;
      }

      id = 2131298881;
      CaptchaInputView verifyCodeInputView = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeInputView == null) {
        break missingId;
      }

      // The root cast comes last, after every child has been found, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new UiCheckCaptchaBinding((ConstraintLayout) rootView, captchaView,
          captchaViewNotification, tipView, tipViewBad, verifyCodeInputView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
