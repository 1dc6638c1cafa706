/*
 * Wraps a platform WebView in a FrameLayout that builds the inner view, fills itself with it and
 * forwards loading, scripting, navigation and styling calls to it. Platform callbacks come back
 * through two inner classes. SystemClient turns page-load and request events into calls on this
 * class's protected hooks, which pass them to the stored client when one is set. SystemWebView
 * asks getHybridCallbackClient() again on each scroll and touch event. Intercepted requests try
 * the client first and then the SDK-wide handler, and the chosen response is converted back to the
 * platform type. setWebChromeClient does not store its adapter: it installs a platform chrome
 * client that translates each callback for it.
 */
package com.syronix.common.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.widget.FrameLayout;

import java.util.Map;

import com.syronix.hybrid.HybridWebViewSdk;

import web.permission.PermissionRequestAdapter;

/**
 * The app's web view: a frame around the system WebView, which it creates and fills. Page events
 * go to one {@link WebViewClient}; scroll and touch events of the system view go to
 * {@link #getHybridCallbackClient()}.
 */
public class WebView extends FrameLayout {

    /**
     * The one inner platform view, built in the constructor and the target of every forwarding
     * method. After destroy() it is a destroyed platform view, and this field still points to it.
     */
    private final SystemWebView systemWebView;
    /**
     * Built lazily, so every caller of getSettings() shares one wrapper over the same platform
     * settings.
     */
    private WebSettingsWrapper settingsWrapper;
    /**
     * May be null. Each hook checks it before forwarding, and null means no override and no
     * interception by the client.
     */
    private WebViewClient webViewClient;

