/*
 * Caches the user-info JSON string in a preferences store under one key and wraps two Net.post
 * calls, one for user info and one for account deletion. Each call gets a paired success and error
 * listener that turn the network outcome into a caller callback. User-info success reports code 0,
 * an empty message and the body, while deletion reports 0 or 1 with a fixed message. Either
 * failure passes on the NetError number and text. Fetching does not write the cache, so a fetched
 * response is stored only if the caller passes it to setLocalUserinfo.
 */
package com.bridania.atp.core.user.userinfo

import android.content.Context
import app.core.PrefsFacade
import app.kv.StoreKey
import app.userinfo.UserinfoResultListener
import app.util.logChat
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import org.json.JSONObject

/**
 * 用户信息管理器
 *
 * 负责用户信息的本地存储管理和网络请求操作。
 *
 * 核心功能：
 * - 用户信息获取：通过网络API获取服务器端用户信息
 * - 本地缓存：在本地存储中保存用户信息
 * - 账号注销：处理账号注销的网络请求和回调
 * - 数据管理：提供用户信息的统一读写接口
 */
class UserinfoManager {
    /** 本地存储键的枚举定义 */
    enum class LocalKey(private val fallback: JSONObject? = null) : StoreKey {
        KEY_LOCAL,
        ;

        override val key: String get() = name
        /**
         * KEY_LOCAL passes no fallback JSONObject, so its default value is the empty string.
         */
        override val defaultValue: Any get() = fallback ?: ""
        override val isUser: Boolean = false
        override val nameSpace: String = "UserinfoManagerLocalKey"
    }

    /**
     * 获取本地缓存的用户信息
     *
     * 从本地存储读取已保存的用户信息JSON字符串。
     *
     * @return 本地存储的用户信息JSON字符串，如果不存在则返回空字符串
     */
    fun getLocalUserinfo(): String {
        return PrefsFacade.getName(LocalKey.KEY_LOCAL)
    }

    /**
     * 从网络获取用户信息
     *
     * 通过API请求获取服务器端的用户信息，请求参数isFromLogin固定为1。
     *
     * @param context Android上下文对象，用于网络请求
     * @param callback 请求结果回调函数
     */
    fun fetchUserinfo(context: Context, callback: UserinfoResultListener) {
        // Always sends isFromLogin = 1, and the result reaches the callback only through the two
        // listeners below; nothing is cached here.
        Net.post(
            context,
            UserinfoInput.create(1),
            UserinfoSuccessListener(callback),
            UserinfoErrorListener(callback)
        )
    }

    /**
     * 保存用户信息到本地存储
     *
     * 将从服务器获取的用户信息JSON字符串存储到本地。
     *
     * @param userinfo 要保存的用户信息JSON字符串
     */
    fun setLocalUserinfo(userinfo: String?) {
        // Logs the whole userinfo string before storing it, and a null argument is handed to the
        // store as is.
        logChat("setLocalUserinfo :: $userinfo")
        PrefsFacade.setName(LocalKey.KEY_LOCAL, userinfo)
    }

    /**
     * 永久注销账号
     *
     * 执行账号注销的网络请求。
     *
     * @param context Android上下文对象
     * @param callback 注销结果回调函数(错误码, 错误信息)
     */
    fun deleteAccount(context: Context, callback: (errorCode: Int, errorMsg: String) -> Any) {
        Net.post(
            context,
            DeleteAccountApi.DeleteAccountInput.create(),
            LogoutSuccessListener(callback),
            LogoutErrorListener(callback)
        )
    }

    /**
     * 用户信息请求成功的网络回调监听器
     *
     * 处理用户信息网络请求成功的响应，将获取到的数据传递给回调函数。
     *
     * @param callback 结果回调函数
     */
    class UserinfoSuccessListener(private val callback: UserinfoResultListener) :
        Net.SuccessListener<String>() {
        override fun onResponse(response: String?) {
            // Code 0 with an empty message marks success, and the response string, which may be
            // null, is passed through unchanged.
            callback.onResult(0, "", response)
        }
    }

    /**
     * 用户信息请求失败的网络错误监听器
     *
     * 处理用户信息网络请求失败的错误响应，将错误信息传递给回调函数。
     *
     * @param callback 结果回调函数
     */
    class UserinfoErrorListener(private val callback: UserinfoResultListener) : Net.ErrorListener() {
        override fun onErrorResponse(error: NetError) {
            // Failure supplies null as the data, alongside the NetError's number and text.
            callback.onResult(error.errorCode.errorNo, error.errorCode.errorInfo, null)
        }
    }

    /**
     * 账号注销请求的网络回调监听器
     *
     * 处理账号注销网络请求的响应，将注销结果传递给回调函数。
     * 响应为空时视为注销失败。
     *
     * @param callback 注销结果回调函数
     */
    class LogoutSuccessListener(private val callback: (errorCode: Int, errorMsg: String) -> Any) :
        Net.SuccessListener<DeleteAccountApi>() {
        /**
         * A null parsed body is reported as code 1 even though no network error occurred. Any
         * non-null DeleteAccountApi counts as success whatever it holds, since the class declares
         * no fields to check.
         */
        override fun onResponse(response: DeleteAccountApi?) {
            if (response == null) {
                callback.invoke(1, "注销失败")
                return
            }
            callback.invoke(0, "注销成功")
        }
    }

    /**
     * 账号注销失败的网络错误监听器
     *
     * 处理账号注销网络请求失败的错误响应，将错误信息传递给回调函数。
     *
     * @param callback 注销结果回调函数
     */
    class LogoutErrorListener(private val callback: (errorCode: Int, errorMsg: String) -> Any) :
        Net.ErrorListener() {
        override fun onErrorResponse(error: NetError) {
            callback.invoke(error.errorCode.errorNo, error.errorCode.errorInfo)
        }
    }
}
