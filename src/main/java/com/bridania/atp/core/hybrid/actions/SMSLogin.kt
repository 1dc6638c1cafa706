/*
 * Logs the user in with a phone number and an SMS verification code sent by the page. Both values
 * must be non-blank; otherwise the page gets PARAMS_ERROR and no login is attempted. Otherwise the
 * status and message from UserSession.loginWithSmsCode are passed straight back to the page.
 */
package com.bridania.atp.core.hybrid.actions

import com.baidu.homework.common.ui.widget.HybridWebView
import com.bridania.atp.core.user.login.LoginResultListener
import com.dradenor.annotation.FeAction
import hybrid.ActionContext
import org.json.JSONObject
import app.session.UserSession

/***
 * 登录行为
 */
@FeAction(name = "core_smsLogin")
class SMSLogin : BaseBusinessAction() {
    /**
     * These are the JSON keys the page uses for the phone number and the code.
     */
    companion object Companion {
        // 验证码
        const val PARAM_CODE = "verCode"

        // 手机号
        const val PARAM_PHONE = "phone"

    }

    override fun action(
        activity: ActionContext?,
        jsonObject: JSONObject?,
        actionCallback: HybridWebView.ActionCallback?
    ) {
        super.action(activity, jsonObject, actionCallback)
        // A missing activity is reported as PARAMS_ERROR here, not as NO_ACTIVITY_ERROR.
        if (activity == null || jsonObject == null) {
            callback(ActionStatusCode.PARAMS_ERROR)
            return
        }
        val phone = jsonObject?.optString(PARAM_PHONE) ?: ""
        val vercode = jsonObject?.optString(PARAM_CODE) ?: ""

        // optString gives an empty string for a missing key, so a missing key and a value of only
        // spaces both fail this check.
        if (phone.isNullOrBlank() || vercode.isNullOrBlank()) {
            // 参数错误
            callback(ActionStatusCode.PARAMS_ERROR)
            return
        }

        UserSession.loginWithSmsCode(phone, vercode, object : LoginResultListener {
            override fun loginResult(status: Int, msg: String, token: String) {
                // Only the status and message reach the page, and the token is not passed on.
                callback(status, msg)
            }

        })
    }
}
