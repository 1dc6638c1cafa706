/*
 * Sends the uri string from the page to UriRouter to open the matching destination. When data is
 * null the parsed value is null and parsing fails; that failure, and any routing failure, is
 * printed and swallowed, and no reply is sent.
 */
package com.bridania.atp.core.hybrid.actions

import android.net.Uri
import com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback
import com.dradenor.annotation.FeAction
import app.deeplink.UriRouter
import hybrid.ActionContext
import org.json.JSONObject

/**
 * 统一路由处理
 *
 */
@FeAction(
    name = "handleRouter"
)
class HandleRouterAction : BaseBusinessAction() {
    override fun action(context: ActionContext?, data: JSONObject?, callback: ActionCallback?) {
        super.action(context, data, callback)
        try {
            val uri = data?.optString("uri")
            UriRouter.route(Uri.parse(uri))
        }catch(e :Exception){
            e.printStackTrace()
        }
    }
}
