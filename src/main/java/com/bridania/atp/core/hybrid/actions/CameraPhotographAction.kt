/*
 * After the base setup, requires a host activity and then passes the params "type" (default 1) and
 * the full params JSON text to CameraHelper.openCamera. gotoActivity maps type numbers to specific
 * CameraHelper screens.
 */
package com.bridania.atp.core.hybrid.actions

import android.app.Activity
import com.baidu.homework.common.ui.widget.HybridWebView
import com.dradenor.annotation.FeAction
import app.util.logChat
import app.ui.blur.CameraHelper
import hybrid.ActionContext
import org.json.JSONObject

/**
 *Description:照题
 */
@FeAction(name = "core_cameraPhotograph")
class CameraPhotographAction : BaseBusinessAction() {
  /**
   * H5通用相机定位
   */
  private val CAMERA_LOCATION_LOCAL_HISTORY = 5

  /**
   * Types 1, 4 and 5 open direct search, 2 and 3 open the general camera with that type, and 6, 7,
   * 8 and 13 each open their own screen; any other type opens nothing.
   */
  private fun gotoActivity(activity: Activity, type: Int, data: String?) {
    if (type == 4 || type == 1
        || type == CAMERA_LOCATION_LOCAL_HISTORY) {
      CameraHelper.openDirectSearch(activity, data)
    } else if (type == 2 || type == 3) {
      CameraHelper.openGeneralCamera(
          activity,
          type,
          data
      )
    } else if (type == 6) {
      CameraHelper.openModelRelevant(activity, data)
    } else if (type == 7) {
      CameraHelper.openTodayRelevant(activity)
    } else if (type == 8) {
      CameraHelper.openSearchWithInstructions(activity)
    } else if (type == 13) {
      CameraHelper.openQuestionBank(activity, data)
    }
  }

  override fun action(context: ActionContext?, params: JSONObject?, returnCallback: HybridWebView.ActionCallback?) {
    super.action(context, params, returnCallback)
    logChat("CameraPhotograph :: $params")
    // A missing host activity of a present context is answered with NO_PERMISSION.
    if (mActivity == null) {
      // For a null context super.action has already replied NO_ACTIVITY_ERROR, so no second reply
      // is sent.
      if (context != null) callback(ActionStatusCode.NO_PERMISSION)
      return
    }
    // type is 1 when params or the key is missing; data is the whole params JSON text, or null
    // when there are no params.
    val type = params?.optInt("type", 1) ?: 1
    val data = params?.toString()
    CameraHelper.openCamera(type, data)
  }
}
