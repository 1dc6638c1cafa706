/*
 * Answers the page's network-state query with an online field: 1 when the stored
 * AppPreferences.hadGuideState value is true, otherwise 0. A null context returns without a reply.
 */
package com.bridania.atp.core.hybrid.actions

import com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback
import com.dradenor.annotation.FeAction
import app.config.server.AppPreferences
import hybrid.ActionContext
import org.json.JSONObject

/**
 * 获取当前网络状态
 */
@FeAction(
    name = "core_getNetworkState"
)
class GetNetworkState : BaseBusinessAction() {
    override fun action(context: ActionContext?, data: JSONObject?, callback: ActionCallback?) {
        super.action(context, data, callback)
        context ?: return
        val callbackData = JSONObject()
            .put("online", if (AppPreferences.hadGuideState.getValue()) 1 else 0)
        this.callback(ActionStatusCode.SUCCESS, callbackData)
    }
}
