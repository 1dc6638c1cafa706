package com.alrato.ks.util

import ad.event.AuctionOutcome
import com.alrato.ks.AlraToKsManager
import com.homework.alrato.model.CodePos
import com.homework.alrato.util.BiddingTokenCallback
import com.homework.alrato.util.CodePosUtil
import com.homework.alrato.util.SdkInitCallback
import com.kwad.sdk.api.KsScene

/** KS client bidding: the request token of a scene, and the auction result told to the ad. */
object KsBiddingUtil {
    /** Reason the KS ad gets when another network's bid won. */
    private const val LOSS_REASON_BID_FAILED = 2

    fun getBiddingToken(scene: KsScene?, codePos: CodePos, callback: BiddingTokenCallback, onScene: (KsScene) -> Unit) {
        AlraToKsManager.initKsSdk(object : SdkInitCallback {
            override fun success() {
                val ksScene = scene ?: KsScene.Builder(CodePosUtil.parseLong(codePos.codePosId)).adNum(1).build()
                onScene(ksScene)
                val token = AlraToKsManager.loadManager?.getBidRequestTokenV2(ksScene) ?: ""
                CodePosUtil.record("ks", token)
                callback.onToken(token)
            }

            override fun fail(code: Int, message: String) {
                callback.onToken("")
            }
        })
    }

    /** A win tells the ad its price and the best losing price; a loss tells it the winner's price. */
    fun reportClientBiddingResult(
        codePos: CodePos,
        result: AuctionOutcome,
        reportWin: (Long, Long) -> Unit,
        reportLoss: (Int, Any?) -> Unit
    ) {
        when (result) {
            is AuctionOutcome.Win -> reportWin(codePos.price.toLong(), (result.highestLossCodePos?.price ?: 0).toLong())
            is AuctionOutcome.Loss -> reportLoss(result.winnerCodePos?.price ?: 0, LOSS_REASON_BID_FAILED)
        }
    }
}
