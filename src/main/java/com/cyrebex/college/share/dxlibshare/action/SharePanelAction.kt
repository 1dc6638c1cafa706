/*
 * Converts the JSON a page sends into a SharePanel with Gson and passes it, with the calling
 * activity, to ShareDialogManager.showShareDialog, which displays the panel.
 */
package com.cyrebex.college.share.dxlibshare.action

import android.app.Activity
import com.baidu.homework.common.ui.widget.HybridWebView
import com.cyrebex.college.share.dxlibshare.bean.SharePanel
import com.cyrebex.college.share.dxlibshare.manager.ShareDialogManager
import com.google.gson.Gson
import org.json.JSONObject

/**
 * 页面发起的分享面板：data 即面板（title、activity、channelList、extraParam）
 */
class SharePanelAction {
    fun onAction(activity: Activity, data: JSONObject, callback: HybridWebView.ActionCallback?) {
        val sharePanel = Gson().fromJson(data.toString(), SharePanel::class.java)
        ShareDialogManager.showShareDialog(activity, sharePanel)
    }
}
