/*
 * Opens the debug page in a new task, but only when IpAddressUtils.isIpInBlockedRange accepts the
 * device's local IPv4 address. The result is reported to the page through callback.
 */
package com.bridania.atp.core.hybrid.actions

import com.baidu.homework.common.ui.widget.HybridWebView
import com.bridania.atp.activity.debug.DebugNewActivity
import com.bridania.atp.di.ServiceLocator
import com.bridania.atp.utils.IpAddressUtils
import com.dradenor.annotation.FeAction
import app.util.startActivityNewTask
import hybrid.ActionContext
import org.json.JSONObject

@FeAction(name = "core_openDebugPage")
class OpenDebugPage : BaseBusinessAction(){


    override fun action(
        activity: ActionContext?,

        params: JSONObject?,
        actionCallback: HybridWebView.ActionCallback?
    ) {
        super.action(activity, params, actionCallback)
        // Without an activity, the page gets NO_ACTIVITY_ERROR and nothing opens.
        if (mActivity == null) {
            callback(ActionStatusCode.NO_ACTIVITY_ERROR)
            return
        }
        try {
            // 本机 IPv4 不在指定网段时不打开调试页
            var localIPv4Address = IpAddressUtils
                .getLocalIpv4Address(ServiceLocator.getAppContext())
            // When the range check returns false, the action returns without calling back, so the
            // page gets no answer at all.
            if(!IpAddressUtils
                .isIpInBlockedRange(localIPv4Address ?: "") ){
                return
            }
        } catch (e: Exception) {
            // If the address lookup or the range check throws, the exception is only logged, and
            // the code goes on to open the debug page.
            e.printStackTrace()
        }
        // mActivity was checked for null above, and that check is what makes the !! hold here.
        DebugNewActivity.createIntent(mActivity).startActivityNewTask(mActivity!!)

        callback(ActionStatusCode.SUCCESS)
    }

}
