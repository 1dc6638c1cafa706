/*
 * Routes WeChat requests back into the app. Only a show-message-from-WeChat request carrying a
 * ShowMessageFromWX.Req is acted on: its message extension is parsed as JSON, and a non-empty
 * linkUrl is handed to PushUriHandler. Every other request is only logged.
 */
package com.bridania.atp.wxapi

import android.app.Activity

import com.bridania.atp.utils.PushUriHandler
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX

import logging.Logger2

import org.json.JSONException
import org.json.JSONObject

object WxReqProcess {
    /**
     * 从微信打开第三方APP时触发的回调为ShowMessageFromWX.Req，可以根据ShowMessageFromWX.Req的extInfo来决策调起响应的界面。
     *
     * ShowMessageFromWX.Req
     * └── String extInfo = JSON 字符串
     *           ↓ 解析
     * JSONObject
     * ├── int type
     * ├── String linkUrl
     */
    fun reqProcess(req: BaseReq, activity: Activity) {
        Logger2.getLogger("wxreq").debug("微信调起 = ${req.type} ： req = $req")
        if (req.type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            if (req is ShowMessageFromWX.Req) {
                val extInfo = req.message.messageExt

                Logger2.getLogger("wxreq").debug("extInfo = $extInfo")
                // Null or empty extension data means there is no link to open, so the request ends
                // here.
                if (!extInfo.isNullOrEmpty()) {
                    try {
                        val jsonObject = JSONObject(extInfo)
                        val type = jsonObject.optInt("type")
                        // optString yields an empty string when the key is absent, and the next
                        // check skips that case.
                        val linkUrl = jsonObject.optString("linkUrl")
                        if (linkUrl.isNotEmpty()) {
                            PushUriHandler.handlePushUri(linkUrl)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
