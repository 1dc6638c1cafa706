/*
 * Opens a transparent input screen for writing a comment. First it registers the current web view
 * in WebViewCacheManager under a key made from the web view's hash code. It then passes that key,
 * together with the page's params serialized as JSON, to InputTransparentActivity, which can use
 * the key to look the web view up again.
 */
package com.bridania.atp.core.hybrid.actions

import android.text.TextUtils
import com.baidu.homework.common.ui.widget.HybridWebView
import com.bridania.atp.activity.InputTransparentActivity
import com.syronix.common.web.WebView
import com.dradenor.annotation.FeAction
import hybrid.ActionContext
import org.json.JSONObject
import sf.WebViewCacheManager

@FeAction(name = "openCommentKeyBoard")
class OpenComment : BaseBusinessAction() {


    override fun action(
        activity: ActionContext?,
        params: JSONObject?,
        actionCallback: HybridWebView.ActionCallback?
    ) {
        super.action(activity, params, actionCallback)
        mActivity?.let { activity ->
            var webView: WebView = getWebView() ?: return
            var cacheKey = webView.hashCode().toString()
            if (!TextUtils.isEmpty(cacheKey)) {
                WebViewCacheManager.registerWebView(
                    cacheKey, webView
                )
            }
            // With null params the web view is still registered, but no input screen opens.
            params?.also { data ->
                val switch = 0
                val inputParams = data.toString()
                InputTransparentActivity.start(
                    activity, inputParams, cacheKey, switch, false, true, null, null
                )

            }

        }
    }

}
