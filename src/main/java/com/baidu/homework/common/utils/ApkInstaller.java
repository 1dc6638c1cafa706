package com.baidu.homework.common.utils;

import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * Hands a downloaded APK to the system installer.
 */
public class ApkInstaller {

    public static void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(FileUriUtils.getUri(context, apk, intent), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
