/*
 * Builds a two-button message dialog telling the user that storage permission was refused,
 * attaches a button listener and a view modifier, then shows it. The left button only shows a
 * toast. The right button opens the system settings page for the given activity.
 */
package com.bridania.atp.activity.imagepicker

import android.app.Activity
import android.view.View
import com.baidu.homework.common.ui.dialog.core.AlertController
import com.baidu.homework.common.ui.dialog.core.DialogModifier
import com.alrato.ks.R
import com.dradenor.permission.PermissionCheck
import dialog.DialogHelper
import app.util.showToastForObject

object StoragePermissionDialog {

    fun showDialog(
        activity: Activity,
    ) {
        val alertDialog = DialogHelper().messageDialog(activity)
        alertDialog.title("温馨提示")
            .message("获取存储权限失败，\r\n请前往系统设置允许知几使用存储").leftButton("取消")
            .rightButton("去设置")
        alertDialog.clickListener(SettingsRedirectListener(activity))
            .modifier(CustomizedAlertDialog())
        // The dialog is shown only while the activity is not finishing, so a call made during
        // teardown does nothing.
        if (!activity.isFinishing) {
            alertDialog.show()
        }
    }

    class SettingsRedirectListener(private val activity: Activity) : DialogHelper.DialogButtonListener {
        override fun OnLeftButtonClick() {
            showToastForObject("下载失败，需开启存储权限！")
        }
        override fun OnRightButtonClick() {
            // 跳转到系统设置页面
            PermissionCheck.launchSettingPage(activity, -1)
        }
    }

    class CustomizedAlertDialog : DialogModifier() {
        override fun customModify(alertController: AlertController, v: View) {
            // This runs on the built dialog view and replaces only the right-hand button's
            // background, leaving the other button as the helper draws it.
            v.findViewById<View>(R.id.iknow_alert_dialog_button2).setBackgroundResource(2131231034)
        }
    }
}
