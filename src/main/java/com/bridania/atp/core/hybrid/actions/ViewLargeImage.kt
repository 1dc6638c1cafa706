/*
 * Opens ViewPhotoActivity to show large images for a web page. The request JSON goes to the viewer
 * whole, wrapped in ParamsBinder and placed in a Bundle, and the viewer is started with request
 * code 1001. onActivityResult matches that code and answers the page when the viewer comes back.
 */
package com.bridania.atp.core.hybrid.actions

import android.app.Activity
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import com.baidu.homework.common.ui.widget.HybridWebView
import com.bridania.atp.activity.ViewPhotoActivity
import com.dradenor.annotation.FeAction
import hybrid.ActionContext
import org.json.JSONObject

@FeAction(name = "core_viewLargeImageArrays")
class ViewLargeImage : BaseBusinessAction() {

    init {
        // The viewer's close comes back through onActivityResult, so the web view keeps this action.
        isNeedOnActiviyResult = true
    }

    companion object {
        const val PARAM_IMAGE_URLS = "imageUrls"
        const val PARAM_SELECT_INDEX = "selectIndex"
    }

    override fun action(
        actionContext: ActionContext?,
        params: JSONObject?,
        callback: HybridWebView.ActionCallback?
    ) {
        super.action(actionContext, params, callback)
        if(params == null){
            // A missing params object is answered with PARAMS_ERROR, and no viewer is opened.
            callback(ActionStatusCode.PARAMS_ERROR)
            return
        }
        val paramsBinder = ParamsBinder(params)
        mActivity?.let {
            val intent = Intent(it, ViewPhotoActivity::class.java)
            val bundle = Bundle()
            bundle.putBinder("binder",paramsBinder)
            intent.putExtra("data",bundle)
            // The request code 1001 must match the check in onActivityResult, or the page is never
            // answered.
            it.startActivityForResult(intent,1001)
        }
    }

    override fun onActivityResult(
        activity: Activity?,
        webView: HybridWebView,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(activity, webView, requestCode, resultCode, data)
        if(requestCode == 1001){
            // Only a cancel or a result without data reports SUCCESS. Any other result leaves the
            // callback unanswered.
            if(resultCode == Activity.RESULT_CANCELED || data == null){
                callback(ActionStatusCode.SUCCESS)
            }
        }
    }


    /**
     * putBinder passes this object by reference within the process, so the JSONObject reaches the
     * viewer without being serialized.
     */
    class ParamsBinder(val params: JSONObject):Binder()
}
