/*
 * Checks each name in the params "permissions" array and replies {"result":[...]}, with 1 for
 * granted and 0 otherwise, in request order. It overrides onAction and replies directly through
 * returnCallback.
 */
package com.bridania.atp.core.hybrid.actions

import android.app.Activity
import com.baidu.homework.common.ui.widget.HybridWebView
import com.dradenor.annotation.FeAction
import com.dradenor.permission.PermissionCheck
import push.notification.NotificationHelper
import org.json.JSONArray
import org.json.JSONObject

@FeAction(name = "app_zyb_getPermissions")
class CheckPermissions: BaseBusinessAction() {

  /**
   * A null activity or null params returns without any reply.
   */
  override fun onAction(activity: Activity?, params: JSONObject?, returnCallback: HybridWebView.ActionCallback?) {
    activity ?: return
    params ?: return
    try {
      // A missing array produces an empty result, {"result":[]}.
      val permissions = params.optJSONArray("permissions") ?: JSONArray()
      val permissionResult = arrayOfNulls<Int>(permissions.length())
      for (i in 0 until permissions.length()) {
        val permission = permissions.getString(i)
        // This pseudo-permission name is answered from whether notifications are enabled, not from
        // a runtime permission check.
        permissionResult[i] = if (permission == "android.permission.Notifications") {
          if (NotificationHelper.isNotificationEnabled()) 1 else 0
        }else {
          if (PermissionCheck.hasPermissions(activity,permission)) 1 else 0
        }
      }
      val jsonObject = JSONObject()
      val array = JSONArray()
      for (i in permissionResult.indices) {
        array.put(permissionResult[i])
      }
      jsonObject.put("result", array)
      returnCallback?.call(jsonObject)
    } catch (e: Exception) {
      // Any exception during the checks sends the NO_PERMISSION reply built by callback in place
      // of the result array.
      callback(ActionStatusCode.NO_PERMISSION)
    }
  }
}
