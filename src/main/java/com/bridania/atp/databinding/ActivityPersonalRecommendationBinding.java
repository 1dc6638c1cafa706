/*
 * Binds the personal recommendation screen, whose LinearLayout root holds a back button and a
 * SwitchCompat; inflate builds the layout and bind fetches both by id, failing with a
 * NullPointerException that names the first one absent.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridania.atp.R;

public final class ActivityPersonalRecommendationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final SwitchCompat switchView;

  /**
   * Arguments follow lookup order: back button, then switch.
   */
  public ActivityPersonalRecommendationBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton backButton, @NonNull SwitchCompat switchView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.switchView = switchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonalRecommendationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent; the view is inflated against the parent for
   * layout params and only then added, so bind sees the same root either way.
   */
  @NonNull
  public static ActivityPersonalRecommendationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_personal_recommendation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonalRecommendationBinding bind(@NonNull View rootView) {
    // Look up each required child in order; the first one missing is reported by its ID.
    int id;
    missingId: {
      // Looked up first, so if both views are absent the error names backButton.
      id = R.id.backButton;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.switchView;
      SwitchCompat switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; another type throws
      // ClassCastException.
      return new ActivityPersonalRecommendationBinding((LinearLayout) rootView, backButton,
          switchView);
    }
    // For example, a layout lacking switchView reaches here with id set to R.id.switchView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
