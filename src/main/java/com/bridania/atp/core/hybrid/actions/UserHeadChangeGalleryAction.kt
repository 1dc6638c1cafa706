/*
 * Serves the web page's "user_head_change_gallery" request. onAction stores gender and pageFrom in
 * HeadChangeState, sets its state to 2, sends a statistics event when pageFrom is 0, and opens the
 * gallery. A result with request code 101 detaches the action. With pageFrom 2 it then sends the
 * picked image URI to ImagePreviewActivity; for any other pageFrom it copies the image into the
 * header photo file and opens UserHeadCropActivity. Both paths register an
 * ImageCallBackResultHandle before starting the next page. That handler hands the head image or
 * the chat background image from HeadChoiceCache to the page callback, choosing by callback name.
 * The event list builds a step-by-step trace that is shared with the handler and sent as a sampled
 * statistic at each hand-off.
 */
package com.bridania.atp.core.hybrid.actions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import cache.HeadChoiceCache
import com.baidu.homework.common.statistics.StatisticsBase
import com.baidu.homework.common.ui.widget.HybridWebView
import com.bridania.atp.activity.camera.head.UserHeadCropActivity
import com.bridania.atp.activity.imagepicker.ImagePreviewActivity
import com.dradenor.activity.result.ActivityResult
import com.dradenor.activity.result.ActivityResultManager
import com.dradenor.activity.result.INoSpecifyRequestCodeActivityResultCallback
import com.dradenor.annotation.FeAction
import com.dradenor.camera.entity.PhotoId
import com.dradenor.camera.util.CameraUtil
import com.dradenor.camera.util.PhotoFileUtils
import app.ui.blur.CameraHelper
import app.ui.blur.GalleryNavigator
import org.json.JSONException
import org.json.JSONObject
import state.HeadChangeState
import app.util.logChat
import app.util.showToastForObject

@FeAction(name = "user_head_change_gallery")
class UserHeadChangeGalleryAction : BaseBusinessAction() {

    companion object{
        // 跳转裁剪页、预览页使用的请求码
        const val REQUEST_CODE_CALLBACK = 201
        /**
         * The extra key under which the next page says which cached image to deliver. The camera
         * action reads it too.
         */
        const val CALLBACK_NAME = "callBackName"
        const val PAGE_FROM = "pageFrom"
        const val IMAGE_URI = "imageUri"
    }

    private var pageFrom = 0

    init {
        // The album's picture comes back through onActivityResult, so the web view keeps this action.
        isNeedOnActiviyResult = true
    }
    /**
     * Handlers and the crop intent get this same list, so entries pile up across every call on
     * this action instance.
     */
    val event = ArrayList<String>()

    @Throws(JSONException::class)
    override fun onAction(activity: Activity?, json: JSONObject?, callback: HybridWebView.ActionCallback?) {
        super.onAction(activity, json, callback)
        // Records the raw JSON, which becomes "oriparams_null" when no JSON is given.
        event.add("oriparams_$json")

        json?.let {
            HeadChangeState.gender = it.optInt("gender")
            pageFrom = it.optInt("pageFrom", 0)
            HeadChangeState.pageFrom = pageFrom
        }
        // HeadChangeState.state is logged before being overwritten, so the trace shows which flow
        // ran last.
        event.add("after_${HeadChangeState.state}_$pageFrom")
        // 统计
        if(pageFrom == 0){
            StatisticsBase.statEvent("HB7_021")
        }
        HeadChangeState.state = 2
        mActivity?.let { GalleryNavigator.openGallery(it) }
    }

    override fun onActivityResult(
        activity: Activity?, webView: HybridWebView,
        requestCode: Int, resultCode: Int, data: Intent?){
        super.onActivityResult(activity, webView, requestCode, resultCode, data)
        logChat("onActivityResult --$requestCode---$resultCode")
        // Records whether the image URI extra was empty, for example
        // "onActivityResult_101_2_false" when pageFrom 2 got a URI back.
        event.add("onActivityResult_${requestCode}_${pageFrom}_${(data?.extras?.getString(IMAGE_URI) ?: "").isEmpty()}")
        if (requestCode == 101) webView.removeAction(this)
        if(requestCode == 101){
            if(pageFrom == 2){
                // Without a URI this returns before the preview page opens. The result code is not
                // checked on this path.
                val imageUri: String? = data?.extras?.getString(IMAGE_URI)?: return
                mActivity?.let { current ->
                    val intent = Intent(mActivity, ImagePreviewActivity::class.java).apply {
                        putExtra(IMAGE_URI, imageUri)
                        putExtra(PAGE_FROM, pageFrom)
                    }
                    mActivity?.let {
                        ActivityResultManager.getInstance().registerNoSpecifyRequestCodeActivityCallback(
                            it, ImageCallBackResultHandle(event, mCallback, it)
                        )
                    }
                    event.add("gotoImagePreview")
                    current.startActivityForResult(intent, REQUEST_CODE_CALLBACK)
                    // Sends the trace so far as one string, such as "[oriparams_..., after_1_2,
                    // ..., gotoImagePreview]".
                    StatisticsBase.onSampledEvent("HP9_006", 100, "result", event.toArray().contentToString())
                }
            }else{ // 换头像
                event.add("gotoHeadCrop pageFrom_$pageFrom")
                goToHeadCrop(resultCode,data)
            }
        }
    }


