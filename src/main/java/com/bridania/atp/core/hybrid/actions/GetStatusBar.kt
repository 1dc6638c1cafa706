/*
 * Returns the value of StatusBarUtils.getStatusBarHeightDp() as height with SUCCESS. A null
 * context returns without a reply.
 */
package com.bridania.atp.core.hybrid.actions

import com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback
import com.bridania.atp.utils.StatusBarUtils
import com.dradenor.annotation.FeAction
import hybrid.ActionContext
import org.json.JSONObject

/**
 * 获取当前状态栏的高度
 */
@FeAction(
    name = "core_getStatusBar"
)
class GetStatusBar : BaseBusinessAction() {
    override fun action(context: ActionContext?, data: JSONObject?, callback: ActionCallback?) {
        super.action(context, data, callback)
        context ?: return
        val statusHeight = StatusBarUtils.INSTANCE.getStatusBarHeightDp()
        val callbackData = JSONObject().put("height", statusHeight)
        callback(ActionStatusCode.SUCCESS, callbackData)
    }
}
