/*
 * Holds process-wide static settings for every hybrid web view: the common delegate, and seven
 * host bridges that setBridges sets together. Until setBridges runs, every bridge getter returns
 * null, so callers must check for null or rely on the app calling it at start. Request
 * interception always passes through to whichever delegate is current. The String overload wraps
 * the url into a WebResourceRequest2, so a delegate only needs to handle one form.
 */
package com.syronix.hybrid;

import android.net.Uri;

import app.jalsaren.Downloader;
import app.jalsaren.FetchImgHandler;
import app.jalsaren.ShareAction;
import bridge.FePayHandler;
import bridge.HybridLogger;
import bridge.HybridLoginHandler;
import bridge.LogPrinter;

import com.syronix.common.web.WebResourceRequest2;
import com.syronix.common.web.WebResourceResponse;
import com.syronix.common.web.WebView;

/**
 * App-wide settings of the hybrid web views, and the host's bridges that the core actions call
 * (login, pay, share, image fetching, downloads, logging); the app hands them in at start.
 */
public final class HybridWebViewSdk {

    /**
     * Starts as the default delegate, so interception works before any setCommonDelegate call.
     * Setting it to null makes both shouldInterceptRequest overloads throw NullPointerException.
     */
    private static DefaultWebViewCommonDelegate commonDelegate = new DefaultWebViewCommonDelegate();
    private static HybridLoginHandler loginHandler;
    private static FePayHandler fePayHandler;
    private static ShareAction shareAction;
    private static FetchImgHandler fetchImgHandler;
    private static Downloader downloader;
    private static HybridLogger logger;
    private static LogPrinter logPrinter;

    private HybridWebViewSdk() {
    }

    /**
     * Replaces the delegate for all web views at once, including ones already open.
     */
    public static void setCommonDelegate(DefaultWebViewCommonDelegate delegate) {
        commonDelegate = delegate;
    }

    public static DefaultWebViewCommonDelegate getCommonDelegate() {
        return commonDelegate;
    }

    /**
     * Replaces all seven bridges in one call; a null argument clears that bridge.
     */
    public static void setBridges(HybridLoginHandler login, FePayHandler fePay, ShareAction share,
                                  FetchImgHandler fetchImg, Downloader download, HybridLogger log, LogPrinter printer) {
        loginHandler = login;
        fePayHandler = fePay;
        shareAction = share;
        fetchImgHandler = fetchImg;
        downloader = download;
        logger = log;
        logPrinter = printer;
    }

    public static HybridLoginHandler getLoginHandler() {
        return loginHandler;
    }

    public static FePayHandler getFePayHandler() {
        return fePayHandler;
    }

    public static ShareAction getShareAction() {
        return shareAction;
    }

    public static FetchImgHandler getFetchImgHandler() {
        return fetchImgHandler;
    }

    public static Downloader getDownloader() {
        return downloader;
    }

    public static HybridLogger getLogger() {
        return logger;
    }

    public static LogPrinter getLogPrinter() {
        return logPrinter;
    }

    public static WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest2 request) {
        return commonDelegate.shouldInterceptRequest(view, request);
    }

    /**
     * The wrapped request reports isForMainFrame false for every url, so a delegate sees these as
     * subresource requests. The url is parsed again on each getUrl call.
     */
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
