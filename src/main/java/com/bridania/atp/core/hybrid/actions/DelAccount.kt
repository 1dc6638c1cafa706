/*
 * Deletes the current user's account through UserSession and forwards the code and message it
 * reports directly to the web page. A null context returns without a reply.
 */
package com.bridania.atp.core.hybrid.actions

import com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback
import com.dradenor.annotation.FeAction
import app.session.UserSession
import hybrid.ActionContext
import org.json.JSONObject

/**
 * 注销用户
 */
@FeAction(
    name = "core_cancelAccount"
)
class DelAccount : BaseBusinessAction() {
    override fun action(context: ActionContext?, data: JSONObject?, callback: ActionCallback?) {
        super.action(context, data, callback)
        context ?: return
        // The reply is sent only from inside this callback, after deleteAccount reports its
        // result.
        UserSession.deleteAccount() { code: Int, msg: String ->
            this.callback(code, msg)
        }
    }
}
