package com.baidu.homework.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * Hands a downloaded APK to the system installer; false if no installer could be started.
 */
public class ApkInstaller {

    public static boolean install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(FileUriUtils.getUri(context, apk, intent), "application/vnd.android.package-archive");
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
