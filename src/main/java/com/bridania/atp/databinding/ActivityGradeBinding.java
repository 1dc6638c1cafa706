/*
 * Binds the grade screen: inflate builds the layout and bind fetches a RecyclerView, a cancel
 * TextView and a BoldTextView title by id, in that order, wrapping them with the ConstraintLayout
 * root. The first missing view aborts with a NullPointerException naming its resource, so a
 * successful bind always has all three.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridania.atp.views.BoldTextView;
import com.dradenor.camera.R;

public final class ActivityGradeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView gradeList;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final BoldTextView titleText;

  /**
   * Parameter order matches the lookup order in bind: list, cancel, title.
   */
  public ActivityGradeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView gradeList, @NonNull TextView cancelText,
      @NonNull BoldTextView titleText) {
    this.rootView = rootView;
    this.gradeList = gradeList;
    this.cancelText = cancelText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the root its layout params; attaching is
    // done below only when requested, which needs a non-null parent.
    View root = inflater.inflate(com.bridania.atp.R.layout.activity_grade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGradeBinding bind(@NonNull View rootView) {
    // Look up each required child in order; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = com.bridania.atp.R.id.gradeList;
      RecyclerView gradeList = ViewBindings.findChildViewById(rootView, id);
      if (gradeList == null) {
        break missingId;
      }

      // These ids come from R classes of other packages; a lookup succeeds as long as the integer
      // matches a view id in this inflated layout.
      id = R.id.tv_cancel;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = com.bytedance.sdk.open.aweme.R.id.tv_title;
      BoldTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ActivityGradeBinding((ConstraintLayout) rootView, gradeList, cancelText,
          titleText);
    }
    // If tv_cancel is absent, id holds that value here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
