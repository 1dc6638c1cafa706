/*
 * Configures a CacheHybridWebView for hybrid pages and routes JavaScript bridge actions to native
 * handlers. setupWebView turns off scroll bars, haptics and overscroll, and fixes text zoom at
 * 100. It then sets action switch 1, registers dispatchAction as the action listener and
 * subscribes the view to hadGuideState changes. dispatchAction tries the plugin manager first and
 * falls back to a WebAction from HybridActionManager. The listener passes the activity captured at
 * setup, which may be null.
 */
package app.search2

import android.app.Activity
import android.view.View
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback
import com.syronix.action.HybridActionManager
import com.syronix.action.base.BaseHybridPageAction
import com.syronix.hybrid.plugin.HybridPluginManager
import com.syronix.hybrid.plugin.call.JSPluginCall
import com.syronix.widget.CacheHybridWebView
import org.json.JSONException
import org.json.JSONObject
import app.config.server.AppPreferences
import app.jalsaren.HybridCoreActions
import logging.Logger2

/**
 * WebView 工具类
 */
object WebViewUtils {
    @JvmField
    val log = Logger2.getLogger("WebViewUtils")

    /**
     * 监听网络变化，并通过 JavaScript 将网络状态通知页面
     */
    @JvmStatic
    fun postNetworkChangeNotify(webView: CacheHybridWebView) {
        // The listener holds webView only weakly, so a discarded view can be collected.
        AppPreferences.hadGuideState.addListener(webView) { view -> sendNetworkState(view) }
    }

    private fun sendNetworkState(view: CacheHybridWebView) {
        // Sends 1 when hadGuideState's value is true and 0 otherwise, for example
        // javascript:window.triggerHandle("networkChange", 1);. The page needs
        // window.triggerHandle defined to receive it.
        val networkConnected = AppPreferences.hadGuideState.getValue()
        val jsCommand = "javascript:window.triggerHandle(\"networkChange\", " +
                (if (networkConnected) "1" else "0") + ");"
        view.loadUrl(jsCommand)
    }

    /**
     * 基础 WebView 参数与 JSBridge 监听
     */
    @JvmStatic
    fun setupWebView(activity: Activity?, webView: CacheHybridWebView) {
        webView.setHorizontalScrollBarEnabled(false)
        webView.getSettings().setTextZoom(100)
        webView.setHapticFeedbackEnabled(false)
        // Haptic feedback is also turned off on the underlying system WebView. Any Throwable there
        // is ignored, so the rest of the setup still runs.
        try {
            webView.getSystemWebView().setHapticFeedbackEnabled(false)
        } catch (ex: Throwable) {
            // ignore
        }

        webView.setVerticalScrollBarEnabled(false)
        HybridCoreActions.setActionSwitch(webView, 1)
        webView.addActionListener { action, params, returnCallback ->
            dispatchAction(webView, activity, action, params, returnCallback)
        }
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER)
        postNetworkChangeNotify(webView)
    }

    /**
     * JS 指令派发
     */
    private fun dispatchAction(
        view: CacheHybridWebView,
        activity: Activity?,
        action: String,
        params: JSONObject,
        returnCallback: ActionCallback
    ) {
        log.debug("action-----$action")
        // A null return from invokeAction means no plugin took the action. Only then is the
        // WebAction registry consulted, so a plugin and a WebAction for the same action never both
        // run here.
        if (HybridPluginManager.getInstance().invokeAction(
                JSPluginCall.build(action, params, returnCallback, view, activity)
            ) == null
        ) {
            val webAction: WebAction? = HybridActionManager.getInstance().getWebAction(view, action)
            if (webAction != null) {
                // The action is registered with the view before it runs. It is also added to the
                // activity-result actions when isNeedOnActiviyResult is true.
                view.putAction(webAction)
                if (webAction.isNeedOnActiviyResult) {
                    view.addActivityResultAction(webAction)
                }
                try {
                    if (webAction is BaseHybridPageAction) {
                        webAction.onAction(
                            activity,
                            params,
                            returnCallback
                        )
                    } else {
                        webAction.onAction(
                            activity,
                            params,
                            returnCallback
                        )
                    }
                } catch (e: JSONException) {
                    // On JSONException the action is removed from the view with removeAction.
                    // Other exceptions leave the listener, and any activity-result registration is
                    // not undone here.
                    view.removeAction(webAction)
                }
            }
        }
    }
}
