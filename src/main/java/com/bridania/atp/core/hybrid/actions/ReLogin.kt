/*
 * Asks the user to log in again on behalf of a web page, and answers the page with SUCCESS or
 * CANCEL. The action stores the page's "loginfrom" value and passes it to UserSession.login, whose
 * callback reports the outcome. Because the init block keeps this action for activity results, a
 * login screen that returns with request code 2000 is also answered, based on whether UserSession
 * now shows a logged-in user.
 */
package com.bridania.atp.core.hybrid.actions

import android.app.Activity
import android.content.Intent
import com.baidu.homework.common.ui.dialog.core.AlertDialog
import com.baidu.homework.common.ui.widget.HybridWebView
import com.bridania.atp.activity.login.LoginDialog
import com.dradenor.annotation.FeAction
import hybrid.ActionContext
import org.json.JSONObject
import app.session.UserSession

@FeAction(name = "core_atp_reLogin")
open class ReLogin : BaseBusinessAction() {
    companion object {
        /**
         * getLoginActivityRequestCode exposes this value so onActivityResult can pick out results
         * coming from the login screen.
         */
        private var LOGIN_ACTIVITY_REQUEST_CODE = 2000
        private var mShowing = false

        fun getLoginActivityRequestCode(): Int {
            return LOGIN_ACTIVITY_REQUEST_CODE
        }
    }

    private var reLoginDialog: AlertDialog? = null
    private var consumed: Boolean = false
    /**
     * This starts as "unknown" and is replaced by each action call before the login begins.
     */
    private var loginFrom = "unknown"

    init {
        // The page is answered when the login screen returns, so the web view keeps this action.
        isNeedOnActiviyResult = true
    }

    private fun handleReLogin() {

        mActivity?.also {
            UserSession.login(it, loginFrom, object : LoginDialog.LoginCallback {
                override fun onResult(success: Boolean) {
                    // A failed login is reported to the page as CANCEL, not as a separate error.
                    callback(if (success) ActionStatusCode.SUCCESS else ActionStatusCode.CANCEL)
                }

                override fun onDismiss() {
                    // Dismissal runs the callback interface's own onDismiss.
                    super.onDismiss()
                }
            })
        }
    }


    override fun action(
        activity: ActionContext?, params: JSONObject?,
        actionCallback: HybridWebView.ActionCallback?
    ) {
        super.action(activity, params, actionCallback)
        if (mActivity == null) {
            callback(ActionStatusCode.NO_ACTIVITY_ERROR)
            return
        }

        // optString returns an empty string for a missing key, so loginFrom only stays "unknown"
        // when the action is never called; null params also give an empty string.
        var loginStatusReason = params?.optString("loginfrom") ?: ""
        loginFrom = loginStatusReason;

        handleReLogin()

    }

    override fun onActivityResult(
        activity: Activity?,
        hybridWebView: HybridWebView,
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        super.onActivityResult(activity, hybridWebView, requestCode, resultCode, intent)
        // The result code is not read; the answer depends only on whether UserSession now reports
        // a logged-in user.
        if (requestCode == getLoginActivityRequestCode()){
            if (UserSession.isLoggedIn()){
                //登录成功
                callback(ActionStatusCode.SUCCESS)
                reLoginDialog?.dismiss()

            }else{
                // A not-logged-in return reports CANCEL only when no reLoginDialog is held.
                if (reLoginDialog == null){
                    // 用户未登录
                    callback(ActionStatusCode.CANCEL)
                }
            }
        }

    }
}
