package com.bridania.atp.core.hybrid;

import com.bridania.atp.activity.web.WebActivity;
import com.syronix.common.web.WebView;

import hybridpage.PageHandler;

/**
 * The page handler of WebActivity: a loaded page marks the container active (onDestroy clears it).
 */
public class HybridPageHandler implements PageHandler {

    @Override
    public void onPageFinished(WebView webView, String url) {
        WebActivity.isActive = true;
    }
}
