/*
 * Launches WeChat through its open SDK when it is installed, then runs the success callback.
 * Otherwise it shows a toast and opens the store page for the WeChat package through
 * MarketLauncher.
 */
package app.share

import android.content.Context
import dialog.DialogHelper
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信启动入口：校验安装状态并打开微信或跳转市场。
 */
internal object WeChatLauncher {
    /**
     * 检查微信是否安装，存在时打开微信并执行 [success]。
     */
    fun launchWeChat(context: Context, success: () -> Unit) {
        if (!WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID").isWXAppInstalled()) {
            DialogHelper.showToast("您还没有安装微信")
            MarketLauncher.openMarketForPackage("com.tencent.mm")
            return
        }
        // success runs as soon as openWXApp returns, whatever its result.
        openWeChatApp(context)
        success.invoke()
    }

    /**
     * 调用微信开放接口启动微信应用。
     */
    fun openWeChatApp(context: Context) {
        WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID").openWXApp()
    }
}
