/*
 * OkHttp callback for a report request. Both network failures and non-2xx responses go to
 * ReportAdnInfo.retryPost with the same retry state, base info, client and request the callback
 * was built with. Success only logs in debug builds.
 */
package com.homework.alrato.common.tool

import ad.config.DebugConfig
import com.homework.alrato.util.AlraToLogger
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class ReportCallback(
    private val retryInfo: ReportAdnInfo.RetryInfo,
    private val baseInfo: ReportAdnInfo.ReportBaseInfo,
    private val client: OkHttpClient,
    private val request: Request
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        if (DebugConfig.isDebug()) {
            AlraToLogger.debug("ReportAdnInfo:postEventNet:error:" + e.toString())
        }
        ReportAdnInfo.retryPost(retryInfo, baseInfo, client, request)
    }

    override fun onResponse(call: Call, response: Response) {

        // use closes the response on either branch, after retryPost has returned.
        response.use {
            if (it.isSuccessful) {
                if (DebugConfig.isDebug()) {
                    AlraToLogger.debug("ReportAdnInfo:postEventNet:success:")
                }
            } else {
                ReportAdnInfo.retryPost(retryInfo, baseInfo, client, request)
            }
        }
    }
}
