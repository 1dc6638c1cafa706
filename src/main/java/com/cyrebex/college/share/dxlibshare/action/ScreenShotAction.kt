/*
 * Renders a view into an ARGB bitmap, compresses it to JPEG, and returns it as a base64 data URI
 * in a JSON reply.
 */
package com.cyrebex.college.share.dxlibshare.action

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Base64
import com.baidu.homework.common.ui.widget.HybridWebView
import org.json.JSONObject
import java.io.ByteArrayOutputStream

/**
 * 页面截图：把发起调用的页面（其 WebView，没有时为整个窗口）画成图片，回给页面
 * {"image": "data:image/jpg;base64,..."}；页面还没有大小时 image 为空
 */
class ScreenShotAction {
    fun onAction(activity: Activity?, params: JSONObject?, callback: HybridWebView.ActionCallback?) {
        // The callback's web view is used first, with the activity's decor view as the fallback;
        // with neither, the reply still goes out.
        val page = callback?.webview ?: activity?.window?.decorView
        var image = ""
        // createBitmap throws for a zero size, so an unmeasured view is skipped.
        if (page != null && page.width > 0 && page.height > 0) {
            val bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
            page.draw(Canvas(bitmap))
            val bytes = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
            bitmap.recycle()
            image = "data:image/jpg;base64," + Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)
        }
        callback?.call(JSONObject().put("image", image))
    }
}
