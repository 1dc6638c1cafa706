/*
 * Finds the name of the running process and caches it in a static field, so later calls from
 * either getter or from isMainProcess reuse the first successful lookup. On Android 9 and later
 * the name comes from Application.getProcessName. Earlier versions match this process's pid
 * against the ActivityManager's list of running processes.
 */
package com.baidu.homework.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * Which process the code runs in.
 */
public class ProcessUtils {

    /**
     * Stays null until a lookup succeeds, so a failed lookup is tried again on the next call.
     */
    private static String processName;

    public static String getCurrentProcessName(Context context) {
        if (processName != null) {
            return processName;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
            return processName;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or a null process list both lead to the null return below.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    processName = info.processName;
                    return processName;
                }
            }
        }
        return null;
    }

    public static String getProcessName(Context context) {
        return getCurrentProcessName(context);
    }

    /** The main process carries the package name; one whose name is unknown counts as main. */
    public static boolean isMainProcess(Context context) {
        String name = getCurrentProcessName(context);
        // A process started under a suffixed name such as "package:remote" differs from the
        // package name, so it does not count as main.
        return name == null || name.equals(context.getPackageName());
    }
}
