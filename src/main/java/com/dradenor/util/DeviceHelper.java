/*
 * Checks the device brand to pick vendor-specific code paths.
 */
package com.dradenor.util;

import android.os.Build;

public class DeviceHelper {
    /**
     * Lowercased once at class load, so "HUAWEI" and "Honor" both match the checks below.
     */
    private static final String BRAND =
            Build.BRAND.toLowerCase();

    public static boolean isHuawei() {
        return BRAND.contains("huawei") || BRAND.contains("honor");
    }

    public static boolean isVivo() {
        return BRAND.contains("vivo");
    }
}
