/*
 * Lets a web page ask the user to log in and get the user info back. action records the loginfrom
 * value and calls UserSession.login, whose callback sends UserSession.getUserInfoJson through
 * mCallback on success or reports CANCEL. onActivityResult gives a second path for request code
 * 2000: a logged-in session sends the user info and dismisses reLoginDialog, otherwise CANCEL is
 * reported only when no reLoginDialog exists.
 */
package com.bridania.atp.core.hybrid.actions.gt

import hybrid.ActionContext
import android.app.Activity
import android.content.Intent
import com.baidu.homework.common.ui.dialog.core.AlertDialog
import com.baidu.homework.common.ui.widget.HybridWebView
import com.bridania.atp.activity.login.LoginDialog
import com.bridania.atp.core.hybrid.actions.BaseBusinessAction
import com.dradenor.annotation.FeAction
import org.json.JSONObject
import app.session.UserSession

// ==================== Web统一登录回调 ====================

@FeAction(name = "loginForResult")
open class LoginForResult : BaseBusinessAction() {

    /**
     * Overwritten on every action call: a null json gives "" and a missing key gives optString's
     * empty string, so "unknown" never reaches UserSession.login.
     */
    private var loginFrom = "unknown"

    init {
        // The page is answered when the login screen returns, so the web view keeps this action.
        isNeedOnActiviyResult = true
    }

    companion object {
        private var LOGIN_ACTIVITY_REQUEST_CODE = 2000
        private var mShowing = false
    }

    override fun action(
        actionContext: ActionContext?,
        json: JSONObject?,
        actionCallback: HybridWebView.ActionCallback?
    ) {
        super.action(actionContext, json, actionCallback)
        // Checked after super.action; without an activity the login flow cannot start, so the page
        // gets NO_ACTIVITY_ERROR instead.
        if (mActivity == null) {
            callback(ActionStatusCode.NO_ACTIVITY_ERROR)
            return
        }
        loginFrom = json?.optString("loginfrom") ?: ""
        handleReLogin()
    }

    private fun handleReLogin() {
        mActivity?.let {
            UserSession.login(it, loginFrom, object : LoginDialog.LoginCallback {
                override fun onResult(isSuccess: Boolean) {
                    if (isSuccess) {
                        appendData()
                    } else {
                        callback(ActionStatusCode.CANCEL)
                    }
                }
            })
        }
    }

    private fun appendData() {
        val userInfoJson = UserSession.getUserInfoJson()
        mCallback?.call(userInfoJson)
    }

    private var reLoginDialog: AlertDialog? = null
    private var consumed = false

    override fun onActivityResult(
        activity: Activity?,
        webView: HybridWebView,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(activity, webView, requestCode, resultCode, data)
        // Results with any other request code get only the base class handling.
        if (requestCode == LOGIN_ACTIVITY_REQUEST_CODE) {
            if (UserSession.isLoggedIn()) {
                appendData()
                reLoginDialog?.dismiss()
            } else {
                if (reLoginDialog == null) {
                    // 未登录且无弹窗，可能是用户取消，直接返回 callback
                    callback(ActionStatusCode.CANCEL)
                }
            }
        }
    }

}
