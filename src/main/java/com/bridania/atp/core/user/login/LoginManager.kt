/*
 * Drives phone login in two ways: one-key login through JiguangLoginHelper_Impl, and SMS code
 * login through two Net.post requests. For one-key login, initJiGuang must run first. Its callback
 * pre-fetches the masked phone number and operator and stores them in securePhone and operator,
 * which the getters then return. initAndOneKeyLogin chains init and login, and calls oneKeyLogin
 * only when a non-empty masked number came back. The nested listener classes turn Net responses
 * and errors into calls on the LoginErrorListener or LoginResultListener passed in, with code 0
 * meaning success.
 */
package com.bridania.atp.core.user.login

import android.content.Context
import android.text.TextUtils
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.dradenor.approve.JiguangCallback
import com.dradenor.approve.JiguangLoginHelper_Impl
import com.dradenor.approve.VerifyResult
import app.util.logChat

class LoginManager {
    private val loginHelper = JiguangLoginHelper_Impl()

    /**
     * Holds the masked phone number from the last pre-fetch. It is null until a pre-fetch
     * completes, and empty when the pre-fetch returned a non-zero code.
     */
    private var securePhone: String? = null

    /**
     * Set from the pre-fetch result and stays 0 until then; toOperatorCode maps 0 to an empty
     * string.
     */
    private var operator: Int = 0 // 1:移动2：联通3：电信

    companion object {
        private const val JIGUANG_APP_KEY = "YOUR_JIGUANG_APP_KEY"

        class SendCodeSuccessListener(private val callback: LoginErrorListener) :
            Net.SuccessListener<LoginToken>() {
            /**
             * Reports a successful send through onError with code 0; the response body is not
             * read.
             */
            override fun onResponse(response: LoginToken?) {
                callback.onError(0, "发送验证码成功")
            }
        }

        class SendCodeErrorListener(private val callback: LoginErrorListener) :
            Net.ErrorListener() {
            /**
             * Passes the server's error number and text on unchanged.
             */
            override fun onErrorResponse(e: NetError) {
                callback.onError(e.errorCode.errorNo, e.errorCode.errorInfo)
            }
        }

        class TokenLoginSuccessListener(private val callback: LoginResultListener) :
            Net.SuccessListener<TokenLogin>() {
            override fun onResponse(response: TokenLogin) {
                val zybuss = response.zybuss
                // Success needs a non-empty zybuss; an empty one is reported as -2 together with
                // the empty value.
                if (!TextUtils.isEmpty(zybuss)) {
                    callback.loginResult(0, "", zybuss)
                } else {
                    callback.loginResult(-2, "uss为空", zybuss)
                }
            }
        }

        class TokenLoginErrorListener(private val callback: LoginResultListener) :
            Net.ErrorListener() {
            override fun onErrorResponse(e: NetError) {
                callback.loginResult(e.errorCode.errorNo, e.errorCode.errorInfo, "")
            }
        }

        // 初始化成功后预取号，获取脱敏手机号和运营商
        private fun onJiGuangInit(
            manager: LoginManager,
            context: Context,
            callback: LoginStatusListener,
            state: Int,
            desc: String?
        ) {
            if (state == 0) {
                // The pre-fetch runs only after a successful init (state 0); any other state is
                // passed straight through with an empty phone.
                manager.loginHelper.preLogin(context.applicationContext) { result ->
                    var secPhone = ""
                    if (result == null) {
                        callback.onStatusChanged(-1, "获取结果为空", "")
                    } else {
                        // A non-zero result code still reaches the callback with the init state,
                        // but with an empty phone, and the operator is still stored.
                        if (result.code == 0) {
                            secPhone = result.secureNum
                        }
                        manager.securePhone = secPhone
                        manager.operator = result.operator.toInt()
                        manager.logChat("securePhone: ${manager.securePhone}")
                        callback.onStatusChanged(state, desc!!, secPhone)
                    }
                }
            } else {
                callback.onStatusChanged(state, desc!!, "")
            }
        }
    }

    /**
     * 获取运营商名称
     */
    fun getOperatorName(operator: String?): String {
        // Null, or any value other than CU and CT, falls through to the last name.
        if (operator == "CU") {
            return "中国联通"
        } else if (operator == "CT") {
            return "天翼账号"
        } else {
            return "中国移动"
        }
    }

    fun getOperator(): Int {
        return this.operator
    }

    fun toOperatorCode(operator: Int): String {
        // Example: 2 gives CU, which getOperatorName maps to the second name; 0 or any unknown
        // value gives an empty string.
        when (operator) {
            1 -> {
                return "CM"
            }

            2 -> {
                return "CU"
            }

            3 -> {
                return "CT"
            }

            else -> {
                return ""
            }
        }
    }

    fun getSecurePhone(): String? {
        return securePhone
    }

    fun oneKeyLogin(context: Context, callback: LoginResultListener) {
        loginHelper.loginAuth(context, object : JiguangCallback {
            override fun loginResult(result: VerifyResult?) {
                // A non-empty zybss counts as success whatever result.code is; otherwise the
                // helper's code and content are forwarded.
                if (result == null) {
                    callback.loginResult(-1, "结果为空", "");
                } else {
                    val zybss = result.zybss
                    if (!TextUtils.isEmpty(zybss)) {
                        callback.loginResult(0, "", zybss)
                    } else {
                        callback.loginResult(result.code, result.content, zybss)
                    }
                }
            }
        }, "10")
    }

    fun initAndOneKeyLogin(context: Context, callback: LoginResultListener) {
        initJiGuang(context, object : LoginStatusListener {
            override fun onStatusChanged(status: Int, errMessage: String, phone: String?) {
                // An empty phone after a pre-fetch with a non-zero code is reported here with
                // status 0 and an empty uss, so status 0 alone does not mean a login happened.
                if (status == 0 && phone != null && phone.length > 0) {
                    oneKeyLogin(context, callback)
                } else {
                    callback.loginResult(status, errMessage, "")
                }
            }
        })
    }

    fun initJiGuang(context: Context, callback: LoginStatusListener) {
        loginHelper.jiGuangInit(context, JIGUANG_APP_KEY, fun(
            state: Int,
            desc: String?
        ) {
            // Hands the init result to onJiGuangInit with this manager, so the pre-fetch writes
            // into this instance's fields.
            onJiGuangInit(this, context, callback, state, desc)
        })
    }

    fun sendSmsCode(context: Context, phone: String, callback: LoginErrorListener) {
        // The fixed arguments fill division, type, channelType and the remaining fields of
        // LoginTokenRequest; the phone is the only value the caller supplies.
        Net.post(
            context,
            LoginToken.LoginTokenRequest.create(phone, 1, "", "1", "", "", ""),
            SendCodeSuccessListener(callback),
            SendCodeErrorListener(callback)
        )
    }

    fun loginWithSmsCode(
        context: Context,
        phone: String,
        code: String,
        callback: LoginResultListener
    ) {
        // The user's code is sent as the randtoken field of TokenLoginRequest.
        Net.post(
            context,
            TokenLogin.TokenLoginRequest.create(phone, code, "10", "1", ""),
            TokenLoginSuccessListener(callback),
            TokenLoginErrorListener(callback)
        )
    }

}
