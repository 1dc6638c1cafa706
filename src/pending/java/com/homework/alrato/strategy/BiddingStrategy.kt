/*
 * Extends DispatchActions with splash-cache handling and a thin bidding facade over one
 * BiddingWhitelistMatcher built from the same dispatcher. showFirstAdMaterial works directly on
 * the dispatcher's code position list and the splash cache. Every other public method forwards one
 * call to the matcher, so their behavior is defined there.
 */
package com.homework.alrato.strategy

import app.lifecycle.AdAdapter
import ad.cache.ApiSplashCacheManager
import com.homework.alrato.model.AdQueueModel
import com.homework.alrato.model.CodePos
import com.homework.alrato.util.BiddingReporter
import com.homework.alrato.util.LoadError

class BiddingStrategy(dispatcherStrategy: ApiDispatchStrategy) : DispatchActions(dispatcherStrategy) {
    private val dispatcher = dispatcherStrategy
    private val bidding = BiddingWhitelistMatcher(dispatcherStrategy)

    /** 将首个带素材的 action=2 CodePos 写入缓存并移出列表；取到缓存 key 时返回 true */
    fun showFirstAdMaterial(): Boolean {
        with(dispatcher) {
            val spot = splashSpot ?: return false
            val cacheKey = spot.cacheKey() ?: return false
            // An explicit iterator allows removing the matched entry while iterating.
            val iterator = codePosList().iterator()
            while (iterator.hasNext()) {
                val codePos = iterator.next()
                // Only the first action 2 entry that has material is cached and removed, and the
                // loop stops there.
                if (codePos.action == 2 && codePos.adMaterial != null) {
                    ApiSplashCacheManager.saveCache(cacheKey, null, adPos(), codePos)
                    iterator.remove()
                    break
                }
            }
            // The report receives the list after the removal.
            BiddingReporter.report(null, codePosList())
            ApiSplashCacheManager.scheduleExpiryCheck(null)
            // Returns true whenever a cache key exists, even if no entry matched.
            return true
        }
    }

    fun startBidding() = bidding.cancelPendingCoordinator()
    fun stopBidding() = bidding.destroyPendingClients()
    fun getAcceptedPositions(): List<CodePos> = bidding.getRetainedCodePos()
    fun hasPendingCandidates(): Boolean = bidding.hasPendingClientBidding()
    fun isCandidateReady(coordinator: Any?): Boolean = bidding.discardCoordinator(coordinator)
    fun submitAdReq(model: AdQueueModel?, startTime: Long, token: Any?): Boolean =
        bidding.offerAdQueueResult(model, startTime, token)
    fun onCandidateFailed(error: LoadError?, codePos: CodePos) = bidding.onClientBiddingFailed(error, codePos)
    fun onCandidateExpired(codePos: CodePos) = bidding.onClientBiddingSuccess(codePos)
    fun loadPositions(candidate: AdAdapter?, positions: List<CodePos>?) = bidding.finishRound(candidate, positions)
    fun setCandidateLimit(limit: Int) = bidding.startClientBidding(limit)

}
