/*
 * Runs work on the main thread. A call made on the main thread with no positive delay runs at
 * once, and every other call is posted to a main-looper Handler.
 */
package com.bridania.atp.utils

import android.os.Handler
import android.os.Looper

object MainThreadPoster {

    fun postDelayed(delayMs: Long = 0L, runnable: Runnable) {
        if (isMainThread) {
            if (delayMs > 0L) {
                mainHandler.postDelayed(runnable, delayMs)
            } else {
                runnable.run()
            }
        } else {
            mainHandler.postDelayed(runnable, delayMs)
        }
    }

    /**
     * Cancels only posted runnables that are still pending, because the ones run at once have
     * already finished.
     */
    fun removeCallbacks(runnable: Runnable) {
        mainHandler.removeCallbacks(runnable)
    }

    val isMainThread: Boolean
        get() = Looper.getMainLooper().thread == Thread.currentThread()

    private val mainHandler = Handler(Looper.getMainLooper())
}
