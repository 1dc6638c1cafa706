package com.dradenor.permission;

import android.app.Activity;
import android.content.Context;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * Runtime permission checks and requests, done through AndPermission.
 */
public final class PermissionCheck {

    private PermissionCheck() {
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return AndPermission.hasPermissions(context, permissions);
    }

    public static boolean hasPermissions(Context context, String[]... permissionGroups) {
        return AndPermission.hasPermissions(context, permissionGroups);
    }

    /**
     * Asks for the permissions not yet granted; granted gets the requested list once all are held,
     * denied gets the ones still missing.
     */
    public static void checkPermission(Activity activity, Action<List<String>> granted,
                                       Action<List<String>> denied, String... permissions) {
        AndPermission.with(activity)
                .runtime()
                .permission(permissions)
                .onGranted(granted)
                .onDenied(denied)
                .start();
    }

    /**
     * True when one of the permissions was denied with "don't ask again".
     */
    public static boolean hasAlwaysDeniedPermission(Context context, String... permissions) {
        return AndPermission.hasAlwaysDeniedPermission(context, permissions);
    }

    public static boolean hasAlwaysDeniedPermission(Context context, List<String> permissions) {
        return AndPermission.hasAlwaysDeniedPermission(context, permissions);
    }

    /**
     * Opens the app's system settings page; the result comes back under requestCode.
     */
    public static void launchSettingPage(Context context, int requestCode) {
        AndPermission.with(context).runtime().setting().start(requestCode);
    }
}
