/*
 * Shows the share panel dialog for an activity and routes each channel picked in it. A pick is
 * reported as a click. If the install check fails, a toast is shown and nothing more happens.
 * Otherwise the pick goes to jumpCallBack.onAsyncJump when the item has a non-blank
 * generateShareDataUrl, or to ShareManager.handleShareChannel when it does not, and both of these
 * paths dismiss the dialog. extraParam maps are flattened into alternating key and value strings
 * for reports and jumps.
 */
package com.cyrebex.college.share.dxlibshare.manager

import android.app.Activity
import com.cyrebex.college.share.dxlibshare.ShareDialog
import com.cyrebex.college.share.dxlibshare.ShareInitManager
import com.cyrebex.college.share.dxlibshare.bean.ShareChannelItem
import com.cyrebex.college.share.dxlibshare.bean.SharePanel
import com.cyrebex.college.share.dxlibshare.utils.AppInstalledUtils
import com.cyrebex.college.share.dxlibshare.utils.ToastUtil
import com.cyrebex.college.share.dxlibshare.ShareNewChannel.Companion.toChannelName

object ShareDialogManager {
    interface IJumpCallBack{
        // 同步跳转
        fun onJump(url: String, vararg params: String)
        // 异步跳转
        fun onAsyncJump(url: String)
    }
    /**
     * One global slot set from outside, where the last assignment wins; while it is null, onJump
     * and onAsyncJump requests are silently dropped.
     */
    var jumpCallBack :IJumpCallBack ?= null

    /**
     * @param shareChannelItem 分享渠道数据
     *
     * 根据分享渠道数据拼接上报参数并上报
     */
    fun reportShareBurialPoint(
        shareChannelItem: ShareChannelItem
    ) {
        // 埋点
        val params = mutableListOf<String>()
        // Example: {"a"=1, "b"="x"} becomes ["a","1","b","x"], in the map's iteration order; a
        // null extraParam sends no extra arguments.
        shareChannelItem.extraParam?.let {
            it.entries.forEach { entry ->
                params.add(entry.key)
                params.add(entry.value.toString())
            }
        }
        // 上报分享点击
        ShareInitManager.reportBurialPoint?.clickShareReport(shareChannelItem.shareFrom ?: "",
            shareChannelItem.shareChannelKey, *params.toTypedArray())
    }


    /**
     * @param activity 上下文
     * @param sharePanel 分享面板
     *
     * 显示并处理分享面板
     */
    fun showShareDialog(activity:Activity, sharePanel: SharePanel){
        // Returning here also skips the panel-shown report at the end of this method.
        if(activity.isFinishing){
            return
        }
        ShareDialog(activity, sharePanel).apply {
            callShareSelectBack = object : ShareDialog.IShareCallBack{
                override fun onJumpActivity(url: String) {
                    // Jump parameters come from the panel's extraParam, not from the clicked
                    // item's.
                    val params = mutableListOf<String>()
                    sharePanel.extraParam?.let {
                        it.entries.forEach { entry ->
                            params.add(entry.key)
                            params.add(entry.value.toString())
                        }
                    }

                    jumpCallBack?.onJump(url, *params.toTypedArray())
                }

                override fun onShareSelect(shareChannelItem: ShareChannelItem) {
                    // A pick can arrive after the activity began finishing; then nothing is
                    // reported, checked or shared.
                    if (activity.isFinishing){
                        return
                    }
                    // Reported before the install check, so clicks on channels whose app is
                    // missing are still counted.
                    reportShareBurialPoint(shareChannelItem)
                    // 检测渠道是否存在
                    if (!AppInstalledUtils.isAppInstalled(activity,shareChannelItem.shareChannelKey)) {
                        val channelName = shareChannelItem.shareChannelKey.toChannelName()
                        ToastUtil.showToast(activity,"你还没有安装${channelName}哦")
                        // The dialog stays open on this path, so the user can pick another
                        // channel.
                        return
                    }

                    // 处理异步数据
                    val shareUrl = shareChannelItem.generateShareDataUrl
                    // Null or blank, e.g. "  ", falls through to the direct share below.
                    if (!shareUrl.isNullOrBlank()) {
                        jumpCallBack?.onAsyncJump(shareUrl)
                        dismiss()
                        return
                    }

                    ShareManager.handleShareChannel(activity,shareChannelItem)
                    dismiss()
                }
            }
        }.show()

        // Runs once per showShareDialog call that got past the finishing check, right after
        // show().
        val params = mutableListOf<String>()
        sharePanel.extraParam?.let { extraParams ->
            extraParams.entries.forEach { entry ->
                params.add(entry.key)
                params.add(entry.value.toString())
            }
        }
        // 埋点
        ShareInitManager.reportBurialPoint?.clickSharePanel(*params.toTypedArray())
    }
}
