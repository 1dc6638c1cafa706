/*
 * Declares the setup calls a host app makes for sharing: an appId per platform, a default icon
 * resource, the FileProvider name, and register/unregister pairs for the report hook and the
 * jump-URL callback.
 */
package com.cyrebex.college.share.dxlibshare

import android.content.Context
import com.cyrebex.college.share.dxlibshare.manager.ShareDialogManager

/**
 * 分享库的初始化入口：各平台 appId、默认图标、FileProvider、埋点与跳转回调
 */
interface IInitShare {
    fun initApplication(context: Context)

    fun initWxShare(context: Context, appId: String)

    fun initDouYin(context: Context, appId: String)

    fun initQQShare(context: Context, appId: String)

    fun initXHS(context: Context, appId: String)

    fun initDefaultIcon(iconResId: Int)

    fun registerReportBurialPoint(reportBurialPoint: IReportBurialPoint)

    fun unRegisterReportBurialPoint()

    fun initFileProvider(fileProvider: String)

    fun registerJumpUrlCallBack(jumpCallBack: ShareDialogManager.IJumpCallBack)

    fun unRegisterJumpUrlCallBack()
}
