/*
 * Sends client-side bidding results to the SDK's IBidding object and fetches a buyer token for
 * bidding. reportClientBiddingResult routes a win outcome to a win notification and a loss outcome
 * to a loss notification. Both helpers do nothing when bidding is null and catch SDK failures,
 * logging them only in debug mode. getBiddingToken initializes the SDK first, then hands the
 * callback a token on both the success and failure paths; the token can be empty.
 */
package com.alrato.ylh.util

import ad.config.DebugConfig
import ad.event.AuctionOutcome
import com.alrato.ylh.AlraToYlhManager
import com.homework.alrato.model.CodePos
import com.homework.alrato.util.AdReporter
import com.homework.alrato.util.BiddingTokenCallback
import com.homework.alrato.util.CodePosUtil
import com.homework.alrato.util.AlraToLogger
import com.homework.alrato.util.SdkInitCallback
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.pi.IBidding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object YlhBiddingUtil {

    /**
     * The win notice sends this position's own price as the expected cost and the runner-up's
     * price as the highest losing price.
     */
    private fun reportClientBiddingWin(bidding: IBidding?, price: Int, secondPrice: Int) {
        if (bidding == null) {
            return
        }
        runCatching {
            bidding.sendWinNotification(
                mutableMapOf<String, Any>(
                    "expectCostPrice" to price,
                    "highestLossPrice" to secondPrice
                )
            )
            if (DebugConfig.isEnabled()) {
                AlraToLogger.info("优良汇客户端 Bidding 竞胜回传：price=$price，secondPrice=$secondPrice")
            }
        }.onFailure {
            if (DebugConfig.isEnabled()) {
                AlraToLogger.error("优良汇客户端 Bidding 竞胜回传失败：${it.message}")
            }
        }
    }

    private fun reportClientBiddingLoss(bidding: IBidding?, currentCodePos: CodePos, winnerCodePos: CodePos?) {
        if (bidding == null) {
            return
        }
        runCatching {
            val data = mutableMapOf<String, Any>(
                "lossReason" to resolveLossReason(currentCodePos, winnerCodePos),
                "adnId" to resolveWinnerAdnId(winnerCodePos)
            )
            // winPrice is added only when a winner is known; otherwise the map holds just
            // lossReason and adnId.
            winnerCodePos?.let {
                data["winPrice"] = it.price
            }
            bidding.sendLossNotification(data)

            if (DebugConfig.isEnabled()) {
                AlraToLogger.info("优良汇客户端 Bidding 竞败回传：current=$currentCodePos，winner=$winnerCodePos")
            }
        }.onFailure {
            if (DebugConfig.isEnabled()) {
                AlraToLogger.error("优良汇客户端 Bidding 竞败回传失败：${it.message}")
            }
        }
    }

    /**
     * A missing winner or a winner from another network gives "2". A "ylh" winner with action 2 or
     * 4 gives "4", and any other action gives "1".
     */
    private fun resolveWinnerAdnId(winnerCodePos: CodePos?): String {
        return if (winnerCodePos == null || winnerCodePos.adnId != "ylh") {
            "2"
        } else {
            when (winnerCodePos.action) {
                2, 4 -> "4"
                else -> "1"
            }
        }
    }

    /**
     * With current price 100: a winner at 80 or no winner gives 10001, while a winner at 120 (or
     * at 100) gives 1.
     */
    private fun resolveLossReason(currentCodePos: CodePos, winnerCodePos: CodePos?): Int {
        return if (winnerCodePos == null || winnerCodePos.price < currentCodePos.price) {
            10001
        } else {
            1
        }
    }

    fun getBiddingToken(callback: BiddingTokenCallback) {
        // Starts empty, so a failed init or a failed lookup hands the callback an empty token.
        var biddingToken = ""
        AlraToYlhManager.initYlhSDK(object : SdkInitCallback {
            override fun success() {
                // getBuyerId runs on the Default dispatcher, away from the caller's thread.
                GlobalScope.launch(Dispatchers.Default) {
                    try {
                        biddingToken = GDTAdSdk.getGDTAdManger().getBuyerId(HashMap())
                    } catch (err: Exception) {
                        err.printStackTrace()
                    } finally {
                        // Because this runs in finally, the token is recorded and delivered even
                        // when getBuyerId throws, and it is then empty.
                        CodePosUtil.record("ylh", biddingToken)
                        // On the success path the callback is switched to the Main dispatcher.
                        withContext(Dispatchers.Main) {
                            callback.onToken(biddingToken)
                        }
                    }
                }
            }

            override fun fail(code: Int, msg: String) {
                // The init failure is reported as "code---msg". The empty token is then delivered
                // on whatever thread called fail, without a dispatcher switch.
                AdReporter.report("ylh", "$code---$msg")
                callback.onToken(biddingToken)
            }
        })
    }

    fun reportClientBiddingResult(bidding: IBidding?, currentCodePos: CodePos, result: AuctionOutcome) {
        when (result) {
            is AuctionOutcome.Win -> reportClientBiddingWin(
                bidding = bidding,
                price = currentCodePos.price,
                secondPrice = result.highestLossCodePos?.price ?: 0
            )

            is AuctionOutcome.Loss -> reportClientBiddingLoss(
                bidding = bidding,
                currentCodePos = currentCodePos,
                winnerCodePos = result.winnerCodePos
            )
        }
    }
}
