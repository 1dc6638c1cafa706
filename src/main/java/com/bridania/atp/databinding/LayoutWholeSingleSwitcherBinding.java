/*
 * Binds a LinearLayout root with three bold text options. bind resolves them by ID in first,
 * second, third order and stops at the first null. It then builds the binding, or throws a
 * NullPointerException naming the missing ID. getRoot returns the stored LinearLayout.
 */
package com.bridania.atp.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridania.atp.views.BoldTextView;

public final class LayoutWholeSingleSwitcherBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final BoldTextView firstOption;

  @NonNull
  public final BoldTextView secondOption;

  @NonNull
  public final BoldTextView thirdOption;

  public LayoutWholeSingleSwitcherBinding(@NonNull LinearLayout root,
      @NonNull BoldTextView firstOption, @NonNull BoldTextView secondOption,
      @NonNull BoldTextView thirdOption) {
    this.root = root;
    this.firstOption = firstOption;
    this.secondOption = secondOption;
    this.thirdOption = thirdOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutWholeSingleSwitcherBinding bind(@NonNull View rootView) {
    // Assigned only just before each break, so after the labeled block it always holds the ID of
    // the lookup that failed.
    int id;
    missingId: {
      // Order matters for error reporting: with the second and third children both missing, only
      // the second one's ID appears in the exception.
      BoldTextView firstOption = ViewBindings.findChildViewById(rootView, 2131298681);
      if (firstOption == null) {
        id = 2131298681;
        break missingId;
      }

      BoldTextView secondOption = ViewBindings.findChildViewById(rootView, 2131298755);
      if (secondOption == null) {
        id = 2131298755;
        break missingId;
      }

      BoldTextView thirdOption = ViewBindings.findChildViewById(rootView, 2131298777);
      if (thirdOption == null) {
        id = 2131298777;
        break missingId;
      }

      // The cast runs after all three lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here rather than NullPointerException.
      return new LayoutWholeSingleSwitcherBinding((LinearLayout) rootView, firstOption, secondOption,
          thirdOption);
    }
    // Turns the failing numeric ID into its resource name so the thrown message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
