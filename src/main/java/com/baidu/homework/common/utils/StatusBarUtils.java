/*
 * Controls the status bar: it switches status-bar icons between dark and light through MIUI, Flyme
 * or standard Android flags, measures the bar height, and makes the bar transparent. applyDarkMode
 * tries the mechanisms in order and records the first that succeeds in darkModeType.
 * applyDarkModeByType and restoreDarkMode reuse that record, so the same mechanism both sets and
 * clears the mode. getStatusBarHeight caches its result in statusBarHeight after one pass through
 * initStatusBarHeight, which applies a 25dp fallback and a landscape notch rule. All state lives
 * in public static fields shared by every Activity.
 */
package com.baidu.homework.common.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import display.DensityUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * <p>Description: 系统状态栏工具</p>
 */

public class StatusBarUtils {

    /**
     * 已生效的DarkMode方式, 0为未设置
     */
    public static int darkModeType = 0;

    /**
     * 密度缩放比例, -1f表示未设置
     */
    public static float fontScale = -1f;

    /**
     * 系统状态栏高度
     */
    public static int statusBarHeight = -1;

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean setAndroidMDarkMode(Window window, boolean darkmode) {
        // Dark mode sets LIGHT_STATUS_BAR for dark icons. Light mode passes LAYOUT_STABLE instead,
        // and because buildSystemUiFlags carries over only the layout, fullscreen and immersive
        // flags, the light-status bit is dropped. On MIUI the vendor flag is set too, and the
        // method always returns true.
        final int flags = darkmode ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(buildSystemUiFlags(window, flags));
        if (RomUtils.isMiui()) {
            setMiuiDarkMode(window, darkmode);
        }
        return true;
    }

