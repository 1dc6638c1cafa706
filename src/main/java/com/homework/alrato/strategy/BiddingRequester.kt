/*
 * Builds a JSON list with each bidding code position's id, network id and stored client token, and
 * posts it as a BiddingRequest. It then races the network answer against a main-thread timeout, so
 * the callback hears only from whichever of the answer, the error or the timeout comes first.
 */
package com.homework.alrato.strategy

import ad.config.DebugConfig
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.homework.alrato.model.AdPos
import com.homework.alrato.model.BiddingModel
import com.homework.alrato.model.CodePos
import com.homework.alrato.util.CodePosUtil
import com.homework.fastad.strategy.ResponseCallback
import org.json.JSONArray
import org.json.JSONObject
import android.os.Handler
import android.os.Looper

/** The server side of bidding: sends the bidding code positions with their client tokens. */
object BiddingRequester {

    /**
     * Bound to the main looper, so the timeout runnable always runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Posts the bidding request; the callback hears exactly once, with the answer or with an
     * error when none came within timeoutMs.
     */
    @JvmStatic
    fun request(
        biddingType: Int,
        codePosList: List<CodePos>,
        adPos: AdPos?,
        isCache: Int,
        timeoutMs: Long,
        extra: String?,
        callback: ResponseCallback<BiddingModel>
    ) {
        // Missing ids or tokens become empty strings, so every entry carries all three keys.
        val content = JSONArray()
        for (codePos in codePosList) {
            content.put(
                JSONObject()
                    .put("codePosId", codePos.codePosId ?: "")
                    .put("adnId", codePos.adnId ?: "")
                    .put("token", CodePosUtil.getBiddingToken(codePos.adnId ?: "") ?: "")
            )
        }
        // Set by the first of the timeout, the success or the error; each later one returns at
        // once and sends nothing.
        var answered = false
        val timeout = Runnable {
            if (!answered) {
                answered = true
                callback.onError(null)
            }
        }
        // Armed before the post, so a request that never answers still ends in onError(null) after
        // timeoutMs.
        handler.postDelayed(timeout, timeoutMs)
        // A null adPos sends an empty adId, and getParams turns a null adPosReqId or extra into an
        // empty string.
        val request = BiddingModel.BiddingRequest(adPos?.adId ?: "", adPos?.adPosReqId, biddingType, isCache, content.toString(), extra)
        Net.post(DebugConfig.getContext(), request, object : Net.SuccessListener<BiddingModel>() {
            override fun onResponse(response: BiddingModel?) {
                if (answered) return
                answered = true
                // Cancels the pending timeout so it cannot fire a second callback after the
                // answer.
                handler.removeCallbacks(timeout)
                callback.onResponse(response)
            }
        }, object : Net.ErrorListener() {
            override fun onErrorResponse(netError: NetError?) {
                if (answered) return
                answered = true
                handler.removeCallbacks(timeout)
                callback.onError(netError)
            }
        })
    }
}
