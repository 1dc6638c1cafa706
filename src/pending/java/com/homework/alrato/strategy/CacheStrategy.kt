/*
 * Runs a layered waterfall of code positions and keeps an ad cache beside it. Each
 * above-base-price load is offered to AdCacheManager and kept in loadedAds. When it is time to
 * show, the cache may replace the best loaded code position. Control goes from loadNextLayer to
 * loadCodePosList, then to the base-class load callbacks. onCodePosLoaded and onCodePosLoadFailed
 * move bestIndex and checkIndex and end the layer. handleCurrentOccurs then calls onReadyShow,
 * which selects and shows. If no winner is found, it loads the next layer. A main-looper handler
 * drives the total, per-layer and simulated splash timeouts. An extra request skips the
 * round-start cache poll, preloading and the show flow.
 */
package com.homework.alrato.strategy

import app.lifecycle.AdAdapter
import app.lifecycle.AdDispatcher
import ad.cache.AdCacheEntry
import ad.config.AdType
import ad.config.DebugConfig
import ad.cache.AdCacheManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import com.homework.alrato.flow.FastFlowExpressSpot
import com.homework.fastad.flow.tool.FlowBoostUtil
import com.homework.alrato.model.CodePos
import com.homework.alrato.util.AdReporter
import com.homework.alrato.util.BiddingReporter
import com.homework.alrato.util.AlraToLogger
import com.homework.fastad.util.AdUtils
import com.homework.alrato.util.LoadError
import java.util.PriorityQueue

