package com.dradenor.privacy;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * The application context for the privacy-guarded device APIs, and whether the user has agreed to
 * the privacy policy (device values are read only after that).
 */
public class ContextHolder {

    /** When true, the Android id is cached in SharedPreferences instead of a no-backup file. */
    public static boolean cacheAndroidIdBySp = false;

    private static Context context;
    private static boolean initUserPrivacy;
    private static boolean debug;

    public static void installAppContext(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static PackageManager getPackageManager() {
        return context.getPackageManager();
    }

    public static SharedPreferences getSP(Context ctx) {
        return ctx.getSharedPreferences("zyb_privacy", Context.MODE_PRIVATE);
    }

    public static void setIsInitUserPrivacy(boolean agreed, boolean isDebug) {
        initUserPrivacy = agreed;
        debug = isDebug;
    }

    public static boolean isInitUserPrivacy() {
        return initUserPrivacy;
    }
}
