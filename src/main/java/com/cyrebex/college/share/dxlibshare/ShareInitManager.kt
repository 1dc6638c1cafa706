/*
 * Keeps process-wide share settings in a singleton behind IInitShare. It stores the application
 * context, the WeChat and QQ app IDs, a reporting hook and the file provider authority, and passes
 * SDK setup to the per-platform utilities. application is lateinit, so reading it before
 * initApplication throws. The register and unregister pairs set and clear nullable hooks, and the
 * jump callback is stored on ShareDialogManager rather than here.
 */
package com.cyrebex.college.share.dxlibshare

import android.content.Context
import com.tencent.tauth.Tencent
import com.cyrebex.college.share.dxlibshare.manager.ShareDialogManager
import com.cyrebex.college.share.dxlibshare.manager.ShareManager
import com.cyrebex.college.share.dxlibshare.utils.DYShareUtils
import com.cyrebex.college.share.dxlibshare.utils.QqShareUtils
import com.cyrebex.college.share.dxlibshare.utils.WxShareUtils
import com.cyrebex.college.share.dxlibshare.utils.XHSShareUtil

internal object ShareInitManager : IInitShare {
    lateinit var application: Context

    /**
     * Both IDs stay empty strings until their init method runs.
     */
    var wxAppId = ""
    var qqAppId = ""

    //打点
    var reportBurialPoint: IReportBurialPoint? = null

    //fileProvider权限
    var fileProviderAuth = ""

    /**
     * 初始化上下文，初始化为全局上下文
     * @param context Context
     */
    override fun initApplication(context: Context) {
        application = context
    }

    /**
     * 注册微信相关
     * @param context Context
     * @param appId String 微信appID
     */
    override fun initWxShare(context: Context, appId: String) {
        wxAppId = appId
        // regToWx takes no arguments, and wxAppId is assigned before it is called.
        WxShareUtils.regToWx()
    }

    /**
     * 抖音SDK相关
     * @param context Context
     * @param appId String 抖音appID
     */
    override fun initDouYin(context: Context, appId: String) {
        DYShareUtils.initDYSharedSdk(context, appId)
    }

    /**
     * QQSDK的相关登录参数
     * @param context Context
     * @param appId String QQ的appID
     */
    override fun initQQShare(context: Context, appId: String) {
        QqShareUtils.initQQConfiguration(context, appId)
        // Sets the QQ SDK's permission flag to true on every call, with no check. qqAppId is
        // stored only after configuration.
        Tencent.setIsPermissionGranted(true)
        qqAppId = appId
    }

    /**
     * 小红书SDK支持
     * @param context Context
     * @param appId String
     */
    override fun initXHS(context: Context, appId: String) {
        XHSShareUtil.initXhsShareSDK(context, appId)
    }

    /**
     * 设置分享的默认图标
     * @param iconResId Int
     */
    override fun initDefaultIcon(iconResId: Int) {
        ShareManager.setIconResId(iconResId)
    }

    /**
     * 打点
     */
    override fun registerReportBurialPoint(reportBurialPoint: IReportBurialPoint) {
        // The object name is needed because the parameter shadows the property.
        ShareInitManager.reportBurialPoint = reportBurialPoint
    }

    override fun unRegisterReportBurialPoint() {
        reportBurialPoint = null
    }

    /**
     * 初始化fileProvider权限
     * @param fileProvider String
     */
    override fun initFileProvider(fileProvider: String) {
        fileProviderAuth = fileProvider
    }

    override fun registerJumpUrlCallBack(jumpCallBack: ShareDialogManager.IJumpCallBack) {
        ShareDialogManager.jumpCallBack = jumpCallBack
    }

    override fun unRegisterJumpUrlCallBack() {
        ShareDialogManager.jumpCallBack = null
    }
}
