/*
 * Saves a base64-encoded image sent by a web page into the device gallery. action checks that
 * media_base64 is non-empty and media_type is "1", strips a JPEG data-URL prefix, and hands the
 * payload to DownloadToGalleryTask through AsyncRunner. The task's work decodes the bitmap, writes
 * it to the image directory, inserts it into MediaStore and broadcasts a media scan. post maps the
 * Boolean outcome to 1 or 0, which returnResult sends back to the page as JSON {"result": n}.
 */
package com.bridania.atp.core.hybrid.actions

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import app.net.config.AppContextHolder
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.common.utils.BitmapUtils
import com.baidu.homework.common.utils.DirectoryManager
import com.baidu.homework.common.utils.FileNameUtils
import com.baidu.homework.common.utils.FileUriUtils
import com.bridania.atp.utils.ImageSaver2
import com.dradenor.annotation.FeAction
import hybrid.ActionContext
import org.json.JSONObject
import task.AsyncRunner
import java.io.File

@FeAction(name = "saleDownloadMedia")
class SaleDownloader : BaseBusinessAction() {

    /**
     * Holds the payload, the owning action and the page callback; work produces a Boolean and post
     * turns that Boolean into the 1/0 result, which is the only link between the two steps.
     */
    class DownloadToGalleryTask(
        private val base64: String,
        private val downloader: SaleDownloader,
        private val callback: HybridWebView.ActionCallback?
    ) : AsyncRunner.AsyncWorker<Boolean>() {
        override fun work(): Boolean {
            try {
                // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException, which
                // the catch below turns into false.
                val decode: ByteArray = Base64.decode(base64, 0)
                val decodeByteArray = BitmapFactory.decodeByteArray(decode, 0, decode.size)
                val imageDir = DirectoryManager.getDirectory(DirectoryManager.DirType.IMAGE)
                val imageFile = File(imageDir, "img_" + FileNameUtils.createName())
                // Writes at quality 100; the gallery steps run only when the write reports
                // success, otherwise the task returns false.
                if (BitmapUtils.saveToFile(decodeByteArray, imageFile, 100)) {
                    // insertImage copies the saved file into MediaStore, using the file name as
                    // title, and returns the new content URI as a string; a null return fails this
                    // non-null String declaration with an exception.
                    val url: String =
                        MediaStore.Images.Media.insertImage(
                            AppContextHolder.getContext().contentResolver,
                            imageFile.path,
                            imageFile.name,
                            "示例应用"
                        )
                    // Resolves the content URI back to a filesystem path so the scan broadcast can
                    // point at a real file.
                    val saveFile = File(
                        ImageSaver2.getRealPathFromUri(
                            Uri.parse(url),
                            AppContextHolder.getContext()
                        )
                    )
                    // The media scanner broadcast asks the system to index the file so gallery
                    // apps list it.
                    val intent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE")
                    intent.data = FileUriUtils.getUri(AppContextHolder.getContext(), saveFile, intent)
                    AppContextHolder.getContext().sendBroadcast(intent)
                    return true
                }
                return false
            } catch (e: java.lang.Exception) {
                // Any failure along the way is only logged, and the page gets result 0.
                e.printStackTrace()
                return false
            }
        }

        override fun post(success: Boolean) {
            try {
                // Exceptions thrown by the page callback are swallowed so they never escape post.
                downloader.returnResult(callback, if (success) 1 else 0)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * When the callback is null the JSON is built but nothing is sent and no error is raised.
     */
    fun returnResult(actionCallback: HybridWebView.ActionCallback?, result: Int) {
        val callbackObject = JSONObject()
        callbackObject.put("result", result)
        if (actionCallback != null) {
            actionCallback.call(callbackObject.toString())
        }
    }

    override fun action(
        actionContext: ActionContext?,
        params: JSONObject?,
        actionCallback: HybridWebView.ActionCallback?
    ) {
        super.action(actionContext, params, actionCallback)
        // optString returns "" for a missing key, so a missing and an empty payload are treated
        // alike; null params give null, which is rejected below as well.
        val base64 = params?.optString("media_base64")
        val mediaType = params?.optString("media_type")
        // Only media_type "1" is accepted; "2", a missing type or null params return result 0 at
        // once without starting the task.
        if (base64.isNullOrEmpty() || !mediaType.equals("1")) {
            returnResult(actionCallback, 0)
            return
        }

        var data: String = base64
        try {
            // Only the JPEG data-URL prefix is stripped, so "data:image/jpeg;base64,XYZ" becomes
            // "XYZ"; other prefixes such as PNG reach the decoder unchanged.
            val newBase64 = "data:image/jpeg;base64"
            if (data.startsWith(newBase64)) {
                // With no comma, indexOf gives -1 and substring(0) keeps the whole string.
                val dataIndex = data.indexOf(",")
                data = data.substring(
                    startIndex = dataIndex + 1
                )
            }
        } catch (e: java.lang.Exception) {
        }
        // The result reaches the page later, through the task's post.
        AsyncRunner.execute(DownloadToGalleryTask(data, this, actionCallback))
    }
}
