package com.syronix.hybrid.plugin.call;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.common.web.WebView;

import org.json.JSONObject;

/**
 * One call from a page to a native plugin: the action, its params, the reply callback, the web
 * view and the host (activity or fragment) it came from.
 */
public final class JSPluginCall {

    public final String action;
    public final JSONObject params;
    public final HybridWebView.ActionCallback callback;
    public final WebView webView;
    public final Object host;

    private JSPluginCall(String action, JSONObject params, HybridWebView.ActionCallback callback, WebView webView, Object host) {
        this.action = action;
        this.params = params;
        this.callback = callback;
        this.webView = webView;
        this.host = host;
    }

    public static JSPluginCall build(String action, JSONObject params, HybridWebView.ActionCallback callback,
                                     WebView webView, Object host) {
        return new JSPluginCall(action, params, callback, webView, host);
    }
}
