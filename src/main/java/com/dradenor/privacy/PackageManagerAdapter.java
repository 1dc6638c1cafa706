/*
 * Static entry points that forward application-info and package-info lookups, with their
 * PackageManager, name and flags, to the PackageManagerHook singleton and return its result. Each
 * method declares NameNotFoundException and does not catch it, so the caller has to handle it.
 */
package com.dradenor.privacy;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Keep;

/**
 * PackageManager适配器，通过PackageManagerHook获取信息
 */

@Keep
public class PackageManagerAdapter {


    /**
     * 获取单个应用程序的应用程序信息
     */
    public static ApplicationInfo getApplicationInfo(PackageManager packageManager, String processName,int flags)throws PackageManager.NameNotFoundException {
        // The argument named processName is passed to the hook in the position used for the
        // package name.
        return PackageManagerHook.Companion.getInstance().getApplicationInfo(packageManager,processName,flags);
    }

    /**
     * 获取单个应用程序的包信息
     */
    public static PackageInfo getPackageInfo(PackageManager packageManager, String packageName,int flag)  throws PackageManager.NameNotFoundException{
        return PackageManagerHook.Companion.getInstance().getPackageInfo(packageManager,packageName,flag);
    }

}
