/*
 * Saves an image from a web page through ImageSaver2. It passes the page's url and optional AIGC
 * flag along with the callback. When params or the callback is missing, it replies with success 0
 * instead.
 */
package com.bridania.atp.core.hybrid.actions

import android.app.Activity
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.bridania.atp.utils.ImageSaver2
import com.dradenor.annotation.FeAction
import org.json.JSONException
import org.json.JSONObject

/**
 * Web图片保存
 * @param url String 图片地址（必传）
 * @param AIGC String 是否是AIGC图片（非必传）
 */
@FeAction(name = "app_zyb_saveWebviewSnapshot")
class WebUrlSaveImageAction : WebAction() {
    companion object {
        const val AIGC = "AIGC"
    }

    override fun onAction(
        activity: Activity,
        params: JSONObject?,
        actionCallback: HybridWebView.ActionCallback?
    ) {
        if (params != null && actionCallback != null){
            // getString throws JSONException if url is absent. optString below yields an empty
            // string for a missing key.
            val url = params.getString("url")
            val isAIGC = params.optString(AIGC)
            ImageSaver2.savePicWithName(activity, url, actionCallback, isAIGC ?: "")
        } else {
            try {
                // With a null callback this does nothing, so only the missing-params case reaches
                // the page.
                actionCallback?.call(JSONObject().put("success", 0))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}
