/*
 * Holds sampling and sensitive-data checks for logged values, with the regex list and key
 * whitelist supplied at runtime through updateSensitiveConfig.
 */
package com.dradenor.nlog.utils

import java.util.regex.Pattern

object StatisticsUtils {
    private const val REGEX_MOBILE =
        "((.*[^0-9\\.]+)|([^0-9\\.]*)|(\\D*\\.))(13[0-9]|14[01456879]|15[0-35-9]|16[2567]|17[0-8]|18[0-9]|19[0-35-9])\\d{8}((\\D*\\.)|([^0-9\\.]+.*)|([^0-9\\.]*))"

    //正则表达式列表，用于与对应key对应的value值匹配
    private var mRegExpList: java.util.ArrayList<String>? = null

    //key白名单，以允许某些key值不被过滤
    private var mWhiteList: java.util.ArrayList<String>? = null

    /**
     * 是否可以开启性能埋点
     *
     */
    @JvmStatic
    fun enablePerformanceLog(stochastic: Int): Boolean {
        if (stochastic == 100) {
            return true
        } else if (stochastic == 0) {
            return false
        } else {
            // Math.random is in [0, 1), so a rate of 30 passes about 30% of calls. Negative rates
            // never pass, and rates above 100 always do.
            val ran = Math.random() * 100
            return ran < stochastic
        }
    }

    fun isMobile(input: String): Boolean {
        if (input.isEmpty() || input.length != 11) {
            return false
        } else {
            // The pattern is compiled anew on each call, and only 11-character input reaches it.
            val p = Pattern.compile(REGEX_MOBILE)
            val m = p.matcher(input)
            return m != null && m.matches()
        }
    }

    fun isSensitiveInfo(key: String, value: String): Boolean {

        if (!mWhiteList.isNullOrEmpty()) {
            if (mWhiteList?.contains(key) == true) {
                return false
            }
        }

        if (!mRegExpList.isNullOrEmpty()) {
            return mRegExpList?.any {
                // Pattern.matches needs the whole value to match, not just a substring.
                Pattern.matches(it, value)
            } ?: false
        }
        return false
    }

    fun updateSensitiveConfig(mRegExpList: ArrayList<String>?, mWhiteList: ArrayList<String>?) {
        // Stores the given lists themselves, not copies, and null or empty lists turn off the
        // related check.
        this.mRegExpList = mRegExpList
        this.mWhiteList = mWhiteList
    }
}
