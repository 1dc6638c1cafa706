/*
 * Hands the request to the next checker, then records its URL in the report cache, catching and
 * dropping any exception that cache throws.
 */
package com.syronix.hybrid.safe.checker

import com.syronix.hybrid.safe.ISafeUrlCheckCallback
import com.syronix.hybrid.safe.ISafeUrlChecker
import com.syronix.hybrid.safe.SafeUrlCheckRequest

class HeadChecker(callback: ISafeUrlCheckCallback) : ISafeUrlChecker(callback) {

    override fun check(request: SafeUrlCheckRequest) {
        checkNext(request)

        // Runs after checkNext, so a cache failure cannot hold back the check.
        runCatching {
            LRUReportCache.checkInCache(request.requestUrl)
        }
    }
}
