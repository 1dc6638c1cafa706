/*
 * Describes the account-deletion request. The nested input sets its path, product id and method in
 * its initializer and sends no parameters. It names the outer class as the response type, which is
 * the type LogoutSuccessListener receives after UserinfoManager.deleteAccount posts it.
 */
package com.bridania.atp.core.user.userinfo

import app.net.config.NetConfigManager
import com.baidu.homework.common.net.model.v1.common.InputBase
import java.io.Serializable

/**
 * 账号永久注销API的响应模型
 *
 * 内含注销请求的输入参数类。
 */
class DeleteAccountApi : Serializable {
    /**
     * 账号注销输入参数类
     */
    class DeleteAccountInput() : InputBase() {
        /**
         * Returns an empty map, so no request fields are added.
         */
        override fun getParams(): MutableMap<String, Any?> {
            return HashMap()
        }

        /**
         * Yields the encrypted __pid, then the path, then a bare trailing question mark, since
         * there are no parameters to append after it.
         */
        override fun toString(): String {
            return StringBuilder().apply {
                append(NetConfigManager.encryptString(__pid))
                append("/session/submit/deleteaccount")
                append("?")
            }.toString()
        }

        /**
         * 注销账号输入工厂
         */
        companion object DeleteAccountInputFactory {
            fun create(): DeleteAccountInput {
                return DeleteAccountInput()
            }
        }

        init {
            this.__aClass = DeleteAccountApi::class.java
            this.__url = "/session/submit/deleteaccount"
            this.__pid = "saas-passport"
            this.__method = 1
        }
    }
}
