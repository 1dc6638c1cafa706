/*
 * Lets a web page request one runtime permission and answers with "checkPermissions" set to "1" or
 * "0". The permission name and the page callback are kept in fields, because the answers arrive
 * later: from PermissionRequester, from the buttons of the go-to-settings dialog, or from
 * onActivityResult once the user returns from the settings page opened with request code 115.
 * Statistics events are recorded only when the permission is WRITE_EXTERNAL_STORAGE.
 */
package com.bridania.atp.core.hybrid.actions

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.statistics.StatisticsBase
import com.baidu.homework.common.ui.widget.HybridWebView
import com.bridania.atp.utils.PermissionRequester
import com.dradenor.annotation.FeAction
import com.dradenor.permission.PermissionCheck
import org.json.JSONObject
import dialog.DialogHelper

@FeAction(name = "app_zyb_setPhonePermission")
class RequestPermission : WebAction() {

    /**
     * This is set on every onAction call, and logStorage and the request-code-115 check both read
     * it.
     */
    var permission: String? = null
    /**
     * The callback is kept so that answers arriving after onAction returns can still reach the
     * page.
     */
    var returnCallback: HybridWebView.ActionCallback? = null

    val dialogUtil = DialogHelper()

    /**
     * The dialog points the user to the system settings: Cancel answers "0" at once, while Go to
     * settings leaves the answer to onActivityResult.
     */
    private fun tipNoRecordPermission(ctx: Activity) {
        dialogUtil.messageDialog(ctx).title(
            "提示",
        ).message("获取权限失败，请前往手机设置允许快问AI使用")
            .leftButton("取消").rightButton("去设置").clickListener(
                object : DialogHelper.DialogButtonListener {

                    override fun OnLeftButtonClick() {
                        returnCallback?.call(
                            JSONObject().put(
                                "checkPermissions",
                                "0"
                            )
                        )
                        logStorage("STORAGE_ALWAYS_DENY_CANCEL_CLICK")
                    }

                    override fun OnRightButtonClick() {
                        try {
                            // Request code 115 must match the branch in onActivityResult, which
                            // answers the page when the user comes back.
                            PermissionCheck.launchSettingPage(ctx, 115)
                            logStorage("STORAGE_ALWAYS_DENY_CONFIRM_CLICK")
                        } catch (e: Exception) {
                            // If the settings page cannot be opened, only a toast is shown, and
                            // the page gets no answer.
                            DialogHelper.showToast("设置打开失败，请手动到设置页面修改！")
                        }
                    }
                }
            )
            .show()

        logStorage("STORAGE_ALWAYS_DENY_DIALOG_SHOW")
    }

    private fun logStorage(reason: String) {
        // TextUtils.equals handles a null permission without throwing.
        if (TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            StatisticsBase.statEvent(reason)
        }
    }

    override fun onAction(
        activity: Activity?, params: JSONObject?,
        actionCallback: HybridWebView.ActionCallback?
    ) {
        // With a null activity or null params, the page is never answered.
        if (activity == null || params == null) {
            return
        }
        permission = params?.optString("permission", "")
        // A missing or empty "permission" value skips the request, and the page gets no answer.
        if (!TextUtils.isEmpty(permission)) {

            // The callback is stored before the request starts, so the result lambdas can reach
            // the page even if they run later.
            returnCallback = actionCallback

            // The first lambda answers "1" and the second answers "0", and both use the stored
            // callback.
            PermissionRequester.requestPermissions(
                activity, {
                    returnCallback?.call(
                        JSONObject().put(
                            "checkPermissions",
                            "1"
                        )
                    )
                },
                {
                    returnCallback?.call(
                        JSONObject().put(
                            "checkPermissions",
                            "0"
                        )
                    )
                },
                permission!!
            )
        }
    }

    override fun onActivityResult(
        activity: Activity?,
        hybridWebView: HybridWebView,
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        super.onActivityResult(activity, hybridWebView, requestCode, resultCode, intent)
        // After returning from settings, the answer comes from the permission's actual state, and
        // resultCode is not used.
        when (requestCode) {
            115 -> {
                if (PermissionCheck.hasPermissions(activity, permission)) {
                    returnCallback?.call(JSONObject().put("checkPermissions", "1"))
                } else {
                    returnCallback?.call(JSONObject().put("checkPermissions", "0"))
                }
            }
        }


    }

}
