/*
 * Holds typed references to the views of an inflated phone-number entry layout and builds them in
 * one pass. inflate turns the layout resource into a view tree, optionally adds it to a parent,
 * then hands the root to bind. bind looks up each required child by id in a fixed order and either
 * builds the binding with all thirteen children or throws, naming the first id it could not find.
 * Every field is final and set only by the constructor, so a binding does not change after it is
 * built.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrato.ks.R;
import com.bridania.atp.views.BoldTextView;
import com.bridania.atp.views.ZpPhoneEditText;

public final class UiPhoneGetCaptchaBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind casts the view it is given to ConstraintLayout, so the layout's
   * top element must be one.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkView;

  @NonNull
  public final ZpPhoneEditText etPhone;

  @NonNull
  public final ImageView ivFinish;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ImageView ivMiniApp;

  @NonNull
  public final ConstraintLayout layoutPolicy;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final LinearLayout tv;

  @NonNull
  public final TextView tvAgreementTip;

  @NonNull
  public final TextView tvApply;

  @NonNull
  public final TextView tvThirdLogin;

  @NonNull
  public final BoldTextView tvTitle;

  @NonNull
  public final View viewLine;

  public UiPhoneGetCaptchaBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkView,
      @NonNull ZpPhoneEditText etPhone, @NonNull ImageView ivFinish, @NonNull ImageView ivHelp,
      @NonNull ImageView ivMiniApp, @NonNull ConstraintLayout layoutPolicy,
      @NonNull LinearLayout ll, @NonNull LinearLayout tv, @NonNull TextView tvAgreementTip,
      @NonNull TextView tvApply, @NonNull TextView tvThirdLogin, @NonNull BoldTextView tvTitle,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.checkView = checkView;
    this.etPhone = etPhone;
    this.ivFinish = ivFinish;
    this.ivHelp = ivHelp;
    this.ivMiniApp = ivMiniApp;
    this.layoutPolicy = layoutPolicy;
    this.ll = ll;
    this.tv = tv;
    this.tvAgreementTip = tvAgreementTip;
    this.tvApply = tvApply;
    this.tvThirdLogin = tvThirdLogin;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Children are searched beneath rootView only, never rootView itself, because
   * ViewBindings.findChildViewById walks its children; a rootView that is not a ViewGroup
   * therefore fails at the first lookup. Each result is assigned straight to its declared type, so
   * a view of the wrong class throws ClassCastException rather than reaching the missing-id
   * message.
   */
  @NonNull
  public static UiPhoneGetCaptchaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labelled block with id still holding that lookup's value,
    // so only the first missing view is reported and later ones are never searched.
    missingId: {
      id = R.id.check_view;
      CheckBox checkView = ViewBindings.findChildViewById(rootView, id);
      if (checkView == null) {
        break missingId;
      }

      id = 2131296796;
      ZpPhoneEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = 2131297095;
      ImageView ivFinish = ViewBindings.findChildViewById(rootView, id);
      if (ivFinish == null) {
        break missingId;
      }

      id = 2131297102;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = 2131297136;
      ImageView ivMiniApp = ViewBindings.findChildViewById(rootView, id);
      if (ivMiniApp == null) {
        break missingId;
      }

      id = 2131297890;
      ConstraintLayout layoutPolicy = ViewBindings.findChildViewById(rootView, id);
      if (layoutPolicy == null) {
        break missingId;
      }

      id = 2131297912;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = 2131297913;
      LinearLayout tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = 2131298725;
      TextView tvAgreementTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreementTip == null) {
        break missingId;
      }

      id = 2131298745;
      TextView tvApply = ViewBindings.findChildViewById(rootView, id);
      if (tvApply == null) {
        break missingId;
      }

      id = 2131298759;
      TextView tvThirdLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvThirdLogin == null) {
        break missingId;
      }

      id = com.bytedance.sdk.open.aweme.R.id.tv_title;
      BoldTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = com.cyrebex.college.share.dxlibshare.R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The cast needs the root passed in to be a ConstraintLayout, or a ClassCastException is
      // thrown after every child has already been found.
      return new UiPhoneGetCaptchaBinding((ConstraintLayout) rootView, checkView, etPhone, ivFinish,
          ivHelp, ivMiniApp, layoutPolicy, ll, tv, tvAgreementTip, tvApply, tvThirdLogin, tvTitle,
          viewLine);
    }
    // getResourceName turns the integer id into its package:type/entry name; for example, if the
    // first lookup fails, the message ends with the resource name of R.id.check_view rather than a
    // bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates without a parent, so the root gets no parent-derived layout parameters and is left
   * detached.
   */
  @NonNull
  public static UiPhoneGetCaptchaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiPhoneGetCaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout's own root rather
    // than parent; a given parent still supplies layout params.
    View root = inflater.inflate(2131493537, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
