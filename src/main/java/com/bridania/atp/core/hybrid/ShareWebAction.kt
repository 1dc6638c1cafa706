/*
 * Handles a share request coming from a web page: it logs a click event, copies the fields out of
 * CommonShareBean and picks one of two share paths. Style 5 is handled as style 1. Only style 1
 * with a non-empty base64 image goes through the asynchronous image path, which never reports back
 * through returnCallback. Every other request goes through shareWithCallback, with its result
 * forwarded. Any exception, including one from a null activity or typeArr hit by !!, is printed
 * and swallowed.
 */
package com.bridania.atp.core.hybrid

import android.app.Activity
import android.text.TextUtils
import com.baidu.homework.common.statistics.StatisticsBase
import com.baidu.homework.share.ShareUtils
import com.syronix.action.core.CoreShareWebAction
import app.jalsaren.ShareAction
import app.jalsaren.ShareReturnCallback

class ShareWebAction : ShareAction {

    override fun share(activity: Activity?, commonShareBean: CoreShareWebAction.CommonShareBean, returnCallback: ShareReturnCallback) {
        try {
            StatisticsBase.logEvent("WEBVIEW_SHARE_CLICK")

            val shareTitle = commonShareBean.shareTitle
            val shareContent = commonShareBean.shareContent
            val shareImg = commonShareBean.shareImg
            val shareid = commonShareBean.shareOrigin
            val shareTextWeibo = commonShareBean.shareTextWeibo
            val shareUrl = commonShareBean.shareUrl
            val shareRealUrl = commonShareBean.fileExtension
            val shareProgramId = commonShareBean.miniProgramId
            val shareProgramPath = commonShareBean.miniProgramPath
            val base64String = commonShareBean.imgBase64
            // An enum ordinal already lies in 0..values().size-1, so this clamp leaves SHARE_NG's
            // ordinal unchanged and the index below selects SHARE_NG.
            val customMode = Math.min(Math.max(ShareUtils.ShareMode.SHARE_NG.ordinal, 0), ShareUtils.ShareMode.values().size - 1)

            var callbackId = commonShareBean.typeArr

            var shareStyle = commonShareBean.shareStyle
            // 分享样式5按样式1处理
            if (shareStyle == 5) {
                shareStyle = 1
            }
            // For example, style 5 with base64 data becomes 1 and takes the image path, while
            // style 2 with base64 data takes the callback path.
            if(TextUtils.isEmpty(base64String) || shareStyle != 1){
                // fileUrl and the two last program fields are passed as empty strings, and the
                // lambda forwards success and code to returnCallback unchanged.
                ShareHelper.shareWithCallback(activity!!,shareTitle,shareContent,shareImg,shareTextWeibo,shareUrl,"",shareRealUrl,shareProgramId,shareProgramPath,"","",shareid,callbackId!!,shareStyle,ShareUtils.ShareMode.values()[customMode]){
                    success,  code ->
                    returnCallback.shareCallback(success,code)
                }
            } else {
                var newStr = base64String
                // Only a JPEG data URI is detected; without a comma the full string is kept.
                try {
                    // 截掉 data URI 头部
                    if (base64String.contains("data:image/jpeg;base64")) {
                        // For example, "data:image/jpeg;base64,XYZ" becomes "XYZ".
                        newStr = base64String.substring(base64String.indexOf(",") + 1)
                    }
                } catch (e: Exception) {

                }
                // This path passes no callback, so returnCallback is not called for image shares.
                ShareHelper.shareBase64ImageAsync(activity!!,shareTitle,shareContent,newStr,shareTextWeibo,shareUrl,shareRealUrl,shareid,callbackId!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
