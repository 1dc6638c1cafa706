package app.speech

import com.syronix.common.web.WebView
import java.lang.ref.WeakReference

/**
 * Keeps the most recently set WebView through a weak reference, so getWebView can return null.
 */
object WebViewHolder {
    var webViewRef: WeakReference<WebView>? = null
    fun getWebView(): WebView? {
        return webViewRef?.get()
    }

    fun setWebView(webView: WebView) {
        webView.hashCode()
        webViewRef = WeakReference(webView)
    }
}
