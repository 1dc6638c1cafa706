package com.dradenor.camera.statics;

import android.app.Activity;

import com.baidu.homework.common.statistics.StatisticsBase;

/**
 * Launch and camera timing points, kept in static fields and reported once measured.
 */
public class PerformanceMonitors {

    /** Wall-clock time the app's init started, 0 until AppContext.doInit sets it. */
    public static long mAppOnCreateTime;

    private static boolean sFirstActivePageReported;

    /**
     * Reports, once per process, the time from app init to the first activity that resumes.
     * Nothing is reported while init has not run.
     */
    public static void calFirstActivePageLaunchTime(Activity activity) {
        if (sFirstActivePageReported || activity == null || mAppOnCreateTime <= 0) {
            return;
        }
        sFirstActivePageReported = true;
        StatisticsBase.onSampledEvent("FIRST_ACTIVE_PAGE_LAUNCH", 100,
                "page", activity.getClass().getSimpleName(),
                "costTime", String.valueOf(System.currentTimeMillis() - mAppOnCreateTime));
    }
}
