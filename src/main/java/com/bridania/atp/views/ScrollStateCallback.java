/*
 * Listener that copies each overscroll's horizontal clamp flag into NestedWebView.mEnable, which
 * gates handing horizontal drags to the parent.
 */
package com.bridania.atp.views;

import android.view.View;

import com.syronix.common.web.WebView;

public final class ScrollStateCallback extends WebView.EventListenerAdapter {

  private final NestedWebView owner;

  public ScrollStateCallback(NestedWebView owner) {
    // Qualified super call binds owner as the adapter's enclosing WebView.
    owner.super();
    this.owner = owner;
  }

  @Override
  public void onOverScrolled(
      int scrollX, int scrollY, boolean clampedX, boolean clampedY, View given) {
    super.onOverScrolled(scrollX, scrollY, clampedX, clampedY, given);
    // Remember whether the page is clamped at its horizontal scroll edge.
    owner.mEnable = clampedX;
  }
}
