/*
 * Loads the image at the "url" parameter with Coil on an IO coroutine and saves it with
 * ImageSaver.saveBitmapWithCheck, passing its result code to the page. A missing activity or
 * params reports NO_ACTIVITY_ERROR; a blank URL or a failed load reports code 1 with an empty
 * message.
 */
package com.bridania.atp.core.hybrid.actions

import androidx.core.graphics.drawable.toBitmap
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback
import com.bridania.atp.utils.ImageSaver
import com.bridania.atp.utils.MainThreadPoster
import com.dradenor.annotation.FeAction
import hybrid.ActionContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

@FeAction(name = "core_savePic")
class SavePic : BaseBusinessAction() {
    companion object {
        /**
         * Key in params that holds the image URL.
         */
        const val PARAM_URL = "url"
    }

    override fun action(actionContext: ActionContext?, params: JSONObject?, actionCallback: ActionCallback?) {
        super.action(actionContext, params, actionCallback)
        val activity = mActivity
        // Null params are also reported as NO_ACTIVITY_ERROR, not as a params error.
        if (activity == null || params == null) {
            callback(ActionStatusCode.NO_ACTIVITY_ERROR)
            return
        }

        val picUrl = params.optString(PARAM_URL)
        // optString yields "" for a missing key, so a missing URL and a whitespace-only URL both
        // report 1.
        if (picUrl.isBlank()) {
            callback(1, "")
            return
        }

        // A new scope is created on each call and is not tied to the activity's lifecycle; the
        // launched job is not kept.
        CoroutineScope(Dispatchers.IO).launch {
            // 使用 Coil 异步加载图片
            val request = ImageRequest.Builder(activity).data(picUrl).build()
            val imageLoader = ImageLoader(activity)

            // execute suspends until the load finishes; any result that is not a SuccessResult
            // falls to the else branch.
            when (val result = imageLoader.execute(request)) {
                is SuccessResult -> {
                    val drawable = result.drawable
                    val bitmap = drawable.toBitmap()
                    // Saving is handed to MainThreadPoster, and the code from saveBitmapWithCheck
                    // is passed to the page unchanged.
                    MainThreadPoster.postDelayed {
                        ImageSaver.saveBitmapWithCheck(activity, bitmap) { code ->
                            callback(code, "")
                        }
                    }
                }

                else -> {
                    // A failed load reports the same code 1 as a blank URL.
                    callback(1, "")
                }
            }
        }
    }
}
