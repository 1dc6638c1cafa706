/*
 * Shows a toast with the page's text, turning literal backslash-n sequences into line breaks. It
 * reports SUCCESS whether or not a toast was shown.
 */
package com.bridania.atp.core.hybrid.actions

import app.util.showToastForObject
import com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback
import com.dradenor.annotation.FeAction
import hybrid.ActionContext
import org.json.JSONObject

@FeAction(name = "core_toast")
class ToastAction: BaseBusinessAction() {
    override fun action(context: ActionContext?, params: JSONObject?, returnCallback: ActionCallback?) {
        super.action(context, params, returnCallback)
        if (context == null || params == null) {
            callback(ActionStatusCode.PARAMS_ERROR)
            return
        }
        var text = params.optString("text")
        // Blank text or a missing activity skips the toast but still reaches SUCCESS below.
        if (!text.isBlank()) {
            // For example, the received characters a, backslash, n, b become "a" and "b" on two
            // lines.
            if (text.contains("\\n")) {
                text = text.replace("\\n", "\n")
            }
            mActivity?.let {activity ->
                activity.showToastForObject(text)
            }
        }
        callback(ActionStatusCode.SUCCESS)
    }
}
