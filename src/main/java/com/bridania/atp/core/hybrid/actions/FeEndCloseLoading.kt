/*
 * Ends the loading state of a cached hybrid activity by switching its status controller to the
 * main view. Without an activity the page gets NO_ACTIVITY_ERROR; in every other case no reply is
 * sent.
 */
package com.bridania.atp.core.hybrid.actions

import com.baidu.homework.common.ui.list.core.SwitchViewUtil
import com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback
import com.bridania.atp.core.hybrid.HybridStatusController
import com.syronix.page.activity.BaseCacheHybridActivity
import com.dradenor.annotation.FeAction
import hybrid.ActionContext
import org.json.JSONObject

@FeAction(
    name = "feEndCloseLoading"
)
class FeEndCloseLoading : BaseBusinessAction() {
    override fun action(context: ActionContext?, data: JSONObject?, callback: ActionCallback?) {
        super.action(context, data, callback)
        if (mActivity == null) {
            this@FeEndCloseLoading.callback(ActionStatusCode.NO_ACTIVITY_ERROR)
            return
        }
        if (mActivity is BaseCacheHybridActivity) {
            val activity = mActivity as BaseCacheHybridActivity
            // The switch happens only when the activity's action handler is a
            // HybridStatusController; other handlers or a missing componentProvider leave the
            // screen as it is.
            activity.componentProvider?.actionHandler?.let { actionHandler ->
                if (actionHandler is HybridStatusController) {
                    actionHandler.onViewTypeChanged(SwitchViewUtil.ViewType.MAIN_VIEW)
                }
            }
        }
    }
}
