/*
 * Tells vendor systems apart mainly by reading system properties through reflection on the hidden
 * android.os.SystemProperties class. Huawei and Flyme are also recognised from the build's
 * manufacturer and display strings. Each check reads its property afresh, and nothing is cached.
 * hasNotch uses these checks to pick the vendor's own way of reporting a notch. The display
 * helpers only read fields of the DisplayMetrics they are given.
 */
package com.baidu.homework.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.lang.reflect.Method;

/**
 * Which vendor system the device runs (MIUI, EMUI, ColorOS, Funtouch OS, Flyme), read from
 * system properties, and display facts that depend on it.
 */
public class RomUtils {

    @SuppressLint("PrivateApi")
    private static String getSystemProperty(String key) {
        // Any failure, such as the class or method being unavailable, gives the empty string, so
        // callers treat a missing property and an unreadable one alike.
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            // A null value is also mapped to the empty string, so callers never receive null.
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    /**
     * The match is exact and case-sensitive, so a value of "V10" passes none of the V6 to V9
     * checks.
     */
    private static boolean isMiuiVersion(String version) {
        return version.equals(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isMiuiV6() {
        return isMiuiVersion("V6");
    }

    public static boolean isMiuiV7() {
        return isMiuiVersion("V7");
    }

    public static boolean isMiuiV8() {
        return isMiuiVersion("V8");
    }

    public static boolean isMiuiV9() {
        return isMiuiVersion("V9");
    }

    public static boolean isEmui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"));
    }

    public static boolean isHuawei() {
        // The manufacturer test covers devices whose EMUI property is empty, and the comparison
        // ignores case.
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || isEmui();
    }

    public static boolean isColorOs() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"));
    }

    public static boolean isFuntouchOs() {
        return !TextUtils.isEmpty(getSystemProperty("ro.vivo.os.version"));
    }

    public static boolean isFlyme() {
        // The display ID is lowercased before the substring test, so any capitalisation of "flyme"
        // matches.
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    /** Dark status bar icons need Android 6 unless MIUI or Flyme offer their own switch. */
    public static boolean isDarkModeUnsupported() {
        // On API 22, a device that is neither MIUI nor Flyme gives true; on API 23 or later the
        // result is false whatever the vendor.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !isMiui() && !isFlyme();
    }

    /** The system declares a separate, larger status bar height. */
    public static boolean useLargeStatusBarHeight() {
        // getIdentifier returns 0 when no such resource exists, so any positive id means the
        // framework defines the dimension.
        return Resources.getSystem().getIdentifier("status_bar_height_large", "dimen", "android") > 0;
    }

    /** The screen has a notch, as the vendor system reports it. */
    public static boolean hasNotch(Context context) {
        // Vendors are checked in the order Huawei, Funtouch, ColorOS, MIUI, and the first match
        // decides. A failure inside that vendor's branch gives false rather than falling through
        // to the next vendor.
        if (isHuawei()) {
            try {
                Class<?> c = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                // The vendor class is loaded through the app's class loader; a missing class or
                // method ends in the catch below.
                return (Boolean) c.getMethod("hasNotchInScreen").invoke(null);
            } catch (Throwable e) {
                return false;
            }
        }
        if (isFuntouchOs()) {
            try {
                Class<?> c = context.getClassLoader().loadClass("android.util.FtFeature");
                return (Boolean) c.getMethod("isFeatureSupport", int.class).invoke(null, 0x20);
            } catch (Throwable e) {
                return false;
            }
        }
        if (isColorOs()) {
            return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        }
        if (isMiui()) {
            // Only the property value "1" counts, so an empty or any other value gives false.
            return "1".equals(getSystemProperty("ro.miui.notch"));
        }
        return false;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static float getDensity(DisplayMetrics metrics) {
        return metrics.density;
    }

    public static int getWidth(DisplayMetrics metrics) {
        return metrics.widthPixels;
    }

    public static int getHeight(DisplayMetrics metrics) {
        return metrics.heightPixels;
    }
}
