/*
 * Does for the single-flow controller what the double-flow observer does for its own. Pause and
 * resume always update the controller's paused flag, and the first pause or resume only sets
 * initialized. A later resume refreshes at once only when refresh is not blocked and at least one
 * second has passed since the last recorded pause. Destroy releases the controller first and then
 * removes this observer, so no later events reach it.
 */
package com.homework.fastad.flow.multi

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import ad.config.DebugConfig
import com.homework.alrato.util.AlraToLogger
import dd.OneRefreshController

/**
 * 页面生命周期变化时控制单流广告的暂停与刷新
 */
class OneRefreshLifecycleObserver : LifecycleObserver {
    private var initialized = false
    /**
     * Keeps its previous value when a pause returns early because refresh is blocked, so a later
     * resume measures from that older pause.
     */
    private var pauseTime: Long = 0
    private var resumeTime: Long = 0

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        OneRefreshController.release(null)
        owner.lifecycle.removeObserver(this)
    }

    /**
     * 页面处于onPause状态
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(owner: LifecycleOwner) {
        OneRefreshController.setPaused(null, true)
        if (!initialized) {
            initialized = true
            return
        }

        if (OneRefreshController.isRefreshBlocked(null)) return
        if (DebugConfig.isDebug()) AlraToLogger.info("OneFlowExpress 页面onPause")
        pauseTime = System.currentTimeMillis()
    }

    /**
     * 页面处于onResume状态
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(owner: LifecycleOwner) {
        // 更新暂停状态
        OneRefreshController.setPaused(null, false)
        if (!initialized) {
            initialized = true
            return
        }

        // 检查是否被阻止刷新
        if (OneRefreshController.isRefreshBlocked(null)) return

        // 记录恢复时间
        resumeTime = System.currentTimeMillis()

        // 检查时间间隔，如果小于 1 秒则不执行刷新
        if (resumeTime - pauseTime < 1000) {
            return
        }

        if (DebugConfig.isDebug()) AlraToLogger.info("OneFlowExpress 页面onResume")

        OneRefreshController.refreshNow(null)
    }

}
