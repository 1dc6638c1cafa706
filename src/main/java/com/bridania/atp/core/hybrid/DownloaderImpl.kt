/*
 * Implements Downloader by loading the url with Coil's image loader in an IO coroutine, turning
 * the drawable into a bitmap and saving it to the gallery. The outcome reaches the callback
 * through MainThreadPoster rather than from the IO coroutine. downloadMedia reports success at
 * once without loading anything.
 */
package com.bridania.atp.core.hybrid

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.core.graphics.drawable.toBitmap
import animation.ImageUtils2
import app.jalsaren.Downloader
import app.jalsaren.DownloaderCallback
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.bridania.atp.utils.MainThreadPoster
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DownloaderImpl : Downloader {

    override fun downloadMedia(activity: Activity?, mediaUrl: String, callback: DownloaderCallback) {
        callback.onResult(true)
    }

    override fun downloadFile(
        context: Context?,
        type: Int,
        fileName: String?,
        url: String,
        storagePath: String,
        callback: DownloaderCallback
    ) {
        // Each call starts its own new IO scope; only context and url are used, while type,
        // fileName and storagePath are not read.
        CoroutineScope(Dispatchers.IO).launch {
            systemDownload(context, url, callback)
        }
    }

    private suspend fun systemDownload(
        context: Context?,
        url: String,
        callback: DownloaderCallback
    ) {
        // With a null context nothing is loaded and the callback is never invoked.
        if (context == null) {
            return
        }
        val request = ImageRequest.Builder(context).data(url).build()

        val result = coil.Coil.imageLoader(context).execute(request)
        // Any result other than SuccessResult, such as a failed load, reports false.
        if (result is SuccessResult) {
            val drawable = result.drawable
            val bitmap = drawable.toBitmap()
            val ret = ImageUtils2.saveBitmapToGallery(context, bitmap, "photo")
            // An empty path from saveBitmapToGallery counts as a failed save.
            if (TextUtils.isEmpty(ret)) {
                //存储图片失败
                MainThreadPoster.postDelayed {
                    notifyCallbackDelayed(callback, false)
                }
            } else {
                notifyCallbackDelayed(callback, true)
            }
        } else {
            notifyCallbackDelayed(callback, false)
        }

    }

    /**
     * Hands the result to MainThreadPoster.postDelayed so onResult does not run on the IO
     * coroutine.
     */
    fun notifyCallbackDelayed(callback: DownloaderCallback, ret: Boolean) {
        MainThreadPoster.postDelayed {
            invokeCallback(callback, ret)
        }
    }

    companion object {
        private fun invokeCallback(callback: DownloaderCallback, ret: Boolean) {
            callback.onResult(ret)
        }
    }
}
