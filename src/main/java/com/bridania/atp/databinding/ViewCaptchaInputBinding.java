/*
 * Binds a ConstraintLayout-rooted layout holding four FakeCursorViews, four digit TextViews, one
 * EditText and four line views. inflate creates the tree and passes it to bind. bind finds all
 * thirteen children by id in a fixed order: the four cursors, the four digit views, the EditText,
 * then the four lines. The binding is built only when every child is present; otherwise bind
 * throws with the resource name of the first missing id. The suffixes 1 to 4 match across groups
 * by name only; the binding itself links no cursor, digit view or line to another.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridania.atp.activity.login.FakeCursorView;

public final class ViewCaptchaInputBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FakeCursorView cursorView1;

  @NonNull
  public final FakeCursorView cursorView2;

  @NonNull
  public final FakeCursorView cursorView3;

  @NonNull
  public final FakeCursorView cursorView4;

  @NonNull
  public final TextView number1;

  @NonNull
  public final TextView number2;

  @NonNull
  public final TextView number3;

  @NonNull
  public final TextView number4;

  /**
   * Looked up as an EditText; a view of another class at this id makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final EditText etCode;

  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine2;

  @NonNull
  public final View viewLine3;

  @NonNull
  public final View viewLine4;

  /**
   * Parameters are grouped by kind (cursors, digits, EditText, lines), and bind passes them in
   * exactly this order.
   */
  public ViewCaptchaInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull FakeCursorView cursorView1, @NonNull FakeCursorView cursorView2,
      @NonNull FakeCursorView cursorView3, @NonNull FakeCursorView cursorView4,
      @NonNull TextView number1, @NonNull TextView number2, @NonNull TextView number3,
      @NonNull TextView number4, @NonNull EditText etCode, @NonNull View viewLine1,
      @NonNull View viewLine2, @NonNull View viewLine3, @NonNull View viewLine4) {
    this.rootView = rootView;
    this.cursorView1 = cursorView1;
    this.cursorView2 = cursorView2;
    this.cursorView3 = cursorView3;
    this.cursorView4 = cursorView4;
    this.number1 = number1;
    this.number2 = number2;
    this.number3 = number3;
    this.number4 = number4;
    this.etCode = etCode;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
    this.viewLine3 = viewLine3;
    this.viewLine4 = viewLine4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate entry point here; callers without a parent pass null and false to get a
   * detached root.
   */
  @NonNull
  public static ViewCaptchaInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root itself, which bind needs; a
    // parent, if given, only supplies layout params.
    View root = inflater.inflate(2131493624, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches beneath rootView only, not rootView itself, and assigns each result to its declared
   * type, so a wrong view class fails with ClassCastException instead of the missing-id message.
   */
  @NonNull
  public static ViewCaptchaInputBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup exits this block with id left at that lookup's value. For example, if the
    // first three cursors are found but the fourth is not, id holds cursorView4's id and number1
    // to viewLine4 are never searched.
    missingId: {
      id = 2131296673;
      FakeCursorView cursorView1 = ViewBindings.findChildViewById(rootView, id);
      if (cursorView1 == null) {
        break missingId;
      }

      id = 2131296674;
      FakeCursorView cursorView2 = ViewBindings.findChildViewById(rootView, id);
      if (cursorView2 == null) {
        break missingId;
      }

      id = 2131296675;
      FakeCursorView cursorView3 = ViewBindings.findChildViewById(rootView, id);
      if (cursorView3 == null) {
        break missingId;
      }

      id = 2131296676;
      FakeCursorView cursorView4 = ViewBindings.findChildViewById(rootView, id);
      if (cursorView4 == null) {
        break missingId;
      }

      id = 2131296787;
      TextView number1 = ViewBindings.findChildViewById(rootView, id);
      if (number1 == null) {
        break missingId;
      }

      id = 2131296788;
      TextView number2 = ViewBindings.findChildViewById(rootView, id);
      if (number2 == null) {
        break missingId;
      }

      id = 2131296789;
      TextView number3 = ViewBindings.findChildViewById(rootView, id);
      if (number3 == null) {
        break missingId;
      }

      id = 2131296790;
      TextView number4 = ViewBindings.findChildViewById(rootView, id);
      if (number4 == null) {
        break missingId;
      }

      id = 2131296798;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = 2131297948;
      View viewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine1 == null) {
        break missingId;
      }

      id = 2131297949;
      View viewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine2 == null) {
        break missingId;
      }

      id = 2131297950;
      View viewLine3 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine3 == null) {
        break missingId;
      }

      id = 2131297951;
      View viewLine4 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine4 == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed; the cast requires the root to be a
      // ConstraintLayout.
      return new ViewCaptchaInputBinding((ConstraintLayout) rootView, cursorView1, cursorView2,
          cursorView3, cursorView4, number1, number2, number3, number4, etCode, viewLine1,
          viewLine2, viewLine3, viewLine4);
    }
    // getResourceName turns the failing integer id into its package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
