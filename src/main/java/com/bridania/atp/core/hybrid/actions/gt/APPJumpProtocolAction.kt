/*
 * Bridges a web page's APPJumpProtocol request to native routing: it reads the protocolString
 * parameter, hands it to PushUriHandler.handlePushUri, and answers the page through the callback
 * with a result flag.
 */
package com.bridania.atp.core.hybrid.actions.gt

import android.app.Activity
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.bridania.atp.utils.PushUriHandler
import com.dradenor.annotation.FeAction
import org.json.JSONException
import org.json.JSONObject

@FeAction(name = "APPJumpProtocol")
class APPJumpProtocolAction : WebAction() {
    
    companion object {
        private const val PARAM = "protocolString"
    }
    
    override fun onAction(
        activity: Activity?,
        params: JSONObject?,
        callback: HybridWebView.ActionCallback?
    ) {
        try {
            // A missing activity, params object or protocolString key answers result false and
            // routes nothing; otherwise true is sent once handlePushUri returns.
            if (activity == null || params == null || !params.has(PARAM)) {
                callback?.call(JSONObject().put("result", false))
                return
            }
            
            val protocolString = params.getString(PARAM)
            // 使用 PushUriHandler 进行路由跳转
            PushUriHandler.handlePushUri(protocolString)
            callback?.call(JSONObject().put("result", true))
        } catch (e: JSONException) {
            // A JSONException from getString or put is only printed, so in that case the page gets
            // no callback at all.
            e.printStackTrace()
        }
    }
}
