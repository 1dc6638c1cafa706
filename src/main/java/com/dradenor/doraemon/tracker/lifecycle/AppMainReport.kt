/*
 * Reports launches only for activities whose class carries the AppMainPage annotation, through one
 * AppCommonStat. The constructor checks activities that are already running, so a reporter created
 * after the main page still records it with zero delay. Later creates use the annotation's
 * delayMillis, and destroys are forwarded only for annotated classes.
 */
package com.dradenor.doraemon.tracker.lifecycle

import android.app.Activity
import android.content.Context

import com.dradenor.base.ApplicationStatus
import com.dradenor.base.annotation.AppMainPage
import com.dradenor.doraemon.tracker.dot.AppCommonStat

/**
 * 主页面 launch 打点
 * 即标记注解 {@link AppMainPage} 的页面，应用可以有多个主页面。
 */
class AppMainReport(ctx: Context) : LUDotReporter {
    private val launchDot = AppCommonStat(ctx)

    init {
        triggerIfMainPageCreated()
    }

    /**
     * 适配模块懒初始化
     * 如懒初始化时机已错过主页面，则需要主动补充触发。
     */
    private fun triggerIfMainPageCreated() {
        // Only the first annotated running activity is considered; if none is running there is
        // nothing to back-fill.
        val runningActivities = ApplicationStatus.getRunningActivities()
            .firstOrNull { it.javaClass.getAnnotation(AppMainPage::class.java) != null } ?: return
        // 已销毁的主页面不再补报
        if (ApplicationStatus.getStateForActivity(runningActivities) == 6) return
        launchDot.onActivityCreate(runningActivities, 0L)
    }

    override fun onActivityCreate(activity: Activity) {
        val annotation = activity.javaClass.getAnnotation(AppMainPage::class.java) ?: return
        launchDot.onActivityCreate(activity, annotation.delayMillis)
    }

    override fun onActivityDestroy(activity: Activity) {
        if (activity.javaClass.getAnnotation(AppMainPage::class.java) != null) {
            launchDot.onActivityDestroy(activity)
        }
    }
}
