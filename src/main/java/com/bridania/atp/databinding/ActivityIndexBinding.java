/*
 * Binds the index screen's layout into one holder of twenty child views plus the root. inflate
 * creates the tree and passes it to bind, which looks up nineteen children by id in a fixed order
 * and stops at the first absent one with a NullPointerException naming it. One field,
 * bottomLayout, is not looked up but set to the root itself. All fields are final, so the holder
 * is fixed once built.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.bridania.atp.R;
import com.bridania.atp.activity.index.fragment.chat.input.AudioTipView;
import com.bridania.atp.views.BoldTextView;
import com.syronix.design.widget.RoundRecyclingImageView;

public final class ActivityIndexBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Refers to the same ConstraintLayout as rootView, because bind assigns the root here rather
   * than a child.
   */
  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Fields typed as plain View accept any view class that carries the matching id.
   */
  @NonNull
  public final View firstDivider;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final BoldTextView firstText;

  @NonNull
  public final FrameLayout frameContainer;

  /**
   * A ConstraintLayout Group, which applies visibility and elevation changes to the views it
   * references as a set.
   */
  @NonNull
  public final Group groupView;

  @NonNull
  public final RoundRecyclingImageView imageView;

  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final BoldTextView secondText;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final BoldTextView thirdText;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final AudioTipView audioTipView;

  @NonNull
  public final View indexRightBottom;

  @NonNull
  public final ImageView topArrowIcon;

  @NonNull
  public final ImageView topArrowIconRight;

  /**
   * Twenty-one positional parameters whose order differs from the field order; bind passes them in
   * lookup order with bottomLayout fourth, so reordering here needs the same change there.
   */
  public ActivityIndexBinding(@NonNull ConstraintLayout rootView,
      @NonNull View firstDivider, @NonNull ImageView firstImage,
      @NonNull ConstraintLayout bottomLayout, @NonNull View secondDivider,
      @NonNull Group groupView, @NonNull ViewPager2 viewPager,
      @NonNull RoundRecyclingImageView imageView, @NonNull ImageView secondImage,
      @NonNull ConstraintLayout contentLayout, @NonNull FrameLayout frameContainer,
      @NonNull ConstraintLayout topLayout, @NonNull LinearLayout linearContainer,
      @NonNull ImageView thirdImage, @NonNull BoldTextView firstText,
      @NonNull BoldTextView secondText, @NonNull BoldTextView thirdText,
      @NonNull AudioTipView audioTipView, @NonNull View indexRightBottom,
      @NonNull ImageView topArrowIcon, @NonNull ImageView topArrowIconRight) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.contentLayout = contentLayout;
    this.firstDivider = firstDivider;
    this.firstImage = firstImage;
    this.firstText = firstText;
    this.frameContainer = frameContainer;
    this.groupView = groupView;
    this.imageView = imageView;
    this.linearContainer = linearContainer;
    this.secondDivider = secondDivider;
    this.secondImage = secondImage;
    this.secondText = secondText;
    this.thirdImage = thirdImage;
    this.thirdText = thirdText;
    this.topLayout = topLayout;
    this.viewPager = viewPager;
    this.audioTipView = audioTipView;
    this.indexRightBottom = indexRightBottom;
    this.topArrowIcon = topArrowIcon;
    this.topArrowIconRight = topArrowIconRight;
  }

  /**
   * Returns the same object as bottomLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent layout params and is not attached.
   */
  @NonNull
  public static ActivityIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done manually after inflation so that bind always receives the new root; a true
   * attachToParent requires a non-null parent.
   */
  @NonNull
  public static ActivityIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIndexBinding bind(@NonNull View rootView) {
    // Look up each required child in order; the first one missing is reported by its ID.
    int id;
    // Each lookup sets id before searching, so a break leaves id pointing at the child that was
    // absent, and later children are never searched.
    missingId: {
      id = R.id.firstDivider;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.firstImage;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      // No lookup and no missing check here: the root is cast and reused, so this step cannot
      // break out of the block, and a root of another type fails with ClassCastException.
      ConstraintLayout bottomLayout = (ConstraintLayout) rootView;

      id = R.id.secondDivider;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      // Group is looked up like any other view even though it draws nothing, so it must still
      // appear in the layout with this id.
      id = R.id.groupView;
      Group groupView = ViewBindings.findChildViewById(rootView, id);
      if (groupView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.imageView;
      RoundRecyclingImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.secondImage;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.frameContainer;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.topLayout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.linearContainer;
      LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      id = R.id.thirdImage;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      // The three BoldTextView labels are fetched after the images, matching their later positions
      // in the constructor call.
      id = R.id.firstText;
      BoldTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.secondText;
      BoldTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.thirdText;
      BoldTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.audioTipView;
      AudioTipView audioTipView = ViewBindings.findChildViewById(rootView, id);
      if (audioTipView == null) {
        break missingId;
      }

      // indexRightBottom is declared only as View, so any view type with this id satisfies the
      // lookup.
      id = R.id.indexRightBottom;
      View indexRightBottom = ViewBindings.findChildViewById(rootView, id);
      if (indexRightBottom == null) {
        break missingId;
      }

      id = R.id.topArrowIcon;
      ImageView topArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (topArrowIcon == null) {
        break missingId;
      }

      id = R.id.topArrowIconRight;
      ImageView topArrowIconRight = ViewBindings.findChildViewById(rootView, id);
      if (topArrowIconRight == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed; rootView is passed first and bottomLayout
      // fourth, both the same object.
      return new ActivityIndexBinding((ConstraintLayout) rootView, firstDivider, firstImage,
          bottomLayout, secondDivider, groupView, viewPager, imageView, secondImage,
          contentLayout, frameContainer, topLayout, linearContainer, thirdImage, firstText,
          secondText, thirdText, audioTipView, indexRightBottom, topArrowIcon, topArrowIconRight);
    }
    // For example, with everything present up to thirdText but no audioTipView, id still equals
    // R.id.audioTipView and getResourceName gives package:id/audioTipView for the message;
    // indexRightBottom and the arrow icons are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
