/*
 * Extends the web view with a JavaScript bridge. The page calls a method on an object injected
 * under window; the call moves to the main thread, is parsed into JSON and fanned out to every
 * registered action listener. Each reply is written back as a script that calls the page's named
 * callback. The view also forwards page load events to one optional status listener and holds
 * actions waiting for activity results. It keeps the file chooser callback from the moment the
 * chooser opens until its result arrives. The domain flags, the window class name and the first
 * url are only stored here for callers to read.
 */
package com.baidu.homework.common.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.baidu.homework.activity.web.actions.WebAction;
import com.syronix.common.web.ChromeClientAdapter;
import com.syronix.common.web.UploadValueCallback;
import com.syronix.common.web.WebView;
import com.syronix.hybrid.HybridWebViewSdk;
import com.syronix.hybrid.plugin.IReturnCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A web view whose page can call native actions. The page calls
 * {@code window.HybridNative.call(action, paramsJson, callbackName)}; each {@link ActionListener}
 * gets the action with its params and an {@link ActionCallback}, whose reply runs the page's
 * {@code window[callbackName](result)}.
 */
public class HybridWebView extends WebView {

    /** The name of the bridge object the page sees on window. */
    public static final String JS_INTERFACE_NAME = "HybridNative";

    /**
     * The host must pass this request code to handleOnActivityResult for a file chooser result to
     * reach the page.
     */
    public static final int REQUEST_CODE_OPENFILECHOOSER = 10001;

    /**
     * handleAction iterates over a copy, so a listener may add or remove listeners while a call is
     * being dispatched.
     */
    public final List<ActionListener> listeners = new ArrayList<>();

    /**
     * Actions waiting for an activity result, held without duplicates until removeAction.
     */
    private final List<WebAction> activityResultActions = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PageStatusListener pageStatusListener;
    /**
     * Set by the first loadUrl that is not a javascript: script and never changed after.
     */
    private String firstUrl;
    private boolean domainMonitorEnabled;
    private boolean domainBlockerEnabled;
    private String openWindowClassName;
    /**
     * Non-null only between a shown file chooser and its result. handleOnActivityResult clears it
     * after one use.
     */
    private UploadValueCallback<Uri[]> fileChooserCallback;

