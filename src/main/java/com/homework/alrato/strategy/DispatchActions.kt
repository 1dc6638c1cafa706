package com.homework.alrato.strategy

import ad.cache.ApiSplashCacheManager

/** The steps a strategy runs through (prepare the layers, start the first one, use the disk cache). */
open class DispatchActions(private val strategy: BaseDispatcherStrategy) {

    fun prepare(isCacheLoad: Boolean, resetLayer: Boolean) {
        strategy.loadType = if (isCacheLoad) 1 else 0
        strategy.buildLayers(resetLayer)
    }

    fun start() {
        strategy.startNextLayer()
    }

    /** Takes a usable API splash from the disk cache as the winner; false when there is none. */
    fun hasDiskCache(): Boolean {
        val adapter = ApiSplashCacheManager.useCacheForDispatch(strategy, strategy.dispatcher) ?: return false
        strategy.adAdapterMap[adapter.codePos] = adapter
        strategy.selectWinner = adapter.codePos
        return true
    }
}
