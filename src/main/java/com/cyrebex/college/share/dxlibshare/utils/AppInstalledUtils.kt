/*
 * Reports whether the app behind a share channel key can be used right now, mapping the key to a
 * ShareNewChannel and asking each platform's SDK in its own way. Copy-link and the none channel
 * need no app, so they always count as available.
 */
package com.cyrebex.college.share.dxlibshare.utils

import android.app.Activity
import com.xingin.xhssharesdk.XhsShareSdkTools
import com.cyrebex.college.share.dxlibshare.ShareNewChannel.Companion.toShareNewChannel
import com.cyrebex.college.share.dxlibshare.ShareNewChannel.COPY_LINK
import com.cyrebex.college.share.dxlibshare.ShareNewChannel.DOUYIN_SHARE
import com.cyrebex.college.share.dxlibshare.ShareNewChannel.NONE_CHANNEL
import com.cyrebex.college.share.dxlibshare.ShareNewChannel.QQ
import com.cyrebex.college.share.dxlibshare.ShareNewChannel.QQ_ZONE
import com.cyrebex.college.share.dxlibshare.ShareNewChannel.TIME_LINE
import com.cyrebex.college.share.dxlibshare.ShareNewChannel.WE_CHAT
import com.cyrebex.college.share.dxlibshare.ShareNewChannel.XIAOHONGSHU_SHARE
import douyinapi.DouYinOpenApi
import douyinsdk.DouYinOpenSDK

object AppInstalledUtils {
    fun isAppInstalled(activity: Activity?, shareChannelKey: String): Boolean {
        // A null or finishing activity, or a blank key, gives false before the channel is looked
        // up.
        if (activity != null && !activity.isFinishing && shareChannelKey.isNotBlank()) {
            return when (shareChannelKey.toShareNewChannel()) {
                COPY_LINK -> true
                QQ, QQ_ZONE -> {
                    // QQ and QQ zone count as available when a Tencent client can be obtained.
                    ThirdPartyAccountUtil.getTencent(activity, false) != null
                }
                WE_CHAT, TIME_LINE -> {
                    WxShareUtils.api.isWXAppInstalled
                }
                XIAOHONGSHU_SHARE -> {
                    // Any check result code other than -1 counts as installed.
                    XhsShareSdkTools.isSupportShareNote(activity).checkResultCode != -1
                }
                DOUYIN_SHARE -> {
                    // A null API client counts as not installed.
                    val douYinOpenApi: DouYinOpenApi? = DouYinOpenSDK.getDouYinApi(activity)
                    douYinOpenApi != null && douYinOpenApi.isAppInstalled
                }
                NONE_CHANNEL->{
                    true
                }
            }
        }
        return false
    }
}
