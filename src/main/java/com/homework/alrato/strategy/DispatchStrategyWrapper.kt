/*
 * Wraps a MultiWaterfallStrategy as the DispatchActions of that strategy.
 */
package com.homework.alrato.strategy

class DispatchStrategyWrapper(dispatcherStrategy: MultiWaterfallStrategy) : DispatchActions(dispatcherStrategy) {
    val dispatchStrategy: MultiWaterfallStrategy = dispatcherStrategy
}
