/*
 * Lets the page turn personal recommendation on or off. The status must be numeric 0 or 1. The
 * setting is changed on the UI thread after checking that the activity is still alive. Every
 * reachable outcome answers through respond, which also reports the stored status read back.
 */
package com.bridania.atp.core.hybrid.actions

import androidx.lifecycle.Lifecycle
import com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback
import com.bridania.atp.utils.PersonalRecommendationUtils
import com.dradenor.annotation.FeAction
import hybrid.ActionContext
import org.json.JSONObject

@FeAction(name = "switchPersonalStatus")
class SwitchPersonalStatusAction: BaseBusinessAction() {

    override fun action(context: ActionContext?, params: JSONObject?, returnCallback: ActionCallback?) {
        super.action(context, params, returnCallback)

        // A null context returns without any response.
        context ?: return

        val activity = this.mActivity
        if (activity == null) {
            respond(returnCallback, ActionStatusCode.NO_ACTIVITY_ERROR)
            return
        }

        // 获取传入的状态参数
        val status = (params?.opt("status") as? Number)?.toDouble()
        
        // Any Number is compared as a Double, so 1, 1L and 1.0 all count as 1. A string "1", a
        // missing key or 0.5 gets PARAMS_ERROR.
        if (status != 0.0 && status != 1.0) {
            respond(returnCallback, ActionStatusCode.PARAMS_ERROR)
            return
        }

        // The activity is checked again inside the posted block, because it may finish between
        // posting and running.
        activity.runOnUiThread {
            if (activity.isFinishing || 
                activity.isDestroyed || 
                activity.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                respond(returnCallback, ActionStatusCode.NO_ACTIVITY_ERROR)
                return@runOnUiThread
            }

            // 使用Double类型进行比较
            PersonalRecommendationUtils.setPersonalRecommendationEnabled(status == 1.0)
            respond(returnCallback, ActionStatusCode.SUCCESS)
        }
    }

    /**
     * Builds {"errNo","errMsg","data":{"status"}} from the code and the current stored setting. On
     * an error, data.status therefore shows the unchanged value.
     */
    private fun respond(cb: ActionCallback?, code: ActionStatusCode) {
        cb ?: return
        val res = JSONObject()
        res.put("errNo", code.code)
        res.put("errMsg", code.msg)

        val isEnabled = PersonalRecommendationUtils.isPersonalRecommendationEnabled()
        val dataJson = JSONObject().put("status", if (isEnabled) 1 else 0)
        res.put("data", dataJson)

        cb.call(res)
    }

}
