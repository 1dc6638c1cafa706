/*
 * Binds a LinearLayout-rooted layout with a required Button and a required TextView. bind resolves
 * both by id beneath the root and builds the binding, or throws naming the first id it could not
 * find.
 */
package com.bridania.atp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WidgetWebErrorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final TextView tvHint;

  public WidgetWebErrorBinding(@NonNull LinearLayout rootView, @NonNull Button btnRetry,
      @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a LinearLayout for the final cast. Children are found only beneath it, and a
   * missing Button ends the search before the TextView is looked up.
   */
  @NonNull
  public static WidgetWebErrorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = 2131298110;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = 2131298702;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      return new WidgetWebErrorBinding((LinearLayout) rootView, btnRetry, tvHint);
    }
    // The id left from the failed lookup is converted to its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
