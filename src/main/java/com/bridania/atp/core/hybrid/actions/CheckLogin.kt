/*
 * Answers the page with the user info JSON, sending errNo 0 when logged in and 4 (NOT_LOGIN)
 * otherwise; the user info is sent in both cases.
 */
package com.bridania.atp.core.hybrid.actions

import com.baidu.homework.common.ui.widget.HybridWebView
import com.dradenor.annotation.FeAction
import java.util.Objects
import app.session.UserSession
import hybrid.ActionContext
import org.json.JSONObject

@FeAction(name = "core_checkLogin")
open class CheckLogin : BaseBusinessAction() {

    private val TAG = this::class.java.simpleName

    override fun action(context: ActionContext?, params: JSONObject?, returnCallback: HybridWebView.ActionCallback?) {
        super.action(context, params, returnCallback)
        // super.action has already replied NO_ACTIVITY_ERROR for a null context.
        context ?: return

        val userInfo = UserSession.getUserInfoJson()
        val isLogin = UserSession.isLoggedIn()
        Objects.toString(userInfo)

        callback(
                code = if (!isLogin) ActionStatusCode.NOT_LOGIN else ActionStatusCode.SUCCESS,
                data = userInfo)
    }
}
