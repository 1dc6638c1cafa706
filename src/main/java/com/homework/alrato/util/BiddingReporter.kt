package com.homework.alrato.util

import com.homework.alrato.model.CodePos

/**
 * Tells the ad log how each bidding code position fared: won, lost to a higher price, or failed
 * to load. The win price of a loser is its biddingReBackPrice when the winner paid more.
 */
object BiddingReporter {

    private val reportInfo by lazy { ReportInfo() }

    private fun send(event: String, codePos: CodePos?, winner: CodePos?) {
        if (codePos == null) return
        val map = linkedMapOf(
            "event" to event,
            "codePosId" to (codePos.codePosId ?: ""),
            "adnId" to (codePos.adnId ?: ""),
            "price" to codePos.price.toString(),
            "winPrice" to (winner?.price ?: codePos.biddingReBackPrice).toString(),
            "winAdnId" to (winner?.adnId ?: "")
        )
        try {
            reportInfo.reportAdxLogLog(map)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    @JvmOverloads
    fun reportLoss(codePos: CodePos?, winner: CodePos? = null) {
        send("biddingLoss", codePos, winner)
    }

    @JvmStatic
    fun reportFailed(codePos: CodePos?, winner: CodePos?) {
        send("biddingFail", codePos, winner)
    }

    /** Result of one dispatch: the winner wins, every other loaded bidding code position loses. */
    @JvmStatic
    @JvmOverloads
    fun report(winner: CodePos?, biddingList: List<CodePos>?, allList: List<CodePos>? = null, isCacheMode: Boolean = false) {
        winner?.let { send("biddingWin", it, it) }
        val seen = HashSet<CodePos>()
        for (codePos in (biddingList.orEmpty() + allList.orEmpty())) {
            if (codePos === winner || !seen.add(codePos)) continue
            if (codePos.action == 2 && codePos.adStatus == 1 && !isCacheMode) {
                send("biddingLoss", codePos, winner)
            }
        }
    }
}
