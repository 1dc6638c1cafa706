package com.baidu.homework.permission.api;

import android.content.Context;

import com.dradenor.router.IService;

/**
 * Checks runtime permissions with the context given to init.
 */
public interface IPermissionCheckService extends IService {
    void init(Context context);

    /** True when every permission is granted. */
    boolean hasPermissions(String... permissions);

    /** Like hasPermissions, through the strict permission checker. */
    boolean strictCheck(String... permissions);

    /** True when the user has denied one of them for good. */
    boolean hasAlwaysDeniedPermission(String... permissions);
}
