/*
 * Web delegate that hands file-chooser requests to FileChooserHelper and answers requests for one
 * 404 error-page address with an empty response, so that page does not load. Every other request
 * goes to the default delegate.
 */
package com.bridania.atp.core.hybrid

import com.baidu.homework.common.ui.widget.HybridWebView
import com.bridania.atp.utils.FileChooserHelper
import com.syronix.common.web.WebResourceRequest2
import com.syronix.common.web.WebResourceResponse
import com.syronix.common.web.WebView
import com.syronix.hybrid.DefaultWebViewCommonDelegate

class HybridWebDelegate : DefaultWebViewCommonDelegate() {

    override fun showWebChooseDialog(webView: HybridWebView, filePathCallback: Array<String>?): Boolean {
        FileChooserHelper.onShowFileChooser(webView, filePathCallback)
        // Returning true marks the chooser request as handled here.
        return true
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest2): WebResourceResponse? {
        val url = request.url.toString()
        // 拦截404错误页
        if (url.startsWith("https://static.cdnsite.example/site/error_404")) {
           return WebResourceResponse() // 返回null内容时，阻止加载错误页面
        }
        return super.shouldInterceptRequest(view, request)
    }

}
