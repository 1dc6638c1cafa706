package com.syronix.common.web;

import android.graphics.Bitmap;

/**
 * Page-load events of a {@link WebView}, with the wrapper view in place of the system one.
 */
public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest2 request) {
        return shouldInterceptRequest(view, request.getUrl().toString());
    }
}
