/*
 * Reads the running app's own label and version from the PackageManager, with lookups going
 * through PackageManagerAdapter. getAppName tries the application label first and falls back to
 * the label resource in the package info. getVersionString joins package name and version name
 * with "&". On failure these methods print a stack trace and return null or an empty string
 * instead of throwing.
 */
package com.cmic.sso.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dradenor.privacy.PackageManagerAdapter;

public class PackageUtils {

    public static String getAppName(Context context) {
        String appName = null;

        try {
            PackageManager pm = context.getPackageManager();
            // The label is cast to String. A label of another CharSequence type throws
            // ClassCastException, which the catch below turns into a null result.
            appName = (String) pm.getApplicationLabel(PackageManagerAdapter.getApplicationInfo(pm, getPackageName(context), 0));

            if (appName != null) {
                return appName;
            }

            PackageInfo packageInfo = getPackageInfo(context);
            if (packageInfo == null) {
                return null;
            }

            int id = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(id);
            return appName;
        } catch (Exception e) {
            e.printStackTrace();
            return appName;
        }
    }

    public static String getVersionString(Context context) {

        try {

            PackageInfo packageInfo = getPackageInfo(context);

            if (packageInfo != null) {
                // Example: package com.example.app with versionName 1.2 gives
                // "com.example.app&1.2". getPackageName looks the package info up a second time.
                return getPackageName(context) + "&" + packageInfo.versionName;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return PackageManagerAdapter.getPackageInfo(context.getPackageManager(), context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getPackageName(Context context) {

        // Returns an empty string when the lookup fails, so callers that concatenate it get ""
        // rather than "null".
        PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo == null) {
            return "";
        }
        return packageInfo.packageName;
    }

}