class CacheStrategy(
    adPosId: String,
    adType: AdType,
    dispatch: AdDispatcher?,
    appSdkLoadTime: Pair<Long, Long>
) : BaseDispatcherStrategy(adPosId, adType, dispatch, appSdkLoadTime) {

    override var codePosQueue: PriorityQueue<CodePos>? = null

    /**
     * Evaluated once at construction, so a later change to adFreeShown does not switch the mode.
     * It is false when the dispatcher is not a FastFlowExpressSpot.
     */
    val isExtraRequest = (dispatcher as? FastFlowExpressSpot)?.adFreeShown == true
    override val logTag = "CacheStrategy ${if (isExtraRequest) "额外请求" else ""}：$adPosId  "
    override val cacheEnabled = true

    override val controller: CacheLoadController by lazy { CacheLoadController(this) }
    /**
     * Lazily taken once from allCodePosList, keeping only action 2. reportBiddingResult passes it
     * along with the winner.
     */
    override val preloadList: List<CodePos> by lazy {
        allCodePosList.filter { it.action == 2 }.toMutableList()
    }
    /**
     * True only for a normal request whose preLoadAd config is exactly 1; a null adPos or config
     * gives false.
     */
    private val preLoadEnabled: Boolean by lazy {
        !isExtraRequest && adPos?.behavioralConfig?.preLoadAd == 1
    }
    /**
     * Re-evaluated on every read: with preload on it looks up AdCacheManager by dispatcher,
     * otherwise it keeps the base behaviour.
     */
    override val cachedResult: AdCacheEntry?
        get() = if (preLoadEnabled) AdCacheManager.findCache(dispatcher) else super.cachedResult

    /**
     * Holds adapters that loaded above base price and were moved out of loadingAds, so
     * fallbackToCachedAd can still return them. releaseUnusedAds clears this map without
     * destroying its entries.
     */
    private val loadedAds = HashMap<CodePos, AdAdapter>()

    /**
     * Bound to the main looper, so all timeout handling runs on the main thread.
     */
    override val timeoutHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                10291 -> {
                    if (DebugConfig.isDebug()) {
                        AlraToLogger.alert("${logTag}整体超时了")
                    }
                    // Forced round start: if no cache is polled, finishLoadRound(true) runs and
                    // exhausted stays unset.
                    onTotalTimeout()
                    startLoadRound(true)
                }
                //循环到当前分层的超时检测
                10290 -> {
                    if (DebugConfig.isDebug()) {
                        AlraToLogger.log("$logTag$layerIndex 层超时了")
                    }
                    endCurrentLayer()
                }
                //模拟开屏时间之后开始检测超时
                10293 -> {
                    if (DebugConfig.isDebug()) {
                        AlraToLogger.log("${logTag}开屏模仿超时了")
                    }
                    // The simulated splash timeout only cuts the layer short when a usable disk
                    // cache exists; otherwise loading continues.
                    if (controller.hasUsableDiskCache()) {
                        endCurrentLayer()
                    } else if (DebugConfig.isDebug()) {
                        AlraToLogger.log("${logTag}模拟超时中未找到可用磁盘缓存")
                    }
                }
            }
        }
    }

    override fun onCodePosLoaded(codePos: CodePos) {
        super.onCodePosLoaded(codePos)
        var isUseful = false
        //放入缓存
        if (AdUtils.isPriceAboveBase(codePos)) {
            val ad = loadingAds[codePos]
            AdCacheManager.offer(ad, System.currentTimeMillis())
            loadingAds.remove(codePos)
            ad?.let { loadedAds[codePos] = it }
            isUseful = true
        }
        // Returns -1 for a position outside the current layer, such as a late load from an earlier
        // layer.
        val index = currentLayerList.indexOf(codePos)
        if (index >= 0) {
            //当前所在的代码位
            codePos.adLoadedCostTime = SystemClock.elapsedRealtime() - codePos.adStartLoadTime
            if (DebugConfig.isDebug()) {
                AlraToLogger.log("${logTag}第" + layerIndex + "层的第" + index + "个加载成功")
            }
            AdReporter.reportLoadSuccess(adType, codePos, adPos)
            // bestIndex tracks the earliest loaded slot. For example, if bestIndex is 3 and slot 1
            // loads, bestIndex becomes 1.
            if (index < bestIndex) {
                //加载成功的代码位排在之前的最优代码位前面,则更新最优代码位
                bestIndex = index
                bestCodePos = codePos
            }
            // checkIndex is the first slot not known to have failed. Equality means every
            // higher-ranked slot has failed, so nothing can beat bestIndex. For example, if
            // checkIndex is 0 and slot 0 loads, the layer ends at once.
            if (bestIndex == checkIndex) {
                //那说明找到最优广告位了 或者到头了
                if (DebugConfig.isDebug()) {
                    AlraToLogger.log("${logTag}第" + layerIndex + "层的第" + index + "加载成功时 找到最优代码位")
                }
                //结束了本层循环
                endCurrentLayer()
            }
        } else {
            //不在当前分层检查范围中
            if (!isUseful) {
                AdReporter.reportLoadFail(adType, codePos, adPos, "50400001")
            } else {
                AdReporter.reportLoadSuccess(adType, codePos, adPos)
            }
        }
    }

    override fun reportLoadFailure() {
        reportLoadResult(1, "")
        // The cost is measured from appSdkLoadTime.second, unlike reportLoadResult, which starts
        // from the first code position's start time.
        AdReporter.reportLoadCost(
            adPos?.adPosReqId, reportSource(),
            SystemClock.elapsedRealtime() - appSdkLoadTime.second, reportExtra()
        )
    }

    /**
     * 分层内同步策略
     */
    override fun loadCodePosList(loadList: List<CodePos>) {
        super.loadCodePosList(loadList)
        val startTime = SystemClock.elapsedRealtime()
        // Only positions for which prepareCodePos left an adapter in loadingAds are marked loading
        // and actually loaded. The rest are skipped silently.
        loadList.forEachIndexed { i, codePos ->
            prepareCodePos(codePos)
            (loadingAds[codePos])?.let { ad ->
                //没命中缓存的，真正开始加载
                controller.markLoading(codePos)
                loadAd(ad, codePos)
                if (DebugConfig.isDebug()) {
                    AlraToLogger.log("${logTag}开始加载第" + layerIndex + "层 第" + i + "个代码位 ： " + codePos)
                }
            }
        }
        if (DebugConfig.isDebug()) {
            AlraToLogger.trace("${logTag}加载第" + layerIndex + "层同步耗时" + (SystemClock.elapsedRealtime() - startTime))
        }
    }

    override fun selectBestCodePos() {
        //1.如果挽留选了磁盘缓存：直接显示，无视价格
        if ((bestCodePos?.isApiCache ?: 0) != 0) {
            if (DebugConfig.isDebug()) {
                AlraToLogger.log("$logTag 使用磁盘缓存：$bestCodePos")
            }
            fallbackToCachedAd()
            return
        }
        //2.如果之前开屏找过一轮，刚好有就直接选
        if (foundCache != null) {
            val codePos = foundCache?.ad?.codePos
            bestCodePos = codePos
            bestAd = foundCache?.ad
            // Cleared so that a cache found at round start is consumed only once.
            foundCache = null
            return
        }
        // 3.找当前层轮询出来的缓存列表中最合适的可用缓存 有就用
        val poll = AdCacheManager.poll(bestCodePos, dispatcher)
        // Nulls count as 0. A poll priced 120 against a best of 100 is used. A poll priced 80 is
        // put back, and with no poll the method drops to step 4.
        val canUseCache = (poll?.price ?: 0) >= (bestCodePos?.price ?: 0)
        if (canUseCache) {
            if (poll != null) {
                val codePos = poll.ad.codePos
                bestCodePos = codePos
                bestAd = poll.ad
                return
            }
        } else {
            //塞回
            if (poll != null) {
                if (DebugConfig.isDebug()) {
                    AlraToLogger.log(logTag + "没用到poll出来的缓存，把它塞回去")
                }
                // Re-offered with its original cacheTime, so the entry keeps its age in the pool.
                AdCacheManager.offer(poll.ad, poll.cacheTime)
            }
        }
        //4.向下查找当前layer中的可用缓存
        fallbackToCachedAd()
    }

    override fun onCacheShown() {
        super.onCacheShown()
        if (preLoadEnabled && !isExtraRequest) {
            FlowBoostUtil.flowPreloadBoostRequest(dispatcher as? FastFlowExpressSpot, true)
        }
    }

    /**
     * Records the chosen ad's price and adnId in AdCacheManager and reports cache state "3" when
     * the pool is empty. Finally it fires onCacheShown.
     */
    override fun prepareShow() {
        super.prepareShow()
        //记录选出的最优广告的价格和广告源
        bestAd?.let { ad ->
            ad.codePos?.let {
                AdCacheManager.recordPrice(it.price)
                AdCacheManager.recordAdnId(it.adnId)
            }
        }
        val empty = AdCacheManager.cachePool.isEmpty()
        if (empty) {
            AdReporter.reportCacheState("3")
        }
        onCacheShown()
    }

    //重置本次策略状态
    override fun resetStrategy() {
        super.resetStrategy()
        // The controller is stopped before reset, after the base state is cleared.
        controller.stop()
        controller.reset()
    }

    override fun handleCurrentOccurs(checkLayer: Boolean) {
        super.handleCurrentOccurs(checkLayer)
        // Once an ad is chosen, repeated calls do nothing.
        if (bestAd != null) {
            return
        }
        //当前代码位已有缓存的情况
        if (foundCache != null) {
            if (DebugConfig.isDebug()) {
                AlraToLogger.log(logTag + "handleCurrentOccurs 直接使用缓存")
            }
            onReadyShow()
        } else if (bestCodePos != null) {
            if (DebugConfig.isDebug()) {
                AlraToLogger.log(logTag + "handleCurrentOccurs 找到最优代码位了")
            }
            onReadyShow()
        } else {
            if (DebugConfig.isDebug()) {
                AlraToLogger.log(logTag + "handleCurrentOccurs 没找到最优代码位了 开启下一层")
            }
            //当前层没有找到最优代码位,开启新的一层
            loadNextLayer()
        }
    }

    override fun onCodePosLoadFailed(error: LoadError?, codePos: CodePos) {
        super.onCodePosLoadFailed(error, codePos)
        //bidding失败上报
        if (isDestroyedOrReported()) {
            BiddingReporter.reportLoss(codePos, bestCodePos)
        }
        // A null error yields the bare prefix code.
        val errorCode = error?.toString() ?: ""
        val index = currentLayerList.indexOf(codePos)
        if (index >= 0) { // 说明包含在当前分层的列表中
            if (DebugConfig.isDebug()) {
                AlraToLogger.warn("${logTag}第" + layerIndex + "层的第" + index + "个加载失败")
            }
            AdReporter.reportLoadFail(adType, codePos, adPos, "50400003" + errorCode)
            /**
             * 当前分层内 加载失败
             */
            if (index == checkIndex) {
                val listSize = currentLayerList.size
                // Starting at the failed slot, this skips over consecutive slots whose adStatus is
                // 2. For example, with statuses [2, 2, 0], checkIndex goes from 0 to 2. If the
                // failed slot is not yet marked 2, checkIndex does not move.
                for (i in index until listSize) {
                    val tempElement = currentLayerList[i]
                    if (tempElement.adStatus == 2) {
                        checkIndex = checkIndex + 1
                    } else {
                        break
                    }
                }
                //将下一个index 停留到未失败的代码位上
            }
            /**
             * 找到最优代码位或当前分层所有代码位全部失败，则结束当前分层
             */
            if (checkIndex == bestIndex) {
                if (DebugConfig.isDebug()) {
                    AlraToLogger.log(logTag + "第" + layerIndex + "层的第" + index + "失败中 找到最优代码位 ：" + checkIndex)
                }
                endCurrentLayer()
            } else if (checkIndex >= currentLayerList.size) {
                if (DebugConfig.isDebug()) {
                    AlraToLogger.log(logTag + "第" + layerIndex + "层的第" + index + "失败中 发现全失败了")
                }
                endCurrentLayer()
            }
        } else {
            AdReporter.reportLoadFail(adType, codePos, adPos, "50400002" + errorCode)
        }

    }

    override fun reportBiddingResult() {
        if (isDestroyedOrReported()) return
        if (DebugConfig.isDebug()) {
            AlraToLogger.log(logTag + "Bidding结果上报")
        }
        // Marking reported blocks any repeat through the isDestroyedOrReported guard. The winner
        // is null when no ad was chosen.
        markReported(true)
        val option = bestAd?.codePos
        BiddingReporter.reportResult(option, preloadList)
    }

    fun startLoadRound(isForceLoad: Boolean) {
        resetRound()

        if (!isExtraRequest) {
            // The poll uses no reference code position. A hit goes through handleCurrentOccurs,
            // where the non-null foundCache leads to onReadyShow.
            foundCache = AdCacheManager.poll(null, dispatcher)
            //找到了合适的缓存
            if (foundCache != null) {
                handleCurrentOccurs(true)
                return
            }
        }
        finishLoadRound(isForceLoad)
    }

    fun finishLoadRound(isForceLoad: Boolean) {
        // Only a natural end (not forced by a timeout) marks the strategy exhausted; the errorInfo
        // "1001" or "1000" follows the same flag.
        if (!isForceLoad) exhausted = true
        resetRound()
        reportLoadResult(2, if (isForceLoad) "1001" else "1000")
        releaseUnusedAds()
        onCachePreloadShown()
    }

    override fun loadNextLayer() {
        if (allCodePosList.isEmpty()) {
            if (DebugConfig.isDebug()) {
                AlraToLogger.warn(logTag + "结束了，不再分层")
            }
            return
        }
        val curIdx = nextLayerIndex()
        if (DebugConfig.isDebug()) {
            AlraToLogger.trace(logTag + "开始装载代码位")
        }
        val list = getLayerCodePosList(curIdx)
        if (list != null && list.isNotEmpty()) {
            layerIndex = curIdx
            // A dispatchLayer result of 2 ends the layer without loading any of its positions.
            if (dispatchLayer(list) == 2) {
                endCurrentLayer()
                return
            }
            onLayerLoadStart()
            loadCodePosList(list)
        } else {
            if (DebugConfig.isDebug()) {
                AlraToLogger.warn(logTag + "装载后 代码位列表为空")
            }

            // When the layers run out, this falls back to a non-forced cache poll. If it misses,
            // the strategy is finished as exhausted.
            startLoadRound(false)
        }
    }


    fun fallbackToCachedAd() {
        // 找到当前代码位的缓存广告
        super.selectBestCodePos()
        //没有选出广告时，使用当前最优代码位已加载好的广告
        if (bestAd == null) {
            // Used only when base selection found nothing. It returns the already loaded adapter
            // for the best position, or null.
            val fallbackAd = bestCodePos?.let { loadedAds[it] }
            bestAd = fallbackAd
        }
    }

    override fun onCachePreloadShown() {
        super.onCachePreloadShown()
        if (preLoadEnabled && !isExtraRequest) {
            FlowBoostUtil.flowPreloadBoostRequest(dispatcher as? FastFlowExpressSpot, true)
        }
    }

    override fun onReadyShow() {
        super.onReadyShow()
        //额外请求 不再走展示流程
        if (isExtraRequest) {
            if (DebugConfig.isDebug()) {
                AlraToLogger.log(logTag + "额外请求 不再产生readyShow后的流程")
            }
            reportBiddingResult()
            return
        }
        //选择最优代码位
        selectBestCodePos()
        if (bestAd == null) {
            // With no ad after selection, the dispatcher gets error "9923" and nothing is shown.
            dispatcher?.onLoadError(LoadError.create("9923"))
            return
        }
        prepareShow()
    }

    fun isPreLoadEnabled(): Boolean {
        return preLoadEnabled
    }

    override fun releaseUnusedAds() {
        try {
            // bestAd is destroyed before the scan, whatever its origin.
            bestAd?.destroy()
            if (loadingAds.isEmpty()) {
                loadedAds.clear()
                return
            }
            val iterator = loadingAds.keys.iterator()
            while (iterator.hasNext()) {
                val key = iterator.next()
                val ad = loadingAds[key] ?: continue
                val codePos = ad.codePos
                // 如果创意是预加载状态且依然有效 或者 属于缓存的不需要销毁
                val isPreLoadTask =
                    codePos.adStatus == 0 && AdUtils.isPriceAboveBase(codePos) || ad.getCached()
                if (isPreLoadTask) continue
                ad.destroy()
                iterator.remove()
            }
            loadedAds.clear()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun reportLoadResult(loadResult: Int, errorInfo: String) {
        // Skipped when the list is empty or the first position never started (start time 0).
        val startLoadedTime = allCodePosList.firstOrNull()?.adStartLoadTime ?: 0L
        if (startLoadedTime != 0L) {
            AdReporter.reportRoundResult(
                adPos?.adPosReqId, reportSource(), SystemClock.elapsedRealtime() - startLoadedTime,
                loadResult, errorInfo
            )
        }
    }

    constructor(
        adPosId: String,
        adType: AdType,
        dispatch: AdDispatcher?,
        appSdkLoadTime: Pair<Long, Long>,
        extraParam: String?
    ) : this(adPosId, adType, dispatch, appSdkLoadTime) {
        // Assigned after all property initializers have run, so no initializer sees extraParam.
        this.extraParam = extraParam
    }

}
