/*
 * Asks for an SMS verification code for the phone number sent by the page by calling
 * UserSession.getCaptcha. A null context, null params or blank phone report PARAMS_ERROR before
 * any request is made. The only listener method wired here is onError, which forwards the code and
 * message to the page.
 */
package com.bridania.atp.core.hybrid.actions

import app.session.UserSession
import com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback
import com.bridania.atp.core.user.login.LoginErrorListener
import com.dradenor.annotation.FeAction
import hybrid.ActionContext
import org.json.JSONObject

@FeAction(name = "core_sendSMS")
class SendSMS : BaseBusinessAction() {
    companion object {
        const val PARAM_PHONE = "phone"
    }

    override fun action(
        actionContext: ActionContext?, params: JSONObject?, actionCallback: ActionCallback?
    ) {
        super.action(actionContext, params, actionCallback)
        // A null action context is reported as a params error too.
        if (actionContext == null || params == null) {
            callback(ActionStatusCode.PARAMS_ERROR)
            return
        }

        val phone = params.optString(PARAM_PHONE)
        // A missing key gives "", so an absent phone is rejected here as well; the number's format
        // is not checked.
        if (phone.isBlank()) {
            callback(ActionStatusCode.PARAMS_ERROR)
            return
        }

        UserSession.getCaptcha(phone, object : LoginErrorListener {
            // The error code and message from the request reach the page unchanged.
            override fun onError(errorCode: Int, errorMsg: String) {
                callback(errorCode, errorMsg)
            }
        })
    }
}
