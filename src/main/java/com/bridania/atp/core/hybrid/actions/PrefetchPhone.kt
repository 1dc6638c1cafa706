/*
 * Fetches the user's phone number through UserSession.loginThirdPart. Each status change reported
 * by that login is passed to the page, with the status, the message and the token under "phone".
 */
package com.bridania.atp.core.hybrid.actions

import com.baidu.homework.common.ui.widget.HybridWebView
import com.bridania.atp.core.user.login.LoginStatusListener
import com.dradenor.annotation.FeAction
import hybrid.ActionContext
import org.json.JSONObject
import app.session.UserSession

/**
 * 预取用户手机号。
 *
 */
@FeAction(name = "core_prefetchPhone")
class PrefetchPhone : BaseBusinessAction() {


    override fun action(
        activity: ActionContext?, params: JSONObject?,
        actionCallback: HybridWebView.ActionCallback?
    ) {
        super.action(activity, params, actionCallback)
        // This check uses the activity argument itself, not mActivity.
        if (activity == null) {
            callback(ActionStatusCode.NO_ACTIVITY_ERROR)
            return
        }
        UserSession.loginThirdPart(object : LoginStatusListener {
            override fun onStatusChanged(status: Int, message: String, token: String?) {
                // The page may be answered more than once, once per status change. With a null
                // token, org.json's put removes the key, so "phone" is absent from that answer.
                callback(status, message, JSONObject().put("phone", token))
            }
        })
    }
}
