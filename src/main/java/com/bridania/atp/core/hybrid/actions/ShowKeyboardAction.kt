/*
 * Brings up the soft keyboard for a web page. It resets the window's soft input mode, focuses the
 * WebView when the host is a BaseCacheHybridActivity, and then shows the keyboard 300 ms later. A
 * missing activity gets NO_ACTIVITY_ERROR; otherwise no callback is sent.
 */
package com.bridania.atp.core.hybrid.actions

import android.view.WindowManager
import com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback
import com.baidu.homework.common.utils.KeyboardUtils
import com.syronix.page.activity.BaseCacheHybridActivity
import com.dradenor.annotation.FeAction
import hybrid.ActionContext
import org.json.JSONObject

/**
 * 这个和web上软键盘有关
 */
@FeAction(name = "core_ShowKeyboard")
class ShowKeyboardAction: BaseBusinessAction() {
    override fun action(context: ActionContext?, params: JSONObject?, callback: ActionCallback?) {
        super.action(context, params, callback)
        if (mActivity == null) {
            callback(ActionStatusCode.NO_ACTIVITY_ERROR)
            return
        }
        mActivity?.let { activity ->
            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED)
            // Focusing the web view first lets the keyboard shown after the delay attach to it;
            // other activity types are not focused here.
            if (activity is BaseCacheHybridActivity) {
                activity.webView?.requestFocus()
            }

            // 延迟弹出软键盘
            activity.window?.decorView?.postDelayed({ KeyboardUtils.showSoftInput(activity) }, 300);
        }
    }
}
