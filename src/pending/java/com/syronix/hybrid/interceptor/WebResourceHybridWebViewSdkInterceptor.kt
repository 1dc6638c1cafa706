/*
 * Offers each request to HybridWebViewSdk when the view is a HybridWebView; for any other view, or
 * a null answer, the request goes to the next interceptor.
 */
package com.syronix.hybrid.interceptor

import com.baidu.homework.common.ui.widget.HybridWebView
import com.syronix.common.web.WebResourceResponse
import com.syronix.common.web.WebView
import com.syronix.hybrid.HybridWebViewSdk

class WebResourceHybridWebViewSdkInterceptor(private val view: WebView) : WebResourceInterceptor {
    override fun intercept(chain: WebResourceInterceptor.Chain): WebResourceResponse? {
        (view as? HybridWebView)?.let {
            val resp = HybridWebViewSdk.shouldInterceptRequest(it, chain.request())
            // The chain runs only when the SDK returns null.
            if (resp != null) return resp
        }
        return chain.proceed(chain.request())
    }
}
