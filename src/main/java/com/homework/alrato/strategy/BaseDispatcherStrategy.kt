package com.homework.alrato.strategy

import ad.cache.AdCacheEntry
import ad.cache.AdCacheManager
import ad.cache.ApiSplashCacheManager
import ad.config.AdType
import ad.config.DebugConfig
import android.os.Handler
import app.lifecycle.AdAdapter
import app.lifecycle.AdDispatcher
import com.homework.alrato.model.AdPos
import com.homework.alrato.model.CodePos
import com.homework.alrato.util.AlraToLogger
import com.homework.alrato.util.CodePosUtil
import com.homework.alrato.util.LoadError
import com.homework.fastad.util.AdapterFactory
import java.util.PriorityQueue
import java.util.UUID

/**
 * Base of the dispatch strategies of one ad position: splits its waterfall code positions into
 * layers (by priority, each layer best price first), loads a layer at a time through adapters made
 * by AdapterFactory, watches the layer, total and splash timeouts (messages 10290, 10291, 10293 on
 * getHandler()), and hands the winner or the failure to the dispatcher. Subclasses decide when a
 * layer is over and who wins (bidding, cache, waterfall).
 *
 * appLoadSdkTime: wall clock and elapsedRealtime when the host asked for the ad.
 */
abstract class BaseDispatcherStrategy(
    val adPosId: String,
    val adType: AdType,
    val dispatcher: AdDispatcher?,
    val appLoadSdkTime: Pair<Long, Long>
) {
    var extra: String? = null

    open val isBiddingSupported: Boolean = false

    var adPos: AdPos? = null

    val requestId: String = UUID.randomUUID().toString()

    /** 0 a normal load, 1 a cache refill. */
    var loadType: Int = 0

    /** Adapters made for this load, by code position. */
    val adAdapterMap: MutableMap<CodePos, AdAdapter> = LinkedHashMap()

    var selectWinner: CodePos? = null

    /** The winning adapter; a load is decided once it is set. */
    var adAdapter: AdAdapter? = null

    var cacheEntry: AdCacheEntry? = null

    var currentLayer: Int = 0

    /** Layers moved per startNextLayer. */
    var step: Int = 1

    var layerCount: Int = 0

    /** Index of this ad position in the ad cache and the dynamic waterfall store. */
    val loadedCodeIndex: Int = AdCacheManager.indexOf(adPosId)

    var currentLayerCodePosList: List<CodePos> = emptyList()

    /** Every code position of this load that was not banned. */
    val allCodePosList: MutableList<CodePos> = mutableListOf()

    /** Failures within the current layer. */
    var failedCount: Int = 0

    var allFailed: Boolean = false

    var biddingReported: Boolean = false

    /** Longest wait for the server's bidding answer. */
    var biddingRequestTimeout: Long = 1500L

    private val layers = mutableListOf<List<CodePos>>()

    private var layerStarted = false

    private var finished = false

    abstract fun getHandler(): Handler

    abstract fun getStrategyWrapper(): DispatchActions

    abstract fun getBiddingPriorityQueue(): PriorityQueue<CodePos>

    open fun getBiddingCodePosList(): List<CodePos> = emptyList()

    open fun getDebugTag(): String = "Strategy:$adPosId "

    open fun isCacheMode(): Boolean = false

    fun getReportInfo(): Map<String, String> = mapOf(
        "adId" to adPosId,
        "adPosReqId" to (adPos?.adPosReqId ?: ""),
        "requestId" to requestId
    )

    /** Starts the load: collects the code positions; subclasses go on with bidding and layers. */
    open fun startLoad() {
        allCodePosList.clear()
        adPos?.codePosList?.forEach { codePos ->
            if (codePos != null && !isBanned(codePos)) {
                allCodePosList.add(codePos)
            }
        }
        getHandler().sendEmptyMessageDelayed(10291, TOTAL_TIMEOUT_MS)
        if (adType == AdType.SPLASH) {
            getHandler().sendEmptyMessageDelayed(10293, SPLASH_CACHE_TIMEOUT_MS)
        }
    }

    /** Splits the waterfall code positions (action 1) into layers by priority, best price first. */
    fun buildLayers(resetLayer: Boolean) {
        layers.clear()
        allCodePosList.filter { it.action == 1 }
            .groupBy { it.priority }
            .toSortedMap()
            .values
            .forEach { layer -> layers.add(layer.sortedByDescending { it.price }) }
        layerCount = layers.size
        if (resetLayer) {
            currentLayer = 0
            step = 1
            layerStarted = false
        }
    }

    fun getLayerCodePosList(index: Int): List<CodePos>? = layers.getOrNull(index)

    /** The start layer on the first call, then step layers further each time. */
    fun getNextLayerIndex(): Int {
        if (!layerStarted) {
            layerStarted = true
            return currentLayer
        }
        return currentLayer + step
    }

    open fun startNextLayer() {
        val nextIndex = getNextLayerIndex()
        val loadList = getLayerCodePosList(nextIndex) ?: return
        currentLayer = nextIndex
        if (checkBeforeLoadLayer(loadList) == 0) {
            startLayerTimeout()
            loadLayer(loadList)
        } else {
            handleCurrentOccurs()
        }
    }

    /** 0 loads the layer, 1 stops layering for a better cache or bidding price, 2 skips the layer. */
    open fun checkBeforeLoadLayer(list: List<CodePos>?): Int = if (list.isNullOrEmpty()) 2 else 0

    open fun loadLayer(loadList: List<CodePos>) {
        currentLayerCodePosList = loadList
        failedCount = 0
    }

    fun startLayerTimeout() {
        getHandler().removeMessages(10290)
        getHandler().sendEmptyMessageDelayed(10290, LAYER_TIMEOUT_MS)
    }

    fun removeTimeoutMessages() {
        val handler = getHandler()
        handler.removeMessages(10290)
        handler.removeMessages(10291)
        handler.removeMessages(10292)
        handler.removeMessages(10293)
    }

    /** Makes the adapter of a code position and starts its load; no adapter counts as a failure. */
    fun preLoadAd(codePos: CodePos) {
        if (adAdapterMap.containsKey(codePos)) return
        val pos = adPos ?: return
        val adapter = AdapterFactory.createAdapter(false, pos, codePos, adType, dispatcher)
        if (adapter == null) {
            codePos.adStatus = 2
            getHandler().post { onLoadError(LoadError.create("9920"), codePos) }
            return
        }
        adAdapterMap[codePos] = adapter
        adapter.loadAd(codePos.adId ?: "")
    }

    /** Bidding code positions join the layer that is loading when they start. */
    fun sortByLayer(adapter: AdAdapter, codePos: CodePos) {
        if (codePos.action != 1) {
            codePos.layerIndex = currentLayer
        }
    }

    /** Code positions whose network has no adapter in this app are left out. */
    open fun isBanned(codePos: CodePos): Boolean = codePos.codePosId.isNullOrEmpty()

    /**
     * Collects the client tokens of the SDK bidding code positions (each network's bidding util
     * records its token), then calls onReady with the list; gives up waiting after TOKEN_TIMEOUT_MS.
     */
    fun requestBiddingToken(codePosList: List<CodePos>, onReady: (List<CodePos>) -> Unit) {
        val pos = adPos
        val sdkList = codePosList.filter { CodePosUtil.isSdkBidding(it) }
        if (pos == null || sdkList.isEmpty()) {
            onReady(codePosList)
            return
        }
        var pending = sdkList.size
        var done = false
        val finish = Runnable {
            if (!done) {
                done = true
                onReady(codePosList)
            }
        }
        getHandler().postDelayed(finish, TOKEN_TIMEOUT_MS)
        for (codePos in sdkList) {
            val adapter = AdapterFactory.createAdapter(false, pos, codePos, adType, dispatcher)
            if (adapter == null) {
                pending--
                continue
            }
            adapter.getBiddingToken(codePos) {
                getHandler().post {
                    adapter.destroy()
                    pending--
                    if (pending <= 0) {
                        getHandler().removeCallbacks(finish)
                        finish.run()
                    }
                }
            }
        }
        if (pending <= 0) {
            getHandler().removeCallbacks(finish)
            finish.run()
        }
    }

    open fun onLoadSuccess(codePos: CodePos) {
        if (DebugConfig.isDebug()) {
            AlraToLogger.info("${getDebugTag()}加载成功 $codePos")
        }
        // The subclass files the success first; the layer is settled after that.
        getHandler().post {
            if (!finished && adAdapter == null && currentLayerCodePosList.isNotEmpty() &&
                currentLayerCodePosList.none { it.adStatus == 0 }
            ) {
                handleCurrentOccurs()
            }
        }
    }

    open fun onLoadError(error: LoadError?, codePos: CodePos) {
        codePos.adStatus = 2
        if (DebugConfig.isDebug()) {
            AlraToLogger.info("${getDebugTag()}加载失败 $codePos $error")
        }
    }

    /**
     * The current layer is over (finish: the whole load is): a layer with a loaded code position
     * ends the load.
     */
    open fun handleCurrentOccurs(finish: Boolean = false) {
        getHandler().removeMessages(10290)
        if (!finish && !finished && adAdapter == null && currentLayerCodePosList.any { it.adStatus == 1 }) {
            finishLoad()
        }
    }

    open fun onLoadTimeout() {
        if (DebugConfig.isDebug()) {
            AlraToLogger.info("${getDebugTag()}整体超时")
        }
    }

    /** Picks the winner; the base takes the adapter of selectWinner (a disk cache hit). */
    open fun onLoadFinish() {
        adAdapter = selectWinner?.let { adAdapterMap[it] }
    }

    open fun finishLoad() {
        removeTimeoutMessages()
    }

    /** Reports the load and hands the winner to the dispatcher. */
    open fun notifySuccess() {
        if (finished) return
        finished = true
        removeTimeoutMessages()
        reportBiddingResult()
        loadSelf()
        adAdapter?.let { dispatcher?.onAdLoaded(it) }
    }

    /** After a success: the adapters that lost are let go, unless the ad cache keeps them. */
    open fun onSuccessFinished() {
        val iterator = adAdapterMap.entries.iterator()
        while (iterator.hasNext()) {
            val adapter = iterator.next().value
            if (adapter === adAdapter || adapter.cached) continue
            adapter.destroy()
            iterator.remove()
        }
    }

    /** Ends the load without an ad. */
    fun notifyFinish() {
        if (finished) return
        finished = true
        removeTimeoutMessages()
        dispatcher?.onAdLoadFailed(LoadError("9922", "no ad for $adPosId"))
    }

    /** Reports this load once it is decided. */
    open fun loadSelf() {
    }

    open fun reportBiddingResult() {
    }

    open fun destroyAdapters() {
        for (adapter in adAdapterMap.values) {
            adapter.destroy()
        }
        adAdapterMap.clear()
    }

    fun destroy() {
        removeTimeoutMessages()
        finished = true
        destroyAdapters()
    }

    companion object {
        const val LAYER_TIMEOUT_MS = 1500L
        const val TOTAL_TIMEOUT_MS = 4000L
        const val SPLASH_CACHE_TIMEOUT_MS = 3000L
        const val TOKEN_TIMEOUT_MS = 500L
    }
}
