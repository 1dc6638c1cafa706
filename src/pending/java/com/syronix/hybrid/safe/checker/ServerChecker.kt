/*
 * Checks a URL against a remote service by posting the request details to the configured API and
 * turning the reply into a block, unblock or error verdict. check builds the request input from
 * config.apiUrl, the shared input parameters and the request's referrer, URL and main-frame flag,
 * then hands it to Net.post with success and error listeners. Null results, exceptions in the
 * success listener, network errors and exceptions from the post call itself are each reported as
 * an Error response on the inherited callback. parseResult separately unwraps a JSON body into its
 * data payload.
 */
package com.syronix.hybrid.safe.checker

import app.net.config.AppContextHolder
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.google.gson.Gson
import com.syronix.hybrid.safe.ISafeUrlCheckCallback
import com.syronix.hybrid.safe.ISafeUrlChecker
import com.syronix.hybrid.safe.SafeUrlCheckRequest
import com.syronix.hybrid.safe.SafeUrlCheckResponse
import com.syronix.hybrid.safe.SafeUrlCheckerConfig
import com.syronix.hybrid.safe.SafeUrlUtil
import com.syronix.hybrid.safe.cache.QueryResult
import com.syronix.hybrid.safe.cache.QueryResultBody
import com.dradenor.log.Logger

internal class ServerChecker(
    callback: ISafeUrlCheckCallback,
    private val config: SafeUrlCheckerConfig)
    : ISafeUrlChecker(callback) {
    private val log: Logger = SafeUrlUtil.logger

    private fun getRequestInput(request: SafeUrlCheckRequest): ServerCheckRequest.Input {
        return ServerCheckRequest.Input.buildInput(
            config.apiUrl,
            AppContextHolder.getInputParam(),
            request.refUrl,
            request.requestUrl,
            request.isMainFrame)
    }

    /**
     * The verdict is delivered only through callback.onCheckResult, since check itself returns
     * nothing.
     */
    override fun check(request: SafeUrlCheckRequest) {
        try {
            log.e("server check: %s", request.requestUrl)
            Net.post<QueryResult>(
                AppContextHolder.getContext(),
                getRequestInput(request),
                object : Net.SuccessListener<QueryResult>() {
                    override fun onResponse(result: QueryResult?) {
                        try {
                            result?.let {
                                // needBlock alone picks Block or UnBlock, and both responses carry
                                // the original request.
                                if (result.needBlock()) {
                                        this@ServerChecker.callback.onCheckResult(
                                            SafeUrlCheckResponse.Block(
                                                request
                                            )
                                        )

                                } else {
                                    this@ServerChecker.callback.onCheckResult(
                                        SafeUrlCheckResponse.UnBlock(request)
                                    )
                                }
                            } ?: let {
                                log.e("result error. empty: %s", request.requestUrl)
                                this@ServerChecker.callback.onCheckResult(SafeUrlCheckResponse.Error(request))
                            }
                        } catch (e: Throwable) {
                            log.e(e, "result error: %s", request.requestUrl)
                            this@ServerChecker.callback.onCheckResult(SafeUrlCheckResponse.Error(request))
                        }
                    }
                },
                object : Net.ErrorListener() {
                    // A null NetError is not logged but still produces an Error response.
                    override fun onErrorResponse(e: NetError?) { if (e != null) log.e(e, "net error: %s", request.requestUrl); this@ServerChecker.callback.onCheckResult(SafeUrlCheckResponse.Error(request)) }
                }
            )
        } catch (e: Throwable) {
            log.e(e, "result error: %s", request.requestUrl)
            this.callback.onCheckResult(SafeUrlCheckResponse.Error(request))
        }
    }

    /**
     * Returns null for a null body; otherwise Gson parses the outer QueryResultBody and its data
     * is returned, which may be null. Malformed JSON throws.
     */
    @Throws(Throwable::class)
    internal fun parseResult(body: String?): QueryResult? {
        body ?: return null
        return Gson().fromJson(body, QueryResultBody::class.java).data
    }
}
