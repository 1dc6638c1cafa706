/*
 * Singleton front for the platform CookieManager. Each instance method forwards to the platform's
 * shared instance, so this object keeps no cookie state of its own.
 */
package com.syronix.common.web;

import android.text.TextUtils;
import android.webkit.CookieManager;

public class WebCookieManager {

    public static WebCookieManager instance = null;


    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static WebCookieManager getInstance() {
        if (instance == null) {
            synchronized (WebCookieManager.class) {
                {
                    if (instance == null) {
                        instance = new WebCookieManager();
                    }
                }
            }
        }
        return instance;
    }

    public void flush2() {
        CookieManager.getInstance().flush();
    }

    /**
     * An empty cookie string becomes null, the same result as having no cookies.
     */
    public String getCookie2(String url) {
        String cookies = CookieManager.getInstance().getCookie(url);
        if (!TextUtils.isEmpty(cookies)) {
            return cookies;
        }
        return null;
    }

    /**
     * Any exception from the platform call is caught and ignored.
     */
    public  synchronized void setAcceptCookie2(boolean accept){
        try {
            CookieManager.getInstance().setAcceptCookie(accept);
        } catch (Exception ignored) {
        }
    }

    /**
     * A null WebView is ignored; otherwise the setting applies to its underlying system view.
     */
    public synchronized void setAcceptThirdPartyCookies2(WebView webView, boolean accept) {
        if (webView != null) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView.getSystemWebView(), accept);
        }
    }

    public synchronized void setCookie2(String url, String value) {
        CookieManager.getInstance().setCookie(url, value);
    }
}
