/*
 * Lets the web page restyle the native title bar of the hosting hybrid screen. It takes the bar
 * view from the activity's titleBar or the fragment's appBar, applies only the settings present in
 * data (left icon, left title, background colour) and then reports a status code. A missing
 * setting is recognised by its sentinel default, so each one can be sent on its own. Any exception
 * during the updates is logged and answered with PARAMS_ERROR, and changes made before the failure
 * stay on screen.
 */
package com.bridania.atp.core.hybrid.actions

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback
import com.bridania.atp.R
import com.syronix.page.activity.BaseCacheHybridActivity
import com.syronix.page.fragment.BaseCacheHybridFragment
import com.dradenor.annotation.FeAction
import hybrid.ActionContext
import org.json.JSONObject

@FeAction(name = "core_atp_customAppBar")
class CustomAppBar: BaseBusinessAction() {
    companion object {
        const val TAG = "CustomAppBarAction"

        const val PARAM_LEFT_ICON = "leftIcon"
        const val PARAM_LEFT_TITLE = "leftTitle"
        const val PARAM_BACKGROUND = "background"
        const val PARAM_VIP_INFO = "vipInfo"
        const val PARAM_SHOW_SUBSCRIPTION_ENTRANCE = "showSubscriptionEntrance"

        const val ICON_NONE = 0
        const val ICON_BACK = 1
        const val ICON_LOGO = 2
        /**
         * Defaults handed to optInt/optString so that an absent key can be told apart from a real
         * value; a page that sends -1 or "-1" explicitly is treated the same as one that sends
         * nothing.
         */
        const val NO_SUCH_PARAM_INT = -1
        const val NO_SUCH_PARAM_STR = "-1"
        const val SHOW_SUBSCRIPTION_ENTRANCE = 1
    }
    override fun action(
        context: ActionContext?,
        data: JSONObject?,
        callback: ActionCallback?
    ) {
        super.action(context, data, callback)
        if (context == null || data == null) {
            callback(ActionStatusCode.PARAMS_ERROR)
            return
        }
        try {
            // Only these two host types expose a bar view; any other context gives null and the
            // NO_ACTIVITY_ERROR reply.
            val view = when (context) {
                is com.syronix.page.activity.BaseCacheHybridActivity -> {
                    context.titleBar
                }

                is com.syronix.page.fragment.BaseCacheHybridFragment -> {
                    context.appBar
                }
                else -> null
            }
            if (view != null) {
                val leftIcon = data.optInt(PARAM_LEFT_ICON, NO_SUCH_PARAM_INT)
                // Any value other than -1 rewrites both icons: 1 shows only back, 2 shows only the
                // logo, and 0 or any unknown number such as 5 hides both.
                if (leftIcon != -1) {
                    val ivBack = view.findViewById<ImageView>(R.id.iv_back)
                    ivBack?.visibility =
                        if (leftIcon == ICON_BACK) View.VISIBLE else View.GONE
                    val ivLogo = view.findViewById<ImageView>(R.id.iv_logo)
                    ivLogo?.visibility =
                        if (leftIcon == ICON_LOGO) View.VISIBLE else View.GONE
                }
                var leftTitle = data.optString(PARAM_LEFT_TITLE, NO_SUCH_PARAM_STR)
                // Trimming happens before the sentinel check, so " -1 " is also ignored, and a
                // title of only spaces becomes "", which hides the text view.
                leftTitle = leftTitle.trim()
                if (leftTitle != NO_SUCH_PARAM_STR) {
                    val tvTitle = view.findViewById<TextView>(R.id.tv_title)
                    tvTitle.visibility = if (leftTitle.isBlank()) View.GONE else View.VISIBLE
                    // tvTitle is used without a null check; if the bar has no tv_title view the
                    // exception goes to the catch and the page gets PARAMS_ERROR.
                    tvTitle.text = leftTitle
                }
                val background = data.optString(PARAM_BACKGROUND, NO_SUCH_PARAM_STR)
                if (background != NO_SUCH_PARAM_STR) {
                    // The hex value is sent without "#", for example "FF8800" becomes "#FF8800";
                    // text that Color.parseColor cannot read makes it throw, which ends in
                    // PARAMS_ERROR.
                    view.setBackgroundColor(
                        Color.parseColor(
                            "#" + background.trim()
                        )
                    )
                }
                // SUCCESS is sent only after every requested change has been applied without an
                // exception.
                callback(ActionStatusCode.SUCCESS)
            } else {
                callback(ActionStatusCode.NO_ACTIVITY_ERROR)
            }
        } catch (throwable: Throwable) {
            Log.e(TAG, "error: " + throwable.message)
            callback(ActionStatusCode.PARAMS_ERROR)
        }
    }
}
