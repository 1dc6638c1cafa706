/*
 * Coordinates two independent events: the AdReq result arriving through onAdReqReturned, and the
 * end of SDK candidate collection, which happens when every candidate calls back, when the timeout
 * fires, or when no adapter was created. All shared state is guarded by lock, and trySyncPoint
 * releases the stored AdReq result exactly once, only after both events have happened. Listener
 * and adapter calls run after the lock is released. The expected order is loadCandidates, then
 * per-candidate callbacks, then drainAccepted or destroy2 to hand off or tear down the adapters.
 */
package com.homework.alrato.strategy

import app.lifecycle.AdAdapter
import android.os.Handler
import android.os.SystemClock
import com.homework.alrato.model.AdQueueModel
import com.homework.alrato.model.CodePos
import com.homework.alrato.util.AlraToLogger
import com.homework.alrato.util.LoadError
import ad.config.DebugConfig
import java.text.SimpleDateFormat
import java.util.Date
import java.util.IdentityHashMap
import java.util.Locale

/**
 * SDK Bidding 加载协调器
 *
 * 同时维护两条精简时间轴：
 * 1) AdReq 接口返回
 * 2) SDK Bidding 全部回调 / 收集超时
 *
 * 输出规则：
 * - 若 AdReq 已返回且 SDK Bidding 仍进行中，则先暂存 AdReq 结果；仅当 SDK Bidding 回调自然结束或超时结束后，再释放该结果
 * - SDK Bidding 先结束后，AdReq 返回时直接输出结果
 */
