/*
 * Loads ads for one ad position by working through a layered waterfall of code positions while, in
 * parallel, requesting two groups of bidding code positions (A and B) and loading the ones the
 * server returns. startLoad arms the bidding timer and sends the token and bidding requests, then
 * prepares the wrapper, picks the first layer from the shared dynamic model and starts the
 * wrapper. The load callbacks feed a price queue, counters for the bidding results and a set of
 * flags. Once bidding is settled, tryUseBiddingOrCache weighs the best cached or waterfall price
 * against the bidding winner and may end the load early. A main-looper handler runs the layer,
 * total, bidding and simulated timeouts. At the end a winner is chosen, the next start layer is
 * saved and the unused bidding results are given a re-back price or a fresh cache time.
 */
package com.homework.alrato.strategy

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.utils.PreferenceUtils
import com.homework.alrato.model.AdPos
import com.homework.alrato.model.BiddingModel
import com.homework.alrato.model.CodePos
import com.homework.alrato.model.local.DynamicsWaterfallModel
import com.homework.alrato.util.AdReporter
import com.homework.alrato.util.BiddingReporter
import com.homework.alrato.util.CodePosUtil
import com.homework.alrato.util.AlraToLogger
import com.homework.alrato.util.AlraToPreference
import com.homework.fastad.util.AdUtils
import com.homework.alrato.util.LoadError
import com.homework.fastad.strategy.ResponseCallback
import ad.config.AdType
import ad.config.DebugConfig
import ad.cache.AdCacheManager
import app.lifecycle.AdAdapter
import app.lifecycle.AdDispatcher
import java.util.PriorityQueue