    /**
     * Only RESULT_OK leads anywhere; any other result code ends the flow with no message.
     */
    private fun goToHeadCrop(resultCode: Int, data: Intent?){
        if(resultCode == Activity.RESULT_OK){
            val outputFile = PhotoFileUtils.getPhotoFile(PhotoId.HEADER)
            val path = data?.extras?.getString(IMAGE_URI)
            // If parsing throws, a toast is shown and no crop page opens.
            val inputUri = runCatching { Uri.parse(path) }.getOrElse {
                mActivity?.showToastForObject("读取失败，请稍后重试！")
                return
            }
            logChat("goToHeadCrop --- file:${outputFile.name} ---- uri:${inputUri.path}")

            runCatching {
                // This return leaves goToHeadCrop itself, not just the runCatching block.
                val activity = mActivity ?: return
                // The copy comes first, so the crop page can read the header file. If it throws,
                // no handler is registered, the crop page does not start, and the catch below
                // shows a toast.
                CameraUtil.copyGalleryImage(activity, inputUri, outputFile)
                logChat("goToHeadCrop after copyGalleryImage")
                val intent = Intent(activity, UserHeadCropActivity::class.java).apply {
                    putExtra(PAGE_FROM, pageFrom)
                    // Passes the trace list to the crop page as an extra.
                    putExtra("event", event)
                }
                mActivity?.let {
                    ActivityResultManager.getInstance().registerNoSpecifyRequestCodeActivityCallback(
                        it, ImageCallBackResultHandle(event, mCallback, it)
                    )
                }
                activity.startActivityForResult(intent, REQUEST_CODE_CALLBACK)
                CameraHelper.openCamera(activity)
                event.add("gotoHeadCrop after ${pageFrom}_${HeadChangeState.gender}")
                StatisticsBase.onSampledEvent("HP9_006", 100, "result", event.toArray().contentToString())
            }.getOrElse {
                mActivity?.showToastForObject("读取失败，请稍后重试！")
            }
        }
    }

    class ImageCallBackResultHandle(
        var event:ArrayList<String>, var feCallback: HybridWebView.ActionCallback?, var activity: Activity
    ): INoSpecifyRequestCodeActivityResultCallback {
        override fun onActivityResult(result: ActivityResult) {
            logChat("INoSpecifyRequestCodeActivityResultCallback onActivityResult")
            // A missing extra becomes "", which matches no branch.
            val fromPage = result.data?.getStringExtra(CALLBACK_NAME) ?: ""
            when(fromPage){
                "headChoiceImgJson" ->{
                    HeadChoiceCache.cache.run {
                        // An empty cache skips the callback, so the page is never called with an
                        // empty string.
                        if(headChoiceImg.isNotEmpty()) {
                            this@ImageCallBackResultHandle.logChat("callback---->$headChoiceImg")
                            feCallback?.call(headChoiceImg)
                            headChoiceImg = ""
                        }
                    }
                }

                "chatBgImgJson" ->{
                    HeadChoiceCache.cache.run {
                        if(chatBgImg.isNotEmpty()) {
                            this@ImageCallBackResultHandle.logChat("callback---->$chatBgImg")
                            feCallback?.call(chatBgImg)
                            chatBgImg = ""
                        }
                    }
                }
            }
            // Unregisters after every result, including unknown callback names, so the handler
            // fires once.
            ActivityResultManager.getInstance().removeNoSpecifyRequestCodeActivityCallback(activity)
            // Logs the raw extra, which reads "imagecallback_null" when the extra is absent.
            event.add("imagecallback_${result.data?.getStringExtra(CALLBACK_NAME)}")
            StatisticsBase.onSampledEvent("HP9_006", 100, "result", event.toArray().contentToString())
        }
    }
}
