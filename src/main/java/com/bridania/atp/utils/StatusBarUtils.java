/*
 * Returns the status bar height in pixels, cached in a static field after the first successful
 * lookup, and that same height converted to dp.
 */
package com.bridania.atp.utils;

import android.content.res.Resources;

import com.bridania.atp.di.ServiceLocator;

public final class StatusBarUtils {
    public static final StatusBarUtils INSTANCE = new StatusBarUtils();
    public static int statusBarHeight;

    public final int getStatusBarHeight() {
        if (StatusBarUtils.statusBarHeight > 0) {
            return StatusBarUtils.statusBarHeight;
        }
        Resources resources = ServiceLocator.INSTANCE.getAppContext().getResources();
        int identifier = resources.getIdentifier("status_bar_height", "dimen", "android");
        // When the dimen is missing the cache stays 0, so the lookup repeats on the next call and
        // 0 is returned.
        if (identifier > 0) {
            StatusBarUtils.statusBarHeight = resources.getDimensionPixelSize(identifier);
        }
        return StatusBarUtils.statusBarHeight;
    }


    public final int getStatusBarHeightDp() {
        // Divides by density and truncates: 63 px at density 2.625 gives 24 dp.
        return (int) (((float) getStatusBarHeight()) / ServiceLocator.INSTANCE.getAppContext().getResources().getDisplayMetrics().density);
    }
}
