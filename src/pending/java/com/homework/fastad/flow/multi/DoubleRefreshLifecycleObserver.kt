/*
 * Connects a double-flow refresh controller to a page lifecycle. Every pause and resume passes the
 * paused flag on to the controller. After the first lifecycle event, a resume refreshes at once
 * only if refresh is not blocked and at least one second has passed since the recorded pause.
 * Destroy releases the controller and removes this observer.
 */
package com.homework.fastad.flow.multi

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import ad.config.DebugConfig
import com.homework.alrato.util.AlraToLogger
import dd.DoubleRefreshController

class DoubleRefreshLifecycleObserver : LifecycleObserver {
    /**
     * Shared by onPause and onResume: whichever fires first only sets this flag, so the page's
     * first resume never refreshes.
     */
    private var initialized = false
    private var pauseTime: Long = 0
    private var resumeTime: Long = 0


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        DoubleRefreshController.release(null)
        owner.lifecycle.removeObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(owner: LifecycleOwner) {
        DoubleRefreshController.setPaused(null, true)
        if (!initialized) {
            initialized = true
            return
        }

        if (DoubleRefreshController.isRefreshBlocked(null)) return
        if (DebugConfig.isDebug()) AlraToLogger.info("DoubleRefreshFlowExpress 页面onPause")
        pauseTime = System.currentTimeMillis()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(owner: LifecycleOwner) {
        DoubleRefreshController.setPaused(null, false)
        if (!initialized) {
            initialized = true
            return
        }

        if (DoubleRefreshController.isRefreshBlocked(null)) return
        resumeTime = System.currentTimeMillis()
        // For example, a pause at 10000 ms and a resume at 10600 ms give 600, so no refresh runs;
        // a resume at 12000 ms gives 2000 and refreshes.
        if (resumeTime - pauseTime < 1000) return
        if (DebugConfig.isDebug()) AlraToLogger.info("DoubleRefreshFlowExpress 页面onResume")
        DoubleRefreshController.refreshNow(null)
    }
}
