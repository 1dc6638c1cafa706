/*
 * Opens a new screen chosen by roleType: 1 opens a chat screen for the given url, and anything
 * else opens the topics screen with the url as an extra. Nothing happens without an activity, and
 * no reply is sent to the page.
 */
package com.bridania.atp.core.hybrid.actions

import android.content.Context
import android.content.Intent
import com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback
import com.bridania.atp.activity.ChatActivity
import com.bridania.atp.activity.partner.topics.TopicsUIActivity
import com.dradenor.annotation.FeAction
import app.util.startActivityNewTask
import hybrid.ActionContext
import org.json.JSONObject

@FeAction(
    name = "openChildWindow"
)
class DidSelectItemAction : BaseBusinessAction() {
    companion object {
        const val TYPE_1 = 1
        const val TYPE_2 = 2
    }

    override fun action(context: ActionContext?, data: JSONObject?, callback: ActionCallback?) {
        super.action(context, data, callback)
        val url = data?.optString("url")
        val roleType = data?.optInt("roleType")
        // A missing data object makes roleType null and a missing key makes it 0, so both cases
        // take the topics branch.
        if (roleType != null && roleType == TYPE_1) {
            mActivity?.let { activity ->
                ChatActivity.createIntent(activity, url!!)
                    ?.also { intent -> intent.startActivityNewTask(activity) }
            }
        } else {
            mActivity?.let {
                val intent = Intent(
                    mActivity,
                    TopicsUIActivity::class.java
                )
                intent.putExtra("url", url)
                it.startActivity(intent)
            }
        }
    }
}
