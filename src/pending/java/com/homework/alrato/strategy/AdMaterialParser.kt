/*
 * Runs a client-side SDK bidding round alongside the server ad request, then merges both results
 * into one price-ordered ad queue. startClientBidding ends the previous round and creates a
 * BiddingCoordinator. It starts loading the local ACTION=4 SDK-bidding entries and, in parallel,
 * collects server bidding tokens and requests the ad queue. The coordinator's completion callback
 * matches local successes against the server whitelist, rebuilds the queue and hands it to
 * dispatcherStrategy.onAdQueueReady. The coordinator field and the three lists hold the current
 * round's state; callbacks compare the coordinator they carry with that field by identity, so a
 * replaced round's results are destroyed or ignored. finishRound closes the round by telling each
 * local candidate's adapter whether it won or lost.
 */
package com.homework.alrato.strategy

import android.os.SystemClock
import app.lifecycle.AdAdapter
import ad.event.AuctionOutcome
import ad.config.DebugConfig
import com.homework.alrato.model.AdQueueModel
import com.homework.alrato.model.CodePos
import com.homework.alrato.util.AdReporter
import com.homework.fastad.util.AdapterFactory
import com.homework.alrato.util.CodePosUtil
import com.homework.alrato.util.AlraToLogger
import com.homework.alrato.util.LoadError
import java.lang.reflect.Field
import java.lang.reflect.Modifier

/**
 * 客户端竞价（ACTION=4 SDK Bidding）解析器。
 *
 * 负责管理客户端竞价生命周期（启动/取消/结果回调）、
 * 白名单匹配、候选价格比较与队列重建。
 */
