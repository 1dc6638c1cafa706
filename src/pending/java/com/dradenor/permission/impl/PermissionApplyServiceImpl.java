/*
 * Routed service that asks for runtime permissions and opens the system permission settings page.
 * checkPermission runs the request itself only in the app's main process and passes the granted or
 * denied list to the caller's actions. In other processes it hands the whole call to the callback
 * registered in PermissionUtils, if there is one. checkPermission and the action-based settings
 * method use the stored context, so init must run before them.
 */
package com.dradenor.permission.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.common.utils.ProcessUtils;
import com.baidu.homework.permission.api.IPermissionApplyService;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Setting;
import com.dradenor.permission.SettingPage;

import java.util.List;

import permission2.PermissionUtils;

@Route(path = "/permission/permissionIPermissionApplyService")
public class PermissionApplyServiceImpl implements IPermissionApplyService {

    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void checkPermission(final Action<List<String>> granted, final Action<List<String>> denied, String... permissions){
        String curProcessName =  ProcessUtils.getCurrentProcessName(mContext);
        // A process whose name equals the package name counts as the main process; a null name
        // from ProcessUtils counts as non-main.
        boolean isMainProcess = mContext.getPackageName().equals(curProcessName);
        if(isMainProcess) {
            PermissionUtils.createRequest(mContext)
                    .a()
                    .c(permissions)
                    .c(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> list) {
                            // Null actions are accepted; the result list is then dropped without
                            // error.
                            if (granted != null) {
                                granted.onAction(list);
                            }
                        }
                    })
                    .d(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> list) {
                            if (denied != null) {
                                denied.onAction(list);
                            }
                        }
                    })
                    .start();
        } else {
            // 非主进程交给外部回调处理
            if(PermissionUtils.getCallback() != null){
                // Runs only when a callback is registered; with none, neither granted nor denied
                // is ever invoked.
                PermissionUtils.getCallback().onPermissionCheck(mContext, granted, denied, permissions);
            }
        }
    }

    public void startSystemSettingPageForResult(Activity activity, int requestCode) {
        // Opens the settings page from the given activity, with requestCode identifying the result
        // there; this overload does not use mContext.
        new SettingPage(activity).start(requestCode);
    }

    public void startSystemSettingPageForResult(Setting.a_2 action) {
        // Unlike the overload above, this builds the request from the stored context and passes
        // action into it instead of using a request code.
        PermissionUtils.createRequest(mContext)
                .a()
                .d()
                .b(action)
                .start();
    }
}
