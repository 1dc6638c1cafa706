/*
 * Reads the width and height in pixels from the activity's resource display metrics and returns
 * them as a new Point, with x as the width and y as the height.
 */
package com.baidu.homework.common.utils;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class ScreenUtil {

    /**
     * The activity's display size in pixels.
     */
    public static Point getScreenSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
