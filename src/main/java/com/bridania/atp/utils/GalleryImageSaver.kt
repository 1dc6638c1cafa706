/*
 * Downloads an image URL into the app's external files directory and copies it into the system
 * gallery. The path runs from the write-storage permission request through PermissionRequester,
 * then the Net file downloader, then ImageDownloadCallback, which copies the file and reports
 * back. The callback gets 0 after a finished download and 1 after a download error or a refused
 * permission. A null url reaches no download and no callback.
 */
package com.bridania.atp.utils

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.provider.MediaStore
import com.android.volley.VolleyError
import com.android.volley.VolleyFileDownloader
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.utils.FileNameUtils
import com.bridania.atp.activity.imagepicker.StoragePermissionDialog
import com.dradenor.permission.PermissionCheck
import app.util.logChat
import app.util.showToastForObject
import java.io.File

object GalleryImageSaver {

    /**
     * Both branches end in requestAndSaveImage, which asks PermissionRequester again, so the
     * download always waits for its granted listener.
     */
    fun saveImage(activity: Activity, url: String?, callback: ((Int) -> Unit)?) {
        if (!PermissionCheck.hasPermissions(
                activity,
                "android.permission.WRITE_EXTERNAL_STORAGE",
            )
        ) {
            logChat("requestCameraPermission do not have Permissions")
            // No denied listener is given here, so a refusal at this first request shows no dialog
            // and invokes no callback.
            PermissionRequester.requestPermissions(
                activity = activity,
                grantedListener = { //已经申请到权限
                    saveImageAfterRequest(activity, url, callback)
                },
                deniedListener = null,
                "android.permission.WRITE_EXTERNAL_STORAGE",
            )
        } else {
            logChat("requestCameraPermission hasPermissions")
            requestAndSaveImage(activity, url, callback)
        }
    }

    private fun saveImageAfterRequest(activity: Activity, url: String?, callback: ((Int) -> Unit)?) {
        requestAndSaveImage(activity, url, callback)
    }


    /**
     * 请求存储权限并下载图片
     */
    private fun requestAndSaveImage(activity: Activity, url: String?, callback: ((Int) -> Unit)?) {
        // This is the only request whose refusal reaches notifyPermissionDenied, and so callback
        // code 1.
        PermissionRequester.requestPermissions(
            activity = activity,
            grantedListener = { //已经申请到权限
                downloadWhenGranted(activity, url, callback)
            },
            deniedListener = { //权限被拒绝
                notifyPermissionDenied(activity, callback)
            },
            "android.permission.WRITE_EXTERNAL_STORAGE",
        )
    }

    private fun downloadWhenGranted(activity: Activity, url: String?, callback: ((Int) -> Unit)?) {
        downloadImage(activity, url, callback)
    }

    private fun notifyPermissionDenied(activity: Activity, callback: ((Int) -> Unit)?) {
        StoragePermissionDialog.showDialog(activity)
        // Code 1 is also what a download error sends, so callers cannot tell a refusal from a
        // failed download.
        callback?.invoke(1)
    }

    private fun downloadImage(context: Context, url: String?, callback: ((Int) -> Unit)?) {
        url?.let {
            // FileNameUtils.createName() supplies the unique part of the name, so each save writes
            // a new file rather than overwriting an earlier one.
            val path = "photo_${FileNameUtils.createName()}"
            val absPath = context.getExternalFilesDir(null).toString() + File.separator + path
            Net.getFileDownloader().download(absPath, url, ImageDownloadCallback(context, callback))
        }
    }

    /**
     * 将文件复制到系统相册
     */
    private fun copyToGalleryStatic(context: Context, file: File) {
        try {
            val values = ContentValues()
            // The row is inserted with empty ContentValues, so MediaStore fills in the name and
            // type. Bytes are then streamed in through the returned uri.
            val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            uri?.let { uri ->
                context.contentResolver.openOutputStream(uri)?.use { out ->
                    file.inputStream().use { input ->
                        input.copyTo(out)
                    }
                }
                // On Android Q and later the row is marked no longer pending after the copy, so
                // the image becomes visible to other apps.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.Images.Media.IS_PENDING, 0)
                    context.contentResolver.update(uri, values, null, null)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Holds the context and callback for one download, so each call reports to its own caller.
     */
    private class ImageDownloadCallback(
        private val context: Context,
        private val callback: ((Int) -> Unit)?
    ) : VolleyFileDownloader.Listener() {
        override fun onResponse(response: File) {
            // Copy errors are caught and printed inside copyToGalleryStatic, so the callback still
            // gets 0 even when the gallery copy failed.
            copyToGalleryStatic(context, response)
            context.showToastForObject("")
            callback?.invoke(0)
        }

        override fun onErrorResponse(error: VolleyError) {
            callback?.invoke(1)
            context.showToastForObject("")
        }
    }
}
