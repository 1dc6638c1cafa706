/*
 * Reports a request unblocked when its host is a configured domain or one of its subdomains, and
 * passes every other request down the chain.
 */
package com.syronix.hybrid.safe.checker

import com.syronix.hybrid.safe.ISafeUrlCheckCallback
import com.syronix.hybrid.safe.ISafeUrlChecker
import com.syronix.hybrid.safe.SafeUrlCheckRequest
import com.syronix.hybrid.safe.SafeUrlCheckResponse
import com.syronix.hybrid.safe.SafeUrlUtil

class CustomWhiteHostChecker(private val hostList: Array<String>, callback: ISafeUrlCheckCallback) :
    ISafeUrlChecker(callback) {

    override fun check(request: SafeUrlCheckRequest) {
        // 本地白名单逻辑
        if (request.requestUrl.startsWith("https://")) {
            val host = SafeUrlUtil.getHost(request.requestUrl)
            hostList.forEach {
                if (SafeUrlUtil.isDomainOrSubdomain(host, it)) {
                    callback.onCheckResult(SafeUrlCheckResponse.UnBlock(request))
                    // Returning here leaves the loop and skips checkNext, so a matched request
                    // stops at this checker.
                    return
                }
            }
        }

        checkNext(request)
    }
}
