package com.syronix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.baidu.homework.common.ui.widget.HybridWebView;

import pj.WebCache;

/**
 * The hybrid web view the containers use. It knows which container made it and when, so its page
 * timings can be told apart.
 */
public class CacheHybridWebView extends HybridWebView {

    private String containerName = "";
    private long containerCreateTime;
    private UrlLoadListener urlLoadListener;
    private boolean ignoreUnknownProtocol;
    private boolean coreActionSwitch;

    public CacheHybridWebView(Context context) {
        super(context);
    }

    /**
     * @param useX5Kit whether the page asked for the X5 kernel; the system web view serves either way
     */
    public CacheHybridWebView(Context context, boolean useX5Kit) {
        super(context);
    }

    public CacheHybridWebView(Context context, boolean useX5Kit, int reservePoolSize, int maxPoolSize) {
        super(context);
    }

    public CacheHybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CacheHybridWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }

    public String getContainerName() {
        return containerName;
    }

    public void setContainerCreateTime(long containerCreateTime) {
        this.containerCreateTime = containerCreateTime;
    }

    public long getContainerCreateTime() {
        return containerCreateTime;
    }

    /**
     * Runs the page's global function {@code window[name](data)}.
     */
    public void callNativeCallback(String name, String data) {
        callJs(name, data);
    }

    public void setUrlLoadListener(UrlLoadListener listener) {
        this.urlLoadListener = listener;
    }

    public void setIgnoreUnknownProtocol(boolean ignore) {
        this.ignoreUnknownProtocol = ignore;
    }

    public void setCoreActionSwitch(boolean on) {
        this.coreActionSwitch = on;
    }

    /**
     * FORCE reads the cache even when expired, NO_CACHE never reads it.
     */
    public void setCacheStrategy(WebCache.CacheStrategy strategy) {
        int mode = WebSettings.LOAD_DEFAULT;
        if (strategy == WebCache.CacheStrategy.FORCE) {
            mode = WebSettings.LOAD_CACHE_ELSE_NETWORK;
        } else if (strategy == WebCache.CacheStrategy.NO_CACHE) {
            mode = WebSettings.LOAD_NO_CACHE;
        }
        getSystemWebView().getSettings().setCacheMode(mode);
    }

    @Override
    public void loadUrl(String url) {
        if (urlLoadListener != null && url != null && !url.startsWith("javascript:")) {
            urlLoadListener.onLoadUrl(url);
        }
        super.loadUrl(url);
    }

    /**
     * A link with a scheme the web view can't open: ignored when the page asks so, else handed to
     * the client.
     */
    @Override
    protected boolean shouldOverrideUrlLoading(String url) {
        if (ignoreUnknownProtocol && url != null && !url.startsWith("http") && !url.startsWith("file")
                && !url.startsWith("about") && !url.startsWith("data") && !url.startsWith("javascript")) {
            return true;
        }
        return super.shouldOverrideUrlLoading(url);
    }

    /**
     * Stops the page and frees the view.
     */
    public void release() {
        stopLoading();
        listeners.clear();
        allActivityResultActions().clear();
        destroy();
    }

    /**
     * Told of each page URL the view is asked to load.
     */
    public interface UrlLoadListener {
        void onLoadUrl(String url);
    }
}
