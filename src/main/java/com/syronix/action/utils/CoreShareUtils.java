/*
 * Resolves the user-visible application label from the shared application context, for example as
 * a default share title.
 */
package com.syronix.action.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.net.config.AppContextHolder;

public class CoreShareUtils {
    public static String getAppName() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return "示例应用";
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            return String.valueOf(packageManager.getApplicationLabel(applicationInfo));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return "示例应用";
    }

}
