/*
 * Lets a predicate choose, for each request, between a caller-supplied response and the rest of
 * the interceptor chain.
 */
package com.syronix.hybrid.interceptor

import com.syronix.common.web.WebResourceResponse

class SuperDelegateInterceptor(
    private val shouldCallSupper: () -> Boolean,
    private val superCall: () -> WebResourceResponse?
) : WebResourceInterceptor {
    override fun intercept(chain: WebResourceInterceptor.Chain): WebResourceResponse? {
        // When the predicate is true, a null from superCall is returned as is and is not passed
        // down the chain.
        return if (shouldCallSupper()) {
            superCall.invoke()
        } else chain.proceed(chain.request())
    }
}
