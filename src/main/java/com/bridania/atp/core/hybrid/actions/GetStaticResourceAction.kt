/*
 * Turns a resource name from the page into a URI string via PartnerAssetUris and sends it back as
 * uri. FILE_NOT_FOUND_ERROR is returned when data is null, the lookup gives null, or the URI's
 * string form is empty.
 */
package com.bridania.atp.core.hybrid.actions

import android.text.TextUtils
import com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback
import com.bridania.atp.utils.PartnerAssetUris
import com.dradenor.annotation.FeAction
import hybrid.ActionContext
import org.json.JSONObject

@FeAction(
    name = "getStaticResource"
)
class GetStaticResourceAction : BaseBusinessAction() {
    private val TAG = GetStaticResourceAction::class.java.simpleName

    override fun action(context: ActionContext?, data: JSONObject?, callback: ActionCallback?) {
        super.action(context, data, callback)

        val name = data?.optString("name")
        // optString never returns null, so name is null only when data is null; a missing name key
        // is passed to the lookup as "".
        val uri = if (data == null || name == null) {
            null
        } else {
            PartnerAssetUris.getPartnerAssetUri(name)
        }
        val uriString = uri?.toString();

        if (TextUtils.isEmpty(uriString)) {
            this@GetStaticResourceAction.callback(ActionStatusCode.FILE_NOT_FOUND_ERROR)
            return
        }
        val callbackData = JSONObject().put("uri", uriString)

        this.callback(ActionStatusCode.SUCCESS, callbackData)
    }
}
