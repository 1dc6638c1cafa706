/*
 * Lets any URL not starting with "http" through unblocked with no further checks; http and https
 * URLs go on to the next checker.
 */
package com.syronix.hybrid.safe.checker

import com.syronix.hybrid.safe.ISafeUrlCheckCallback
import com.syronix.hybrid.safe.ISafeUrlChecker
import com.syronix.hybrid.safe.SafeUrlCheckRequest
import com.syronix.hybrid.safe.SafeUrlCheckResponse

class SchemeChecker(callback: ISafeUrlCheckCallback) : ISafeUrlChecker(callback) {

    override fun check(request: SafeUrlCheckRequest) {
        // A plain prefix test, so "https" also passes it.
        if (!request.requestUrl.startsWith("http")) {
            callback.onCheckResult(SafeUrlCheckResponse.UnBlock(request))
        } else {
            checkNext(request)
        }
    }
}
