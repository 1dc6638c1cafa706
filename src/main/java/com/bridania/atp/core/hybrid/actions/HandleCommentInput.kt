/*
 * Opens a transparent input screen for writing comments and lets it reach the calling WebView
 * later. The WebView is registered in WebViewCacheManager under an id made from its hash code, and
 * that id travels to InputTransparentActivity along with the page's JSON. No reply is sent.
 */
package com.bridania.atp.core.hybrid.actions

import android.text.TextUtils
import com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback
import com.bridania.atp.activity.InputTransparentActivity
import com.syronix.common.web.WebView
import com.dradenor.annotation.FeAction
import hybrid.ActionContext
import org.json.JSONObject
import sf.WebViewCacheManager

@FeAction(
    name = "handleCommentInput"
)
class HandleCommentInput : BaseBusinessAction() {
    override fun action(context: ActionContext?, data: JSONObject?, callback: ActionCallback?) {
        super.action(context, data, callback)
        val activity = mActivity ?: return

        val webView = getWebView() ?: return
        // Int.toString never gives an empty string, so the isEmpty check below always passes and
        // the WebView is always registered.
        val webViewPageId = webView.hashCode().toString()
        if (!TextUtils.isEmpty(webViewPageId)) {
            WebViewCacheManager.registerWebView(webViewPageId, webView)
        }

        // Registration has already happened by now, so a null data object still leaves the WebView
        // in the cache even though no input screen opens.
        if (data == null) {
            return
        }

        InputTransparentActivity.start(activity, data.toString(), webViewPageId)
    }
}
