/*
 * Lets a web page open the AI partner picker and react to what the user picks. The action starts
 * AIPartnerUI for a result, and because the init block marks this action as needing results, the
 * web view later routes the answer to onActivityResult. When the picker returns a first-time
 * PartnerBind, a bind-success dialog is shown, and its go-to-chat button switches the home tab and
 * closes the hosting activity.
 */
package com.bridania.atp.core.hybrid.actions

import org.greenrobot.eventbus.EventBus
import android.app.Activity
import android.content.Intent
import com.baidu.homework.common.ui.widget.HybridWebView
import com.bridania.atp.activity.index.bean.EventChangeTab
import com.bridania.atp.activity.partner.AIPartnerBindSuccessUI
import com.bridania.atp.activity.partner.AIPartnerUI
import com.bridania.atp.activity.partner.PartnerBind
import com.dradenor.annotation.FeAction
import hybrid.ActionContext
import org.json.JSONObject

@FeAction(name = "openChoosePartner")
class OpenAIPartner : BaseBusinessAction() {

    init {
        // The picker's result comes back through onActivityResult, so the web view keeps this action.
        isNeedOnActiviyResult = true
    }

    override fun action(
        activity: ActionContext?, params: JSONObject?, actionCallback: HybridWebView.ActionCallback?
    ) {
        super.action(activity, params, actionCallback)
        mActivity?.let {
            // Request code 3000 must match the check in onActivityResult, or the picker's answer
            // is ignored.
            it.startActivityForResult(
                Intent(mActivity, AIPartnerUI::class.java), 3000
            )

        }
    }


    override fun onActivityResult(
        activity: Activity?,
        hybridWebView: HybridWebView,
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        super.onActivityResult(activity, hybridWebView, requestCode, resultCode, intent)
        // Results that were cancelled, or that came from other request codes, pass through without
        // any effect.
        if (resultCode == Activity.RESULT_OK && requestCode == 3000) {
            mActivity?.also { ctx ->
                intent?.also { data ->
                    val aiData = (data.getSerializableExtra("data") as PartnerBind?) ?: return@also
                    // A null isFirstTime counts as not first time, so the dialog only appears for
                    // an explicit true.
                    if (aiData.isFirstTime == true) {
                        val success = AIPartnerBindSuccessUI(ctx)
                        success.setBindData(aiData)
                        success.setGotoChatCallback{
                            // The tab switch is posted on the event bus before the activity
                            // finishes, so a subscriber elsewhere can move to "/home/index0".
                            EventBus.getDefault().post(EventChangeTab("/home/index0"))
                            mActivity?.finish()
                        }
                        success.show()
                    }
                }
            }
        }
    }

}
