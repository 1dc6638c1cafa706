/*
 * Starts a mobile-number login through UserSession and answers the page with the login code, the
 * message and {"uss": ...}.
 */
package com.bridania.atp.core.hybrid.actions

import com.baidu.homework.common.ui.widget.HybridWebView
import com.bridania.atp.core.user.login.LoginResultListener
import com.dradenor.annotation.FeAction
import app.session.UserSession
import hybrid.ActionContext
import org.json.JSONObject

@FeAction(name = "core_autologin")
class AutoLogin : BaseBusinessAction() {
  override fun action(context: ActionContext?, params: JSONObject?, returnCallback: HybridWebView.ActionCallback?) {
    super.action(context, params, returnCallback)
    // super.action has already replied NO_ACTIVITY_ERROR for a null context; returning here only
    // keeps the login from starting.
    if (context == null) {
      return
    }
    UserSession.loginWithMobile(object : LoginResultListener {
      override fun loginResult(code: Int, msg: String, uss: String) {
        val data = JSONObject().put("uss", uss)
        callback(code, msg, data)
      }
    })
  }
}
