/*
 * Binds a ConstraintLayout-rooted layout with eleven required children, among them four
 * ImageButtons, a ConstraintLayout Group, two FrameLayouts and two project view classes,
 * AudioTipView and HandWriteBitmapView. Both inflate overloads inflate the layout and pass the
 * root to bind. bind resolves each child in a fixed sequence inside the labelled block. The first
 * missing child ends the sequence and produces a NullPointerException naming its resource, so a
 * binding is only ever returned with every field set.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridania.atp.activity.index.fragment.chat.input.AudioTipView;
import com.bridania.atp.views.HandWriteBitmapView;

public final class UiMathBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AudioTipView audioTip;

  @NonNull
  public final ImageButton button;

  @NonNull
  public final ImageButton button1;

  @NonNull
  public final ImageButton button2;

  @NonNull
  public final ImageButton button3;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final Group group;

  @NonNull
  public final HandWriteBitmapView handWriteView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final FrameLayout layoutOne;

  @NonNull
  public final FrameLayout layoutTwo;

  /**
   * The parameters are ordered as bind finds the views, not as the fields are declared. The four
   * ImageButtons and the two FrameLayouts sit side by side with identical types, so reordering
   * them compiles silently and swaps their behaviour.
   */
  public UiMathBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull LinearLayout contentLayout, @NonNull Group group, @NonNull ImageButton button,
      @NonNull ImageButton button1, @NonNull ImageButton button2, @NonNull ImageButton button3,
      @NonNull FrameLayout layoutOne, @NonNull FrameLayout layoutTwo,
      @NonNull AudioTipView audioTip, @NonNull HandWriteBitmapView handWriteView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.contentLayout = contentLayout;
    this.group = group;
    this.button = button;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.layoutOne = layoutOne;
    this.layoutTwo = layoutTwo;
    this.audioTip = audioTip;
    this.handWriteView = handWriteView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiMathBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container, and the caller decides
    // where to attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiMathBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131493534, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiMathBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131296446;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131296693;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131296879;
      // A ConstraintLayout Group is still a view in the hierarchy, so it must exist under this id
      // like any visible child.
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = 2131297109;
      // The four button lookups run in order; if the first is absent, the exception names it even
      // when later ones are missing too.
      ImageButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131297110;
      ImageButton button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = 2131297111;
      ImageButton button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = 2131297112;
      ImageButton button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = 2131297871;
      FrameLayout layoutOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutOne == null) {
        break missingId;
      }

      id = 2131297902;
      FrameLayout layoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTwo == null) {
        break missingId;
      }

      id = 2131298880;
      // Assigning to the project view types inserts a cast, so the layout must declare these exact
      // classes (or subclasses) or bind throws ClassCastException rather than
      // NullPointerException.
      AudioTipView audioTip = ViewBindings.findChildViewById(rootView, id);
      if (audioTip == null) {
        break missingId;
      }

      id = 2131298882;
      HandWriteBitmapView handWriteView = ViewBindings.findChildViewById(rootView, id);
      if (handWriteView == null) {
        break missingId;
      }

      // This is reached only after all eleven lookups return non-null, and the root cast requires
      // a ConstraintLayout root.
      return new UiMathBinding((ConstraintLayout) rootView, imageView, contentLayout, group, button,
          button1, button2, button3, layoutOne, layoutTwo, audioTip, handWriteView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
