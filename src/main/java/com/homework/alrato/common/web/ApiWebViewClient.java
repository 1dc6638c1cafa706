/*
 * Supplies WebView callbacks that stop pages with certificate errors and keep each http or https
 * navigation inside the same WebView, while links with any other scheme load nothing.
 */
package com.homework.alrato.common.web;

import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.homework.alrato.util.AlraToLogger;

import kotlin.text.StringsKt;

import ad.config.DebugConfig;

public final class ApiWebViewClient extends WebViewClient {
    @Override // android.webkit.WebViewClient
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Cancelling makes the WebView stop the load for any SSL error, whatever its type.
        if (sslErrorHandler != null) {
            sslErrorHandler.cancel();
        }
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        Uri url;
        String urlString = null;
        if (webResourceRequest != null && (url = webResourceRequest.getUrl()) != null) {
            urlString = url.toString();
        }
        if (DebugConfig.INSTANCE.isDebug()) {
            AlraToLogger.debug("ApiWebViewClient:" + urlString);
        }
        if ((urlString == null || !StringsKt.startsWith(urlString, "http://", false)) && (urlString == null || !StringsKt.startsWith(urlString, "https://", false))) {
            return true;
        }
        if (webView != null) {
            if (urlString == null) {
                urlString = "";
            }
            webView.loadUrl(urlString);
        }
        return true;
    }
}
