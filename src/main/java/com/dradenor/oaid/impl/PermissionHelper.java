/*
 * Drives the OAID permission request for one host activity on behalf of OaidProviderProxy.
 * startRequestPermission blocks re-entry, then either shows an explanatory dialog, when both title
 * and content are non-empty, or goes straight to the SDK permission request. A grant re-runs the
 * OAID lookup and publishes its result through providerProxy.updateOaidResult. A denial,
 * ask-again, dialog cancel, finishing activity or the 10-second watchdog publishes an empty
 * RealOaidResult instead. Both handleDeny and handleGetPermission remove the watchdog from the UI
 * handler, and each resets isRequesting, handleGetPermission only once its lookup returns.
 */
package com.dradenor.oaid.impl;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.dradenor.log.SLog;
import com.dradenor.oaid.OaidResult;
import com.dradenor.oaid.R;
import com.dradenor.tp.ThreadUtils;

import executor.TaskExecutor;

import java.util.List;

/**
 * Oaid权限辅助类
 */

public class PermissionHelper {
    private static final String TAG = "PermissionHelper";
    /**
     * 系统dialog不显示的监控超时，设置10s就为超时
     */
    private static final long PERMISSION_DIALOG_NOT_SHOW_OVERTIME = 10 * 1000;

    @NonNull
    private final Activity hostActivity;
    private final OaidProviderProxy providerProxy;
    private final TaskExecutor mUiTaskExecutor;
    private final String title;
    private final String permissionContent;
    /**
     * Kept so the button handlers can dismiss the dialog they belong to.
     */
    private AlertDialog dialog;
    /**
     * True from startRequestPermission until a denial, or until the re-run lookup after a grant
     * reports back; duplicate starts are ignored meanwhile.
     */
    private boolean isRequesting = false;

    public PermissionHelper(@NonNull Activity activity, String title, String permissionContent, OaidProviderProxy providerProxy, TaskExecutor uiTaskExecutor) {
        this.hostActivity = activity;
        this.title = title;
        this.permissionContent = permissionContent;
        this.providerProxy = providerProxy;
        this.mUiTaskExecutor = uiTaskExecutor;
    }

    /**
     * 根据参数检测是否要显示权限弹框
     */
    private void checkShowPermissionDialog(Activity activity) {
        // If either string is null or empty, the explanation dialog is skipped and the system
        // request starts at once.
        if (TextUtils.isEmpty(permissionContent) || TextUtils.isEmpty(title)) {
            /**
             * 未传标题或内容时直接触发系统弹出框
             */
            SLog.d(TAG, "start trigger system oaid permission dialog directly if not pass title or content");
            realRequestPermission();
            PermissionStatistics.log(PermissionStatistics.PermissionStep.EXP_NO_CONTENT_TITLE);
            return;
        }

        PermissionStatistics.log(PermissionStatistics.PermissionStep.START_SHOW_PERMISSION_DIALOG);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(permissionContent)
                .setNegativeButton(activity.getString(R.string.oaid_permission_cancel), (dialog, which) -> {
                    // Cancel button counts as a denial: the empty result is published before the
                    // dialog closes.
                    handleDeny();
                    if (this.dialog != null && this.dialog.isShowing()) {
                        this.dialog.dismiss();
                    }
                    PermissionStatistics.log(PermissionStatistics.PermissionStep.CANCEL_DIALOG);
                })
                .setPositiveButton(activity.getString(R.string.oaid_permission_confirm), (dialog, which) -> {
                    // Confirm starts the real SDK request, which also arms the watchdog.
                    realRequestPermission();
                    if (this.dialog != null && this.dialog.isShowing()) {
                        this.dialog.dismiss();
                    }
                    PermissionStatistics.log(PermissionStatistics.PermissionStep.CONFIRM_DIALOG);
                })
                .setCancelable(true)
                .setOnCancelListener(dialog -> {
                    handleDeny();
                    PermissionStatistics.log(PermissionStatistics.PermissionStep.CANCEL_DIALOG);
                })
                .show();
    }


