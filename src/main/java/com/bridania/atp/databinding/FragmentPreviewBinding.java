/*
 * Wraps the preview fragment layout, a ConstraintLayout with an included web error view and a
 * CacheHybridWebView. The included view gets its own nested WidgetWebErrorBinding instead of a
 * plain view field. There is only the three-argument inflate, and it ends in bind. bind throws if
 * either child id is absent.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridania.atp.R;
import com.syronix.widget.CacheHybridWebView;

public final class FragmentPreviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final WidgetWebErrorBinding webErrorBinding;

  @NonNull
  public final CacheHybridWebView webView;

  public FragmentPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull WidgetWebErrorBinding webErrorBinding, @NonNull CacheHybridWebView webView) {
    this.rootView = rootView;
    this.webErrorBinding = webErrorBinding;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so root is the layout's ConstraintLayout, and a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.web_error;
      // The included layout is found as a plain View because only its root id matters here; its
      // contents are bound in the next step.
      View webError = ViewBindings.findChildViewById(rootView, id);
      if (webError == null) {
        break missingId;
      }
      // The found subtree root, not the fragment root, is passed to the nested bind. This runs
      // before the web_view lookup, so any failure in it comes first.
      WidgetWebErrorBinding webErrorBinding = WidgetWebErrorBinding.bind(webError);

      id = R.id.web_view;
      CacheHybridWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the bound root is a ConstraintLayout.
      return new FragmentPreviewBinding((ConstraintLayout) rootView, webErrorBinding, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