    public WebView(Context context) {
        // Every constructor ends in the three-argument one, where the inner view is built and
        // wired.
        this(context, (AttributeSet) null, 0);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        systemWebView = new SystemWebView(context);
        // The inner view fills the frame, so the frame's size is the web content's size.
        addView(systemWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // SystemClient is installed once here. setWebViewClient only stores the wrapper-level
        // client, so page events always pass through this class's hooks first.
        systemWebView.setWebViewClient(new SystemClient());
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        // A static switch on the platform class, so it applies to every platform web view in the
        // process, not just this one.
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    /**
     * Exposes the inner view as the platform type. Calling setWebViewClient on it directly would
     * replace SystemClient and cut off every hook of this class.
     */
    public android.webkit.WebView getSystemWebView() {
        return systemWebView;
    }

    public WebSettingsWrapper getSettings() {
        if (settingsWrapper == null) {
            // The platform settings are read once, on the first call.
            settingsWrapper = new WebSettingsWrapper(systemWebView.getSettings());
        }
        return settingsWrapper;
    }

    /**
     * Receives the system view's scroll and touch events; none by default.
     */
    public WebViewEventListener getHybridCallbackClient() {
        // With null, each handler in SystemWebView skips the listener and does only the platform
        // handling. A subclass can override this to return, for example, a subclass of
        // EventListenerAdapter. This is called on every scroll and touch event, so it should not
        // build a new object each time.
        return null;
    }

    public void setWebViewClient(WebViewClient client) {
        // The client is only stored. Each hook reads the field when an event arrives, so a new
        // client takes effect from the next callback on.
        this.webViewClient = client;
    }

    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    /**
     * The page's browser-chrome events (progress, title, file chooser, permissions, full-screen
     * views) go to the adapter.
     */
    public void setWebChromeClient(final ChromeClientAdapter client) {
        if (client == null) {
            // With null, the platform chrome client is cleared, not replaced by an adapter that
            // does nothing.
            systemWebView.setWebChromeClient(null);
            return;
        }
        // Each call makes a new anonymous platform client. Every callback hands the adapter this
        // wrapper view, not the platform view, where the signature has a view.
        systemWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.onReceivedTitle(WebView.this, title);
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                             final WebChromeClient.FileChooserParams params) {
                // The platform callback is passed as a method reference. The chooser params are
                // narrowed to the intent and the accept types. The adapter's boolean goes straight
                // back to the platform, which takes true to mean the adapter will answer through
                // the callback.
                return client.onShowFileChooser(WebView.this, filePathCallback::onReceiveValue,
                        new ChromeClientAdapter.FileChooserParams() {
                            @Override
                            public android.content.Intent createIntent() {
                                return params.createIntent();
                            }

                            @Override
                            public String[] getAcceptTypes() {
                                return params.getAcceptTypes();
                            }
                        });
            }

            @Override
            public void onPermissionRequest(final android.webkit.PermissionRequest request) {
                // Each call wraps the platform request in a new PermissionRequestAdapter, so a
                // request and its later cancellation reach the adapter as two different wrapper
                // objects.
                client.onPermissionRequest(new PermissionRequestAdapter(request));
            }

            @Override
            public void onPermissionRequestCanceled(android.webkit.PermissionRequest request) {
                client.onPermissionRequestCanceled(new PermissionRequestAdapter(request));
            }

            @Override
            public void onShowCustomView(View view, final WebChromeClient.CustomViewCallback callback) {
                // Hiding is reported back through a method reference to the platform callback's
                // onCustomViewHidden.
                client.onShowCustomView(view, callback::onCustomViewHidden);
            }

            @Override
            public void onHideCustomView() {
                client.onHideCustomView();
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, android.webkit.GeolocationPermissions.Callback callback) {
                // The origin and the platform geolocation callback are passed through unwrapped.
                client.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
    }

    public void loadUrl(String url) {
        systemWebView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        systemWebView.loadUrl(url, headers);
    }

    public void postUrl(String url, byte[] postData) {
        systemWebView.postUrl(url, postData);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        systemWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        systemWebView.evaluateJavascript(script, resultCallback);
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        systemWebView.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        systemWebView.removeJavascriptInterface(name);
    }

    public String getUrl() {
        return systemWebView.getUrl();
    }

    public String getTitle() {
        return systemWebView.getTitle();
    }

    public void reload() {
        systemWebView.reload();
    }

    public void stopLoading() {
        systemWebView.stopLoading();
    }

    public boolean canGoBack() {
        return systemWebView.canGoBack();
    }

    public void goBack() {
        systemWebView.goBack();
    }

    @SuppressWarnings("deprecation")
    public float getScale() {
        return systemWebView.getScale();
    }

    public int getContentHeight() {
        return systemWebView.getContentHeight();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // The frame has no scroll range of its own, so the answer comes from the inner view's
        // content.
        return systemWebView.canScrollVertically(direction);
    }

    @Override
    public void setOverScrollMode(int mode) {
        super.setOverScrollMode(mode);
        // The check covers any call made from a superclass constructor, which runs before
        // systemWebView is assigned. At that point the call reaches only the frame.
        if (systemWebView != null) {
            systemWebView.setOverScrollMode(mode);
        }
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        super.setVerticalScrollBarEnabled(enabled);
        if (systemWebView != null) {
            systemWebView.setVerticalScrollBarEnabled(enabled);
        }
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enabled) {
        super.setHorizontalScrollBarEnabled(enabled);
        if (systemWebView != null) {
            systemWebView.setHorizontalScrollBarEnabled(enabled);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if (systemWebView != null) {
            systemWebView.setBackgroundColor(color);
        }
    }

    /**
     * Removes the view from its parent and destroys the system web view.
     */
    public void destroy() {
        // Detaches this frame from its parent first, then destroys the inner view. The frame
        // object stays usable as a view, but later calls forward to a destroyed web view.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        systemWebView.destroy();
    }

    protected void onPageStarted(String url, Bitmap favicon) {
        if (webViewClient != null) {
            webViewClient.onPageStarted(this, url, favicon);
        }
    }

    protected void onPageFinished(String url) {
        if (webViewClient != null) {
            webViewClient.onPageFinished(this, url);
        }
    }

    protected void onReceivedError(int errorCode, String description, String failingUrl) {
        if (webViewClient != null) {
            webViewClient.onReceivedError(this, errorCode, description, failingUrl);
        }
    }

    protected boolean shouldOverrideUrlLoading(String url) {
        // With no client this is false, so the platform goes on to load the URL itself.
        return webViewClient != null && webViewClient.shouldOverrideUrlLoading(this, url);
    }

    /**
     * The client's response, else the app-wide delegate's (HybridWebViewSdk); null loads the request.
     */
    protected WebResourceResponse shouldInterceptRequest(WebResourceRequest2 request) {
        // Example: a client that returns null for a request leaves the decision to
        // HybridWebViewSdk. A client that returns a response wins, and the SDK is not asked at
        // all.
        WebResourceResponse response = webViewClient != null ? webViewClient.shouldInterceptRequest(this, request) : null;
        return response != null ? response : HybridWebViewSdk.shouldInterceptRequest(this, request);
    }

    /**
     * An empty hook for subclasses. SystemClient calls it after each page finish that has a
     * non-null title. It is separate from the chrome adapter's onReceivedTitle.
     */
    protected void onReceivedTitle(String title) {
    }

    /**
     * A WebViewEventListener that handles nothing; subclasses override what they need.
     */
    public class EventListenerAdapter implements WebViewEventListener {

        /**
         * Every boolean method here returns false, so SystemWebView always goes on to the platform
         * handling. The void methods do nothing.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event, View webView) {
            return false;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event, View webView) {
            return false;
        }

        @Override
        public boolean onGenericMotionEvent(MotionEvent event, View webView) {
            return false;
        }

        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                    int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View webView) {
            return false;
        }

        @Override
        public void onAttachedView(View webView) {
        }

        @Override
        public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View webView) {
        }

        @Override
        public void onScrollChanged(int oldLeft, int oldTop, int left, int top, View webView) {
        }

        @Override
        public void invalidate() {
        }
    }

    /**
     * Only the callbacks below are overridden. All other platform WebViewClient callbacks keep
     * their default behaviour.
     */
    private final class SystemClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return WebView.this.shouldOverrideUrlLoading(url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
            // The request form is reduced to its URL string, so both overloads end in the same
            // hook. Fields such as the method and the headers are not passed on.
            return WebView.this.shouldOverrideUrlLoading(request.getUrl().toString());
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            WebView.this.onPageStarted(url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            WebView.this.onPageFinished(url);
            // The title is read after the client's onPageFinished has run.
            String title = view.getTitle();
            if (title != null) {
                WebView.this.onReceivedTitle(title);
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            // Only this older integer-code form is overridden. The request-based error overload
            // keeps its platform default.
            WebView.this.onReceivedError(errorCode, description, failingUrl);
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, final WebResourceRequest request) {
            // The platform request is exposed to the hooks only through its URL and its main-frame
            // flag.
            WebResourceResponse response = WebView.this.shouldInterceptRequest(new WebResourceRequest2() {
                @Override
                public Uri getUrl() {
                    return request.getUrl();
                }

                @Override
                public boolean isForMainFrame() {
                    return request.isForMainFrame();
                }
            });
            // A null result passes through unchanged, which lets the platform load the request
            // normally.
            return response == null ? null : response.toSystem();
        }
    }

    /**
     * The system view, passing its scroll and touch events to the hybrid callback client.
     */
    private final class SystemWebView extends android.webkit.WebView {

        SystemWebView(Context context) {
            super(context);
        }

        @Override
        protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
            // The platform handling runs first, and the listener is told afterwards.
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
            WebViewEventListener listener = getHybridCallbackClient();
            if (listener != null) {
                listener.onOverScrolled(scrollX, scrollY, clampedX, clampedY, this);
            }
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            WebViewEventListener listener = getHybridCallbackClient();
            if (listener != null) {
                // The platform passes the new position first, but the listener receives the old
                // left and top before the new ones.
                listener.onScrollChanged(oldl, oldt, l, t, this);
            }
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            WebViewEventListener listener = getHybridCallbackClient();
            // The listener is asked first. If it returns true, the event counts as consumed and
            // the platform handling is skipped entirely.
            if (listener != null && listener.onInterceptTouchEvent(ev, this)) {
                return true;
            }
            return super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            WebViewEventListener listener = getHybridCallbackClient();
            if (listener != null && listener.onTouchEvent(event, this)) {
                return true;
            }
            return super.onTouchEvent(event);
        }

        @Override
        public boolean onGenericMotionEvent(MotionEvent event) {
            WebViewEventListener listener = getHybridCallbackClient();
            if (listener != null && listener.onGenericMotionEvent(event, this)) {
                return true;
            }
            return super.onGenericMotionEvent(event);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                       int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            WebViewEventListener listener = getHybridCallbackClient();
            // If the listener returns true, that value is returned without the platform doing its
            // own over-scroll.
            if (listener != null && listener.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent, this)) {
                return true;
            }
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
    }
}