    /**
     * 系统dialog不显示的监控
     */
    private final Runnable sysDialogNotShowTimeWatchDog = () -> {
        // Runs on the UI handler after the timeout; a request that never calls back still ends
        // with a published result.
        handleDeny();
        PermissionStatistics.log(PermissionStatistics.PermissionStep.PERMISSION_CALLBACK_NOT_INVOKE);
    };

    /**
     * 用户拒绝，获取oaid失败
     */
    private void handleDeny() {
        // 拒绝权限重新刷一遍真实结果,告诉当前正在等待权限回调的回调队列，最新的结果是负面的。
        providerProxy.updateOaidResult(new RealOaidResult());
        this.isRequesting = false;
        // Removing the watchdog stops a later timeout from publishing a second result.
        ThreadUtils.getUiThreadHandler().removeCallbacks(sysDialogNotShowTimeWatchDog);
    }

    /**
     * 权限回调，提取真实oaid
     */
    private void handleGetPermission() {
        // Re-runs the lookup now that permission was granted; the watchdog is removed right after
        // starting it, not when the result arrives.
        new OaidProviderImpl(mUiTaskExecutor).request(hostActivity.getApplicationContext(), (oaidResult) -> {
            providerProxy.updateOaidResult(oaidResult);
            PermissionStatistics.logWithState(PermissionStatistics.PermissionStep.OAID_INVOKE_FINISH,
                    oaidResult.isLimited(),
                    oaidResult.isSupported(),
                    oaidResult.isSupportRequestOAIDPermission());
            isRequesting = false;
        });
        ThreadUtils.getUiThreadHandler().removeCallbacks(sysDialogNotShowTimeWatchDog);
    }

    private String paramListToString(List<String> list) {
        // Null or empty gives ""; otherwise each item is followed by a space, e.g. [a, b] gives "a
        // b ".
        if (list == null || list.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            sb.append(s).append(' ');
        }
        return sb.toString();
    }

    /**
     * real request
     */
    private void realRequestPermission() {
        //Permission callback monitor dispatch
        ThreadUtils.getUiThreadHandler().postDelayed(sysDialogNotShowTimeWatchDog, PERMISSION_DIALOG_NOT_SHOW_OVERTIME);
        PermissionStatistics.log(PermissionStatistics.PermissionStep.REQUEST_PERMISSION);
        // onAskAgain and onDenied both end in handleDeny; only onGranted re-runs the lookup.
        MdidSdkHelper.requestOAIDPermission(hostActivity.getApplicationContext(), new IPermissionCallbackListener() {
            @Override
            public void onAskAgain(List<String> list) {
                handleDeny();
                SLog.d(TAG, "PermissionHelper onAskAgain: " + paramListToString(list));
                PermissionStatistics.log(PermissionStatistics.PermissionStep.PERMISSION_ASK_AGAIN);
            }

            @Override
            public void onDenied(List<String> list) {
                handleDeny();
                SLog.d(TAG, "PermissionHelper onDenied: " + paramListToString(list));
                PermissionStatistics.log(PermissionStatistics.PermissionStep.PERMISSION_DENY);
            }

            @Override
            public void onGranted(String[] strings) {
                handleGetPermission();
                SLog.d(TAG, "PermissionHelper onGranted: ");
                PermissionStatistics.log(PermissionStatistics.PermissionStep.PERMISSION_GRANTED);
            }
        });
    }

    /**
     * Start a request to request an oaid permission
     */
    public void startRequestPermission() {
        //避免重复请求
        if (isRequesting) {
            SLog.d(TAG, "PermissionHelper requesting");
            return;
        }
        // Set before the finishing check so that path also goes through handleDeny, which resets
        // it.
        isRequesting = true;

        /**
         * Check if host Activity is finishing
         */
        if (hostActivity.isFinishing()) {
            // A finishing host gets no dialog; the empty result is published at once.
            handleDeny();
            PermissionStatistics.log(PermissionStatistics.PermissionStep.EXP_HOST_ACTIVITY_NULL);
            return;
        }
        //Check Dialog IS Required?
        checkShowPermissionDialog(hostActivity);
    }

}
