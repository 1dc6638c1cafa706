/*
 * Shows or hides a blur cover for a transparent web window. When "show" is true it opens
 * TransparentWebActivity in a new task with the given url and posts EventShowBlurCover(true, id);
 * in every other case it only posts EventShowBlurCover(false, id). The id is the calling web
 * view's hash code as text, or "null" when no callback or web view is present.
 */
package com.bridania.atp.core.hybrid.actions

import android.content.Intent
import com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback
import com.bridania.atp.activity.web.TransparentWebActivity
import com.bridania.atp.activity.web.enent.EventShowBlurCover
import com.dradenor.annotation.FeAction
import events.EventDispatcher
import hybrid.ActionContext
import app.util.startActivityNewTask
import org.json.JSONObject

@FeAction(name = "openBlurTransparentWindow")
class ShowBlurTransparentWebAction : BaseBusinessAction() {
    override fun action(
        actionContext: ActionContext?, params: JSONObject?, actionCallback: ActionCallback?
    ) {
        super.action(actionContext, params, actionCallback)

        // The url is read even when hiding, but only the show path uses it.
        val url = params?.optString("url")

        // optBoolean defaults to false, so null params or a missing "show" key take the hide path.
        if (params != null && params.optBoolean("show", false)) {
            val intent = Intent(mActivity, TransparentWebActivity::class.java)
            intent.putExtra("url", url)
            // The show path needs an attached activity; a null mActivity throws here.
            intent.startActivityNewTask(mActivity!!)
            // With no callback or web view, hashCode is null and toString gives "null".
            val hashCode = mCallback?.webview?.hashCode()
            EventDispatcher.getDefault().post(EventShowBlurCover(true, hashCode.toString()))
        } else {
            // The hide path needs no activity; it only posts the event.
            val hashCode = mCallback?.webview?.hashCode()
            EventDispatcher.getDefault().post(EventShowBlurCover(false, hashCode.toString()))

        }

    }

}