    /**
     * 设置魅族flyme Dark模式
     */
    public static boolean setMeizuDarkMode(Window window, boolean dark) {
        if (window != null) {
            // Applies the standard flag first, then toggles Flyme's private bit in meizuFlags by
            // reflection. On ROMs without those fields the reflection throws and false is
            // returned, although the standard flag has already been applied.
            setAndroidMDarkMode(window, dark);
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
            } catch (Exception e) {
                return false;
            }
            return true;
        }
        return false;
    }

    public static boolean setMiuiDarkMode(Window window, boolean darkmode) {
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                int darkModeFlag;
                // A missing class, field or method on non-MIUI builds ends in the catch and
                // returns false.
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", new Class[]{int.class, int.class});
                // setExtraFlags takes (value, mask). Dark passes the flag as both, which sets it.
                // Light passes 0 with the same mask, which clears only that bit and leaves other
                // extra flags as they were.
                if (darkmode) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
            } catch (Exception e) {
                return false;
            }
            return true;
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static int buildSystemUiFlags(Window window, int flags) {
        // Starts from the requested flag and copies only these flags if they are already set on
        // the decor view. For example, with FULLSCREEN and HIDE_NAVIGATION currently set and flags
        // = LIGHT_STATUS_BAR, the result holds all three, while any other current bit is not kept.
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_FULLSCREEN);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        return flags;
    }

    public static int getStatusBarHeightRes(@NonNull Context ctx) {
        int statusBarHeight = 0;
        // Looks up the framework dimension by name and returns 0 when it is absent.
        int resourceId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = ctx.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 获取状态栏的高度
     *
     * @param ctx 上下文对象
     * @return 状态栏的高度, 单位像素
     */
    public static int getStatusBarHeight(Context ctx) {
        // -1 marks the height as not yet computed. Whatever value initStatusBarHeight leaves,
        // including 0, is returned on later calls without another lookup.
        if (statusBarHeight == -1) {
            StatusBarUtils.initStatusBarHeight(ctx);
        }
        return statusBarHeight;
    }

    public static void initStatusBarHeight(Context ctx) {
        // From Android Q the public resource lookup is used. Earlier versions read the resource id
        // from the internal R$dimen class by reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            statusBarHeight = getStatusBarHeightRes(ctx);
        } else {
            int resId;
            Object dimenInstance = null;
            Field field = null;
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                dimenInstance = c.newInstance();
                try {
                    if (RomUtils.useLargeStatusBarHeight()) {
                        try {
                            // Prefers the large variant when RomUtils asks for it, and falls back
                            // to the normal field when that one is missing.
                            field = c.getField("status_bar_height_large");
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    if (field == null) {
                        field = c.getField("status_bar_height");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // The field holds a resource id that is read through toString and parsed. If any
            // reflection step failed, statusBarHeight keeps its previous value, which is -1 on the
            // first run.
            if (field != null && dimenInstance != null) {
                try {
                    resId = Integer.parseInt(field.get(dimenInstance).toString());
                    statusBarHeight = ctx.getResources().getDimensionPixelSize(resId);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        //有刘海屏、高度大于25dp且不是定制系统时, 宽大于高则按0处理; 否则高度无效时按25dp计算
        if (!(RomUtils.hasNotch(ctx) && statusBarHeight > DensityUtils.dp2px(ctx, 25.0F) && !isCustomRom())) {
            // A failed lookup leaves -1, which counts as invalid here just like 0.
            if (statusBarHeight <= 0) {
                if (fontScale == -1f) {
                    statusBarHeight = DensityUtils.dp2px(ctx, 25.0F);
                } else {
                    // fontScale is applied directly to 25 and rounded, e.g. 3.0 gives (int) (75 +
                    // 0.5) = 75 pixels.
                    statusBarHeight = (int) ((25 * fontScale) + 0.5f);
                }
            }
        } else {
            // The landscape 0 is stored like any other result, so getStatusBarHeight does not
            // recompute it after rotation.
            if (DensityUtils.getScreenWidth() > DensityUtils.getScreenHeight()) {
                statusBarHeight = 0;
            }
        }
    }

    /**
     * 是否是支持darkmode的rom
     */
    public static boolean supportsDarkModeFlags() {
        RomUtils.isMiui();
        // True only for MIUI V6 to V9, the only case in which applyDarkMode tries the MIUI method
        // first.
        return RomUtils.isMiuiV6()
                || RomUtils.isMiuiV7()
                || RomUtils.isMiuiV8()
                || RomUtils.isMiuiV9();
    }

    public static boolean isCustomRom() {
        // Used by initStatusBarHeight to keep these ROMs out of the notch landscape rule.
        return RomUtils.isEmui() || RomUtils.isColorOs() || RomUtils.isFuntouchOs();
    }

    public static int addFlagIfSet(Window window, int flags, int flagValue) {
        final View decorView = window.getDecorView();
        // Requires every bit of flagValue to be set on the decor view, not just one of them.
        if ((decorView.getSystemUiVisibility() & flagValue) == flagValue) {
            flags |= flagValue;
        }
        return flags;
    }

    /**
     * 修改状态栏颜色
     *
     * @param activity 要显示状态栏的Activity
     * @param color 颜色值
     */
    public static void setStatusBarColor2(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * 恢复DarkMode
     */
    public static boolean restoreDarkMode(Activity activity) {
        if (activity == null) {
            return false;
        }
        // 0 means dark mode was never applied, so there is nothing to undo. The stored type is not
        // reset, so a later applyDarkMode reuses the same mechanism.
        if (darkModeType == 0) {
            return true;
        }
        if (darkModeType == 1) {
            return setMiuiDarkMode(activity.getWindow(), false);
        } else if (darkModeType == 2) {
            return setMeizuDarkMode(activity.getWindow(), false);
        } else if (darkModeType == 3) {
            return setAndroidMDarkMode(activity.getWindow(), false);
        }
        return true;
    }


    /**
     * 设置黑色字体
     *
     * @param activity 要设置黑色字体的activity
     * @return true置灰成功，false置灰失败
     */
    public static boolean applyDarkMode(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (RomUtils.isDarkModeUnsupported()) {
            return false;
        }

        // Once a mechanism has succeeded it is reused directly, without probing again. Its failure
        // is returned as is, and the other mechanisms are not tried.
        if (darkModeType != 0) {
            return applyDarkModeByType(activity, darkModeType);
        }

        // Probe order is MIUI, then Flyme, then the standard flag, and the first success is stored
        // in darkModeType.
        if (supportsDarkModeFlags()) {
            if (setMiuiDarkMode(activity.getWindow(), true)) {
                darkModeType = 1;
                return true;
            }
        }

        if (setMeizuDarkMode(activity.getWindow(), true)) {
            darkModeType = 2;
            return true;
        }

        // The standard path reports no failure, so this last step always records type 3 and
        // returns true.
        setAndroidMDarkMode(activity.getWindow(), true);
        darkModeType = 3;
        return true;
    }

    /**
     * The parameter shadows the static field, and any type other than 1 to 3 returns false.
     */
    public static boolean applyDarkModeByType(Activity activity, int darkModeType) {
        if (darkModeType == 1) {
            return setMiuiDarkMode(activity.getWindow(), true);
        } else if (darkModeType == 2) {
            return setMeizuDarkMode(activity.getWindow(), true);
        } else if (darkModeType == 3) {
            return setAndroidMDarkMode(activity.getWindow(), true);
        }
        return false;
    }

    /**
     * 设置透明状态栏
     *
     * @param activity 要设置的activity
     */
    public static void setTransparentStatusBar(Activity activity) {
        // setStatusBarColor takes effect only with FLAG_TRANSLUCENT_STATUS cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set. The visibility call then replaces all current
        // flags, so content is laid out under the bar and a light-status bit set earlier is
        // cleared.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }

}
