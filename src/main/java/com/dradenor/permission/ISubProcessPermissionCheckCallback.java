package com.dradenor.permission;

import android.content.Context;

import com.yanzhenjie.permission.Action;

import java.util.List;

/**
 * Checks permissions for a process other than the main one, which cannot ask the user itself; set
 * on PermissionUtils.callback.
 */
public interface ISubProcessPermissionCheckCallback {
    void onPermissionCheck(Context context, Action<List<String>> granted, Action<List<String>> denied, String... permissions);
}
