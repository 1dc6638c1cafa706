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

    /** The search mode of the camera screen last shown. */
    public static int sCameraType;

    /** When the camera preview was last shown, 0 before. */
    public static long sShowCameraTime;

    /** When the shutter was last pressed, 0 before. */
    public static long sClickTackPicTime;

    /** When the camera search was clicked, 0 when unset. */
    public static long sClickCameraSearchTime;

    /** When a search result was last shown, 0 when unset (a result screen clears it on release). */
    public static long sSearchResultReturnTime;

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

    /**
     * Reports the time from the camera preview showing to the shutter press, for the given camera
     * type. Nothing is reported unless both times are set and in order.
     */
    public static void calCameraShowToTakePic(int cameraType) {
        if (sShowCameraTime <= 0 || sClickTackPicTime < sShowCameraTime) {
            return;
        }
        StatisticsBase.onSampledEvent("CAMERA_SHOW_TO_TAKE_PIC", 100,
                "cameraType", String.valueOf(cameraType),
                "costTime", String.valueOf(sClickTackPicTime - sShowCameraTime));
    }

    /**
     * Records when a search result showed and reports the time from the camera search click to
     * it. Nothing is reported unless the click time is set and earlier.
     */
    public static void calSearchResultShow(long showTime) {
        sSearchResultReturnTime = showTime;
        if (sClickCameraSearchTime <= 0 || showTime < sClickCameraSearchTime) {
            return;
        }
        StatisticsBase.onSampledEvent("CAMERA_SEARCH_RESULT_SHOW", 100,
                "cameraType", String.valueOf(sCameraType),
                "costTime", String.valueOf(showTime - sClickCameraSearchTime));
    }

    /**
     * Reports the time from the camera search click to the search reply arriving. Nothing is
     * reported unless the click time is set and earlier.
     */
    public static void calCameraSearchResultBack(long backTime) {
        if (sClickCameraSearchTime <= 0 || backTime < sClickCameraSearchTime) {
            return;
        }
        StatisticsBase.onSampledEvent("CAMERA_SEARCH_RESULT_BACK", 100,
                "cameraType", String.valueOf(sCameraType),
                "costTime", String.valueOf(backTime - sClickCameraSearchTime));
    }
}
