/*
 * Singleton whose getWebView builds a new CacheHybridWebView on every call. It passes the context
 * and useX5Kit straight through and keeps nothing for reuse.
 */
package com.syronix.hybrid.util;

import android.content.Context;

import com.syronix.widget.CacheHybridWebView;

/**
 * Hands out the hybrid web views for containers.
 */
public final class WebViewPoolUtil {

    private static final WebViewPoolUtil INSTANCE = new WebViewPoolUtil();

    public static WebViewPoolUtil getInstance() {
        return INSTANCE;
    }

    private WebViewPoolUtil() {
    }

    public CacheHybridWebView getWebView(Context context, boolean useX5Kit) {
        return new CacheHybridWebView(context, useX5Kit);
    }
}
