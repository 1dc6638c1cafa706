/*
 * Reports whether personalised recommendation is switched on, as status 1 when enabled and 0 when
 * not, with SUCCESS. A null context returns without a reply.
 */
package com.bridania.atp.core.hybrid.actions

import com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback
import com.bridania.atp.utils.PersonalRecommendationUtils
import com.dradenor.annotation.FeAction
import hybrid.ActionContext
import org.json.JSONObject

/**
 * 当前用户是否已开启个性化推荐
 */
@FeAction(
    name = "getPersonalStatus"
)
class GetPersonalStatusAction : BaseBusinessAction() {
    override fun action(context: ActionContext?, data: JSONObject?, callback: ActionCallback?) {
        super.action(context, data, callback)

        context ?: return

        this.callback(ActionStatusCode.SUCCESS,
            JSONObject()
                .put("status",if(PersonalRecommendationUtils.isPersonalRecommendationEnabled()) 1 else 0))
    }
}