    public HybridWebView(Context context) {
        super(context);
        init();
    }

    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HybridWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // JavaScript must be enabled for both the bridge and the callJs scripts to run.
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsInterface(this), JS_INTERFACE_NAME);
        setWebChromeClient(new ChromeClientAdapter() {
            @Override
            public boolean onShowFileChooser(WebView webView, UploadValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // If the delegate shows no chooser, the callback is dropped and false is returned,
                // so the web view treats the chooser as not shown.
                boolean shown = HybridWebViewSdk.getCommonDelegate().showWebChooseDialog(HybridWebView.this,
                        fileChooserParams.getAcceptTypes());
                fileChooserCallback = shown ? filePathCallback : null;
                return shown;
            }
        });
    }

    public void addActionListener(ActionListener listener) {
        listeners.add(listener);
    }

    public void removeActionListener(ActionListener listener) {
        listeners.remove(listener);
    }

    /**
     * Runs a page's call on the main thread: every action listener gets it. The host's hybrid logger,
     * when set, logs each call by its action name (its params may hold a session).
     */
    public void handleAction(final String action, final String params, final String callbackName) {
        // Only the action name is logged, never the params.
        if (HybridWebViewSdk.getLogger() != null) {
            HybridWebViewSdk.getLogger().debug("call " + action);
        }
        Runnable dispatch = new Runnable() {
            @Override
            public void run() {
                JSONObject json;
                try {
                    // Null, empty or malformed params all become an empty object, so listeners
                    // always get a non-null JSONObject.
                    json = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);
                } catch (JSONException e) {
                    json = new JSONObject();
                }
                // Every listener shares one callback. If several listeners reply, the page
                // function is called once per reply.
                ActionCallback callback = new ActionCallback(HybridWebView.this, callbackName);
                for (ActionListener listener : new ArrayList<>(listeners)) {
                    listener.onAction(action, json, callback);
                }
            }
        };
        // Bridge calls arrive on a background thread, so they are posted to the main looper. A
        // call already on the main thread runs at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch.run();
        } else {
            mainHandler.post(dispatch);
        }
    }

    /**
     * Keeps an action that waits for an activity result until it replies.
     */
    public void putAction(WebAction action) {
        // Actions that need no activity result are not kept at all.
        if (action.isNeedOnActiviyResult) {
            addActivityResultAction(action);
        }
    }

    public void removeAction(WebAction action) {
        activityResultActions.remove(action);
    }

    public void addActivityResultAction(WebAction action) {
        if (!activityResultActions.contains(action)) {
            activityResultActions.add(action);
        }
    }

    public List<WebAction> allActivityResultActions() {
        return activityResultActions;
    }

    /**
     * Hands the host's activity result to every action that waits for one; the file chooser's
     * result (the chosen file's uri, or none) goes to the page's file input.
     */
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Uses the chooser callback once. A cancelled result, a null intent or an intent without
        // data gives null, which tells the page that no file was picked.
        if (requestCode == REQUEST_CODE_OPENFILECHOOSER && fileChooserCallback != null) {
            fileChooserCallback.onReceiveValue(resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                    ? new Uri[]{data.getData()} : null);
            fileChooserCallback = null;
        }
        // This is null when the view's context wraps no activity, and the actions get it as is.
        Activity activity = findActivity(getContext());
        // Iterates a copy so an action can call removeAction from its own onActivityResult. Every
        // waiting action sees every result, whatever its request code.
        for (WebAction action : new ArrayList<>(activityResultActions)) {
            action.onActivityResult(activity, this, requestCode, resultCode, data);
        }
    }

    /**
     * Runs the page's {@code window[name](data)}; data is a JSON text.
     */
    public void callJs(String name, String data) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // The check on window keeps a missing page function from throwing. For name cb and data
        // {"a":1} the script is javascript:if(window&&window.cb)window.cb({"a":1}). data goes in
        // as is, so it must already be a valid JavaScript expression such as JSON text.
        final String script = "javascript:if(window&&window." + name + ")window." + name + "(" + data + ")";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(script);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(script);
                }
            });
        }
    }

    @Override
    public void loadUrl(String url) {
        // Script urls do not count, so a callJs call made before any page load does not become the
        // first url.
        if (firstUrl == null && url != null && !url.startsWith("javascript:")) {
            firstUrl = url;
        }
        super.loadUrl(url);
    }

    /**
     * The first page this view was asked to load.
     */
    public String getFirstUrl() {
        return firstUrl;
    }

    public void setPageStatusListener(PageStatusListener listener) {
        this.pageStatusListener = listener;
    }

    public PageStatusListener getPageStatusListener() {
        return pageStatusListener;
    }

    public void setErrorPageStatusListenerAdapter(ErrorPageStatusAdapter adapter) {
        setPageStatusListener(adapter);
    }

    /**
     * The container class a page opened from this one goes into.
     */
    public void setOpenWindowClassName(String className) {
        this.openWindowClassName = className;
    }

    public String getOpenWindowClassName() {
        return openWindowClassName;
    }

    public void setDomainMonitorEnabled(boolean enabled) {
        this.domainMonitorEnabled = enabled;
    }

    public boolean isDomainMonitorEnabled() {
        return domainMonitorEnabled;
    }

    public void setDomainBlockerEnabled(boolean enabled) {
        this.domainBlockerEnabled = enabled;
    }

    public boolean isDomainBlockerEnabled() {
        return domainBlockerEnabled;
    }

    @Override
    protected void onPageStarted(String url, Bitmap favicon) {
        super.onPageStarted(url, favicon);
        if (pageStatusListener != null) {
            pageStatusListener.onPageStarted(this, url, favicon);
        }
    }

    @Override
    protected void onPageFinished(String url) {
        super.onPageFinished(url);
        if (pageStatusListener != null) {
            pageStatusListener.onPageFinished(this, url);
        }
    }

    @Override
    protected void onReceivedError(int errorCode, String description, String failingUrl) {
        super.onReceivedError(errorCode, description, failingUrl);
        if (pageStatusListener != null) {
            pageStatusListener.onReceivedError(this, errorCode, description, failingUrl);
        }
    }

    @Override
    protected void onReceivedTitle(String title) {
        super.onReceivedTitle(title);
        if (pageStatusListener != null) {
            pageStatusListener.onReceivedTitle(this, title);
        }
    }

    /**
     * Unwraps ContextWrapper layers until an Activity appears. A plain context that is no wrapper
     * ends the loop and gives null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Gets each native action a page calls.
     */
    public interface ActionListener {
        /**
         * params is never null; callback replies to the page function named in the call.
         */
        void onAction(String action, JSONObject params, ActionCallback callback);
    }

    /**
     * Hands an action's result back to the page that called it.
     */
    public static class ActionCallback implements IReturnCallback {

        /**
         * A weak reference, so a callback held past the view's life does not keep the view alive.
         * Replies that arrive after it is collected are dropped.
         */
        private final WeakReference<HybridWebView> webViewRef;
        private final String callbackName;

        public ActionCallback(HybridWebView webView, String callbackName) {
            this.webViewRef = new WeakReference<>(webView);
            this.callbackName = callbackName;
        }

        @Override
        public void call(JSONObject result) {
            // A null result reaches the page as the literal null.
            call(result == null ? "null" : result.toString());
        }

        public void call(String result) {
            HybridWebView webView = webViewRef.get();
            if (webView != null) {
                webView.callJs(callbackName, result);
            }
        }

        public String getCallbackName() {
            return callbackName;
        }

        public WebView getWebview() {
            return webViewRef.get();
        }

        /**
         * Always true: replies from this callback always go to a web view callback.
         */
        public boolean isWebViewCallback() {
            return true;
        }
    }

    /**
     * The page's load events; every method does nothing unless overridden.
     */
    public abstract static class PageStatusListener {

        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        }

        public void onPageFinished(WebView webView, String url) {
        }

        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        }

        public void onReceivedTitle(WebView webView, String title) {
        }

        /**
         * Whether the page's host is in front; updates are pushed only to active pages.
         */
        public boolean isPageActive() {
            // Defaults to active. Subclasses override it to report their host's state.
            return true;
        }
    }

    public static class PageStatusAdapter extends PageStatusListener {
    }

    /**
     * Reports, when each load ends, whether it failed.
     */
    public static class ErrorPageStatusAdapter extends PageStatusAdapter {

        /**
         * Reset on each page start and set by any error before the load ends. onErrorPageStatus
         * reads it.
         */
        public boolean isError;

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            isError = false;
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            isError = true;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // Only the error-check hook runs at finish. At that point isError describes the load
            // that just ended.
            onErrorPageStatus(webView, url);
        }

        /**
         * Hook for subclasses, called at each load end. isError tells whether that load failed.
         */
        public void onErrorPageStatus(WebView webView, String url) {
        }
    }

    /**
     * The object the page calls on window.HybridNative.
     */
    public static final class JsInterface {

        private final WeakReference<HybridWebView> webViewRef;

        JsInterface(HybridWebView webView) {
            this.webViewRef = new WeakReference<>(webView);
        }

        @JavascriptInterface
        public void call(String action, String params, String callbackName) {
            HybridWebView webView = webViewRef.get();
            // Calls with a null action are ignored, and so are calls that arrive after the view
            // has been collected.
            if (webView != null && action != null) {
                webView.handleAction(action, params, callbackName);
            }
        }
    }
}
