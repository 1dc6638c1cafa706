/*
 * Serves the web page's "user_head_change_camera" request. onAction copies gender and pageFrom
 * from the JSON into the shared HeadChangeState, sets its state to 1 and calls
 * CameraHelper.hideCamera. A result with request code 202 detaches the action from the web view.
 * On RESULT_OK it also registers a CropCallBackResultHandle and then opens UserHeadCropActivity.
 * That handler delivers the cached head image to the page callback and then unregisters itself.
 */
package com.bridania.atp.core.hybrid.actions

import android.app.Activity
import android.content.Intent
import cache.HeadChoiceCache
import com.baidu.homework.common.ui.widget.HybridWebView
import com.bridania.atp.activity.camera.head.UserHeadCropActivity
import com.dradenor.activity.result.ActivityResult
import com.dradenor.activity.result.ActivityResultManager
import com.dradenor.activity.result.INoSpecifyRequestCodeActivityResultCallback
import com.dradenor.annotation.FeAction
import app.ui.blur.CameraHelper
import org.json.JSONException
import org.json.JSONObject
import state.HeadChangeState
import app.util.logChat

@FeAction(name = "user_head_change_camera")
class UserHeadChangeCameraAction : BaseBusinessAction() {

    /**
     * Kept so that onActivityResult can pass the same value on to the crop page. It is 0 when the
     * JSON has no "pageFrom".
     */
    private var pageFrom = 0

    init {
        // The camera's picture comes back through onActivityResult, so the web view keeps this action.
        isNeedOnActiviyResult = true
    }

    companion object{

        // onActivityResult 中校验的请求码
        const val HEAD_CHANGE_REQUEST_CODE_CAMERA_CALLBACK = 202

    }

    @Throws(JSONException::class)
    override fun onAction(activity: Activity?, json: JSONObject?, callback: HybridWebView.ActionCallback?) {
        super.onAction(activity, json, callback)
        json?.let {
            HeadChangeState.gender = it.optInt("gender")
            pageFrom = it.optInt("pageFrom", 0)
            HeadChangeState.pageFrom = pageFrom
        }
        // The gallery action writes 2 here, so this value records which flow started the head
        // change.
        HeadChangeState.state = 1
        mActivity?.let { CameraHelper.hideCamera(it) }
    }

    override fun onActivityResult(activity: Activity?, webView: HybridWebView, requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(activity, webView, requestCode, resultCode, data)
        logChat("onActivityResult --$requestCode---$resultCode")
        // Removal happens for every result code, cancel included, so this action gets no later
        // results.
        if (requestCode == HEAD_CHANGE_REQUEST_CODE_CAMERA_CALLBACK) webView.removeAction(this)
        if(resultCode == Activity.RESULT_OK && requestCode == HEAD_CHANGE_REQUEST_CODE_CAMERA_CALLBACK){
            mActivity?.let {
                // The handler is registered before the crop page starts, so it is already in place
                // when that page finishes.
                ActivityResultManager.getInstance().registerNoSpecifyRequestCodeActivityCallback(
                    it, CropCallBackResultHandle(mCallback, it)
                )
            }
            val intent = Intent(mActivity, UserHeadCropActivity::class.java).apply {
                putExtra("pageFrom", pageFrom)
            }
            // The crop page is started with the gallery action's request code (201), not with 202.
            mActivity?.startActivityForResult(intent, UserHeadChangeGalleryAction.REQUEST_CODE_CALLBACK)
        }
    }

    class CropCallBackResultHandle(
        private val feCallback: HybridWebView.ActionCallback?,
        var activity: Activity
    ): INoSpecifyRequestCodeActivityResultCallback{
        override fun onActivityResult(result: ActivityResult) {
            logChat("INoSpecifyRequestCodeActivityResultCallback onActivityResult")
            // When the data or the extra is missing, the empty string matches no branch and only
            // the unregister below runs.
            val fromPage = result.data?.getStringExtra(UserHeadChangeGalleryAction.CALLBACK_NAME) ?: ""
            when (fromPage) {
                "headChoiceImgJson" -> {
                    HeadChoiceCache.cache.run {
                        this@CropCallBackResultHandle.logChat("callback---->$headChoiceImg")
                        feCallback?.call(headChoiceImg)
                        // Clearing the cache keeps a later callback from sending the same image
                        // again.
                        headChoiceImg = ""
                    }
                }
            }
            // Runs after every result, so each registered handler fires at most once.
            ActivityResultManager.getInstance()
                .removeNoSpecifyRequestCodeActivityCallback(activity)
        }
    }


}
