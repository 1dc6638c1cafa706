/*
 * Decrypts text sent by the web page and returns the plain text as the result field. The input is
 * Base64 that decodes to a hex string, whose bytes are RC4-decrypted with a key built from the
 * signed-in user's uid. Any failure is answered with an empty result rather than an error code.
 */
package com.bridania.atp.core.hybrid.actions

import com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback
import com.huawei.hms.common.util.Base64Utils
import com.bridania.atp.utils.Rc4Utils
import com.dradenor.annotation.FeAction
import app.session.UserSession
import hybrid.ActionContext
import org.json.JSONObject

@FeAction(name = "decryptContent")
class DecryptContent : BaseBusinessAction() {
    override fun action(context: ActionContext?, data: JSONObject?, callback: ActionCallback?) {
        super.action(context, data, callback)
        // A null context ends the call with no reply at all.
        if (context == null) {
            return
        }
        val content = data?.optString("data")
        if (content.isNullOrBlank()) {
            callback(ActionStatusCode.PARAMS_ERROR)
            return
        }
        try {
            // The key includes the current uid, so the same input gives different output for
            // different users.
            val token = "chatatp_" + UserSession.getUid() + "_KEY_SUFFIX_PLACEHOLDER"
            var result: String = String(Base64Utils.decode(content), Charsets.UTF_8)
            // Two decoding steps are needed: the Base64 payload is UTF-8 text of hex digits, and
            // the hex is turned into the raw cipher bytes.
            result = Rc4Utils.rc4DecryptToString(Rc4Utils.hexStringToBytes(result), token)
            val resultData = JSONObject().put("result", result)
            callback?.call(resultData)
        } catch (e: Exception) {
            // A bad Base64 or hex payload or a wrong key ends here, and the page receives result
            // as an empty string.
            val resultData = JSONObject().put("result", "")
            callback?.call(resultData)
        }
    }
}
