/*
 * Binds a ConstraintLayout-rooted layout holding thirteen required children: two ImageViews, a
 * LinearLayout, a nested ConstraintLayout, three RecyclerViews, five BoldTextViews and a
 * ViewPager2. The inflate overloads inflate the layout and call bind. bind looks each child up in
 * a fixed order and builds the binding only when all are found. Otherwise it throws a
 * NullPointerException naming the first absent id, so no returned binding has a null field.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.sdk.open.aweme.R;
import com.bridania.atp.views.BoldTextView;

public final class UiPartnerListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final RecyclerView listOne;

  @NonNull
  public final RecyclerView listThree;

  @NonNull
  public final RecyclerView listTwo;

  @NonNull
  public final BoldTextView nameFive;

  @NonNull
  public final BoldTextView nameFour;

  @NonNull
  public final BoldTextView nameOne;

  @NonNull
  public final BoldTextView nameThree;

  @NonNull
  public final BoldTextView nameTwo;

  @NonNull
  public final ViewPager2 pager;

  /**
   * Thirteen views are passed positionally in bind's lookup order. The three RecyclerViews and
   * five BoldTextViews repeat their types, so a misplaced argument compiles and silently binds the
   * wrong view.
   */
  public UiPartnerListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconOne,
      @NonNull ImageView iconTwo, @NonNull LinearLayout headerLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView listOne,
      @NonNull RecyclerView listTwo, @NonNull RecyclerView listThree, @NonNull BoldTextView nameOne,
      @NonNull BoldTextView nameTwo, @NonNull BoldTextView nameThree,
      @NonNull BoldTextView nameFour, @NonNull BoldTextView nameFive, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.headerLayout = headerLayout;
    this.contentLayout = contentLayout;
    this.listOne = listOne;
    this.listTwo = listTwo;
    this.listThree = listThree;
    this.nameOne = nameOne;
    this.nameTwo = nameTwo;
    this.nameThree = nameThree;
    this.nameFour = nameFour;
    this.nameFive = nameFive;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiPartnerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiPartnerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent but not attached, so the root gets parent-derived
    // layout params. It is added only when attachToParent is true, which then requires a non-null
    // parent.
    View root = inflater.inflate(2131493536, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiPartnerListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131297103;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = 2131297125;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = 2131297882;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131297927;
      // contentLayout here is a real descendant found by id, not the root itself, so it may differ
      // from rootView.
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131298289;
      // The three RecyclerViews are looked up in order, and the exception reports the earliest one
      // missing.
      RecyclerView listOne = ViewBindings.findChildViewById(rootView, id);
      if (listOne == null) {
        break missingId;
      }

      id = 2131298291;
      RecyclerView listTwo = ViewBindings.findChildViewById(rootView, id);
      if (listTwo == null) {
        break missingId;
      }

      id = 2131298294;
      RecyclerView listThree = ViewBindings.findChildViewById(rootView, id);
      if (listThree == null) {
        break missingId;
      }

      id = 2131298743;
      BoldTextView nameOne = ViewBindings.findChildViewById(rootView, id);
      if (nameOne == null) {
        break missingId;
      }

      // nameTwo is taken from the imported R class's tv_title id instead of a literal. It must be
      // a BoldTextView in this layout or the assignment's cast fails.
      id = R.id.tv_title;
      BoldTextView nameTwo = ViewBindings.findChildViewById(rootView, id);
      if (nameTwo == null) {
        break missingId;
      }

      id = 2131298769;
      BoldTextView nameThree = ViewBindings.findChildViewById(rootView, id);
      if (nameThree == null) {
        break missingId;
      }

      id = 2131298770;
      BoldTextView nameFour = ViewBindings.findChildViewById(rootView, id);
      if (nameFour == null) {
        break missingId;
      }

      id = 2131298772;
      BoldTextView nameFive = ViewBindings.findChildViewById(rootView, id);
      if (nameFive == null) {
        break missingId;
      }

      id = 2131298889;
      // The ViewPager2 is the last lookup, so its absence is reported only when every earlier
      // child was found.
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the top of the inflated tree; any other root
      // type throws ClassCastException.
      return new UiPartnerListBinding((ConstraintLayout) rootView, iconOne, iconTwo, headerLayout,
          contentLayout, listOne, listTwo, listThree, nameOne, nameTwo, nameThree, nameFour,
          nameFive, pager);
    }
    // id still holds the failed lookup's value, which getResourceName turns into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
