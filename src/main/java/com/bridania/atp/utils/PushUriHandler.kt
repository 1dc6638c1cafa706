/*
 * Takes a push-message URI string, tags it with uri_from=push through UrlUtils.addQueryParam,
 * routes it with UriRouter, and then may post a sticky EventOnPushMsg. Parse or routing failures
 * are printed and swallowed.
 */
package com.bridania.atp.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.bridania.atp.activity.index.fragment.chat.bean.EventOnPushMsg
import app.deeplink.UriRouter
import events.EventDispatcher

object PushUriHandler {
    @JvmStatic
    fun canResolveIntent(context: Context, intent: Intent?): Boolean = intent?.resolveActivity(context.packageManager) != null

    /**
     * A null intent gives false, as does an intent with no activity able to handle it.
     */
    @JvmStatic
    fun getQueryParamOrDefault(uri: Uri?, key: String, defaultValue: String): String = uri?.getQueryParameter(key) ?: defaultValue

    private fun dispatchPushEvent(uri: Uri) {
        // The event is posted only when the URI carries a non-empty value for the checked query
        // parameter.
        if (!TextUtils.isEmpty((uri.getQueryParameter("")))) {
            EventDispatcher.getDefault().postSticky(EventOnPushMsg(uri))
        }
    }

    fun handlePushUri(uriString: String?) {
        if (uriString.isNullOrEmpty()) return

        try {
            val uri = Uri.parse(UrlUtils.addQueryParam(uriString, "uri_from", "push"))
            // Routing runs first, so an exception thrown while routing skips the event.
            UriRouter.route(uri!!)
            dispatchPushEvent(uri)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
