package com.syronix.hybrid;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.common.web.WebResourceRequest2;
import com.syronix.common.web.WebResourceResponse;
import com.syronix.common.web.WebView;

/**
 * What the app decides for all its hybrid web views: file choosing and request interception. The
 * app sets its own through {@link HybridWebViewSdk#setCommonDelegate}; this one chooses nothing and
 * intercepts nothing.
 */
public class DefaultWebViewCommonDelegate {

    /**
     * A page asks to choose files of these types; true when the delegate handles it.
     */
    public boolean showWebChooseDialog(HybridWebView webView, String[] acceptTypes) {
        return false;
    }

    /**
     * A response to use instead of loading the request, or null to load it.
     */
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest2 request) {
        return null;
    }
}
