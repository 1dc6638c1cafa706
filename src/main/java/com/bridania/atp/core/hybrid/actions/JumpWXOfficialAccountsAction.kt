/*
 * Copies the account name from the page to the clipboard, falling back to a fixed default name,
 * and then shows a dialog. In the dialog, cancel closes it and OK launches WeChat and closes it
 * once the launcher calls back. The clipboard copy runs before the activity check, so the dialog
 * appears only when mActivity is present.
 */
package com.bridania.atp.core.hybrid.actions

import android.content.ClipData
import android.content.ClipboardManager
import android.view.LayoutInflater
import android.view.View
import com.baidu.homework.common.ui.dialog.core.AlertController
import com.baidu.homework.common.ui.dialog.core.DialogModifier
import com.baidu.homework.common.ui.dialog.widget.CustomDialogButton
import com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback
import com.huawei.hms.framework.common.ContextCompat
import com.brivolix.framework.R
import com.dradenor.annotation.FeAction
import app.share.WeChatLauncher
import dialog.DialogHelper
import hybrid.ActionContext
import org.json.JSONObject

/**
 * 跳转关注微信公众号
 */
@FeAction(
    name = "jumpWXOfficialAccounts",
)
class JumpWXOfficialAccountsAction : BaseBusinessAction() {
    /**
     * The dialog's buttons come from the inflated custom view, so their listeners can be attached
     * only after show() has returned the dialog they dismiss.
     */
    private fun copyOfficialAccountsAndJumpWX(data: JSONObject?) {
        // 获取系统剪贴板服务
        val clipboard = ContextCompat.getSystemService(
            mActivity, android.content.Context.CLIPBOARD_SERVICE
        ) as ClipboardManager?
        // 创建 ClipData（纯文本）
        val clip =
            ClipData.newPlainText("text", data?.optString("officialAccounts", "exampleaccount100"))
        clipboard?.setPrimaryClip(clip)

        mActivity?.let { activity ->
            val builderView =
                LayoutInflater.from(activity).inflate(R.layout.dialog_jump_wx_layout, null)
            val btnCancel = builderView.findViewById<CustomDialogButton>(
                R.id.cancel_button
            )
            val btnOk = builderView.findViewById<CustomDialogButton>(
                com.dradenor.camera.R.id.ok_button
            )
            val dialog = DialogHelper()
                .createBuilder(activity)
                .setView(builderView)
                .setStyle(object : DialogModifier() {
                    // Clears the background of the built-in panel wrapper so that only the custom
                    // layout's own look shows.
                    override fun customModify(
                        controller: AlertController,
                        contentView: View
                    ) {
                        contentView.findViewById<View>(
                            com.alrato.ks.R.id.iknow_alert_dialog_panel_wrapper
                        )
                            .setBackground(null)
                    }
                })
                .show()
            btnCancel.setOnClickListener { dialog.dismiss() }
            btnOk.setOnClickListener {
                // The dialog is dismissed in the launcher's callback, not right away, so it stays
                // open until WeChatLauncher reports back.
                WeChatLauncher.launchWeChat(activity) { dialog.dismiss() }
            }
        }
    }

    override fun action(
        context: ActionContext?,
        data: JSONObject?,
        callback: ActionCallback?
    ) {
        super.action(context, data, callback)
        // No status is sent back to the page, whatever happens in the copy or the dialog.
        copyOfficialAccountsAndJumpWX(data)
    }
}
