/*
 * Stores antispam strings in a SharedPreferences file named after the current process, so each
 * process gets its own file. getPref, putPref and getProcessName first call ensureInit, which
 * lazily derives both names from the shared application context, so callers need no setup step.
 */
package com.syronix.baseutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.net.config.AppContextHolder;

import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.common.utils.ProcessUtils;

public class AntispamStore {

    public static String processName;
    public static String prefsName;
    public static volatile String cachedValue;

    public static synchronized String getProcessName() {
        ensureInit();
        return processName;
    }

    public static final String getPref(String key) {
        ensureInit();
        final SharedPreferences sp = PreferenceUtils.getPreferences(prefsName);
        // A missing key reads as the empty string rather than null.
        return sp.getString(key, "");
    }

    public static boolean isMainProcess() {
        // True only when this process's name equals the app package name.
        return AppContextHolder.getContext().getPackageName().equals(getProcessName());
    }

    public static String getCachedValue() {
        return cachedValue;
    }

    public static final void putPref(String key, String value) {
        ensureInit();
        SharedPreferences sp = PreferenceUtils.getPreferences(prefsName);
        sp.edit().putString(key, value).apply();
    }

    public synchronized static void ensureInit() {
        if (TextUtils.isEmpty(processName) || TextUtils.isEmpty(prefsName)) {
            final Context context = AppContextHolder.getContext();
            processName = ProcessUtils.getProcessName(context);
            // For process com.example.app:push the file is com.example.app:push_antispam.
            prefsName = processName + "_antispam";
        }
    }
}
