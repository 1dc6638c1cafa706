package com.baidu.homework.common.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;

import app.net.config.AppContextHolder;

/**
 * Screen size facts.
 */
public class ScreenUtils {

    /** A tablet-sized screen (smallest width of 600dp or more). */
    public static boolean isLargeScreen() {
        Configuration configuration = AppContextHolder.getContext().getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600;
    }

    /** The size of the activity's display in pixels. */
    public static Point getScreenSize(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        return point;
    }
}
