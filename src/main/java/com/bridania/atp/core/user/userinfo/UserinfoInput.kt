/*
 * Describes the user-info request that UserinfoManager.fetchUserinfo posts, with isFromLogin as
 * its only field. The field appears both in getParams and in the string form. Because the response
 * class is String, the body reaches UserinfoSuccessListener as unparsed text.
 */
package com.bridania.atp.core.user.userinfo

import app.net.config.NetConfigManager
import com.baidu.homework.common.net.model.v1.common.InputBase

/**
 * 用户信息获取API的输入参数类
 *
 * 用于定义获取用户信息API的请求参数和URL构建逻辑，是网络层请求的参数封装。
 * 提供了API请求配置，包括请求方法、参数、URL路径等。
 *
 * @param fromLogin 请求参数isFromLogin的值
 */
class UserinfoInput(val fromLogin: Int) : InputBase() {

    override fun getParams(): MutableMap<String, Any?> {
        return HashMap<String, Any?>().apply {
            put("isFromLogin", fromLogin)
        }
    }

    /**
     * For fromLogin = 1 this yields the encrypted __pid followed by
     * /quickai/app/userinfo?&isFromLogin=1, with the ampersand directly after the question mark.
     */
    override fun toString(): String {
        return StringBuilder().apply {
            append(NetConfigManager.encryptString(__pid))
            append("/quickai/app/userinfo")
            append("?")
            append("&isFromLogin=").append(fromLogin)
        }.toString()
    }

    /**
     * 用户信息输入工厂
     */
    companion object UserinfoInputFactory {
        fun create(fromLogin: Int): UserinfoInput {
            return UserinfoInput(fromLogin)
        }
    }

    init {
        this.__aClass = String::class.java
        this.__url = "/quickai/app/userinfo"
        this.__pid = "atp"
        this.__method = 0
        this.__forceMethod = true
    }
}