/** 多层级瀑布流调度策略 */
class MultiWaterfallStrategy(
    adPosId: String,
    adType: AdType,
    dispatcher: AdDispatcher?,
    appLoadSdkTime: Pair<Long, Long>
) : BaseDispatcherStrategy(adPosId, adType, dispatcher, appLoadSdkTime) {

    /**
     * Used when the caller has an extra string; it delegates to the primary constructor and stores
     * extra afterwards.
     */
    constructor(
        adPosId: String,
        adType: AdType,
        dispatcher: AdDispatcher?,
        appLoadStartTime: Pair<Long, Long>,
        extra: String?
    ) : this(adPosId, adType, dispatcher, appLoadStartTime) {
        // This runs only after the primary constructor and every property initializer of this
        // class have finished.
        this.extra = extra
    }

    /**
     * Held in the companion object, so every strategy instance in the process reads and writes the
     * same model map.
     */
    companion object {
        /** 动态瀑布流模型，首次使用时从本地读取 */
        val dynamicsWaterfallModel: DynamicsWaterfallModel by lazy {
            // This runs only on the first access; if the stored object comes back null, an empty
            // model is used instead.
            val localModel = PreferenceUtils.getObject(
                AlraToPreference.FAST_DYNAMICS_WATERFALL_MODEL,
                DynamicsWaterfallModel::class.java
            )
            localModel ?: DynamicsWaterfallModel()
        }
    }

    /**
     * Fixed at construction and put in front of every debug log line, so the messages for
     * different ad positions can be told apart.
     */
    private val logPrefix: String = "MultiStrategy：$adPosId "

    /**
     * Evaluated once, on first use, so a later change in AdCacheManager's setting does not switch
     * the mode of an instance that has already asked.
     */
    private val isDiskCacheMode by lazy { AdCacheManager.isEnabled(adPosId) }

    override val isBiddingSupported: Boolean = true

    /** 统一调度控制器 */
    private val flowController by lazy { DispatchStrategyWrapper(this) }

    /** 超时补量的API代码位队列，按价格从高到低 */
    private val priorityQueue = PriorityQueue<CodePos>(11) { p1: CodePos, p2: CodePos ->
        p2.price.compareTo(p1.price)
    }

    /** 非缓存模式下加载成功的waterfall代码位，按价格从高到低 */
    private val bPriorityQueue = PriorityQueue<CodePos>(11) { p1: CodePos, p2: CodePos ->
        p2.price.compareTo(p1.price)
    }

    /** 假的Bidding代码位，用于模拟Bidding加载失败 */
    private val fakeBiddingCodePos = CodePos().apply {
        // Passed to onLoadError whenever bidding has to be settled with no real result, from both
        // the bidding timeout and the empty-response path.
        codePosId = "FAKE"
        // Action 2 is the value onLoadError tests to route a code position into
        // onBiddingCodePosLoadResult.
        action = 2
        // An adStatus other than 1 keeps it out of the filter that picks the bidding winner, and
        // onBiddingCodePosLoadResult also leaves it out of loadedBiddingCodePosList.
        adStatus = 2
        // A negative price fails every price >= 0 check, so this object can never be chosen as a
        // result.
        price = -1
    }

    /** 服务端返回的竞价代码位列表 */
    private var serverBiddingCodePosList: MutableList<CodePos> = mutableListOf()

    /** 需要请求A Bidding Token的代码位 */
    private var aBiddingRequestList = mutableListOf<CodePos>()

    /** 已创建Adapter并开始加载的A Bidding代码位 */
    private var aBiddingCodePosList = mutableListOf<CodePos>()

    /** 需要请求B Bidding Token的代码位 */
    private var bBiddingRequestList = mutableListOf<CodePos>()

    /** 已创建Adapter并开始加载的B Bidding代码位 */
    private var bBiddingCodePosList = mutableListOf<CodePos>()

    /**
     * The JvmName keeps this getter from clashing on the JVM with the getBiddingCodePosList
     * override. The lazy value is the list object serverBiddingCodePosList holds at first access,
     * so later addAll calls show through it.
     */
    @get:JvmName("lazyBiddingCodePosList")
    private val biddingCodePosList by lazy { serverBiddingCodePosList }

    /** 本次加载的Bidding代码位列表，包含失败的 */
    private var loadedBiddingCodePosList = mutableListOf<CodePos>()

    /** 获取动态瀑布流配置 */
    @get:JvmName("lazyDynamicWaterfallFlowConfig")
    private val dynamicWaterfallFlowConfig by lazy { createDynamicWaterfallFlowConfig() }

    /** A Bidding 已返回的代码位数量 */
    @Volatile
    private var backB = 0

    /** B Bidding 已返回的代码位数量 */
    @Volatile
    private var backC = 0

    /** 已开始加载的Bidding代码位数量 */
    @Volatile
    private var loadedB = 0

    /** 客户端Bidding请求的代码位加载结果  */
    private var codePosBidding: CodePos? = null

    /** bidding超时 */
    @Volatile
    private var isBiddingTimeout = false

    /** A Bidding 请求是否已经结束  */
    @Volatile
    private var aBiddingLoadComplete = false

    /** B Bidding 请求是否已经结束  */
    @Volatile
    private var bBiddingLoadComplete = false

    /** Bidding代码位加载结果是否准备好了  */
    @Volatile
    private var isBiddingLoadReady = false

    /** 是否使用了Bidding的请求结果作为最终结果  */
    @Volatile
    private var isBiddingUsed = false

    /** 瀑布流开始的层号  */
    private var waterfallStartIndexCopy = 0

    /** 使用Bidding结果时记录的竞胜层号 */
    private var biddingWinnerLayer = 0

    /** 上次加载waterfall代码位的价格 */
    private var lastWaterFallPrice: Int = 0

    /** 分层前发现缓存或Bidding价格更高 */
    private var stopByHigherPrice: Boolean = false

    /** waterfall全部加载失败 */
    private var allAdLoadFailed: Boolean = false

    /** 全局同一个handler */
    private val timeoutHandler: Handler = object : Handler(Looper.getMainLooper()) {
        // The handler runs on the main looper, so every timeout branch below runs on the main
        // thread; messages are posted through getHandler().
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // The layer timer branch calls handleCurrentOccurs without a finish argument, the
                // same call onLoadError makes when every code position in the current layer has
                // failed.
                10290 -> {
                    if (DebugConfig.isDebug()) {
                        AlraToLogger.info("${getLogTag()}$currentLayer 层超时了")
                    }
                    handleCurrentOccurs()
                }

                10291 -> {
                    if (DebugConfig.isDebug()) {
                        AlraToLogger.debug("${getLogTag()}整体超时了")
                    }
                    // onLoadTimeout runs before handleTotalTimeout, which then clears the other
                    // timers and forces bidding to count as settled.
                    onLoadTimeout()
                    handleTotalTimeout()
                }

                10292 -> {
                    // If bidding was already settled by its own results or by the total timeout, a
                    // late timer message does nothing.
                    if (isBiddingLoadReady) {
                        return
                    }
                    // This is set before the fake failure so that onBiddingCodePosLoadResult takes
                    // its timeout path and settles bidding at once from whatever has loaded so
                    // far.
                    isBiddingTimeout = true
                    if (DebugConfig.isDebug()) {
                        AlraToLogger.info("${getLogTag()}Bidding超时了，伪造一个Bidding Adapter当做加载失败")
                    }
                    onLoadError(
                        LoadError("-1999", "Bidding超时了，伪造一个Bidding Adapter当做加载失败"),
                        fakeBiddingCodePos
                    )
                }

                10293 -> {
                    if (DebugConfig.isDebug()) {
                        AlraToLogger.info("${getLogTag()}开屏模仿超时了")
                    }
                    // With a disk cache present the load finishes on it now; otherwise nothing
                    // changes and the waterfall goes on as before.
                    if (getStrategyWrapper().hasDiskCache()) {
                        handleCurrentOccurs(true)
                        return
                    }
                    if (DebugConfig.isDebug()) {
                        AlraToLogger.info("${getLogTag()}模拟超时中未找到可用磁盘缓存")
                    }
                }

                else -> {
                }
            }
        }
    }

    fun getLogTag(): String = logPrefix

    override fun getDebugTag(): String = getLogTag()

    /** 获取瀑布流配置 */
    private fun createDynamicWaterfallFlowConfig(): AdPos.DynamicWaterfallFlowConfig? {
        // Only enable == 1 turns the feature on; any other value, or a null anywhere in the chain,
        // returns null, and then initDynamicWaterfall and updateDynamicsWaterfall return without
        // doing anything. The result is lazily cached, so adPos must already be set when it is
        // first read.
        if (adPos?.waterfallConfig?.dynamicWaterfallConfig?.dynamicWaterfallFlowConfig?.enable == 1) {
            if (DebugConfig.isDebug()) {
                AlraToLogger.debug("${getLogTag()}开启动态瀑布流")
            }
            return adPos?.waterfallConfig?.dynamicWaterfallConfig?.dynamicWaterfallFlowConfig
        }
        if (DebugConfig.isDebug()) {
            AlraToLogger.debug("${getLogTag()}未开启动态瀑布流")
        }
        return null
    }

    /**
     * Called from the token callback in startBidding. The response reaches
     * preHandleBiddingBack(true, …) through BiddingACallback, which also keeps the send time for
     * the duration log.
     */
    private fun requestBiddingA(codePosList: List<CodePos>) {
        if (DebugConfig.isDebug()) {
            AlraToLogger.info("${getLogTag()}发起A Bidding 请求")
        }
        val requestStartTime = SystemClock.elapsedRealtime()
        BiddingRequester.request(
            0,
            codePosList,
            adPos,
            0,
            biddingRequestTimeout,
            dispatcher?.getRequestExtra(),
            BiddingACallback(this, requestStartTime)
        )
    }

    /**
     * tokenStartTime is taken in startBidding before the token request, so the log shows how long
     * the token fetch took before this request went out.
     */
    private fun requestBiddingB(tokenStartTime: Long, codePosList: List<CodePos>) {
        if (DebugConfig.isDebug()) {
            AlraToLogger.info("${getLogTag()}发起B Bidding 请求 Token耗时：${SystemClock.elapsedRealtime() - tokenStartTime}")
        }
        val requestStartTime = SystemClock.elapsedRealtime()
        BiddingRequester.request(
            0,
            codePosList,
            adPos,
            0,
            biddingRequestTimeout,
            dispatcher?.getRequestExtra(),
            BiddingBCallback(this, requestStartTime)
        )
    }

    /**
     * Every success goes into the queues, timing and report first; the code then decides whether
     * the result can end the load.
     */
    override fun onLoadSuccess(codePos: CodePos) {
        super.onLoadSuccess(codePos)
        // API code positions of any action also go into the queue returned by
        // getBiddingPriorityQueue, which is kept in price order for the timeout fill.
        if (CodePosUtil.isApi(codePos)) {
            if (DebugConfig.isDebug()) {
                AlraToLogger.debug("超时补量 添加一个API代码位 ：$codePos")
            }
            getBiddingPriorityQueue().add(codePos)
        }
        saveLoadedCodePos(codePos)
        // The load time is the elapsed time since adStartLoadTime.
        codePos.adLoadedCostTime = SystemClock.elapsedRealtime() - codePos.adStartLoadTime
        AdReporter.reportSuccess(adType, codePos, adPos)
        // An index of -1 means the code position is not part of the current layer; this covers
        // bidding code positions and late successes from earlier layers.
        val loadIndex = currentLayerCodePosList.indexOf(codePos)
        if (currentLayerCodePosList.contains(codePos)) {
            if (DebugConfig.isDebug()) {
                AlraToLogger.info("${getLogTag()}第${currentLayer}层的第${loadIndex}个加载成功")
            }
        } else if (codePos.action == 2) {
            onBiddingCodePosLoadResult(codePos, true)
        }
        // A waterfall success (action 1) from a layer that is no longer current stops here. It
        // stays in the price queue but does not trigger a decision by itself.
        if (codePos.action == 1 && loadIndex < 0) {
            return
        }
        // This returns false at once while bidding is still pending, so a success before then only
        // waits in bPriorityQueue.
        tryUseBiddingOrCache()
    }

    /** 整体超时，当做Bidding加载失败处理 */
    fun handleTotalTimeout() {
        // Clearing the timers first keeps a pending layer or bidding message from running on after
        // the load has been decided.
        removeTimeoutMessages()
        // Forcing the flag makes later bidding callbacks skip the counting logic and lets
        // preHandleBiddingBack ignore any responses still on their way.
        isBiddingLoadReady = true
        if (DebugConfig.isDebug()) {
            AlraToLogger.info("${getLogTag()}整体超时了，当做Bidding加载失败")
        }
        if (DebugConfig.isDebug()) {
            AlraToLogger.info("${getLogTag()}整体超时 尝试使用缓存")
        }
        // The waterfall price is not compared here; any non-negative cached, waterfall or bidding
        // price ends the load.
        if (tryUseBiddingOrCacheDirectly()) {
            return
        }
        if (DebugConfig.isDebug()) {
            AlraToLogger.warn("${getLogTag()}全部加载失败 使用缓存失败 走trueAdLoadFailed")
        }
        // This is reached only when neither source has a non-negative price; type 2 with info
        // "1001" goes into the waterfall time report.
        loadError(2, "1001")
    }

    /** 记录加载成功的waterfall代码位，缓存模式下只刷新缓存时间 */
    private fun saveLoadedCodePos(codePos: CodePos) {
        // Bidding code positions are tracked through codePosBidding and loadedBiddingCodePosList,
        // not through the waterfall queue.
        if (codePos.action == 2) {
            return
        }
        // In cache mode the adapter's cache time is refreshed, and getFakeCodePos reads from
        // AdCacheManager instead of the queue.
        if (isCacheMode()) {
            AdCacheManager.updateTime(adAdapterMap[codePos], System.currentTimeMillis())
            return
        }
        // Outside cache mode this queue gives getFakeCodePos its highest-priced success, and
        // selectWinnerAndSave polls its head.
        bPriorityQueue.add(codePos)
    }

    /** 全部加载失败时， 使用缓存的Bidding或者缓存代码位 */
    private fun allAdFailedAndTryUseCache() {
        // While bidding is still pending the flag is only recorded. When a bidding failure later
        // arrives, onLoadError sees the flag and calls this method again. tryUseBiddingOrCache
        // also accepts any non-negative price while the flag is set.
        if (!isBiddingLoadReady) {
            if (DebugConfig.isDebug()) {
                AlraToLogger.info("${getLogTag()}allAdFailedAndTryUseCache时，Bidding还未有结果")
            }
            allAdLoadFailed = true
            return
        }

        if (DebugConfig.isDebug()) {
            AlraToLogger.info("${getLogTag()}allAdFailedAndTryUseCache 代码位全部加载失败了 尝试失败缓存")
        }

        // The decision here ignores the last waterfall price, because no waterfall layer is left
        // to beat.
        if (tryUseBiddingOrCacheDirectly()) {
            return
        }
        loadTrueAdFailed()
    }

    /** 全部加载失败且没有可用的缓存或Bidding */
    private fun loadTrueAdFailed() {
        if (DebugConfig.isDebug()) {
            AlraToLogger.warn("${getLogTag()}全部加载失败 使用缓存失败 走trueAdLoadFailed")
        }
        // allFailed is set before loadError, so the error path can already see it.
        allFailed = true
        loadError(1, "")
    }

    /** 将未使用的有效的Bidding代码位写入缓存 */
    private fun cacheUnusedBiddingCodePos() {
        // hasCache only decides whether the closing debug line is written.
        var hasCache = false

        // The re-back price is the final winner's price, or the bidding winner's price if there is
        // no final winner. For example, with a winner at 500, a loaded code position whose
        // bidMaxPrice is 300 gets biddingReBackPrice 500, while one with bidMaxPrice 600 keeps its
        // value.
        val reBackPrice = (selectWinner ?: codePosBidding)?.price ?: 0

        if (reBackPrice > 0) {
            // Only code positions with adStatus 1 are marked, and never the winner itself.
            for (codePos in allCodePosList) {
                if (codePos != selectWinner && codePos.adStatus == 1 && reBackPrice > codePos.bidMaxPrice) {
                    codePos.biddingReBackPrice = reBackPrice
                }
            }
        }

        val time = System.currentTimeMillis()

        // Walks the bidding results that were loaded but not chosen, skipping any adapter already
        // marked cached.
        for (codePos in loadedBiddingCodePosList) {
            if (codePos != codePosBidding && codePos.adStatus == 1) {
                // 如果已经缓存了的 就不再处理了
                if (adAdapterMap[codePos]?.cached == true) continue

                if (reBackPrice > 0 && reBackPrice > codePos.bidMaxPrice) {
                    codePos.biddingReBackPrice = reBackPrice
                }
                // Outside cache mode no cache time is written; only the re-back price is recorded.
                if (isCacheMode()) {
                    AdCacheManager.updateTime(adAdapterMap[codePos], time)
                }

                if (DebugConfig.isDebug()) {
                    AlraToLogger.info("${getLogTag()}缓存未使用的Bidding代码位：$codePos")
                }
                hasCache = true
            }
        }

        if (!hasCache && DebugConfig.isDebug()) {
            AlraToLogger.info("${getLogTag()}并没有可以缓存的Bidding代码位")
        }
    }

    /** 根据本次竞胜层号计算并保存下次的起始层号 */
    private fun updateDynamicsWaterfall() {
        // Called from loadError and from onSuccessFinished, so a start layer is saved whether or
        // not the load succeeded.
        val dynamicWaterfallFlowConfig = getDynamicWaterfallFlowConfig() ?: return

        // The start layer is left as it is when the winner came from the API disk cache, so it
        // does not shift the saved layer.
        if (isUseLocalCache()) {
            if (DebugConfig.isDebug()) {
                AlraToLogger.info("${getLogTag()}使用API磁盘缓存 不更新动态waterfall下次起始位置")
            }
            return
        }

        // With no winning adapter the next start becomes layerCount minus
        // bestTransactionDeviation; for example, 10 - 2 = 8.
        val realWaterfallStartIndex = if (adAdapter == null) {
            if (DebugConfig.isDebug()) {
                AlraToLogger.info("${getLogTag()}竞胜失败")
            }
            layerCount - dynamicWaterfallFlowConfig.bestTransactionDeviation
        } else {
            // When the bidding result was used, the layer recorded at that moment counts as the
            // winning layer; otherwise the winning adapter's layerIndex does.
            val innerResult = if (isBiddingUsed) {
                biddingWinnerLayer
            } else {
                adAdapter?.codePos?.layerIndex ?: 0
            }
            // Worked example with a start of 4, deviation 2 and both coefficients 0.5: a win at
            // layer 9 gives devPos 3, (3 × 0.5).toInt() = 1 and a next start of 5; a win at layer
            // 2 gives devPos -4, a slide of -2 and a next start of 2.
            val devPos = innerResult - waterfallStartIndexCopy - dynamicWaterfallFlowConfig.bestTransactionDeviation
            val devFix = when {
                devPos > 0 -> {
                    (devPos * dynamicWaterfallFlowConfig.downSlipCoefficient).toInt()
                }

                devPos < 0 -> {
                    (devPos * dynamicWaterfallFlowConfig.upSlipCoefficient).toInt()
                }

                else -> {
                    0
                }
            }
            val maximumDistance = dynamicWaterfallFlowConfig.maximumSlidingDistance
            // coerceIn throws IllegalArgumentException when the range is empty, so
            // maximumSlidingDistance has to be at least 0. A distance of 3 caps any slide at ±3.
            val maxValue = devFix.coerceIn(-maximumDistance..maximumDistance)
            if (DebugConfig.isDebug()) {
                AlraToLogger.info("${getLogTag()}竞胜信息： 起始层号：$waterfallStartIndexCopy 竞胜层号：$innerResult 滑动距离: $maxValue")
            }
            waterfallStartIndexCopy + maxValue
        }.coerceAtLeast(0)

        // The key is loadedCodeIndex as a string; the entry is written into the shared companion
        // map that initDynamicWaterfall reads on the next load.
        dynamicsWaterfallModel.dynamicsWaterfallMap[loadedCodeIndex.toString()] = realWaterfallStartIndex
        if (DebugConfig.isDebug()) {
            AlraToLogger.info("${getLogTag()}设置下次起始位置：$realWaterfallStartIndex")
        }
        // The whole model is handed to AdUtils to be saved, so it can be read back from
        // preferences on the next cold start.
        AdUtils.launchSaveDynamicsWaterfallInfo(dynamicsWaterfallModel)
    }

    /** Bidding结果已确定 */
    private fun onBiddingResultReady() {
        // The bidding timer is removed every time this runs, so the 10292 branch cannot fake a
        // second failure afterwards.
        getHandler().removeMessages(10292)
        // The check keeps the ready log to a single entry; the flag itself only ever goes from
        // false to true.
        if (!isBiddingLoadReady) {
            isBiddingLoadReady = true
            if (DebugConfig.isDebug()) {
                AlraToLogger.info("${getLogTag()}bidding结果 ： $codePosBidding 其余还有：${loadedBiddingCodePosList.size - 1}")
            }
        }
    }

    override fun loadSelf() {
        // Type 1 with empty info is reported for the waterfall time. The load time is measured
        // from the second value of appLoadSdkTime.
        reportLoadResult(1, "")
        AdReporter.reportLoadTime(
            adPos?.adPosReqId,
            requestId,
            SystemClock.elapsedRealtime() - appLoadSdkTime.second,
            loadType
        )
    }

    /** 处理A/B Bidding请求的返回结果 */
    private fun preHandleBiddingBack(isBidding: Boolean, response: BiddingModel?) {
        // Once bidding is settled, for example by the total timeout, a late response is dropped
        // without loading any of its code positions.
        if (isBiddingLoadReady) return

        if (isBidding) {
            val codePosList = response?.codePosList
            // A null response, an error and an empty list all land in the else branch and mark
            // that side complete at once.
            if (!codePosList.isNullOrEmpty()) {
                if (DebugConfig.isDebug()) {
                    AlraToLogger.info("${getLogTag()}接收A Bidding 请求结果 成功")
                }
                serverBiddingCodePosList.addAll(codePosList)
                for (codePos in codePosList) {
                    // Only code positions for which preLoadAd put an adapter into adAdapterMap are
                    // counted and added to the started list.
                    preLoadAd(codePos)
                    val adAdapter = adAdapterMap[codePos]
                    if (adAdapter != null) {
                        if (DebugConfig.isDebug()) {
                            AlraToLogger.info("${getLogTag()}开始加载A Bidding代码位${codePos}")
                        }
                        // loadedB counts the started bidding adapters across both sides;
                        // onBiddingCodePosLoadResult compares it with the size of
                        // loadedBiddingCodePosList to know when every one has reported.
                        loadedB++
                        aBiddingCodePosList.add(codePos)
                        sortByLayer(adAdapter, codePos)
                    }
                }
                // If the server returned code positions but none got an adapter, this side counts
                // as complete, since no result will ever arrive for it.
                if (aBiddingCodePosList.isEmpty()) {
                    if (DebugConfig.isDebug()) {
                        AlraToLogger.info("${getLogTag()}A Bidding 代码位全部无法创建Adapter，标记为失败")
                    }
                    aBiddingLoadComplete = true
                }
            } else {
                if (DebugConfig.isDebug()) {
                    AlraToLogger.info("${getLogTag()}接收A Bidding 请求结果 失败")
                }
                aBiddingLoadComplete = true
            }
        } else {
            val codePosList = response?.codePosList
            if (!codePosList.isNullOrEmpty()) {
                if (DebugConfig.isDebug()) {
                    AlraToLogger.info("${getLogTag()}接收B Bidding 请求结果 成功")
                }
                serverBiddingCodePosList.addAll(codePosList)
                for (codePos in codePosList) {
                    preLoadAd(codePos)
                    val adAdapter = adAdapterMap[codePos]
                    if (adAdapter != null) {
                        if (DebugConfig.isDebug()) {
                            AlraToLogger.info("${getLogTag()}开始加载B Bidding代码位${codePos}")
                        }
                        loadedB++
                        bBiddingCodePosList.add(codePos)
                        sortByLayer(adAdapter, codePos)
                    }
                }
                if (bBiddingCodePosList.isEmpty()) {
                    if (DebugConfig.isDebug()) {
                        AlraToLogger.info("${getLogTag()}B Bidding 代码位全部无法创建Adapter，标记为失败")
                    }
                    bBiddingLoadComplete = true
                }
            } else {
                if (DebugConfig.isDebug()) {
                    AlraToLogger.info("${getLogTag()}接收B Bidding 请求结果 失败")
                }
                bBiddingLoadComplete = true
            }
        }
        // When one side has started adapters, it is marked complete later in
        // onBiddingCodePosLoadResult, and the last result settles bidding there.
        if (aBiddingLoadComplete && bBiddingLoadComplete) {
            if (DebugConfig.isDebug()) {
                AlraToLogger.info("${getLogTag()}俩 Bidding都有结果了")
            }
            // Both sides finished and no started adapter is still loading. A fake failure goes
            // through onLoadError into onBiddingCodePosLoadResult, which settles the bidding
            // result.
            if (loadedB == 0 || loadedBiddingCodePosList.size == loadedB) {
                if (DebugConfig.isDebug()) {
                    AlraToLogger.info("${getLogTag()}服务端给的Bidding，构造完是空的，伪造一个Bidding Adapter当做加载失败")
                }
                onLoadError(
                    LoadError("-1999", "服务端给的Bidding，构造完是空的，伪造一个Bidding Adapter当做加载失败"),
                    fakeBiddingCodePos
                )
            }
        }
    }

    /** 尝试直接使用Bidding代码位或缓存作为最终结果  */
    private fun tryUseBiddingOrCache(): Boolean {
        // Nothing is decided before bidding is settled, so a high-priced success cannot skip over
        // a bidding result that is still loading.
        if (!isBiddingLoadReady) {
            return false
        }
        // Once a winning adapter exists, no further result replaces it.
        if (adAdapter != null) {
            return false
        }
        // The sentinels -99999 and -999 make the price negative when a source is missing, so with
        // neither source present the method returns false.
        val finalCodePos = getFakeCodePos()
        var price = finalCodePos?.price ?: -99999
        val cLoadPrice = codePosBidding?.price ?: -999
        val useBidding: Boolean
        // On equal prices the bidding result wins here, while tryUseBiddingOrCacheDirectly prefers
        // the cached or waterfall code position on a tie. For example, a cache at 300 and bidding
        // at 400 give price 400 with bidding used.
        if (price > cLoadPrice) {
            useBidding = false
        } else {
            price = cLoadPrice
            useBidding = true
        }
        if (price >= 0) {
            val lastPrice = lastWaterFallPrice
            // With lastWaterFallPrice 350, a price of 400 ends the load now; a price of 200 ends
            // it only if all waterfall loads failed or a layer was skipped because something
            // cheaper stood in front.
            if (price >= lastPrice || allAdLoadFailed || stopByHigherPrice) {
                val infoStr =
                    if (price >= lastPrice) {
                        "$price 比目前可能waterfall价${lastPrice}高"
                    } else if (allAdLoadFailed) {
                        "$price waterfall全部请求失败"
                    } else {
                        "$price 层前价高"
                    }
                if (useBidding) {
                    isBiddingUsed = true
                    // If the bidding result has no layerIndex, the current layer is recorded as
                    // the winning layer for updateDynamicsWaterfall.
                    biddingWinnerLayer = codePosBidding?.layerIndex ?: currentLayer
                    if (DebugConfig.isDebug()) {
                        AlraToLogger.info("${getLogTag()}$infoStr 直接使用Bidding")
                    }
                } else if (DebugConfig.isDebug()) {
                    AlraToLogger.info("${getLogTag()}$infoStr 直接使用缓存")
                }
                // finish = true makes handleCurrentOccurs call finishLoad, where onLoadFinish
                // picks the actual winner from isBiddingUsed or the queue.
                handleCurrentOccurs(true)
                return true
            }
        }
        return false
    }

    private fun onBiddingCodePosLoadResult(codePos: CodePos, isSuccess: Boolean) {
        if (isSuccess) {
            if (DebugConfig.isDebug()) {
                AlraToLogger.info("${getLogTag()}Bidding代码位 $codePos 加载成功")
            }
        } else if (DebugConfig.isDebug()) {
            AlraToLogger.info("${getLogTag()}Bidding代码位 $codePos 加载失败")
        }
        // The fake result only drives the settling logic below; it is never stored as a loaded
        // bidding result.
        if (codePos != fakeBiddingCodePos) {
            loadedBiddingCodePosList.add(codePos)
        }
        if (!isBiddingLoadReady) {
            // A result counts toward whichever side started it; the fake belongs to neither side,
            // so only the timeout or completion checks below apply to it.
            if (aBiddingCodePosList.contains(codePos)) {
                backB++
                if (backB == aBiddingCodePosList.size) {
                    aBiddingLoadComplete = true
                    if (DebugConfig.isDebug()) {
                        AlraToLogger.info("${getLogTag()}A Bidding处理完毕")
                    }
                }
            } else if (bBiddingCodePosList.contains(codePos)) {
                backC++
                if (backC == bBiddingCodePosList.size) {
                    bBiddingLoadComplete = true
                    if (DebugConfig.isDebug()) {
                        AlraToLogger.info("${getLogTag()}B Bidding处理完毕")
                    }
                }
            }
            // After a bidding timeout, bidding is settled right away from the results loaded so
            // far, without waiting for the rest.
            if (isBiddingTimeout) {
                if (DebugConfig.isDebug()) {
                    AlraToLogger.info("${getLogTag()}Bidding超时了，可以得出Bidding结果了")
                }
            } else {
                // Without a timeout, bidding waits until both sides are complete and every started
                // adapter has reported, unless none were started.
                if (!aBiddingLoadComplete || !bBiddingLoadComplete ||
                    loadedB != 0 && loadedBiddingCodePosList.size != loadedB
                ) {
                    return
                }
                if (DebugConfig.isDebug()) {
                    AlraToLogger.info("${getLogTag()}A和B Bidding处理完毕了，可以得出Bidding结果了")
                }
            }
            // The highest-priced result with adStatus 1 wins; if there is none, codePosBidding
            // stays null and its price counts as missing in later comparisons.
            val bestCodePos = loadedBiddingCodePosList.filter {
                it.adStatus == 1
            }.maxByOrNull { it.price }
            if (bestCodePos != null) {
                codePosBidding = bestCodePos
            }
            onBiddingResultReady()
            return
        }
        // Results that arrive after bidding is settled are not used. In cache mode, an adapter not
        // yet cached gets the winner's price as its re-back price and a fresh cache time.
        if (codePosBidding != codePos) {
            val loadedAdapter = adAdapterMap[codePos]
            if (loadedAdapter != null && !loadedAdapter.cached && isCacheMode()) {
                val newPrice = codePosBidding?.price ?: 0
                if (newPrice > 0 && newPrice > codePos.bidMaxPrice) {
                    codePos.biddingReBackPrice = newPrice
                }
                AdCacheManager.updateTime(loadedAdapter, System.currentTimeMillis())
            }
        }
    }

    /** 将服务端下发的代码位按A/B分组，并清空原列表 */
    private fun filterBiddingCodePosList() {
        // The server list is copied and adPos.codePosList is set to null, so from here on the code
        // positions live only in the A and B request lists.
        val codePosList = ArrayList<CodePos?>()
        adPos?.codePosList?.let { codePosList.addAll(it) }
        adPos?.codePosList = null
        val waitSdkAdns: List<String>? = adPos?.waterfallConfig?.dynamicWaterfallConfig?.waitSdkAdns

        val iterator = codePosList.iterator()
        while (iterator.hasNext()) {
            val codePos = iterator.next()
            // Null and banned entries are removed from the local copy only; they never reach
            // either request list.
            if (codePos != null && !isBanned(codePos)) {
                val action = codePos.action
                // Only action 2 or 3 code positions take part in bidding; any other action is
                // skipped and stays in the copy.
                if (action != 2 && action != 3) {
                    continue
                }
                // A non-API code position goes to B unless its adnId is listed in waitSdkAdns; API
                // code positions and listed adns go to A.
                if (!CodePosUtil.isApi(codePos) && (waitSdkAdns == null || !waitSdkAdns.contains(codePos.adnId))) {
                    bBiddingRequestList.add(codePos)
                    continue
                }
                aBiddingRequestList.add(codePos)
                continue
            }
            if (DebugConfig.isDebug()) {
                AlraToLogger.debug("${getLogTag()}服务端返回的bidding前的代码位列表中 被ban")
            }
            iterator.remove()
        }
    }

    override fun getBiddingCodePosList(): List<CodePos> = biddingCodePosList

    override fun getHandler(): Handler = timeoutHandler

    /** 动态瀑布流配置 */
    fun getDynamicWaterfallFlowConfig() = dynamicWaterfallFlowConfig

    override fun getStrategyWrapper(): DispatchStrategyWrapper = flowController

    /**
     * Besides the base loading, each code position in the layer is tagged and has its adapter
     * created and started here.
     */
    override fun loadLayer(loadList: List<CodePos>) {
        super.loadLayer(loadList)
        val start = SystemClock.elapsedRealtime()
        for ((index, codePos) in loadList.withIndex()) {
            // After the loop this holds the price of the last entry in loadList, which
            // tryUseBiddingOrCache uses as the bar a cached or bidding price has to clear.
            lastWaterFallPrice = codePos.price
            // The layer tag is what updateDynamicsWaterfall later reads as the winning layer.
            codePos.layerIndex = currentLayer
            preLoadAd(codePos)
            val adAdapter = adAdapterMap[codePos]
            if (adAdapter != null) {
                // Code positions for which preLoadAd made no adapter are skipped silently, so they
                // never report success or failure.
                sortByLayer(adAdapter, codePos)
                if (DebugConfig.isDebug()) {
                    AlraToLogger.info("${getLogTag()}开始加载第${currentLayer}层 第${index}个代码位 ： $codePos")
                }
            }
        }
        if (DebugConfig.isDebug()) {
            AlraToLogger.info("${getLogTag()}加载第${currentLayer}层同步耗时${SystemClock.elapsedRealtime() - start}")
        }
    }

    /** 竞胜代码位是否来自API磁盘缓存 */
    private fun isUseLocalCache() = (selectWinner?.isApiCache ?: 0) != 0

    /** 当前最高价的缓存或waterfall代码位 */
    private fun getFakeCodePos(): CodePos? {
        return if (isCacheMode()) {
            AdCacheManager.get(loadedCodeIndex)?.adAdapter?.codePos
        } else {
            bPriorityQueue.peek()
        }
    }

    /** 设置胜利代码位 */
    private fun selectWinnerAndSave(index: Int, adDispatcher: AdDispatcher?) {
        if (isCacheMode()) {
            cacheEntry = AdCacheManager.select(index, adDispatcher)
            selectWinner = cacheEntry?.adAdapter?.codePos
            adAdapter = cacheEntry?.adAdapter
        } else {
            val codePos = bPriorityQueue.poll() ?: return
            selectWinner = codePos
            adAdapter = adAdapterMap[codePos]
        }

        if (DebugConfig.isDebug()) {
            AlraToLogger.info("${getLogTag()}竞胜waterfall代码位所属层号：${selectWinner?.layerIndex}")
        }
    }

    fun reportLoadResult(type: Int, errorInfo: String) {
        // The duration is measured from the first code position's start time; if it never started
        // loading (time 0, or an empty list), nothing is reported.
        val adStartLoadTime = allCodePosList.firstOrNull()?.adStartLoadTime ?: 0L
        if (adStartLoadTime != 0L) {
            AdReporter.reportWaterfallTime(
                adPos?.adPosReqId,
                requestId,
                SystemClock.elapsedRealtime() - adStartLoadTime,
                type,
                errorInfo
            )
        }
    }

    /** bidding 方式开始加载 */
    private fun startBidding() {
        val bidTimeout = adPos?.waterfallConfig?.dynamicWaterfallConfig?.bidTimeout ?: 0.0f
        // Worked example: a bidTimeout of 3.0 s gives 3000 ms, minus 800 ms already spent and a
        // timeGap of 200 ms, leaving a 2000 ms timer.
        val timeout = (bidTimeout * 1000).toLong()
        val costTime = SystemClock.elapsedRealtime() - appLoadSdkTime.second
        val timeGap = adPos?.behavioralConfig?.timeGap ?: 0L
        var biddingTimeout = timeout - (costTime + timeGap)
        // When the rest is zero or negative, including a missing bidTimeout, the timer falls back
        // to 2000 ms.
        if (biddingTimeout <= 0L) {
            biddingTimeout = 2000L
        }
        getHandler().sendEmptyMessageDelayed(10292, biddingTimeout)
        if (DebugConfig.isDebug()) {
            AlraToLogger.info("${getLogTag()}启动Bidding超时计时器 ： $biddingTimeout ms后触发")
        }

        // 预处理竞价前代码位列表
        filterBiddingCodePosList()

        if (aBiddingRequestList.isNotEmpty()) {
            if (DebugConfig.isDebug()) {
                AlraToLogger.info("${getLogTag()}获取A Bidding Token")
            }
            requestBiddingToken(aBiddingRequestList) { codePosList -> requestBiddingA(codePosList) }
        } else {
            // An empty A list is passed through preHandleBiddingBack with null, which marks side A
            // complete at once.
            preHandleBiddingBack(true, null)
        }

        if (bBiddingRequestList.isNotEmpty()) {
            val tokenStartTime = SystemClock.elapsedRealtime()
            if (DebugConfig.isDebug()) {
                AlraToLogger.info("${getLogTag()}获取B Bidding Token")
            }
            requestBiddingToken(bBiddingRequestList) { codePosList -> requestBiddingB(tokenStartTime, codePosList) }
            // The return skips the empty-B call; side B is then settled by BiddingBCallback.
            return
        }
        preHandleBiddingBack(false, null)
    }

    override fun onLoadFinish() {
        // A disk-cache winner was already chosen, so the base implementation handles it and no
        // bidding or queue selection takes place.
        if (isUseLocalCache()) {
            if (DebugConfig.isDebug()) {
                AlraToLogger.info("${getLogTag()} 使用磁盘缓存：$selectWinner")
            }
            super.onLoadFinish()
            return
        }

        // When the bidding result was used, its adapter becomes the winner and the waterfall queue
        // is not touched.
        if (isBiddingUsed) {
            selectWinner = codePosBidding
            adAdapter = codePosBidding?.let { adAdapterMap[it] }
            return
        }

        selectWinnerAndSave(loadedCodeIndex, dispatcher)
    }

    /** 根据上次保存的位置确定本次的起始层号 */
    private fun initDynamicWaterfall() {
        // Called in startLoad between prepare and start, so the chosen currentLayer is the first
        // layer the wrapper loads.
        val config = getDynamicWaterfallFlowConfig() ?: return
        // A missing saved entry marks a new user: the step comes from newUserJumpingDistance (1 if
        // that is 0 or less) and the first layer moves up by defaultUserValueCeiling.
        if (dynamicsWaterfallModel.dynamicsWaterfallMap[loadedCodeIndex.toString()] == null) {
            val newUserJumpingDistance = config.newUserJumpingDistance
            step = if (newUserJumpingDistance <= 0) 1 else newUserJumpingDistance
            currentLayer = currentLayer + config.defaultUserValueCeiling
            if (DebugConfig.isDebug()) {
                AlraToLogger.info("${getLogTag()}新用户：首层设置为: $currentLayer 步长设置为： $step")
            }
        } else {
            val layer = currentLayer
            val savedIndex = dynamicsWaterfallModel.dynamicsWaterfallMap[loadedCodeIndex.toString()]
            // A returning user starts at the saved layer added to the current layer; for example,
            // 0 + 5 gives 5.
            currentLayer = layer + (savedIndex ?: 0)
            if (DebugConfig.isDebug()) {
                AlraToLogger.info("${getLogTag()}老用户：首层设置为: $currentLayer")
            }
        }
        // A start past layerCount falls back to layerCount - bestTransactionDeviation; for
        // example, a saved 12 with 10 layers and a deviation of 2 gives 8.
        if (currentLayer > layerCount) {
            val index = layerCount - config.bestTransactionDeviation
            if (DebugConfig.isDebug()) {
                AlraToLogger.info("${getLogTag()}起始层号大于 代码位列表数量 使用:$index")
            }
            currentLayer = index
        }
        // If the fallback is still out of range, such as a deviation of 12 giving -2, the start is
        // reset to layer 0.
        if (currentLayer > layerCount || currentLayer < 0) {
            if (DebugConfig.isDebug()) {
                AlraToLogger.info("${getLogTag()}依旧是异常层号 起始固层号置0")
            }
            currentLayer = 0
        }
        // The start layer is kept so that updateDynamicsWaterfall can measure how far the winning
        // layer was from it.
        waterfallStartIndexCopy = currentLayer
        if (DebugConfig.isDebug()) {
            AlraToLogger.info("${getLogTag()}优化后 起始层号为：$waterfallStartIndexCopy")
        }
    }

    private fun loadError(type: Int, errorInfo: String) {
        // Order matters here: timers are cleared first, and unused bidding results are marked
        // while their adapters are still in adAdapterMap, before destroyAdapters removes them. The
        // dynamic start is saved before the finish is announced.
        removeTimeoutMessages()
        reportLoadResult(type, errorInfo)
        cacheUnusedBiddingCodePos()
        destroyAdapters()
        updateDynamicsWaterfall()
        notifyFinish()
    }

    /** 不比较waterfall价格，直接尝试使用Bidding代码位或缓存 */
    private fun tryUseBiddingOrCacheDirectly(): Boolean {
        val finalCodePos = getFakeCodePos()
        var price = finalCodePos?.price ?: -99999
        val cLoadPrice = codePosBidding?.price ?: -999
        val useBidding: Boolean
        // On equal prices this prefers the cached or waterfall code position; for example, 300
        // against 300 uses the cache.
        if (price >= cLoadPrice) {
            useBidding = false
        } else {
            price = cLoadPrice
            useBidding = true
        }
        if (price >= 0) {
            if (useBidding) {
                isBiddingUsed = true
                biddingWinnerLayer = codePosBidding?.layerIndex ?: currentLayer
                if (DebugConfig.isDebug()) {
                    AlraToLogger.info("${getLogTag()}尝试，直接使用Bidding")
                }
            } else if (DebugConfig.isDebug()) {
                AlraToLogger.info("${getLogTag()}尝试，直接使用缓存")
            }
            handleCurrentOccurs(true)
            return true
        }
        return false
    }

    override fun onSuccessFinished() {
        // The start layer is saved and unused bidding results are cached before the base success
        // handling runs.
        updateDynamicsWaterfall()
        cacheUnusedBiddingCodePos()
        super.onSuccessFinished()
    }

    override fun getBiddingPriorityQueue(): PriorityQueue<CodePos> = priorityQueue

    override fun finishLoad() {
        // onLoadFinish has to run after the base finish so that adAdapter is set before the check
        // below.
        super.finishLoad()
        onLoadFinish()
        if (adAdapter == null) {
            // With no winning adapter the dispatcher gets a failure created from code 9923 instead
            // of a success.
            dispatcher?.onAdLoadFailed(LoadError.create("9923"))
            return
        }
        notifySuccess()
    }

    override fun notifySuccess() {
        super.notifySuccess()
        onSuccessFinished()
    }

    override fun startLoad() {
        super.startLoad()
        // Bidding starts first, so its timer and requests run alongside the waterfall that the
        // wrapper starts afterwards.
        startBidding()
        getStrategyWrapper().prepare(false, true)
        initDynamicWaterfall()
        getStrategyWrapper().start()
    }

    override fun handleCurrentOccurs(finish: Boolean) {
        super.handleCurrentOccurs(finish)
        // Once a winning adapter exists, further calls stop after the base handling.
        if (adAdapter != null) {
            return
        }
        // finish = true comes from tryUseBiddingOrCache, tryUseBiddingOrCacheDirectly and the
        // simulated-timeout branch.
        if (finish) {
            finishLoad()
            return
        }
        if (DebugConfig.isDebug()) {
            AlraToLogger.info("${getLogTag()}handleCurrentOccurs 没找到最优代码位了 开启下一层")
        }
        // Without a winner and without finish, the load moves on to the next layer.
        startNextLayer()
    }

    override fun isCacheMode(): Boolean = isDiskCacheMode

    /** 销毁不再需要的Adapter，缓存模式下保留未失败或已缓存的 */
    override fun destroyAdapters() {
        // The current winner's adapter is destroyed first if one is set; a failure anywhere is
        // printed and the rest of the map is left as it is.
        try {
            adAdapter?.destroy()
            if (adAdapterMap.isNotEmpty()) {
                val iterator = adAdapterMap.keys.iterator()
                while (iterator.hasNext()) {
                    val codePos = iterator.next()
                    val loadedAdapter: AdAdapter = adAdapterMap[codePos] ?: continue
                    // In cache mode, adapters with adStatus 0 or 1 or already cached are kept for
                    // reuse; all others are destroyed.
                    if (isCacheMode()) {
                        val adStatus = loadedAdapter.codePos.adStatus
                        if (adStatus == 0 || adStatus == 1 || loadedAdapter.cached) {
                            continue
                        }
                    }
                    loadedAdapter.destroy()
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // the map's key set is being walked.
                    iterator.remove()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun startNextLayer() {
        // An empty allCodePosList means the load has ended, so no further layer is started.
        if (allCodePosList.isEmpty()) {
            if (DebugConfig.isDebug()) {
                AlraToLogger.warn("${getLogTag()}结束了，不再分层")
            }
            return
        }
        // The next layer comes from the base index logic. An empty or null layer means the
        // waterfall is used up and leads to allAdFailedAndTryUseCache.
        val nextIndex = getNextLayerIndex()
        val loadList = getLayerCodePosList(nextIndex)
        if (!loadList.isNullOrEmpty()) {
            currentLayer = nextIndex
            when (checkBeforeLoadLayer(loadList)) {
                // Result 1 means a cached or bidding price already matches the layer's top price;
                // the flag lets tryUseBiddingOrCache accept that price even when it is below
                // lastWaterFallPrice.
                1 -> {
                    stopByHigherPrice = true
                    tryUseBiddingOrCache()
                }

                2 -> handleCurrentOccurs()

                else -> {
                    if (DebugConfig.isDebug()) {
                        AlraToLogger.info("${getLogTag()}waterfall 开始装载代码位")
                    }
                    // The layer timer is armed before the adapters start, so a layer that never
                    // reports still triggers the 10290 branch.
                    startLayerTimeout()
                    loadLayer(loadList)
                }
            }
            return
        }
        if (DebugConfig.isDebug()) {
            AlraToLogger.warn("${getLogTag()}装载后 代码位列表为空")
        }
        allAdFailedAndTryUseCache()
    }

    /** 缓存或Bidding价格不低于本层首个代码位时返回1，不再分层加载 */
    override fun checkBeforeLoadLayer(list: List<CodePos>?): Int {
        // For an empty layer firstPrice is -1, so any non-negative cached or bidding price returns
        // 1. For example, a cache at 300 against a first price of 300 also returns 1, because the
        // check is >=.
        val firstPrice = list?.firstOrNull()?.price ?: -1
        val cachePrice = getFakeCodePos()?.price ?: -99999
        val biddingPrice = codePosBidding?.price ?: -99999
        if (cachePrice >= 0 && cachePrice >= firstPrice) {
            if (DebugConfig.isDebug()) {
                AlraToLogger.info("${getLogTag()}分${currentLayer}层时，缓存$cachePrice 比首个代码位 价格$firstPrice 更高，不再分层加载")
            }
            return 1
        }
        if (biddingPrice >= 0 && biddingPrice >= firstPrice) {
            if (DebugConfig.isDebug()) {
                AlraToLogger.info("${getLogTag()}分${currentLayer}层时，Bidding $biddingPrice 比首个代码位 价格$firstPrice 更高，不再分层加载")
            }
            return 1
        }
        return super.checkBeforeLoadLayer(list)
    }

    override fun reportBiddingResult() {
        // Reported once per load; later calls return at once.
        if (biddingReported) {
            return
        }
        biddingReported = true
        if (DebugConfig.isDebug()) {
            AlraToLogger.info("${getLogTag()}上报Bidding结果")
        }
        BiddingReporter.report(selectWinner, getBiddingCodePosList(), allCodePosList, isCacheMode())
    }

    override fun onLoadError(error: LoadError?, codePos: CodePos) {
        super.onLoadError(error, codePos)
        val errorCode = error?.toString() ?: ""
        // A failure in the current layer counts toward failedCount; other failures are reported
        // with a different code prefix, and the fake one is not reported at all.
        val loadIndex = currentLayerCodePosList.indexOf(codePos)
        if (loadIndex >= 0) {
            if (DebugConfig.isDebug()) {
                AlraToLogger.warn("${getLogTag()}waterfall 第${currentLayer}层的第${loadIndex}个加载失败")
            }
            AdReporter.reportFailure(adType, codePos, adPos, "50400003$errorCode")
            failedCount = failedCount + 1
        } else if (codePos != fakeBiddingCodePos) {
            AdReporter.reportFailure(adType, codePos, adPos, "50400002$errorCode")
        }

        // A bidding failure counts toward settling its side and is also reported with the current
        // selectWinner.
        if (codePos.action == 2) {
            onBiddingCodePosLoadResult(codePos, false)
            BiddingReporter.reportFailed(codePos, selectWinner)
        }
        // A waterfall failure from a layer that is no longer current does not trigger a decision.
        // For all other failures, nothing more happens if the bidding or cached result can be used
        // now.
        if ((codePos.action != 1 || loadIndex >= 0) && !tryUseBiddingOrCache()) {
            // If the waterfall was already used up while bidding was pending, this late bidding
            // failure re-runs the all-failed path, now that bidding may be settled.
            if (allAdLoadFailed && codePos.action == 2) {
                if (DebugConfig.isDebug()) {
                    AlraToLogger.info("${getLogTag()}Bidding加载失败，需要补调用tryAllAdFailedAndTryUseCache")
                }
                allAdFailedAndTryUseCache()
                return
            }
            // For example, with 3 code positions in the layer, the third failure moves on through
            // handleCurrentOccurs to the next layer.
            if (loadIndex >= 0 && failedCount >= currentLayerCodePosList.size) {
                // 当前层代码位已全部加载失败
                if (DebugConfig.isDebug()) {
                    AlraToLogger.warn("${getLogTag()}在第${loadIndex}失败中 发现全失败了")
                }
                handleCurrentOccurs()
            }
        }
    }

    /** A Bidding 请求回调 */
    private class BiddingACallback(
        private val strategy: MultiWaterfallStrategy,
        private val requestStartTime: Long
    ) : ResponseCallback<BiddingModel> {

        /**
         * A network error is handled the same way as an empty response: side A is marked complete.
         */
        override fun onError(error: NetError?) {
            strategy.preHandleBiddingBack(true, null)
        }

        override fun onResponse(responseModel: BiddingModel?) {
            if (DebugConfig.isDebug()) {
                AlraToLogger.info("${strategy.getLogTag()}接收A Bidding 请求结果 耗时：${SystemClock.elapsedRealtime() - requestStartTime}")
            }
            strategy.preHandleBiddingBack(true, responseModel)
        }
    }

    /** B Bidding 请求回调 */
    private class BiddingBCallback(
        private val strategy: MultiWaterfallStrategy,
        private val requestStartTime: Long
    ) : ResponseCallback<BiddingModel> {

        /**
         * A network error is handled the same way as an empty response: side B is marked complete.
         */
        override fun onError(error: NetError?) {
            strategy.preHandleBiddingBack(false, null)
        }

        override fun onResponse(responseModel: BiddingModel?) {
            if (DebugConfig.isDebug()) {
                AlraToLogger.info("${strategy.getLogTag()}接收B Bidding 请求结果 耗时：${SystemClock.elapsedRealtime() - requestStartTime}")
            }
            strategy.preHandleBiddingBack(false, responseModel)
        }
    }
}
