/*
 * Records one launch per app run. The first activity created while the flag is clear goes to
 * AppCommonStat with delay 500 and sets the flag, so later creates are ignored. The listener
 * clears the flag when a state-6 change leaves every activity destroyed, so the next create counts
 * as a new launch. Every destroy is forwarded.
 */
package com.dradenor.doraemon.tracker.lifecycle

import android.app.Activity
import android.content.Context

import com.dradenor.base.ApplicationStatus
import com.dradenor.doraemon.tracker.dot.AppCommonStat

/**
 * 以第一个 onCreate 的 activity 记录启动事件
 */
class FirstActivityOnCreateReport(ctx: Context) : LUDotReporter {
    private val launchDot = AppCommonStat(ctx)
    private var appLaunched = false

    init {
        addLaunchCountObserver()
    }

    /**
     * 监听应用启动相关变量
     */
    private fun addLaunchCountObserver() {
        ApplicationStatus.registerStateListenerForAllActivities { _, newState ->
            if (newState == 6
                && ApplicationStatus.isEveryActivityDestroyed()
            ) {
                // 当所有 acitvity 都退出，即应用真的退出
                appLaunched = false
            }
        }
    }

    override fun onActivityCreate(activity: Activity) {
        if (appLaunched) return
        appLaunched = true
        launchDot.onActivityCreate(activity, 500)
    }

    override fun onActivityDestroy(activity: Activity) {
        launchDot.onActivityDestroy(activity)
    }
}
