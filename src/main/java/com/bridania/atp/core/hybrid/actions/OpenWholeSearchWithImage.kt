/*
 * Sends an image to PicManySearchActivity for search, and the image can come from one of two
 * places. With a non-empty imgUrl, Glide loads the picture as a bitmap and its bytes are sent,
 * compressed at quality 100. Otherwise the activity's decor view is drawn into a full-window
 * bitmap, the rectangle given by x, y, width and height in dp is cropped out of it, and that crop
 * is sent.
 */
package com.bridania.atp.core.hybrid.actions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.common.utils.BitmapUtils
import com.bumptech.glide.Glide
import com.bridania.atp.activity.search.whole.PicManySearchActivity
import com.dradenor.annotation.FeAction
import app.util.dpToPxNumber
import app.AppContext
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import hybrid.ActionContext
import org.json.JSONObject

@FeAction(name = "openWholeSearch")
class OpenWholeSearchWithImage : BaseBusinessAction() {



    override fun action(
        activity: ActionContext?,

        params: JSONObject?,
        actionCallback: HybridWebView.ActionCallback?
    ) {
        super.action(activity, params, actionCallback)

        var imgUrl = params?.optString("imgUrl")
        // optString returns an empty string for a missing key, so both a missing URL and an empty
        // URL take the screenshot path.
        if (imgUrl != null && imgUrl.length > 0) {
            // 优先处理图片
            (mActivity ?: AppContext.getApplication()).also { c ->
                Glide.with(c).asBitmap().load(imgUrl).into(object : CustomTarget<Bitmap>() {

                    override fun onResourceReady(resourece: Bitmap, animation: Transition<in Bitmap>?) {
                        var bitmap = Bitmap.createBitmap(resourece)
                        mActivity?.startActivity(
                            PicManySearchActivity.createIntent(
                                mActivity, BitmapUtils.compressToBytes(bitmap, 100), 1, 0, "",
                            )
                        )
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {


                    }

                })
            }
            // This return keeps the URL path from also taking a screenshot.
            return
        }

        val bitmap: Bitmap?
        var rootView = mActivity?.window?.decorView ?: return
        // The bitmap matches the decor view's current size in pixels, using four bytes per pixel
        // with ARGB_8888.
        bitmap = Bitmap.createBitmap(
            rootView?.width ?: 0, rootView?.height ?: 0, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        rootView?.draw(canvas)

        // Coordinates come from the page in dp and are converted with dpToPxNumber before
        // cropping; optInt gives 0 for a missing width or height.
        var x = params?.optDouble("x")?.let { dpToPxNumber(it) }?.toInt() ?: 0;
        var y = params?.optDouble("y")?.let { dpToPxNumber(it) }?.toInt() ?: 0;
        var width  = params?.optInt("width")?.let { dpToPxNumber(it) }?.toInt() ?: 0;
        var height  = params?.optInt("height")?.let { dpToPxNumber(it) }?.toInt() ?: 0;
        // Bitmap.createBitmap throws when the width or height is 0, or when the rectangle extends
        // past the screenshot, so the page must send a crop that lies inside the window.
        var newBilog = Bitmap.createBitmap(bitmap,
            x,
            y,
            width,
            height
        )

            mActivity?.startActivity(
                PicManySearchActivity.createIntent(
                    mActivity, BitmapUtils.compressToBytes(newBilog, 100), 1, 0, ""
                )
            )
    }

}
