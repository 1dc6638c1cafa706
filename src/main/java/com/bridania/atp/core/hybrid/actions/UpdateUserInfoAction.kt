/*
 * Asks UserSession to refresh the user info and forwards the listener's code and msg to the page
 * as {"code","msg"}. The uss argument is not passed on. Without an activity, nothing is refreshed
 * and the callback is never invoked.
 */
package com.bridania.atp.core.hybrid.actions

import app.session.UserSession
import app.util.logChat
import com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback
import com.bridania.atp.core.user.login.LoginResultListener
import com.dradenor.annotation.FeAction
import hybrid.ActionContext
import org.json.JSONObject

@FeAction(name = "update_userInfo")
class UpdateUserInfoAction: BaseBusinessAction() {
    override fun action(
        actionContext: ActionContext?,
        data: JSONObject?,
        callback: ActionCallback?
    ) {
        super.action(actionContext, data, callback)
        // Logs the activity so a null activity, which skips the refresh, shows up in the log.
        logChat("onAction :: activity = $mActivity")
        mActivity?.let { activity ->
            UserSession.refreshUserInfo(object: LoginResultListener {
                override fun loginResult(
                    code: Int,
                    msg: String,
                    uss: String
                ) {
                    val result = JSONObject()
                    result.put("code", code)
                    result.put("msg", msg)
                    // Answers only when the refresh reports back through loginResult; nothing is
                    // sent before that.
                    callback?.call(result)
                }
            })
        }
    }
}
