/*
 * Logs the user out through UserSession and maps the result code to a reply: 0 gives SUCCESS and
 * any other code gives LOGOUT_FAILED. A null context or null data gets PARAMS_ERROR first.
 */
package com.bridania.atp.core.hybrid.actions

import com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback
import com.dradenor.annotation.FeAction
import app.session.UserSession
import hybrid.ActionContext
import org.json.JSONObject

/**
 * 退出登录
 */
@FeAction(
    name = "core_zhiji_logout"
)
class Logout2 : BaseBusinessAction() {
    override fun action(context: ActionContext?, data: JSONObject?, callback: ActionCallback?) {
        super.action(context, data, callback)
        if (context == null || data == null) {
            this.callback(ActionStatusCode.PARAMS_ERROR)
            return
        }
        // The reply is sent from inside the logout callback, and the message argument s is not
        // passed on.
        UserSession.logout { i, s ->
            if (i.toLong() == 0L) {
                this@Logout2.callback(ActionStatusCode.SUCCESS)
            } else {
                this@Logout2.callback(ActionStatusCode.LOGOUT_FAILED)
            }
        }
    }
}
