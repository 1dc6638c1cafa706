/*
 * Wraps a CacheStrategy as the DispatchActions of that strategy.
 */
package com.homework.alrato.strategy

class CacheLoadController(dispatcherStrategy: CacheStrategy) :
    DispatchActions(dispatcherStrategy) {
    val cacheStrategy: CacheStrategy = dispatcherStrategy
}