class BiddingCoordinator(
    private val handler: Handler,
    private val timeoutMs: Long,
    private val logPrefix: String,
    private val onReady: (AdQueueModel, startTime: Long) -> Unit
) {
    /**
     * index is the position in the original codePosList, so it can have gaps where createAdapter
     * returned null.
     */
    data class Candidate(var codePos: CodePos, val adapter: AdAdapter, val index: Int)

    private data class AdReqResult(val adQueueModel: AdQueueModel, val startTime: Long)

    /** SDK Bidding 收集正常完成、超时完成或无可用 Adapter 直接完成时的原因 */
    private enum class CompletionReason(val logText: String) {
        NORMAL("正常结束"),
        TIMEOUT("超时结束"),
        NO_ADAPTER("无可用 Adapter，直接结束")
    }

    private val lock = Object()
    /**
     * Keyed by reference, so callbacks must pass the same CodePos instance that was loaded; an
     * equal but distinct instance is not found and the callback is ignored.
     */
    private val pendingCandidates = IdentityHashMap<CodePos, Candidate>()
    private val acceptedCandidates = mutableListOf<Candidate>()
    private var pendingResult: AdReqResult? = null
    /**
     * Once true, candidate callbacks and the timeout are ignored and the collection side of the
     * sync point counts as done.
     */
    private var finished = false
    private var endReason: CompletionReason? = null
    /**
     * Guarantees onReady fires at most once, even if several paths reach the sync point.
     */
    private var resultSent = false
    private var destroyed = false
    /**
     * Tells cancelTimeout whether a task is actually posted.
     */
    private var timeoutArmed = false
    // 超时计划触发时间
    private var timeoutAtElapsed = 0L
    /**
     * Used only for log text; drift is measured with the elapsed-realtime value.
     */
    private var timeoutAtWallClock = 0L

    /**
     * A single Runnable instance lets removeCallbacks find the posted task.
     */
    private val timeoutTask = Runnable { onTimeout() }

    fun isPending(codePos: CodePos): Boolean = synchronized(lock) {
        !destroyed && codePos in pendingCandidates
    }

    fun onCandidatePriceResolved(codePos: CodePos, onPriceResolved: () -> Unit) {
        val result: AdReqResult?
        val invalidCandidate: Candidate?
        synchronized(lock) {
            // Early returns also skip onPriceResolved, so it runs only for a still-pending
            // candidate.
            if (destroyed || finished) return
            val candidate = pendingCandidates.remove(codePos) ?: return
            // A price equal to the floor passes: with price 100 and floor 100 the candidate is
            // accepted, while 99 is rejected.
            if (candidate.codePos.price >= candidate.codePos.bidFloor) {
                acceptedCandidates += candidate
                invalidCandidate = null
                if (DebugConfig.isDebug()) {
                    AlraToLogger.info(
                        "$logPrefix" +
                                "ACTION=4[index=${candidate.index}] 加载成功：${candidate.codePos}，实时价格=${candidate.codePos.price}"
                    )
                }
            } else {
                invalidCandidate = candidate
                if (DebugConfig.isDebug()) {
                    AlraToLogger.warn("${logPrefix}ACTION=4[index=${candidate.index}] 实时价格无效，剔除：${candidate.codePos}")
                }
            }
            // Must run before trySyncPoint so that the last callback marks collection finished and
            // can release a stored AdReq result.
            tryFinishCollection()
            result = trySyncPoint("SDK 线最后一个成功回调完成")
        }
        // Runs after the lock is released, so caller and adapter code never executes while lock is
        // held.
        onPriceResolved()
        invalidCandidate?.adapter?.destroy()
        dispatchResult(result)
    }

    fun onCandidateLoadFailed(error: LoadError?, codePos: CodePos) {
        val candidate: Candidate
        val result: AdReqResult?
        synchronized(lock) {
            if (destroyed || finished) return
            // Unknown or already-handled codePos values return silently, so duplicate failure
            // callbacks are ignored.
            candidate = pendingCandidates.remove(codePos) ?: return
            tryFinishCollection()
            result = trySyncPoint("SDK 线最后一个失败回调完成")
        }
        if (DebugConfig.isDebug()) {
            AlraToLogger.warn("${logPrefix}ACTION=4[index=${candidate.index}] 加载失败，剔除：${candidate.codePos}，${error}")
        }
        candidate.adapter.destroy()
        dispatchResult(result)
    }

    /** 格式化时间 */
    fun formatTime(time: Long): String {
        // A fresh formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
        val sdf = SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault())
        return sdf.format(Date(time))
    }

    fun onAdReqReturned(adQueueModel: AdQueueModel, startTime: Long) {
        val sendResult: AdReqResult?
        val externalBidding: Boolean
        val remainCandidateCount: Int

        synchronized(lock) {
            if (destroyed) return
            // A later call overwrites a result that has not been released yet; once resultSent is
            // set, trySyncPoint drops any new result.
            pendingResult = AdReqResult(adQueueModel, startTime)
            // Captured before the sync point so the "bidding still running" log appears only when
            // collection had not ended.
            externalBidding = finished
            remainCandidateCount = pendingCandidates.size
            sendResult = trySyncPoint("AdReq 接口返回", true)
        }
        if (!externalBidding && DebugConfig.isDebug()) {
            AlraToLogger.info("${logPrefix}客户端 Bidding 时间顺序：AdReq 接口先返回，SDK Bidding 尚未结束；仅暂存 AdReq 结果，等待 SDK Bidding 正常结束或超时，剩余候选=$remainCandidateCount")
        }
        dispatchResult(sendResult)
    }

    fun loadCandidates(
        codePosList: List<CodePos>,
        createAdapter: (CodePos) -> AdAdapter?,
        startLoad: (AdAdapter, CodePos) -> Unit
    ) {
        // Adapters are created outside the lock. If the second of three positions yields null, the
        // candidates get indexes 0 and 2.
        val candidates = codePosList.mapIndexedNotNull { index, codePos ->
            createAdapter(codePos)?.let { Candidate(codePos, it, index) }
        }
        val sendResult: AdReqResult?
        synchronized(lock) {
            if (destroyed) {
                // A coordinator that is already destroyed still owns these new adapters, so it
                // releases them here.
                candidates.forEach { it.adapter.destroy() }
                return
            }
            candidates.forEach { pendingCandidates[it.codePos] = it }
            // Finishes immediately only when no adapter exists, which lets a stored AdReq result
            // go out at once.
            finished = pendingCandidates.isEmpty()
            if (finished) {
                endReason = CompletionReason.NO_ADAPTER
            }
            sendResult = trySyncPoint("SDK Bidding 无可用 Adapter")
        }
        if (candidates.isEmpty()) {
            if (DebugConfig.isDebug()) AlraToLogger.info("${logPrefix}ACTION=4 无可用 Adapter，结束 SDK 收集")
            dispatchResult(sendResult)
            return
        }
        // Armed before any load starts, so a fast callback that finishes collection finds a timer
        // to cancel instead of arming one afterwards.
        startTimeout(candidates.size)
        candidates.forEach { candidate ->
            val skipLoad = synchronized(lock) {
                if (destroyed || finished) {
                    candidate.adapter.destroy()
                    return@synchronized true
                }
                false
            }
            if (skipLoad) return@forEach
            if (DebugConfig.isDebug()) {
                AlraToLogger.info("${logPrefix}ACTION=4[index=${candidate.index}] 开始加载：${candidate.codePos}")
            }
            startLoad(candidate.adapter, candidate.codePos)
        }
    }

    /**
     * 标记为已销毁并取出已通过的候选（价格有效的 Adapter 由调用方接管），
     * 此后到达的成功或失败回调都会因 destroyed 被拦截。
     */
    fun drainAccepted(): List<Candidate> = synchronized(lock) {
        // A second call returns an empty list.
        if (destroyed) return emptyList()
        destroyed = true
        val accepted = acceptedCandidates.toMutableList()
        acceptedCandidates.clear()
        // Unfinished candidates are removed here without their adapters being destroyed; only the
        // accepted list goes to the caller.
        pendingCandidates.clear()
        pendingResult = null
        cancelTimeout("同步点释放成功候选")
        accepted
    }

    fun destroy2() {
        val pending: List<Candidate>
        synchronized(lock) {
            if (destroyed) return
            destroyed = true
            // distinctBy on the adapter keeps an adapter listed in both collections from being
            // destroyed twice.
            pending = pendingCandidates.values.toMutableList() + acceptedCandidates
            pendingCandidates.clear()
            acceptedCandidates.clear()
            pendingResult = null
            cancelTimeout("Coordinator 销毁")
        }
        val uniqueAdapters = pending.distinctBy { it.adapter }
        uniqueAdapters.forEach { it.adapter.destroy() }
    }

    private fun onTimeout() {
        // Read before taking the lock so the drift reflects when the task actually ran.
        val currentElapsed = SystemClock.elapsedRealtime()
        val currentWallClock = System.currentTimeMillis()
        val plannedElapsed: Long
        val plannedWallClock: Long
        val timedOut: List<Candidate>
        val sendResult: AdReqResult?
        synchronized(lock) {
            // Covers a task that runs after normal completion or destruction has already ended
            // collection.
            if (destroyed || finished) return
            timeoutArmed = false
            plannedElapsed = timeoutAtElapsed
            plannedWallClock = timeoutAtWallClock
            // Sorted by index so the timeout logs follow the original list order.
            timedOut = pendingCandidates.values.sortedBy { it.index }
            pendingCandidates.clear()
            finished = true
            endReason = CompletionReason.TIMEOUT
            sendResult = trySyncPoint("SDK Bidding 超时任务")
        }
        if (DebugConfig.isDebug()) {
            // Drift is actual minus planned elapsed time: planned 13000 and actual 13030 log 30ms.
            AlraToLogger.warn("${logPrefix}ACTION=4 SDK客户端Bidding超时计时器触发：实际触发时刻=${formatTime(currentWallClock)}，预计触发时刻=${formatTime(plannedWallClock)}，调度偏差=${currentElapsed - plannedElapsed}ms")
        }
        if (DebugConfig.isDebug()) AlraToLogger.info("${logPrefix}ACTION=4 收集超时，剔除 ${timedOut.size} 个未完成候选")
        timedOut.forEach {
            if (DebugConfig.isDebug()) AlraToLogger.warn("${logPrefix}ACTION=4[index=${it.index}] 加载超时，剔除：${it.codePos}")
            it.adapter.destroy()
        }
        dispatchResult(sendResult)
    }

    private fun startTimeout(candidateCount: Int) {
        val elapsed = SystemClock.elapsedRealtime()
        val wallClock = System.currentTimeMillis()
        synchronized(lock) {
            if (destroyed || finished) return
            timeoutArmed = true
            // For example, elapsed 10000 with timeoutMs 3000 plans the timeout for 13000.
            timeoutAtElapsed = elapsed + timeoutMs
            timeoutAtWallClock = wallClock + timeoutMs
            if (DebugConfig.isDebug()) {
                AlraToLogger.info("${logPrefix}ACTION=4 SDK客户端Bidding开启超时计时器：开启时刻=${formatTime(wallClock)}，超时时长=${timeoutMs}ms，预计触发时刻=${formatTime(timeoutAtWallClock)}，未完成候选=$candidateCount")

            }
            // Posted while lock is held so timeoutArmed and the posted task stay consistent with
            // cancelTimeout.
            handler.postDelayed(timeoutTask, timeoutMs)
        }
    }

    /** 取消超时计时器；调用处均已持有 lock */
    private fun cancelTimeout(reason: String) {
        // Returning when nothing is armed makes repeated cancels harmless.
        if (!timeoutArmed) return
        timeoutArmed = false
        handler.removeCallbacks(timeoutTask)
        val elapsed: Long = SystemClock.elapsedRealtime()
        val wallClock = System.currentTimeMillis()
        if (DebugConfig.isDebug()) {
            // The remaining time is clamped at zero for display.
            AlraToLogger.info("${logPrefix}ACTION=4 SDK客户端Bidding移除超时计时器：移除时刻=${formatTime(wallClock)}，原预计触发时刻=${formatTime(timeoutAtWallClock)}，距离预计触发还剩=${(timeoutAtElapsed - elapsed).coerceAtLeast(0L)}ms，原因=$reason")
        }
    }

    /**
     * Caller must hold lock; NORMAL is recorded only when the last pending candidate has been
     * removed.
     */
    private fun tryFinishCollection() {
        if (pendingCandidates.isEmpty()) {
            finished = true
            endReason = CompletionReason.NORMAL
            cancelTimeout("SDK 候选已全部回调")
            if (DebugConfig.isDebug()) AlraToLogger.info("${logPrefix}ACTION=4 SDK 收集完成，成功 ${acceptedCandidates.size} 个")
        }
    }

    /**
     * 同步点：SDK Bidding 已结束且 AdReq 结果已暂存时，仅放行一次 AdReq 结果；
     * 否则返回 null。
     */
    private fun trySyncPoint(triggerReason: String, forceReturn: Boolean = false): AdReqResult? {
        // Releases the result only when collection has finished, a result is stored, and nothing
        // has been sent yet.
        if (destroyed || resultSent || !finished) return null
        val result = pendingResult ?: return null
        // Set before returning so any later caller gets null.
        resultSent = true
        val reasonText = endReason?.logText ?: "结束原因未知"
        val message =
            if (forceReturn) "SDK Bidding 先完成（$reasonText），AdReq 接口后返回" else "AdReq 接口先返回并暂存，SDK Bidding 后完成（$reasonText）"
        if (DebugConfig.isDebug()) {
            AlraToLogger.info("${logPrefix}客户端 Bidding 同步点：${message}；触发方=${triggerReason}，同步点通过并继续后续流程")
        }
        return result
    }

    /**
     * Always called outside the lock, after the sync point has decided what to deliver.
     */
    private fun dispatchResult(result: AdReqResult?) {
        if (result == null) return
        onReady(result.adQueueModel, result.startTime)
    }
}
