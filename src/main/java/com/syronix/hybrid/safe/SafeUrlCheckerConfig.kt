/*
 * Holds the URL safety settings (on/off flag, host list, API URL and block page URL) and builds
 * the block page URL with flag parameters appended. Builder writes into one instance it creates up
 * front, and build returns that same instance, so setter calls after build still change the
 * returned config. DEFAULT is a shared instance that is disabled, with an empty API URL and no
 * host list.
 */
package com.syronix.hybrid.safe

import com.syronix.hybrid.util.ThrowableUtil
import java.util.Locale

class SafeUrlCheckerConfig private constructor() {

    /**
     * Stays null unless a list is set through Builder.
     */
    internal var customSafeHostWhiteList: Array<String>? = null
        private set
    var isEnable = false
    internal var apiUrl: String = ""
        private set
    private var emptyUrl: String = ""

    /**
     * Appends the flags as a query, e.g. base "blank" with (true, false) gives
     * "blank?isShowClose=1&HyActBan=0". If the base already has a query, the flags are joined
     * to it with "&".
     */
    fun getEmptyUrl(showCloseButton: Boolean, hyActBan: Boolean): String {
        var url = emptyUrl
        // With no block page URL set, a failure goes to ThrowableUtil; if that call returns, the
        // flags are appended to an empty base, giving "?isShowClose=…".
        if (url.isEmpty()) {
            ThrowableUtil.checkThrowOnQaOrDebug(IllegalArgumentException("emptyUrl is empty, please set emptyUrl through Builder"))
        }
        // A base already ending in "?" or "&" gets no extra separator, e.g. "blank?a=1&" stays as
        // is before the flags.
        if (!url.contains("?")) {
            url += "?"
        } else if (!url.endsWith("?") && !url.endsWith("&")) {
            url += "&"
        }
        // Locale.US keeps the formatted text independent of the device locale.
        url += String.format(
            Locale.US,
            "isShowClose=%s&HyActBan=%s",
            if (showCloseButton) "1" else "0",
            if (hyActBan) "1" else "0"
        )

        return url
    }

    companion object {
        @JvmField
        val DEFAULT: SafeUrlCheckerConfig = SafeUrlCheckerConfig()
    }

    class Builder {
        private val config = SafeUrlCheckerConfig()

        fun setEnable(enable: Boolean): Builder {
            config.isEnable = enable
            return this
        }

        fun setWhiteHostList(hostList: Array<String>): Builder {
            config.customSafeHostWhiteList = hostList
            return this
        }

        fun setBlockPageUrl(blockPageUrl: String): Builder {
            config.emptyUrl = blockPageUrl
            return this
        }

        fun setApiUrl(apiUrl: String): Builder {
            config.apiUrl = apiUrl
            return this
        }

        fun build(): SafeUrlCheckerConfig {
            return config
        }
    }
}
