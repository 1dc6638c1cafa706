/*
 * Binds the views of the ui_add_experience layout to typed fields. inflate loads the layout
 * without attaching it, optionally adds it to a parent, and hands the root to bind. bind looks up
 * four child views by id and wraps them together with the root. bind throws unless the root is a
 * ConstraintLayout holding all four ids.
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

import com.bridania.atp.R;

public final class UiAddExperienceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView headMe;

  @NonNull
  public final ImageView headPartner;

  @NonNull
  public final ImageView score;

  @NonNull
  public final FrameLayout layoutHead;

  private UiAddExperienceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView headMe,
      @NonNull ImageView headPartner, @NonNull ImageView score,
      @NonNull FrameLayout layoutHead) {
    this.rootView = rootView;
    this.headMe = headMe;
    this.headPartner = headPartner;
    this.score = score;
    this.layoutHead = layoutHead;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiAddExperienceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiAddExperienceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root rather than the parent, while
    // parent still supplies its layout params.
    View root = inflater.inflate(R.layout.ui_add_experience, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiAddExperienceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // On any failed lookup, the labeled block skips the constructor, and id still holds the id
    // that was not found.
    missingId: {
      id = R.id.iv_head_me;
      ImageView headMe = rootView.findViewById(id);
      if (headMe == null) {
        break missingId;
      }

      id = R.id.iv_head_partner;
      ImageView headPartner = rootView.findViewById(id);
      if (headPartner == null) {
        break missingId;
      }

      id = R.id.iv_score;
      ImageView score = rootView.findViewById(id);
      if (score == null) {
        break missingId;
      }

      id = R.id.layout_head;
      FrameLayout layoutHead = rootView.findViewById(id);
      if (layoutHead == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root element is not a
      // ConstraintLayout.
      return new UiAddExperienceBinding((ConstraintLayout) rootView, headMe, headPartner, score,
          layoutHead);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
