/*
 * Asks HybridWebViewSdk with only the request URL as a string, for a view typed as HybridWebView,
 * and falls through to the chain on null.
 */
package com.syronix.hybrid.interceptor

import com.baidu.homework.common.ui.widget.HybridWebView
import com.syronix.common.web.WebResourceResponse
import com.syronix.hybrid.HybridWebViewSdk

class WebResourceHybridWebViewSdkInterceptorLegacy(private val view: HybridWebView) : WebResourceInterceptor {
    override fun intercept(chain: WebResourceInterceptor.Chain): WebResourceResponse? {
        return HybridWebViewSdk.shouldInterceptRequest(view, chain.request().url.toString())
            ?: chain.proceed(chain.request())
    }
}
