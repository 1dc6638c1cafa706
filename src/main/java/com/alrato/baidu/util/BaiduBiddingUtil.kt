/*
 * Fetches a Baidu bidding token once the SDK has initialized, and reports client-side auction
 * results through SDK calls that the caller supplies. Win and loss reports both start from
 * buildCommonInfo, which turns the opposing CodePos into price, source, time and bid-type fields.
 * Loss reports add a reason and two flags. callSdk runs the supplied call with the map and a
 * listener that only logs, and it swallows anything thrown. reportClientBiddingResult dispatches
 * on the AuctionOutcome.
 */
package com.alrato.baidu.util

import ad.event.AuctionOutcome
import com.baidu.mobads.sdk.api.BiddingListener
import com.alrato.baidu.AlraToBDManager
import com.homework.alrato.model.CodePos
import com.homework.alrato.util.AdReporter
import com.homework.alrato.util.BiddingTokenCallback
import com.homework.alrato.util.CodePosUtil
import com.homework.alrato.util.AlraToLogger
import com.homework.alrato.util.SdkInitCallback
import ad.config.DebugConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 百度 Bidding 工具类
 * 负责百度 Bidding Token 获取及竞价结果上报
 */
object BaiduBiddingUtil {

    /** 未知 ADN 标识 */
    private const val UNKNOWN_ADN = 10

    /** bid_t 未知值 */
    private const val UNKNOWN_BID_TYPE = 4

    /** 竞败原因：竞价失败 */
    private const val LOSS_REASON_BID_FAILED = 203

    /** 竞败原因：其他 */
    private const val LOSS_REASON_OTHER = 900

    /**
     * 构建竞价上报的公共字段
     */
    private fun buildCommonInfo(pos: CodePos?): LinkedHashMap<String, Any> {
        // pos describes the competitor, which is the winner on a loss and the highest loser on a
        // win, not the current slot. A null pos gives ecpm 0, UNKNOWN_ADN and UNKNOWN_BID_TYPE.
        // ad_time is epoch seconds converted to Int.
        return linkedMapOf(
            "ecpm" to (pos?.price ?: 0),
            "adn" to resolveAdn(pos),
            "ad_t" to 7,
            "ad_time" to (System.currentTimeMillis() / 1000).toInt(),
            "bid_t" to resolveBidType(pos)
        )
    }

    /**
     * 统一回调日志 + 异常兜底
     */
    private fun callSdk(
        type: String,
        pos: CodePos?,
        map: LinkedHashMap<String, Any>,
        sdkCall: (LinkedHashMap<String, Any>, BiddingListener) -> Unit
    ) {
        // The second log line runs only after sdkCall returns, so it is skipped when sdkCall
        // throws. Errors are logged only when DebugConfig.isDebug() is true and are never
        // rethrown.
        runCatching {
            sdkCall(map, BiddingListener { result, message, _ ->
                if (DebugConfig.isDebug()) AlraToLogger.info("百度客户端 Bidding $type 回调：result=$result，message=$message，codePos=$pos")
            })
            if (DebugConfig.isDebug()) AlraToLogger.info("百度客户端 Bidding $type 回传：current=$pos，info=$map")
        }.onFailure { if (DebugConfig.isDebug()) AlraToLogger.error("百度客户端 Bidding $type 回传失败：${it.message}") }
    }

    /**
     * 客户端竞价竞败上报
     */
    private fun reportLoss(
        currentCodePos: CodePos?,
        winnerCodePos: CodePos?,
        sdkCall: (LinkedHashMap<String, Any>, BiddingListener) -> Unit
    ) {
        val map = buildCommonInfo(winnerCodePos)
        // A null winner gives LOSS_REASON_OTHER (900), and a known winner gives
        // LOSS_REASON_BID_FAILED (203).
        map["reason"] = if (winnerCodePos == null) LOSS_REASON_OTHER else LOSS_REASON_BID_FAILED
        map["is_s"] = 1
        map["is_c"] = 2
        callSdk("竞败", currentCodePos, map, sdkCall)
    }

    /**
     * 客户端竞价竞胜上报
     */
    private fun reportWin(
        currentCodePos: CodePos?,
        highestLossCodePos: CodePos?,
        sdkCall: (LinkedHashMap<String, Any>, BiddingListener) -> Unit
    ) {
        callSdk("竞胜", currentCodePos, buildCommonInfo(highestLossCodePos), sdkCall)
    }

    /**
     * 解析广告源标识（百度使用固定值 9）
     */
    private fun resolveAdn(pos: CodePos?): Int {
        // Each listed adnId maps to a fixed code, for example "ks" gives 3. A null pos or an
        // unlisted id falls back to UNKNOWN_ADN (10).
        return when (pos?.adnId) {
            "csj" -> 1
            "ylh" -> 2
            "ks" -> 3
            "baidu" -> 9
            "pdd" -> 7
            "jzt_sdk" -> 8
            else -> UNKNOWN_ADN
        }
    }

    /**
     * 解析竞价类型
     */
    private fun resolveBidType(pos: CodePos?): Int {
        // For example, action 4 gives 3. Any other action, including a null pos, gives
        // UNKNOWN_BID_TYPE (4).
        return when (pos?.action) {
            1 -> 1
            2, 4 -> 3
            else -> UNKNOWN_BID_TYPE
        }
    }

    /**
     * 获取百度 Bidding Token
     */
    fun getBiddingToken(
        callback: BiddingTokenCallback,
        prepareRequest: () -> Unit,
        requestToken: () -> String
    ) {
        // Starting empty means the callback always receives a String, which is empty when init
        // fails or requestToken throws.
        var token = ""

        AlraToBDManager.initBaiduSDK(object : SdkInitCallback {
            override fun success() {
                // prepareRequest runs on Main and requestToken on IO. The finally block records
                // and delivers the token on Main, whether the request succeeded or threw.
                GlobalScope.launch(Dispatchers.Main) {
                    try {
                        prepareRequest()
                        token = withContext(Dispatchers.IO) {
                            requestToken()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        CodePosUtil.record("baidu", token)
                        callback.onToken(token)
                    }
                }
            }

            // On init failure the error is reported and the callback gets the empty token.
            // CodePosUtil.record is not called on this path.
            override fun fail(code: Int, msg: String) {
                AdReporter.report("baidu", "$code---$msg")
                callback.onToken(token)
            }
        })
    }

    /**
     * 百度客户端竞价结果上报（外部调用入口）
     */
    fun reportClientBiddingResult(
        currentCodePos: CodePos,
        result: AuctionOutcome,
        reportWin: (LinkedHashMap<String, Any>, BiddingListener) -> Unit,
        reportLoss: (LinkedHashMap<String, Any>, BiddingListener) -> Unit
    ) {
        // The lambda parameters share names with the private methods, so this. is needed to reach
        // the methods.
        when (result) {
            is AuctionOutcome.Win -> this.reportWin(currentCodePos, result.highestLossCodePos, reportWin)
            is AuctionOutcome.Loss -> this.reportLoss(currentCodePos, result.winnerCodePos, reportLoss)
        }
    }
}
