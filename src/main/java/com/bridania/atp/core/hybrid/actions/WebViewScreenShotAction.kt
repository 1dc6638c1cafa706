/*
 * Passes the screenshot request, with its activity, params and callback unchanged, to a new
 * ScreenShotAction from the share library. That class is left to take the screenshot and answer
 * the callback, and nothing is kept in this class between calls.
 */
package com.bridania.atp.core.hybrid.actions

import android.app.Activity
import com.baidu.homework.common.ui.widget.HybridWebView
import com.cyrebex.college.share.dxlibshare.action.ScreenShotAction
import com.dradenor.annotation.FeAction
import org.json.JSONObject

@FeAction(name = "core_dx_getScreenshotImage")
class WebViewScreenShotAction(): BaseBusinessAction() {

    override fun onAction(
        activity: Activity?,
        params: JSONObject?,
        actionCallback: HybridWebView.ActionCallback?
    ) {
        ScreenShotAction().onAction(activity, params, actionCallback)
    }
}
