/*
 * Fetches the newest version info from the server, compares its version code with the installed
 * one, and shows either a non-cancelable update dialog built around a custom view or a dismissable
 * no-update dialog. checkUpdate shows a waiting dialog from one DialogHelper, posts the request,
 * and passes that same helper on to showUpdateDialog, which builds the dialog from it and hands it
 * to the view. Response fields are copied into a CheckAppUpdateStatus before the choice is made.
 * installApk installs a downloaded file only after it passes a validity check.
 */
package app.update

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.method.ScrollingMovementMethod
import android.widget.TextView
import app.AppContext
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.ui.dialog.core.AlertController
import com.baidu.homework.common.ui.dialog.core.DialogModifier
import com.baidu.homework.common.utils.ApkInstaller
import com.baidu.homework.common.utils.FileUtils
import com.alrato.ks.R
import com.bridania.atp.common.net.model.v1.GetNewestVersionInfo
import com.bridania.atp.core.update.newupdate.UpdateDialogViewNew
import com.bridania.atp.utils.showTwoButtonDialog
import com.dradenor.api.entity.CheckAppUpdateStatus
import dialog.DialogHelper
import android.view.View
import java.io.File

object UpdateChecker {

    fun checkUpdate(activity: Activity) {
        val dialog = DialogHelper()
        dialog.showWaitingDialog(activity, "正在检测最新版本")
        Net.post(activity,
            GetNewestVersionInfo.Input.buildInput(),
            object : Net.SuccessListener<GetNewestVersionInfo>() {
                override fun onResponse(response: GetNewestVersionInfo) {
                    // The waiting dialog is closed first on both the success and error paths, so
                    // it never stays up after the request ends; a network error shows nothing
                    // further.
                    dialog.dismissWaitingDialog()
                    val status: CheckAppUpdateStatus = CheckAppUpdateStatus()
                    status.apkUrl = response.downloadUrl
                    status.md5 = response.downloadUrl
                    status.vcname = response.version
                    status.tipContent = response.versionAbstract
                    // Only a strictly newer code offers the update: with an installed code of 119,
                    // a server vc of 120 shows the update dialog while 119 shows the no-update
                    // dialog.
                    if (response.vc > AppContext.getVersionCode()) {
                        showUpdateDialog(dialog, activity, status)
                    } else {
                        // 没有更新窗口
                        showNoUpdateDialog(dialog, activity)
                    }
                }
            },
            object : Net.ErrorListener() {
                override fun onErrorResponse(error: NetError) {
                    dialog.dismissWaitingDialog()
                }
            })

    }

    fun showNoUpdateDialog(dialogUtil: DialogHelper, activity: Activity) {
        val text = activity.getString(2131755603)
        // 没有更新窗口
        val ac = AppContext.getCurrentActivity()
        // The dialog is attached to the current activity rather than the one passed in; when there
        // is no current activity nothing is shown.
        if (ac != null) {
            val noUpdateDialog = ac.showTwoButtonDialog(
                message = "",
                title = text,
                negativeAction = {
                    getDefaultCallback()
                },
            )
            // The calls are null-safe because showTwoButtonDialog may return no dialog, in which
            // case no options or listener are set.
            noUpdateDialog?.cancelable(true)
            noUpdateDialog?.cancelOnTouchOutside(true)
            noUpdateDialog?.setOnDismissListener {
                // 处理dismiss监听逻辑
                onDialogDismissed(it)
            }
        }
    }

    private fun onDialogDismissed(di: DialogInterface) {
    }

    private fun getDefaultCallback() {
    }

    class UpdateDialogStyle : DialogModifier() {
        override fun customModify(controller: AlertController?, view: View?) {
            super.customModify(controller, view)
            // Clears the background of the dialog's panel wrapper so that only the custom view's
            // own look remains around it.
            val wrapper: View? = view?.findViewById(R.id.iknow_alert_dialog_panel_wrapper)
            wrapper?.background = null

        }

    }

    fun showUpdateDialog(
        dialogUtil: DialogHelper,
        activity: Activity,
        versionInfo: CheckAppUpdateStatus
    ) {
        val udvn = UpdateDialogViewNew(activity, R.layout.update_view_new)
        val textView = udvn.findViewById<TextView>(R.id.update_tv)
        textView.text = versionInfo.tipContent
        textView.movementMethod = ScrollingMovementMethod()
        // A forceUp value of 1 hides the close image; any other value, including the default,
        // keeps it visible.
        val visible = if (versionInfo.forceUp == 1) View.GONE else View.VISIBLE
        udvn.setCloseImageVisible(visible)

        val builder = dialogUtil.createBuilder(activity)
            .setCustomView(udvn)
            .setStyle(UpdateDialogStyle())
            .setCancelable(false)
        builder.show()

        // The version info and helper reach the view only after the dialog is shown.
        udvn.setUpDate(versionInfo,dialogUtil)
    }

    fun installApk(context: Context, downloadFile: File): Boolean {
        // An invalid file is never handed to the installer; false is returned instead.
        return if (FileUtils.isValid(downloadFile)) {
            ApkInstaller.install(context,downloadFile)
        } else {
            false
        }
    }
}
