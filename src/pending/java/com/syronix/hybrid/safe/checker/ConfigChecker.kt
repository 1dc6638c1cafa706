/*
 * Gates the checker chain: when checking is off or no API URL is set, the request is reported
 * unblocked at once and goes no further; otherwise the next checker gets it.
 */
package com.syronix.hybrid.safe.checker

import com.syronix.hybrid.safe.ISafeUrlCheckCallback
import com.syronix.hybrid.safe.ISafeUrlChecker
import com.syronix.hybrid.safe.SafeUrlCheckRequest
import com.syronix.hybrid.safe.SafeUrlCheckResponse
import com.syronix.hybrid.safe.SafeUrlCheckerConfig

class ConfigChecker(
    callback: ISafeUrlCheckCallback,
    private val config: SafeUrlCheckerConfig
) : ISafeUrlChecker(callback) {

    override fun check(request: SafeUrlCheckRequest) {
        // An empty API URL counts as disabled even when isEnable is true.
        if (!config.isEnable || config.apiUrl.isEmpty()) {
            callback.onCheckResult(SafeUrlCheckResponse.UnBlock(request))
        } else {
            checkNext(request)
        }
    }
}
