/*
 * Tracks whether any activity of the application is currently started and reports each switch to
 * the listener. The first start while none are started marks the app foreground and calls
 * onFocusChanged. The stop that brings the count back to zero marks it background and calls
 * onMuteChanged. Nothing is counted until register is called, and switches that happen before
 * setListener are not reported.
 */
package app.audio.listener

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.atomic.AtomicInteger

/**
 * 如果所有界面都退出来，认定应用退出到后台了。
 */
class AppForegroundTracker(private val application: Application) {

    private var listener: AudioFocusListener? = null

    private val startedCount = AtomicInteger(0)

    private val createdCount = AtomicInteger(0)

    private var firstCreate = false

    var foreground = false
        private set

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {

        // firstCreate is true only while exactly one activity has been created since register, so
        // once a second activity is created, later callbacks pass false.
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // 判断是否为应用首次启动
            firstCreate = createdCount.getAndIncrement() == 0
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStarted(activity: Activity) {
            // getAndIncrement returns the old count, so only the 0 to 1 step fires. For example,
            // starting A then B calls the listener only for A.
            if (startedCount.getAndIncrement() == 0) {
                // 从后台回到前台，置回标志位
                foreground = true

                (listener)?.apply {
                    this.onFocusChanged(firstCreate)
                }
            }
        }

        override fun onActivityStopped(activity: Activity) {
            // decrementAndGet returns the new count, so only the 1 to 0 step fires. For example,
            // stopping A while B is still started sees 1 and does nothing.
            if (startedCount.decrementAndGet() == 0) {
                // 从前台回到后台
                foreground = false

                (listener)?.apply {
                    this.onMuteChanged(firstCreate)
                }
            }
        }

    }

    fun register() {
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    fun setListener(listener: AudioFocusListener) {
        this.listener = listener
    }

}
