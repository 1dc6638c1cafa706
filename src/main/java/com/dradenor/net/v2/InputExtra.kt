/*
 * Wraps an InputBase to read request data. Most properties forward to input fields, while the sign
 * values come from the URL's query. collectUrlParam must run before sign or signMap is first read,
 * because queryMap parses paramString lazily and only once, without thread-safety. Changes to
 * paramString after that first read are not seen.
 */
package com.dradenor.net.v2

import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import com.baidu.homework.common.net.NetController
import com.baidu.homework.common.net.model.v1.common.InputBase
import com.baidu.homework.common.net.model.v1.common.InputConfigHelper
import com.baidu.homework.common.utils.ImageUrlUtil

/**
 *
 * InputBase 扩展方法
 * 用于获取 Request 相关数据
 *
 */
open class InputExtra(val input: InputBase) {

    private val queryMap: Map<String, String> by lazy(LazyThreadSafetyMode.NONE) {
        getParams()
    }

    /**
     * 参数列表，从url中解析而来
     */
    var paramString = ""
        get() {
            return field
        }
        private set

    /**
     * 强制使用指定method
     */
    val isForceMethod = input.__forceMethod

    /**
     * Keeps everything after the first ?, including any fragment; a URL without ? leaves
     * paramString unchanged.
     */
    fun collectUrlParam(url: String) {
        val index = url.indexOf("?")
        if (index == -1) return
        paramString = url.substring(index + 1)
    }

    val configHelper: InputConfigHelper
        get() {
            return input.configHelper
        }

    /**
     * Falls back to EmptyInputClass when the input names no target class.
     */
    val deserializeClassOrEmptyClass: Class<*>
        get() {
            return input.__aClass ?: EmptyInputClass::class.java
        }

    val extHeaders: Map<String, String>?
        get() {
            return input.extHeaders
        }

    val jsonBody: String
        get() {
            return input.__jsonBody
        }

    val method: Int
        get() {
            return input.__method
        }

    /**
     * 参数列表，从url中解析而来
     */
    @VisibleForTesting
    fun getParams(): Map<String, String> {
        // Drops any #fragment, splits on &, and skips pieces with no key before = as well as keys
        // NetController forbids. Example: a=1&b=&=x&c=2=3#f gives a=1, b=empty, c=2. A repeated
        // key overwrites the earlier value.
        val commonMap = HashMap<String, String>()
        if (ImageUrlUtil.isEmpty(paramString)) {
            return commonMap
        }
        val index = paramString.indexOf("#")
        val params = if (index >= 0) paramString.substring(0, index) else paramString
        if (ImageUrlUtil.isEmpty(params)) {
            return commonMap
        }
        // Only trailing empty pieces are dropped; empty pieces in the middle reach the loop and
        // fail the = check.
        val steps = params.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (item in steps) {
            if (item.indexOf("=") <= 0) {
                continue
            }
            val itemArray = item.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // 过滤被禁止的key
            if (itemArray.isEmpty() || NetController.isForbiddenKey(itemArray[0])) {
                continue
            }
            if (itemArray.size >= 2) {
                commonMap[itemArray[0]] = itemArray[1]
            } else {
                commonMap[itemArray[0]] = ""
            }
        }
        return commonMap
    }

    val sign: String
        get() {
            // A missing sign and an empty sign both yield unknown.
            var sign = queryMap[SIGN_KEY] ?: DEFAULT_SIGN_VALUE

            if (TextUtils.isEmpty(sign)) {
                sign = DEFAULT_SIGN_VALUE
            }

            return sign
        }

    fun isPostJson(): Boolean {
        return input.isPostJson
    }

    /**
     * Returns only the SIGN_TIME_KEY entry, or an empty map when the URL had no such key.
     */
    fun signMap(): Map<String, String> {
        return if (queryMap.containsKey(SIGN_TIME_KEY)) {
            val timeValue = queryMap[SIGN_TIME_KEY]!!
            mapOf(SIGN_TIME_KEY to timeValue)
        } else {
            emptyMap()
        }
    }

    companion object {
        private const val DEFAULT_SIGN_VALUE = "unknown"

        /**
         * 请求签名字段
         */
        private const val SIGN_KEY = "sign"

        /**
         * 请求时间字段
         */
        private const val SIGN_TIME_KEY = "kakorrhaphiophobia"
    }
}
