/*
 * Base for the hybrid actions. action() logs the params, stores the callback and params, and finds
 * the host FragmentActivity from the context, using a fragment's hosting activity. When
 * executeFunction returns true, it hands the action to a BusinessActionHandler, and it answers
 * NO_ACTIVITY_ERROR for a null context. Subclasses call super.action first and then read mActivity
 * and mParams. callback builds an {"errNo","errMsg","data"} reply and sends it either through the
 * stored callback or to the web view's onFileUploadCallback.
 */
package com.bridania.atp.core.hybrid.actions

import androidx.fragment.app.FragmentActivity
import app.hybrid.BusinessActionHandler
import app.util.logChat
import com.baidu.homework.common.ui.widget.HybridWebView
import com.syronix.action.base.BaseHybridPageAction
import com.syronix.common.web.WebView
import com.syronix.page.activity.BaseCacheHybridActivity
import com.syronix.page.fragment.BaseCacheHybridFragment
import com.syronix.widget.CacheHybridWebView
import hybrid.ActionContext
import org.json.JSONException
import org.json.JSONObject

open class BaseBusinessAction : BaseHybridPageAction() {

    /**
     * Becomes errNo and errMsg in replies; for example, NOT_LOGIN sends errNo 4 with errMsg "没登录".
     */
    enum class ActionStatusCode(val code: Int, val msg: String) {
        UNKNOWN_ERROR(-1, "未知错误"), //通用错误反馈
        SUCCESS(0, ""), //通用成功反馈
        NO_ACTIVITY_ERROR(1, "页面不存在"),
        CANCEL(2, "用户取消"),
        FILE_NOT_FOUND_ERROR(3, "文件不存在"),
        NOT_LOGIN(4, "没登录"),
        PARAMS_ERROR(5, "参数错误"),
        LOGOUT_FAILED(6, "请求登出接口报错"),
        NO_PERMISSION(7, "无权限"),
        NO_NETWORK(8, "网络错误");
    }

    var mActivity: FragmentActivity? = null
    var mCallback: HybridWebView.ActionCallback? = null
    var mParams: JSONObject? = null

    /**
     * Subclasses return true to have handleExecuteFunction pass the action and its params to a
     * BusinessActionHandler; null params are sent as an empty object.
     */
    open fun executeFunction(): Boolean {
        return false
    }

    private fun handleExecuteFunction(context: ActionContext?, params: JSONObject?) {
        if (executeFunction()) {
            (context as? BusinessActionHandler)?.handle(actionName, params?: JSONObject(), this)
            // The host activity is asked as well only when it is a different object from the
            // context, as with a fragment context, so an activity context is not asked twice.
            if (context != mActivity && mActivity is BusinessActionHandler) {
                (mActivity as BusinessActionHandler).handle(actionName, params?: JSONObject(), this)
            }
        }
    }

    @Throws(JSONException::class)
    override fun action(context: ActionContext?, params: JSONObject?, returnCallback: HybridWebView.ActionCallback?) {
        try {
            logChat("$actionName   params= $params")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        this.mCallback = returnCallback
        this.mParams = params
        // Contexts that are neither hybrid pages nor FragmentActivities leave mActivity null.
        mActivity = when (context) {
            is BaseCacheHybridActivity -> context
            is BaseCacheHybridFragment -> context.activity
            is FragmentActivity -> context
            else -> null
        }
        handleExecuteFunction(context, params)
        // This check runs after handleExecuteFunction; a null context produces an errNo 1 reply,
        // but subclasses keep running after super returns unless they check for it themselves.
        if (context == null) {
            callback(ActionStatusCode.NO_ACTIVITY_ERROR)
            return
        }
    }

    fun callback(code: ActionStatusCode, data: JSONObject? = null, isGlobalCallback: Boolean = true) {
        callback(code.code, code.msg, data, isGlobalCallback)
    }

    override fun getActionName(): String {
        return super.getActionName() ?: ""
    }

    fun getWebView(): WebView? {
        return mCallback?.webview
    }

    fun callback(code: Int, msg: String, data: JSONObject? = null, isGlobalCallback: Boolean = true) {

        val webView = mCallback?.webview
        // When isNeedOnActiviyResult is set, the action is detached from a CacheHybridWebView
        // before it replies.
        if (isNeedOnActiviyResult && webView is CacheHybridWebView) {
            webView.removeAction(this)
        }
        val reply = JSONObject()
        reply.put("errNo", code)
        reply.put("errMsg", msg)
        // With null data the "data" key is left out, because org.json's put removes a key that is
        // given null.
        reply.put("data", data)
        println("--> action callback : $reply")

        // A non-global reply goes to onFileUploadCallback as a string, and only when the web view
        // is a CacheHybridWebView; otherwise nothing is sent.
        if (isGlobalCallback) {
            mCallback?.call(reply)
        } else if (webView is CacheHybridWebView) {
            webView.callNativeCallback("onFileUploadCallback", reply.toString())
        }
    }

}
