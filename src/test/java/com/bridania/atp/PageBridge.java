package com.bridania.atp;

import static org.robolectric.Shadows.shadowOf;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.common.web.WebView;

/**
 * A page's call into the app as the page makes it, window.HybridNative.call(action, params, "cb"),
 * and the last script the app loaded into the page (its reply is window.cb(...)).
 */
final class PageBridge {

    private PageBridge() {
    }

    static void call(WebView view, String action, String params) {
        ((HybridWebView.JsInterface) shadowOf(view.getSystemWebView()).getJavascriptInterface(HybridWebView.JS_INTERFACE_NAME))
                .call(action, params, "cb");
    }

    static String lastJs(WebView view) {
        return shadowOf(view.getSystemWebView()).getLastLoadedUrl();
    }
}
