/*
 * Replies with SUCCESS and an id field holding the value of SplashIconSwitcher.getLocalId(). It
 * does not check context, so it replies even when context is null.
 */
package com.bridania.atp.core.hybrid.actions

import com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback
import com.dradenor.annotation.FeAction
import splashicon.SplashIconSwitcher
import hybrid.ActionContext
import org.json.JSONObject

/**
 * 获取当前应用图标的资源 ID
 */
@FeAction(
    name = "getAppIconId",
)
class GetAppIconAction : BaseBusinessAction() {
    override fun action(context: ActionContext?, data: JSONObject?, callback: ActionCallback?) {
        super.action(context, data, callback)
        val resultData = JSONObject().put("id", SplashIconSwitcher.getLocalId())
        this@GetAppIconAction.callback(ActionStatusCode.SUCCESS, resultData)
    }
}
