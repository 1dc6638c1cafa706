/*
 * Declares how layout-change, URL-load and page-status listeners are attached to a
 * CacheHybridWebView. Each method returns a registrar so registrations can be chained;
 * HybridWebConfigurator does this by returning itself.
 */
package web.hybrid;

import android.view.View;

import com.syronix.widget.CacheHybridWebView;

import com.baidu.homework.common.ui.widget.HybridWebView.PageStatusListener;

public interface WebViewListenerRegistrar {
    WebViewListenerRegistrar addLayoutChangeListener(CacheHybridWebView hybridWebView, View.OnLayoutChangeListener layoutChangeListener);
    WebViewListenerRegistrar setUrlLoadListener(CacheHybridWebView hybridWebView, CacheHybridWebView.UrlLoadListener listener);
    WebViewListenerRegistrar setPageStatusListener(CacheHybridWebView hybridWebView, PageStatusListener pageStatusListener);
}
