/*
 * Binds a LinearLayout root holding two bold text options. bind finds the options by ID in order,
 * casts the root, and stores all three in final fields. If an option is missing, it throws a
 * NullPointerException naming the first absent ID.
 */
package com.bridania.atp.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridania.atp.views.BoldTextView;

public final class LayoutTranslateSwitcherBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final BoldTextView firstOption;

  @NonNull
  public final BoldTextView secondOption;

  public LayoutTranslateSwitcherBinding(@NonNull LinearLayout root,
      @NonNull BoldTextView firstOption, @NonNull BoldTextView secondOption) {
    this.root = root;
    this.firstOption = firstOption;
    this.secondOption = secondOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutTranslateSwitcherBinding bind(@NonNull View rootView) {
    // Set only on a failed lookup, just before the break, so the code after the labeled block
    // always has a defined ID to report.
    int id;
    missingId: {
      // For example, if firstOption is found but secondOption is not, id takes the second lookup's
      // value and the message names that resource.
      BoldTextView firstOption = ViewBindings.findChildViewById(rootView, 2131298723);
      if (firstOption == null) {
        id = 2131298723;
        break missingId;
      }

      BoldTextView secondOption = ViewBindings.findChildViewById(rootView, 2131298749);
      if (secondOption == null) {
        id = 2131298749;
        break missingId;
      }

      // The LinearLayout cast happens only after both children resolve; any other root type throws
      // ClassCastException instead.
      return new LayoutTranslateSwitcherBinding((LinearLayout) rootView, firstOption, secondOption);
    }
    // getResourceName converts the numeric ID into a readable resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
