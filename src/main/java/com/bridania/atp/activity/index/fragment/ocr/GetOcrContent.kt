/*
 * Hybrid action that answers the caller with the text, id, type, image URL and HTML content held
 * in companion-level fields, then resets those fields. Each successful call therefore consumes the
 * cached result.
 */
package com.bridania.atp.activity.index.fragment.ocr

import com.baidu.homework.common.ui.widget.HybridWebView
import com.bridania.atp.core.hybrid.actions.BaseBusinessAction
import com.dradenor.annotation.FeAction
import hybrid.ActionContext
import org.json.JSONObject

@FeAction(name = "core_aihomework_getOrcContent")
class GetOcrContent : BaseBusinessAction() {

    companion object {
        const val TEXT_PARAMS = "text"
        const val OCR_ID_PARAMS = "ocrId"
        const val TYPE_PARAMS = "type"
        const val URL_PARAMS = "imgUrl"
        const val HTML_PARAMS = "htmlContent"

        /**
         * Companion fields are shared by every instance of the action, so the cache outlives any
         * single call.
         */
        private var mOcrContent = ""

        private var mOcrId = ""

        private var mType = 0

        private var mImgUrl = ""

        private var mHtmlContent = ""

        /**
         * Restores every field to its default; action calls it after replying, so a second call
         * without new content gets empty strings and type 0.
         */
        fun clearCache() {
            mOcrContent = ""
            mOcrId = ""
            mType = 0
            mImgUrl = ""
            mHtmlContent = ""
        }
    }

    override fun action(
        actionContext: ActionContext?,
        jsonObject: JSONObject?,
        actionCallback: HybridWebView.ActionCallback?
    ) {
        super.action(actionContext, jsonObject, actionCallback)
        // Without a context the call is answered with CANCEL and the cache is left as it was.
        if (actionContext == null) {
            callback(ActionStatusCode.CANCEL)
            return
        }
        val res = JSONObject().put(TEXT_PARAMS, mOcrContent)
            .put(OCR_ID_PARAMS, mOcrId)
            .put(URL_PARAMS, mImgUrl)
            .put(TYPE_PARAMS, mType)
            .put(HTML_PARAMS, mHtmlContent)

        callback(ActionStatusCode.SUCCESS, res)
        // Clearing runs after the callback, so the reply is built from the values present before
        // the reset.
        clearCache()
    }
}