class AdMaterialParser internal constructor(
    private val dispatcherStrategy: ApiDispatchStrategy,
) {
    // Bidding 并行协调
    private var coordinator: BiddingCoordinator? = null
    /**
     * Every local candidate drained from the finished coordinator, including ones the whitelist
     * did not match; finishRound reports a result to each of them and then clears the list.
     */
    private val pendingCandidates = mutableListOf<BiddingCoordinator.Candidate>()
    /**
     * The subset of pendingCandidates that the whitelist matched; after matching, their codePos
     * points at the server-side instance in the queue, which finishRound uses as runner-up
     * candidates.
     */
    private val matchedCandidates = mutableListOf<BiddingCoordinator.Candidate>()
    /**
     * Filled only by rebuildFinalQueue with the eliminated S and A entries; eliminated C entries
     * are not added here, and finishRound or destroyPendingClients clear it.
     */
    private val retainedCodePosList = mutableListOf<CodePos>()

    /** 延迟收集可复制的 transient 字段（仅首次访问时执行反射） */
    private val transientFields: List<Field> by lazy { collectTransientFields() }

    /** 节点2淘汰的 Server SDK Bidding 与 ServerBidding API Bidding 代码位。 */
    val retainedCodePos: List<CodePos> get() = retainedCodePosList.toList()

    /**
     * 释放指定竞价协调器相关资源。
     * @return 传入的协调器已失效时返回 true
     */
    fun discardCoordinator(coordinator: Any?): Boolean {
        // The coordinator arrives untyped; anything that is not a BiddingCoordinator returns false
        // without side effects. A stale coordinator is destroyed and reported as true; the current
        // one is destroyed and the field cleared, which returns false.
        val current = coordinator as? BiddingCoordinator ?: return false
        if (this.coordinator !== current) {
            current.destroy()
            return true
        }
        current.destroy()
        this.coordinator = null
        return false
    }

    /**
     * 处理并行竞价对应的请求返回结果。
     * @return 结果已被处理（失效协调器被销毁或已转交当前协调器）时返回 true
     */
    fun offerAdQueueResult(
        adQueueModel: AdQueueModel?,
        loadTimeMillis: Long,
        coordinator: Any?,
    ): Boolean {
        // Three outcomes: a stale coordinator is destroyed and the result swallowed (true); a null
        // model ends the current round and returns false so the caller handles the failure itself;
        // otherwise the model is handed to the coordinator, which later runs the completion
        // callback built in startClientBidding.
        val current = coordinator as? BiddingCoordinator ?: return false
        if (this.coordinator !== current) {
            current.destroy()
            return true
        }
        if (adQueueModel == null) {
            current.destroy()
            this.coordinator = null
            return false
        }
        current.onAdReqReturned(adQueueModel, loadTimeMillis)
        return true
    }

    // -------------------------------------------------------------------------
    // 竞价代码位类型判断
    // -------------------------------------------------------------------------

    /** ACTION=2 的 API Bidding 代码位 */
    private fun isApiBidding(codePos: CodePos): Boolean =
        codePos.action == 2 && CodePosUtil.isApiBidding(codePos)

    /**
     * An entry takes part in the node-2 price merge when it belongs to any of the S, C or A
     * groups; everything else, including ACTION=1 waterfall entries, stays in the non-bidding
     * queue.
     */
    private fun isBiddingCandidate(codePos: CodePos): Boolean =
        isServerSdkBidding(codePos) || isClientSdkBidding(codePos) || isApiBidding(codePos)

    /** ACTION=4 的客户端 SDK Bidding 代码位 */
    private fun isClientSdkBidding(codePos: CodePos): Boolean =
        codePos.action == 4 && CodePosUtil.isSdkBidding(codePos)

    /** ACTION=2 的 Server SDK Bidding 代码位 */
    private fun isServerSdkBidding(codePos: CodePos): Boolean =
        codePos.action == 2 && CodePosUtil.isSdkBidding(codePos)

    // -------------------------------------------------------------------------
    // 并行竞价日志输出
    // -------------------------------------------------------------------------

    /** 输出 Bidding 并线后 AdReq 输入明细摘要 */
    private fun logBiddingInput(adQueueModel: AdQueueModel, localCandidates: List<BiddingCoordinator.Candidate>) {
        // Original positions are kept while nulls are dropped, so logged adReqIndex values still
        // point into the raw list even when it contains null slots.
        val indexedCodePosList = adQueueModel.codePosList
            ?.mapIndexedNotNull { index, codePos -> codePos?.let { IndexedValue(index, it) } }
            .orEmpty()
        val serverSdkBidding = indexedCodePosList.filter { (_, codePos) -> isClientSdkBidding(codePos) }
        val serverApiBidding = indexedCodePosList.filter { (_, codePos) -> isApiBidding(codePos) }
        val serverSdkBidding2 = indexedCodePosList.filter { (_, codePos) -> isServerSdkBidding(codePos) }
        val action1 = indexedCodePosList.filter { (_, codePos) -> codePos.action == 1 }
        // The five buckets are meant to partition the non-null entries; an entry accepted by more
        // than one predicate is counted twice, and the total check below then reports a mismatch.
        val other = indexedCodePosList.filter { (_, codePos) ->
            !isClientSdkBidding(codePos) &&
                !isApiBidding(codePos) &&
                !isServerSdkBidding(codePos) &&
                codePos.action != 1
        }
        val groupRestoredCount = serverSdkBidding.size +
            serverApiBidding.size +
            serverSdkBidding2.size +
            action1.size +
            other.size
        // All of this logging is skipped outside debug builds, so the classification work above
        // has no effect on the queue.
        if (DebugConfig.isDebug()) {
            AlraToLogger.info(
                "${dispatcherStrategy.logPrefix()}客户端 Bidding 同步输入明细：\n" +
                    "SDK客户端Bidding成功候选(${localCandidates.size})=${describeCandidates(localCandidates)}；\n" +
                    "AdReq原始队列总数(${indexedCodePosList.size})，分类如下：\n" +
                    "AdReq拆组数量核对：Client SDK Bidding白名单(${serverSdkBidding.size})+" +
                    "ServerBidding API Bidding(${serverApiBidding.size})+Server SDK Bidding(${serverSdkBidding2.size})+" +
                    "ServerBidding Waterfall(${action1.size})+其他(${other.size})=" +
                    "合计(${groupRestoredCount})，结果=${if (groupRestoredCount == indexedCodePosList.size) "一致" else "【不一致】"}；\n" +
                    "Client SDK Bidding白名单(${serverSdkBidding.size})=${describeIndexedCodePosList(serverSdkBidding)}；\n" +
                    "ServerBidding API Bidding(${serverApiBidding.size})=${describeIndexedCodePosList(serverApiBidding)}；\n" +
                    "Server SDK Bidding(${serverSdkBidding2.size})=${describeIndexedCodePosList(serverSdkBidding2)}；\n" +
                    "ServerBidding Waterfall(${action1.size})=${describeIndexedCodePosList(action1)}；\n" +
                    "其他(${other.size})=${describeIndexedCodePosList(other)}",
            )
        }
    }

    /** 输出 Client SDK Bidding 白名单匹配结果摘要 */
    private fun logWhitelistMatch(result: ClientBiddingWhitelistResult) {
        // Only logs; the match itself happens in matchWhitelist and this just prints its three
        // result lists.
        if (DebugConfig.isDebug()) {
            AlraToLogger.info(
                "${dispatcherStrategy.logPrefix()}客户端 Bidding 白名单匹配结果：\n" +
                    "成功匹配并进入节点2(${result.matchedCandidates.size})=${describeCandidates(result.matchedCandidates)}；\n" +
                    "服务端白名单有但本地SDK未成功(${result.serverWhitelistWithoutLocalSuccess.size})=${describeCodePosList(result.serverWhitelistWithoutLocalSuccess)}；\n" +
                    "本地SDK成功但不在服务端白名单(${result.localSuccessOutsideServerWhitelist.size})=${describeCandidates(result.localSuccessOutsideServerWhitelist)}",
            )
        }
    }

    // -------------------------------------------------------------------------
    // 队列重建（节点2 核心逻辑）
    // -------------------------------------------------------------------------

    /**
     * 将 S/C/A 竞价候选按价格选择最终分层队列。
     *
     * 规则：
     * 1. S、C、A 各组分别取最高价候选；
     * 2. C 与 A 比较得出 C/A 胜者，同价时 A 优先；
     * 3. S 高于 C/A 胜者时两者都保留，否则仅保留 C/A 胜者；
     * 4. 保留的候选按价格插回非竞价代码位队列。
     */
    private fun rebuildFinalQueue(adQueueModel: AdQueueModel) {
        // A null list leaves the model, retainedCodePosList and the adapter map untouched. Null
        // slots are dropped here, so the rebuilt queue never contains nulls.
        val currentCodePosList = adQueueModel.codePosList ?: return
        val originalQueue = currentCodePosList.filterNotNull()
        val candidateQueue = originalQueue.filter(::isBiddingCandidate)
        val nonCandidateQueue = originalQueue.filter { !isBiddingCandidate(it) }
        val serverSdkBiddingCandidates = candidateQueue.filter(::isServerSdkBidding)
        val clientSdkBiddingCandidates = candidateQueue.filter(::isClientSdkBidding)
        val apiBiddingCandidates = candidateQueue.filter(::isApiBidding)
        // maxByOrNull keeps the first of several equal-priced maxima, so among equal top prices
        // the earliest one in queue order becomes the group winner.
        val serverSdkBiddingWinner = serverSdkBiddingCandidates.maxByOrNull { it.price }
        val clientSdkBiddingWinner = clientSdkBiddingCandidates.maxByOrNull { it.price }
        val apiBiddingWinner = apiBiddingCandidates.maxByOrNull { it.price }
        // C wins only with a strictly higher price; a tie goes to A. Example: C=7, A=7 gives A,
        // while C=8, A=7 gives C.
        val clientSdkBiddingVsApiBiddingWinner = when {
            clientSdkBiddingWinner == null -> apiBiddingWinner
            apiBiddingWinner == null -> clientSdkBiddingWinner
            clientSdkBiddingWinner.price > apiBiddingWinner.price -> clientSdkBiddingWinner
            else -> apiBiddingWinner
        }
        // S survives only when strictly above the C/A winner, and then both are kept; on a tie or
        // lower price only the C/A winner survives. Worked example: S prices [5, 9], C [7], A [7]
        // give C/A winner A7, and since 9 > 7 both S9 and A7 are kept.
        val preservedBiddingWinners = when {
            serverSdkBiddingWinner == null -> listOfNotNull(clientSdkBiddingVsApiBiddingWinner)
            clientSdkBiddingVsApiBiddingWinner == null -> listOf(serverSdkBiddingWinner)
            serverSdkBiddingWinner.price > clientSdkBiddingVsApiBiddingWinner.price -> {
                listOf(serverSdkBiddingWinner, clientSdkBiddingVsApiBiddingWinner)
            }
            else -> listOf(clientSdkBiddingVsApiBiddingWinner)
        }
        // Comparisons use identity (===), so two distinct CodePos objects with equal fields are
        // still treated as separate candidates.
        val eliminatedCandidates = candidateQueue.filter { codePos -> preservedBiddingWinners.none { it === codePos } }
        val waterfallQueue = nonCandidateQueue.filter { it.action == 1 }
        val otherNonBiddingCodePosList = nonCandidateQueue.filter { it.action != 1 }
        val serverSdkBiddingClipped = serverSdkBiddingCandidates.filter { codePos -> preservedBiddingWinners.none { it === codePos } }
        val retainedClientSdkBidding = clientSdkBiddingCandidates.filter { codePos -> preservedBiddingWinners.none { it === codePos } }
        val retainedApiBidding = apiBiddingCandidates.filter { codePos -> preservedBiddingWinners.none { it === codePos } }
        // The previous contents are replaced, not added to; with the example above the list
        // becomes [S5], and the eliminated C7 is left out.
        retainedCodePosList.clear()
        retainedCodePosList += serverSdkBiddingClipped
        retainedCodePosList += retainedApiBidding
        // Sum of the five groups, used only in the debug check against originalQueue.size;
        // overlapping group predicates would make the two differ.
        val nodeTwoInputTotal = waterfallQueue.size +
            otherNonBiddingCodePosList.size +
            serverSdkBiddingCandidates.size +
            clientSdkBiddingCandidates.size +
            apiBiddingCandidates.size
        // Builds a log text only; it mirrors the choice made in clientSdkBiddingVsApiBiddingWinner
        // and must be kept in step with it when the tie rule changes.
        val clientSdkBiddingVsApiBiddingDecision = when {
            clientSdkBiddingWinner == null && apiBiddingWinner == null -> "C和A均无有效候选"
            clientSdkBiddingWinner == null -> "C无候选，A胜出"
            apiBiddingWinner == null -> "A无候选，C胜出"
            clientSdkBiddingWinner.price == apiBiddingWinner.price -> {
                "C与A同价${clientSdkBiddingWinner.price}，按规则A优先"
            }
            clientSdkBiddingWinner.price > apiBiddingWinner.price -> {
                "C价格${clientSdkBiddingWinner.price}高于A价格${apiBiddingWinner.price}，C胜出"
            }
            else -> "A价格${apiBiddingWinner.price}高于C价格${clientSdkBiddingWinner.price}，A胜出"
        }
        // Log-only explanation of the S versus C/A step, following the same strict-greater rule as
        // preservedBiddingWinners.
        val structuredClientSdkBiddingDecision = when {
            serverSdkBiddingWinner == null && clientSdkBiddingVsApiBiddingWinner == null -> {
                "S/C/A均无有效候选，不保留竞价代码位"
            }
            serverSdkBiddingWinner == null -> "S无候选，仅保留C/A胜者${clientSdkBiddingVsApiBiddingWinner.describeOptional()}"
            clientSdkBiddingVsApiBiddingWinner != null -> {
                when {
                    serverSdkBiddingWinner.price > clientSdkBiddingVsApiBiddingWinner.price -> {
                        "S价格${serverSdkBiddingWinner.price}高于C/A价格${clientSdkBiddingVsApiBiddingWinner.price}，" +
                            "保留S，并同时保留C/A胜者作为备选"
                    }
                    serverSdkBiddingWinner.price == clientSdkBiddingVsApiBiddingWinner.price -> {
                        "S与C/A同价${serverSdkBiddingWinner.price}，按规则仅保留C/A胜者"
                    }
                    else -> {
                        "C/A价格${clientSdkBiddingVsApiBiddingWinner.price}高于S价格${serverSdkBiddingWinner.price}，仅保留C/A胜者"
                    }
                }
            }
            else -> "C/A无候选，仅保留S胜者${describeCodePos(serverSdkBiddingWinner)}"
        }
        // Same selection as retainedClientSdkBidding: every C entry that did not survive node 2.
        val retainedClientSdkBiddingNotInFinalQueue = clientSdkBiddingCandidates.filter { codePos ->
            preservedBiddingWinners.none { winner -> winner === codePos }
        }
        // The winners are inserted in list order, S first when both survive, so an equal-priced
        // C/A winner lands after S. Example: the waterfall [10, 6] plus S9 and A7 becomes [10, 9,
        // 6] and then [10, 9, 7, 6].
        val finalQueue = nonCandidateQueue.toMutableList().apply {
            preservedBiddingWinners.forEach { winner -> insertSortedByPrice(winner) }
        }

        // The model's list is replaced with the rebuilt queue; eliminated S, A and C entries are
        // no longer in it.
        adQueueModel.codePosList = finalQueue
        // Eliminated C entries lose their adapter mapping for the formal queue, but their adapters
        // stay in pendingCandidates, so finishRound still sends them a Loss result and destroys
        // them.
        retainedClientSdkBiddingNotInFinalQueue.forEach { dispatcherStrategy.codePosAdapterMap().remove(it) }
        // These debug logs run after the queue is already replaced, so they describe a finished
        // decision and cannot change it.
        if (DebugConfig.isDebug()) {
            AlraToLogger.info(
                "${dispatcherStrategy.logPrefix()}客户端 Bidding 节点2【1.输入拆组】：" +
                    "这里的输入是白名单处理后的队列，不是AdReq原始返回；\n" +
                    "节点2输入总数(${originalQueue.size})=ServerBidding Waterfall(${waterfallQueue.size})+" +
                    "其他非S/C/A(${otherNonBiddingCodePosList.size})+Server SDK Bidding(${serverSdkBiddingCandidates.size})+" +
                    "Client SDK Bidding(${clientSdkBiddingCandidates.size})+ServerBidding API Bidding(${apiBiddingCandidates.size})=" +
                    "合计(${nodeTwoInputTotal})，结果=${if (nodeTwoInputTotal == originalQueue.size) "一致" else "【不一致】"}；\n" +
                    "ServerBidding Waterfall(${waterfallQueue.size})=${describeCodePosList(waterfallQueue)}；\n" +
                    "其他非S/C/A(${otherNonBiddingCodePosList.size})=${describeCodePosList(otherNonBiddingCodePosList)}；\n" +
                    "Server SDK Bidding(${serverSdkBiddingCandidates.size})=${describeCodePosList(serverSdkBiddingCandidates)}；\n" +
                    "Client SDK Bidding(${clientSdkBiddingCandidates.size})=${describeCodePosList(clientSdkBiddingCandidates)}；\n" +
                    "ServerBidding API Bidding(${apiBiddingCandidates.size})=${describeCodePosList(apiBiddingCandidates)}",
            )
        }
        if (DebugConfig.isDebug()) {
            AlraToLogger.info(
                "${dispatcherStrategy.logPrefix()}客户端 Bidding 节点2【2.各组最高价与决策】：\n" +
                    "S组最高价候选=${serverSdkBiddingWinner.describeOptional()}；\nC组最高价候选=${clientSdkBiddingWinner.describeOptional()}；\n" +
                    "A组最高价候选=${apiBiddingWinner.describeOptional()}；\nC/A组内决策=${clientSdkBiddingVsApiBiddingDecision}；\n" +
                    "C/A胜者=${clientSdkBiddingVsApiBiddingWinner.describeOptional()}；\nS与C/A最终决策=${structuredClientSdkBiddingDecision}",
            )
        }
        // Logs, for each S/C/A candidate, its group, whether it survived and why; the group winner
        // is looked up with the same predicate order as biddingTypeName.
        candidateQueue.forEachIndexed { index, codePos ->
            val winner = when {
                isServerSdkBidding(codePos) -> serverSdkBiddingWinner
                isClientSdkBidding(codePos) -> clientSdkBiddingWinner
                isApiBidding(codePos) -> apiBiddingWinner
                else -> null
            }
            val retained = preservedBiddingWinners.any { it === codePos }
            // Eliminated C entries are reported differently because their adapters are kept alive
            // until finishRound reports the loss.
            val outcome = if (retained) "★★★★★【保留】★★★★★，重新塞回正式分层队列" else {
                if (isClientSdkBidding(codePos)) {
                    "舍弃正式分层，保留Adapter等待最终SDK竞败回传"
                } else {
                    "舍弃，不进入正式分层"
                }
            }
            if (DebugConfig.isDebug()) {
                AlraToLogger.info(
                    "${dispatcherStrategy.logPrefix()}客户端 Bidding 代码位流程[${index}]：${describeCodePos(codePos)}，" +
                        "类型=${biddingTypeName(codePos)}，结果=${outcome}，" +
                        "原因=${explainRetention(codePos, winner, retained, serverSdkBiddingWinner, clientSdkBiddingWinner, apiBiddingWinner, clientSdkBiddingVsApiBiddingWinner)}",
                )
            }
        }
        // The final size should equal the non-bidding entries plus the survivors; a mismatch is
        // only logged, never corrected.
        val expectedFinalQueueTotal = nonCandidateQueue.size + preservedBiddingWinners.size
        // Checks that adjacent prices never increase. insertSortedByPrice keeps descending order
        // only if nonCandidateQueue already was, so a false result here is only logged.
        val finalQueuePriceDescendingOk = finalQueue.zipWithNext().all { (current, next) -> current.price >= next.price }
        if (DebugConfig.isDebug()) {
            AlraToLogger.info(
                "${dispatcherStrategy.logPrefix()}客户端 Bidding 节点2【3.输出去向】：\n★★★★★ 保留并进入正式分层(${preservedBiddingWinners.size})=${describeCodePosList(preservedBiddingWinners)}；\n" +
                    "淘汰Server SDK Bidding(${serverSdkBiddingClipped.size})=${describeCodePosList(serverSdkBiddingClipped)}；\n" +
                    "淘汰Client SDK Bidding(${retainedClientSdkBidding.size})=${describeCodePosList(retainedClientSdkBidding)}，这些C只移出正式分层，Adapter保留等待最终SDK竞败回传；\n" +
                    "淘汰ServerBidding API Bidding(${retainedApiBidding.size})=${describeCodePosList(retainedApiBidding)}；\n" +
                    "淘汰总数核对：S(${serverSdkBiddingClipped.size})+C(${retainedClientSdkBidding.size})+A(${retainedApiBidding.size})=合计(${eliminatedCandidates.size})；\n" +
                    "最终正式队列(${finalQueue.size})=${describeCodePosList(finalQueue)}；\n正式队列数量核对：ServerBidding Waterfall及其他非S/C/A(${nonCandidateQueue.size})+节点2保留(${preservedBiddingWinners.size})=应为(${expectedFinalQueueTotal})，结果=${if (finalQueue.size == expectedFinalQueueTotal) "一致" else "【不一致】"}；\n最终正式队列价格顺序核对=${if (finalQueuePriceDescendingOk) "价格降序" else "【非价格降序】"}",
            )
        }
    }

    /**
     * Inserts before the first element with a strictly lower price, so the new entry goes after
     * any equal-priced entries. Example: inserting 8 into [10, 8, 5] finds index 2 and gives [10,
     * 8, 8, 5]; in an empty list or when nothing is lower, the index is -1 and the entry is
     * appended.
     */
    private fun MutableList<CodePos>.insertSortedByPrice(codePos: CodePos) {
        val index = indexOfFirst { it.price < codePos.price }
        if (index < 0) {
            add(codePos)
        } else {
            add(index, codePos)
        }
    }

    // -------------------------------------------------------------------------
    // 白名单匹配
    // -------------------------------------------------------------------------

    /**
     * 将客户端 Bidding 本地加载成功的候选与服务端白名单返回的代码位匹配。
     * 匹配成功则将 SDK 加载结果复制到服务端代码位并登记对应 Adapter；
     * 未匹配的服务端代码位从队列中移除。
     */
    private fun matchWhitelist(
        adQueueModel: AdQueueModel,
        successCandidates: List<BiddingCoordinator.Candidate>,
    ): ClientBiddingWhitelistResult {
        // Local successes are grouped into per-key queues, so several server entries with the same
        // adnId and codePosId each take a different local candidate, in the order the candidates
        // arrived.
        val successQueues = successCandidates.groupBy { candidateKey(it.codePos) }
            .mapValues { (_, candidates) -> candidates.toMutableList() }
        val matched = mutableListOf<BiddingCoordinator.Candidate>()
        val serverWhitelistWithoutLocalSuccess = mutableListOf<CodePos>()
        // The model's list is edited in place through its iterator. Only non-null ACTION=4
        // SDK-bidding entries are examined; isClientBiddingExcluded is not consulted here. Every
        // other entry passes through unchanged.
        adQueueModel.codePosList?.listIterator()?.let { iterator ->
            while (iterator.hasNext()) {
                val serverCodePos = iterator.next()
                if (serverCodePos == null || serverCodePos.action != 4 || !CodePosUtil.isSdkBidding(serverCodePos)) {
                    continue
                }
                // removeAt(0) consumes the candidate, so whatever stays in successQueues at the
                // end is the set of local successes that had no server entry.
                val successCandidate = successQueues[candidateKey(serverCodePos)]?.takeIf { it.isNotEmpty() }?.removeAt(0)
                if (successCandidate == null) {
                    serverWhitelistWithoutLocalSuccess += serverCodePos
                    // A whitelisted server entry without a local success is removed from the
                    // queue, so rebuildFinalQueue never sees a C entry that has no loaded adapter.
                    iterator.remove()
                    continue
                }
                // The local load result (price and transient fields) is moved onto the server's
                // own CodePos object. The candidate is then repointed to it, so later identity
                // checks and finishRound use the instance that is actually in the queue.
                copyCodePosFields(successCandidate.codePos, serverCodePos)
                successCandidate.codePos = serverCodePos
                successCandidate.adapter.setAdConfigInfo(
                    serverCodePos,
                    dispatcherStrategy.currentAdPos()?.config,
                )
                // Registers the loaded adapter under the server-side CodePos; rebuildFinalQueue
                // removes this mapping again for C entries it eliminates.
                dispatcherStrategy.codePosAdapterMap()[serverCodePos] = successCandidate.adapter
                matched += successCandidate
            }
        }
        // Candidates left unconsumed: local successes whose key never appeared among the server's
        // ACTION=4 SDK-bidding entries.
        val localSuccessOutsideServerWhitelist = successQueues.values.flatten()
        return ClientBiddingWhitelistResult(
            matchedCandidates = matched,
            serverWhitelistWithoutLocalSuccess = serverWhitelistWithoutLocalSuccess,
            localSuccessOutsideServerWhitelist = localSuccessOutsideServerWhitelist,
        )
    }

    // -------------------------------------------------------------------------
    // 工具方法
    // -------------------------------------------------------------------------

    private fun biddingTypeName(codePos: CodePos): String =
        when {
            // Same predicate order as isBiddingCandidate, so an entry accepted by both ACTION=2
            // predicates is labelled Server SDK Bidding.
            isServerSdkBidding(codePos) -> "Server SDK Bidding"
            isClientSdkBidding(codePos) -> "Client SDK Bidding"
            isApiBidding(codePos) -> "ServerBidding API Bidding"
            else -> "普通分层代码位"
        }

    /**
     * A NUL separator keeps the key unambiguous. For example adnId "1" with codePosId "23" and
     * adnId "12" with codePosId "3" would both join to "123" without it.
     */
    private fun candidateKey(codePos: CodePos): String {
        return "${codePos.adnId}\u0000${codePos.codePosId}"
    }

    /**
     * sdkIndex is the candidate's own index field, printed next to each entry so log lines can be
     * traced back to the local load order.
     */
    private fun describeCandidates(candidates: List<BiddingCoordinator.Candidate>): String {
        return candidates.joinToString(prefix = "[", postfix = "]") { "[sdkIndex=${it.index}]${describeCodePos(it.codePos)}" }
    }

    private fun describeCodePosList(codePosList: List<CodePos>): String {
        return codePosList.joinToString(prefix = "[", postfix = "]") { describeCodePos(it) }
    }

    private fun describeIndexedCodePosList(codePosList: List<IndexedValue<CodePos>>): String {
        return codePosList.joinToString(prefix = "[", postfix = "]") { "[adReqIndex=${it.index}]${describeCodePos(it.value)}" }
    }

    private fun describeCodePos(codePos: CodePos): String {
        return "{codePosId=${codePos.codePosId},adnId=${codePos.adnId},action=${codePos.action}," +
            "price=${codePos.price},priority=${codePos.priority},adStatus=${codePos.adStatus}}"
    }

    /**
     * A null entry prints as a fixed placeholder, so log lines stay complete when a group has no
     * candidate.
     */
    private fun CodePos?.describeOptional(): String {
        return this?.let(::describeCodePos) ?: "无"
    }

    /**
     * The checks run in a fixed order: not a candidate, not its group's top entry, lost in the
     * merge, and finally kept. Each later branch relies on the earlier ones having been ruled out.
     */
    private fun explainRetention(
        codePos: CodePos,
        groupWinner: CodePos?,
        retained: Boolean,
        serverSdkBiddingWinner: CodePos?,
        clientSdkBiddingWinner: CodePos?,
        apiBiddingWinner: CodePos?,
        clientSdkBiddingVsApiBiddingWinner: CodePos?,
    ): String {
        if (!isBiddingCandidate(codePos)) return "不是S/C/A候选，不参与节点2合并"
        // The identity check means an entry tied with its group's top price, but later in queue
        // order, is still reported as not the group maximum.
        if (codePos !== groupWinner) {
            return "未成为${biddingTypeName(codePos)}组内最高价，组最高价=${groupWinner?.price ?: 0}"
        }
        if (!retained) {
            return when {
                // An S winner is dropped only when a C/A winner exists with an equal or higher
                // price, so the message covers just those two cases.
                codePos === serverSdkBiddingWinner && clientSdkBiddingVsApiBiddingWinner != null -> {
                    val cComparePrice = clientSdkBiddingVsApiBiddingWinner.price
                    val sPrice = codePos.price
                    if (cComparePrice == sPrice) {
                        "S与C/A同价${sPrice}，规则仅保留C/A胜者"
                    } else {
                        "C/A最高价${cComparePrice}高于S最高价${sPrice}"
                    }
                }

                // A C/A winner is always kept, so an A group winner that was dropped while a C
                // winner exists must have been beaten by a strictly higher C.
                codePos === apiBiddingWinner && clientSdkBiddingWinner != null -> {
                    "C最高价${clientSdkBiddingWinner.price}高于A最高价${codePos.price}"
                }

                // A dropped C group winner means A won the comparison, either with a higher price
                // or on a tie, since ties go to A.
                codePos === clientSdkBiddingWinner && apiBiddingWinner != null -> {
                    val aPrice = apiBiddingWinner.price
                    val cPrice = codePos.price
                    if (aPrice == cPrice) {
                        "C与A同价${cPrice}，规则优先保留A"
                    } else {
                        "A最高价${aPrice}高于C最高价${cPrice}"
                    }
                }

                else -> "未进入节点2最终保留集合"
            }
        }
        // A kept S winner either had no C/A rival or beat it strictly, because any other outcome
        // drops S.
        if (codePos === serverSdkBiddingWinner) {
            return clientSdkBiddingVsApiBiddingWinner?.let {
                "S最高价${codePos.price}高于C/A最高价${it.price}，作为主候选保留"
            } ?: "S组最高价，且没有C/A候选"
        }
        // From here the kept entry must be the C/A winner, and with no S it survives
        // unconditionally.
        if (serverSdkBiddingWinner == null) {
            return "C/A最高价，且没有S候选，直接保留"
        }
        val sPrice = serverSdkBiddingWinner.price
        val caPrice = codePos.price
        return when {
            sPrice > caPrice -> "C/A最高价${caPrice}，作为S最高价${sPrice}之后的备选保留"
            sPrice == caPrice -> "C/A最高价与S最高价同为${caPrice}，规则仅保留C/A胜者"
            else -> "C/A最高价${caPrice}高于S最高价${sPrice}，作为主候选保留"
        }
    }

    /**
     * Price is copied explicitly, then every cached transient field. A field that fails to copy is
     * skipped quietly by runCatching and the rest still copy.
     */
    private fun copyCodePosFields(source: CodePos, target: CodePos) {
        target.price = source.price
        for (field in transientFields) {
            runCatching {
                field.set(target, field.get(source))
            }
        }
    }

    /**
     * Only fields declared directly on CodePos are considered, not inherited ones. They must be
     * instance, non-final, transient and not deprecated, and are made accessible once so that
     * copyCodePosFields can set them.
     */
    private fun collectTransientFields(): List<Field> {
        return CodePos::class.java.declaredFields.filter { field ->
            !field.isSynthetic &&
                !Modifier.isStatic(field.modifiers) &&
                !Modifier.isFinal(field.modifiers) &&
                Modifier.isTransient(field.modifiers) &&
                !field.isAnnotationPresent(Deprecated::class.java) &&
                !field.isAnnotationPresent(java.lang.Deprecated::class.java)
        }.onEach { it.isAccessible = true }
    }

// -------------------------------------------------------------------------
// 内部数据结构
// -------------------------------------------------------------------------

    /** 白名单匹配结果 */
    private data class ClientBiddingWhitelistResult(
        /** 成功进入节点2的客户端 Bidding 候选 */
        val matchedCandidates: List<BiddingCoordinator.Candidate>,

        /** 服务端白名单存在，但本地 SDK 未成功 */
        val serverWhitelistWithoutLocalSuccess: List<CodePos>,

        /** 本地 SDK 成功，但不在服务端白名单 */
        val localSuccessOutsideServerWhitelist: List<BiddingCoordinator.Candidate>,
    )

    /**
     * Reports an event code with the error text appended and forwards the failure when the current
     * coordinator still waits on this codePos; a late or stale callback is reported under a
     * different code and otherwise ignored.
     */
    fun onClientBiddingFailed(error: LoadError?, codePos: CodePos) {
        val errorDetail = error?.toString().orEmpty()
        /**
         * The field is read once into a local, so the pending check and the forward both use the
         * same coordinator.
         */
        val current = coordinator
        if (current != null && current.isPending(codePos)) {
            AdReporter.reportBiddingEvent(
                dispatcherStrategy.adContext,
                codePos,
                dispatcherStrategy.currentAdPos(),
                "50400003${errorDetail}",
            )
            current.onCandidateLoadFailed(error, codePos)
            return
        }
        AdReporter.reportBiddingEvent(
            dispatcherStrategy.adContext,
            codePos,
            dispatcherStrategy.currentAdPos(),
            "50400002${errorDetail}",
        )
        if (DebugConfig.isDebug()) {
            AlraToLogger.warn("${dispatcherStrategy.logPrefix()}忽略已失效的 ACTION=4 SDK Bidding 失败回调：$codePos")
        }
    }

    /**
     * For a pending candidate, the coordinator is told the price is resolved. The lambda computes
     * the load time as elapsed time minus adStartLoadTime and reports the load; a stale callback
     * is only logged and reported under its own event code.
     */
    fun onClientBiddingSuccess(codePos: CodePos) {
        val current = coordinator
        if (current != null && current.isPending(codePos)) {
            current.onCandidatePriceResolved(codePos) {
                codePos.adLoadedCostTime = SystemClock.elapsedRealtime() - codePos.adStartLoadTime
                AdReporter.reportAdLoaded(
                    dispatcherStrategy.adContext,
                    codePos,
                    dispatcherStrategy.currentAdPos(),
                )
            }
            return
        }
        if (DebugConfig.isDebug()) {
            AlraToLogger.warn("${dispatcherStrategy.logPrefix()}忽略已失效的 ACTION=4 SDK Bidding 成功回调：$codePos")
        }
        AdReporter.reportBiddingEvent(
            dispatcherStrategy.adContext,
            codePos,
            dispatcherStrategy.currentAdPos(),
            "50400001",
        )
    }

    /**
     * Closes the round. The adapter that is the winner (by identity) gets a Win with a runner-up;
     * every other local candidate gets a Loss carrying the winner's CodePos, which is null when
     * winner is null.
     */
    fun finishRound(winner: AdAdapter?, customCodePosList: List<CodePos>?) {
        // The list is snapshotted, so clearing the shared lists below does not disturb the
        // adapters still being notified and destroyed.
        val shadowCandidates = pendingCandidates.toMutableList()
        if (shadowCandidates.isEmpty()) {
            retainedCodePosList.clear()
            return
        }
        val winningCodePos = winner?.codePos
        // Runner-up candidates are the whitelist-matched entries plus any caller-supplied entries;
        // unmatched local successes are not among them.
        val successfulBiddings = matchedCandidates.map { it.codePos } + customCodePosList.orEmpty()
        shadowCandidates.forEach { candidate ->
            val codePos = candidate.codePos
            if (candidate.adapter === winner) {
                // 取除自身外已加载成功的最高价代码位作为第二价
                val runnerUp = successfulBiddings.asSequence()
                    .filter { it !== codePos && it.adStatus == 1 }
                    .maxByOrNull { it.price }

                candidate.adapter.reportClientBiddingResult(
                    AuctionOutcome.Win(runnerUpCodePos = runnerUp),
                )
            } else {
                candidate.adapter.reportClientBiddingResult(
                    AuctionOutcome.Loss(winnerCodePos = winningCodePos),
                )
            }
        }
        // The round's state is cleared before the losers are destroyed, so a call arriving
        // afterwards finds an empty round and only clears retainedCodePosList.
        pendingCandidates.clear()
        matchedCandidates.clear()
        retainedCodePosList.clear()
        // The winning adapter is left alive; when winner is not one of the local candidates, every
        // local adapter is destroyed.
        shadowCandidates.filter { it.adapter !== winner }.forEach { it.adapter.destroy() }
    }

    /**
     * Each call starts a fresh round. The eligible entries come from the current ad position and
     * pass through copyForClientBidding before loading; when that position or its list is null,
     * nothing happens and the previous round is left untouched.
     */
    fun startClientBidding(requestIndex: Int) {
        val codePosList = dispatcherStrategy.currentAdPos()?.codePosList ?: return
        val clientBiddingCandidates = codePosList
            .mapNotNull { originalCodePos ->
                originalCodePos?.takeIf {
                    it.action == 4 &&
                        CodePosUtil.isSdkBidding(it) &&
                        !dispatcherStrategy.isClientBiddingExcluded(it)
                }
                    ?.copyForClientBidding()
            }
        // The previous round's adapters and coordinator are torn down before the new coordinator
        // is set up, so their late callbacks fail the identity checks.
        destroyPendingClients()
        cancelPendingCoordinator()
        // The timeout is given in seconds and must be positive; otherwise 1.5 s is used. Examples:
        // 0.8 gives 800 ms, and a null or 0 timeout gives 1500 ms.
        val timeoutSeconds = dispatcherStrategy.currentAdPos()?.sdkBiddingConfig?.timeout?.takeIf { it > 0f } ?: 1.5f
        val timeoutMs = (timeoutSeconds * 1_000).toLong()
        // Declared lateinit so the completion lambda can refer to the coordinator it is passed to
        // and detect that it has been replaced.
        lateinit var currentCoordinator: BiddingCoordinator
        currentCoordinator = BiddingCoordinator(
            host = dispatcherStrategy.biddingHost(),
            timeoutMs = timeoutMs,
            scopeId = dispatcherStrategy.logPrefix(),
        ) { model, loadTimeMs ->
            if (coordinator !== currentCoordinator) {
                currentCoordinator.destroy()
                return@BiddingCoordinator
            }
            // Accepted candidates are drained and the field cleared before any processing, so
            // later success or failure callbacks for this round are treated as stale.
            val successCandidates = currentCoordinator.drainAccepted()
            coordinator = null
            logBiddingInput(model, successCandidates)
            pendingCandidates += successCandidates
            // Whitelist matching must run before rebuildFinalQueue. It removes unmatched C entries
            // from the model and repoints the candidates at the server instances that the rebuild
            // and finishRound compare by identity.
            val whitelistResult = matchWhitelist(model, successCandidates)
            matchedCandidates += whitelistResult.matchedCandidates
            logWhitelistMatch(whitelistResult)
            rebuildFinalQueue(model)
            dispatcherStrategy.onAdQueueReady(model, loadTimeMs)
        }
        // The coordinator is published before either parallel branch starts, so the identity
        // checks in the token callback and the completion lambda refer to this round.
        coordinator = currentCoordinator
        if (DebugConfig.isDebug()) {
            AlraToLogger.info("${dispatcherStrategy.logPrefix()}客户端 Bidding 并线2启动：开始收集 ACTION=2 Token，完成后立即发起 AdReq")
        }
        // The ad queue request goes out only if this round is still current when the tokens
        // arrive; the coordinator travels with the request and comes back through
        // offerAdQueueResult or discardCoordinator.
        dispatcherStrategy.collectServerBiddingTokens { serverBiddingCodePosList ->
            if (coordinator === currentCoordinator) {
                dispatcherStrategy.requestAdQueue(requestIndex, serverBiddingCodePosList, currentCoordinator)
            }
        }
        if (DebugConfig.isDebug()) {
            AlraToLogger.info("${dispatcherStrategy.logPrefix()}客户端 Bidding 并线1启动：开始加载 ACTION=4 SDK客户端Bidding候选，候选数=${clientBiddingCandidates.size}")
        }
        // Local loading runs in parallel with token collection. The factory builds an adapter per
        // copied CodePos, and the invoker starts its load through the dispatcher, whose success
        // and failure callbacks come back through onClientBiddingSuccess or onClientBiddingFailed.
        currentCoordinator.loadCandidates(
            codePosList = clientBiddingCandidates,
            adapterFactory = { codePos ->
                AdapterFactory.createAdapter(
                    dispatcherStrategy.isPreload(),
                    dispatcherStrategy.currentAdPos(),
                    codePos,
                    dispatcherStrategy.adContext,
                    dispatcherStrategy.adRequester,
                )
            },
            callbackInvoker = { adapter, codePos ->
                dispatcherStrategy.loadClientBiddingAdapter(adapter, codePos)
            },
        )
    }

    /**
     * Uses the same eligibility filter as startClientBidding but does not look at the coordinator
     * or the pending lists; it only says whether the current ad position has eligible entries.
     */
    fun hasPendingClientBidding(): Boolean {
        return dispatcherStrategy.currentAdPos()?.codePosList?.any { originalCodePos ->
            originalCodePos != null &&
                originalCodePos.action == 4 &&
                CodePosUtil.isSdkBidding(originalCodePos) &&
                !dispatcherStrategy.isClientBiddingExcluded(originalCodePos)
        } ?: false
    }

    /**
     * Destroys the coordinator and clears the field, so callbacks still carrying it are treated as
     * stale.
     */
    private fun cancelPendingCoordinator() {
        coordinator?.destroy()
        coordinator = null
    }

    /**
     * The list is copied before it is cleared; distinct() keeps an adapter shared by several
     * candidates from being destroyed twice.
     */
    private fun destroyPendingClients() {
        val localCandidates = pendingCandidates.toList()
        pendingCandidates.clear()
        matchedCandidates.clear()
        retainedCodePosList.clear()
        localCandidates.map { it.adapter }.distinct().forEach { it.destroy() }
    }
}
