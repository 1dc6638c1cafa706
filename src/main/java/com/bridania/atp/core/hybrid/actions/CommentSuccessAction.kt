/*
 * Shows a CommentSuccessDialog on the host activity, filled with growthValue, tipText and jumpUrl
 * from the params; no success reply is sent.
 */
package com.bridania.atp.core.hybrid.actions

import com.baidu.homework.common.ui.widget.HybridWebView
import com.bridania.atp.activity.CommentSuccessDialog
import com.dradenor.annotation.FeAction
import hybrid.ActionContext
import org.json.JSONObject

@FeAction(name = "commentSuccess")
class CommentSuccessAction : BaseBusinessAction() {

  override fun action(context: ActionContext?, params: JSONObject?, returnCallback: HybridWebView.ActionCallback?) {
    super.action(context, params, returnCallback)
    if (mActivity == null) {
      callback(BaseBusinessAction.ActionStatusCode.NO_ACTIVITY_ERROR)
      return
    }
    if (params != null) {
      // optString turns missing keys into empty strings, so the dialog receives all three values
      // even when some are absent.
      val growthValue = params.optString("growthValue")
      val tipText = params.optString("tipText")
      val jumpUrl = params.optString("jumpUrl")
      mActivity?.run {
        val dialog = CommentSuccessDialog(this)
        dialog.setData(growthValue, tipText, jumpUrl)
        dialog.show()
      }
    }
  }
}
