/*
 * Builds a PicManySearchActivity result intent from the page params and launches it through
 * CameraHelper on the host activity.
 */
package com.bridania.atp.core.hybrid.actions

import android.content.Intent
import com.baidu.homework.common.ui.widget.HybridWebView
import com.bridania.atp.activity.search.whole.PicManySearchActivity
import com.dradenor.annotation.FeAction
import app.ui.blur.CameraHelper
import hybrid.ActionContext
import org.json.JSONObject

@FeAction(name = "callCameraPageResult")
class CallCameraPageResultAction : BaseBusinessAction() {
  override fun action(context: ActionContext?, params: JSONObject?, returnCallback: HybridWebView.ActionCallback?) {
    super.action(context, params, returnCallback)
    if (params != null) {
      // Missing keys fall back to chatId 0, orgImg "" and -1 for both idx and multiIndex; without
      // params or a host activity nothing is launched and no reply is sent.
      val resultIntent: Intent = PicManySearchActivity.createResultIntent(
          mActivity,
          params.optLong("chatId"),
          params.optString("orgImg"),
          params.optInt("idx", -1),
          params.optInt("multiIndex", -1)
      )
      mActivity?.run {
        CameraHelper.launchIntent(this, resultIntent)
      }
    }
  }
}
