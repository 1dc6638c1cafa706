/*
 * Parses the page's JSON into a ShareChannelItem with Gson, hands it with the activity to
 * ShareManager.handleShareChannel, then calls ShareManager.sendDestroyFollowed.
 */
package com.cyrebex.college.share.dxlibshare.action

import android.app.Activity
import com.baidu.homework.common.ui.widget.HybridWebView
import com.cyrebex.college.share.dxlibshare.bean.ShareChannelItem
import com.cyrebex.college.share.dxlibshare.manager.ShareManager
import com.google.gson.Gson
import org.json.JSONObject

/**
 * 页面发起的渠道分享：data 即渠道的分享数据，分享后关闭等待中的面板与加载页
 */
class ShareChannelAction {
    /**
     * mShareFrom lives in the companion, so it is one process-wide value shared by every instance.
     */
    companion object {
        /**
         * 当前分享的来源
         */
        var mShareFrom: String? = null
    }

    fun onAction(activity: Activity, data: JSONObject, callback: HybridWebView.ActionCallback?) {
        val shareChannelItem = Gson().fromJson(data.toString(), ShareChannelItem::class.java)
        ShareManager.handleShareChannel(activity, shareChannelItem)
        ShareManager.sendDestroyFollowed()
    }
}
