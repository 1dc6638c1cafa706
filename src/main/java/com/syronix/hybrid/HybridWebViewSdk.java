package com.syronix.hybrid;

import android.net.Uri;

import com.syronix.common.web.WebResourceRequest2;
import com.syronix.common.web.WebResourceResponse;
import com.syronix.common.web.WebView;

/**
 * App-wide settings of the hybrid web views.
 */
public final class HybridWebViewSdk {

    private static DefaultWebViewCommonDelegate commonDelegate = new DefaultWebViewCommonDelegate();

    private HybridWebViewSdk() {
    }

    public static void setCommonDelegate(DefaultWebViewCommonDelegate delegate) {
        commonDelegate = delegate;
    }

    public static DefaultWebViewCommonDelegate getCommonDelegate() {
        return commonDelegate;
    }

    public static WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest2 request) {
        return commonDelegate.shouldInterceptRequest(view, request);
    }

    public static WebResourceResponse shouldInterceptRequest(WebView view, final String url) {
        return shouldInterceptRequest(view, new WebResourceRequest2() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return false;
            }
        });
    }
}
