package com.bridania.atp.core.hybrid;

import android.app.Activity;

import com.syronix.common.web.WebSettingsWrapper;
import com.syronix.widget.CacheHybridWebView;

import pl.BaseWebActivity;

import web.hybrid.BasicHybridWebConfigurator;

/**
 * 支持页面可以配置放大
 */
public class ZoomHybridWebConfigurator extends BasicHybridWebConfigurator {

    @Override
    public void configure(Activity activity, CacheHybridWebView webView, BaseWebActivity baseWebActivity) {
        super.configure(activity, webView, baseWebActivity);
        WebSettingsWrapper webSettings = webView.getSettings();
        // Zoom is enabled only when the activity is a HybridPageConfig whose flag equals 1.
        // Built-in controls allow pinch zooming, while the on-screen zoom buttons stay hidden.
        if (baseWebActivity instanceof HybridPageConfig) {
            if (((HybridPageConfig) baseWebActivity).getMEnableZoom() == 1) {
                webSettings.setSupportZoom(true);
                webSettings.setBuiltInZoomControls(true);
                webSettings.setDisplayZoomControls(false);
            }
        }
    }
}
