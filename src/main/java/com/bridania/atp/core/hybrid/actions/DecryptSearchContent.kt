/*
 * Decrypts a string from the web page with the shared CryptoManager instance and sends back the
 * output as data with SUCCESS. A blank or missing data field gets PARAMS_ERROR, and a null context
 * gets no reply.
 */
package com.bridania.atp.core.hybrid.actions

import com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback
import com.dradenor.annotation.FeAction
import crypto.CryptoManager
import hybrid.ActionContext
import org.json.JSONObject

/**
 * 解密 h5给出来的文本
 */
@FeAction(
    name = "core_decryptSearchContent"
)
class DecryptSearchContent : BaseBusinessAction() {

    override fun action(context: ActionContext?, data: JSONObject?, callback: ActionCallback?) {
        super.action(context, data, callback)

        context ?: return

        val content = data?.optString("data")
        if (content.isNullOrBlank()) {
            this.callback(ActionStatusCode.PARAMS_ERROR)
            return
        }

        val callbackData = JSONObject().put("data", CryptoManager.getInstance().decrypt(content))

        this.callback(ActionStatusCode.SUCCESS, callbackData)
    }
}
