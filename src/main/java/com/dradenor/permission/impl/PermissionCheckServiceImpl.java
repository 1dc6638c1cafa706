/*
 * Exposes permission checks as a routed service. init stores the context, and each query then
 * passes that context with the requested permission names to a checker. init must run before any
 * check, because mContext starts as null.
 */
package com.dradenor.permission.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.permission.api.IPermissionCheckService;

import permission2.PermissionUtils;

import com.yanzhenjie.permission.checker.PermissionChecker;
import com.yanzhenjie.permission.checker.StrictChecker;

@Route(path = "/permission/permissionIPermissionCheckService")
public class PermissionCheckServiceImpl implements IPermissionCheckService {

    private Context mContext;

    /**
     * One strict checker instance is created per service object and reused by every strictCheck
     * call, unlike the other two queries, which go through static PermissionUtils helpers.
     */
    private final PermissionChecker STRICT_PERMISSION_CHECKER = new StrictChecker();

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public boolean hasPermissions(String... permissions) {
        return PermissionUtils.allGranted(mContext, permissions);
    }

    @Override
    public boolean strictCheck(String... permissions) {
        return STRICT_PERMISSION_CHECKER.hasPermission(mContext, permissions);
    }

    @Override
    public boolean hasAlwaysDeniedPermission(String... permissions) {
        // Takes the same stored context as hasPermissions, so a call made before init passes a
        // null context to PermissionUtils.
        return PermissionUtils.hasDeniedContextArray(mContext, permissions);
    }
}
