/*
 * Embeds a cached hybrid web view in a Flutter platform view, configured by the "url", "id" and
 * "data" parameters. The web view is created on first access, taken from a pool when one is
 * available, and loaded with the url. getView installs an action listener. On "renderFinish" it
 * sends the "data" parameter to the page as JSON, and on "updateProxyView" it forwards the page's
 * parameters to Flutter under the view id. dispose releases the web view only if it was created.
 */
package ralmevia

import android.content.Context
import android.text.TextUtils
import android.view.View
import app.flutter.FlutterMethodSender
import app.bridge.JsBridge
import com.dradenor.gson.GsonUtils
import app.util.jsonToMap
import app.jalsaren.HybridCoreActions
import com.syronix.common.web.WebFlags
import com.syronix.hybrid.util.WebViewPoolUtil
import com.syronix.widget.CacheHybridWebView
import io.flutter.plugin.platform.PlatformView

class RalmeViaPlatformView(
    private val context: Context,
    private val params: Map<String, Any?>?
) : PlatformView {
    private val webViewLazy = lazy { createWebView() }
    /**
     * A missing "id" becomes an empty string, and that empty string is still sent as the view id.
     */
    private val viewIdLazy = lazy { params?.get("id")?.toString().orEmpty() }
    private val dataLazy = lazy { params?.get("data") }

    init {
        params.toString()
    }

    override fun getView(): View {
        setupWebView()
        return webView
    }

    override fun dispose() {
        // Checking isInitialized avoids creating a web view only to release it.
        if (webViewLazy.isInitialized()) {
            webView.release()
        }
    }

    val webView: CacheHybridWebView by webViewLazy
    private val viewId: String by viewIdLazy
    private val data: Any? by dataLazy

    private fun setupWebView() {
        HybridCoreActions.setActionSwitch(webView, 0)
        webView.addActionListener { action, actionParams, actionCallback ->
            when {
                TextUtils.equals("renderFinish", action) -> {
                    sendCardInfo()
                }

                TextUtils.equals("updateProxyView", action) -> {
                    // Null actionParams still send a message, carrying an empty map.
                    val map = actionParams?.let { it.jsonToMap() }?.toMutableMap() ?: mutableMapOf()
                    FlutterMethodSender.sendProxyViewMessage(viewId, map)
                }
            }
        }
    }

    private fun sendCardInfo() {
        webView.evaluateJavascript(
            JsBridge.newBuilder().setMethod("receiveCardInfo").setData(GsonUtils.toJson(data)).build()
        ) {
        }
    }

    private fun createWebView(): CacheHybridWebView {
        val shouldUseNewWebView = WebFlags.getEnabled()
        val webView =
            WebViewPoolUtil.getInstance().getWebView(context, shouldUseNewWebView)
                ?: CacheHybridWebView(context, shouldUseNewWebView)
        // A missing or non-string "url" is passed on as null.
        val url = params?.get("url") as? String
        webView.loadUrl(url)
        return webView
    }
}
