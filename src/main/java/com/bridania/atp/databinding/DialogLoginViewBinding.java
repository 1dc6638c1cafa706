/*
 * Wraps the login dialog layout, a ConstraintLayout containing a frame, an image, a check box, a
 * bold text view and five text views, in typed fields. inflate builds the view tree and passes its
 * root to bind. bind resolves the nine children in a fixed order and returns a fully populated
 * binding, or throws for the first id that has no matching child. Most ids come from the app's own
 * R class; one comes from another package.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridania.atp.R;
import com.bridania.atp.views.BoldTextView;

public final class DialogLoginViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final BoldTextView boldTextView;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final TextView fourthTextView;

  @NonNull
  public final TextView fifthTextView;

  /**
   * Stores the views exactly as given, with no null checks, so only bind guarantees that every
   * field holds a real view.
   */
  public DialogLoginViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull ImageView imageView,
      @NonNull TextView firstTextView, @NonNull CheckBox checkBox,
      @NonNull TextView secondTextView, @NonNull BoldTextView boldTextView,
      @NonNull TextView thirdTextView, @NonNull TextView fourthTextView,
      @NonNull TextView fifthTextView) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.imageView = imageView;
    this.firstTextView = firstTextView;
    this.checkBox = checkBox;
    this.secondTextView = secondTextView;
    this.boldTextView = boldTextView;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
    this.fifthTextView = fifthTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root is left detached and is ready to be used as a
    // dialog's content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false at this call, so bind receives the ConstraintLayout itself rather
    // than the parent. A true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_login_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginViewBinding bind(@NonNull View rootView) {
    int id;
    // The lookups stop at the first null. If check_box and fifth_text_view were both absent, only
    // check_box would be reported, because it is looked up earlier.
    missingId: {
      id = R.id.frame_layout;
      // findChildViewById searches the root's descendants, not the root itself, so each id must
      // belong to a child inside the layout.
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.first_text_view;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.second_text_view;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = R.id.bold_text_view;
      BoldTextView boldTextView = ViewBindings.findChildViewById(rootView, id);
      if (boldTextView == null) {
        break missingId;
      }

      id = R.id.third_text_view;
      TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      // This id comes from the com.dradenor.camera R class rather than the app's own, so the
      // layout's view must carry that package's title_text id.
      id = com.dradenor.camera.R.id.title_text;
      TextView fourthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fourthTextView == null) {
        break missingId;
      }

      id = R.id.fifth_text_view;
      TextView fifthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fifthTextView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException otherwise, even
      // after all nine children were found.
      return new DialogLoginViewBinding((ConstraintLayout) rootView, frameLayout, imageView,
          firstTextView, checkBox, secondTextView, boldTextView, thirdTextView, fourthTextView,
          fifthTextView);
    }
    // getResourceName converts the held int id into a readable resource name for the message. The
    // exception type is NullPointerException, not an inflation error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
