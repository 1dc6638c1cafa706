/*
 * Loads image URIs as bitmaps through Glide, compresses each one to WebP bytes, and uploads the
 * bytes with HTTP PUT to URLs held in a feedback model. convertUrisToByteArray runs on the IO
 * dispatcher and works in two concurrent stages: first it loads every image, then it compresses
 * them, dropping any image that fails at either stage. uploadFeedBackPic converts each URI on its
 * own so every result keeps its position, then pairs results with URLs by index and enqueues one
 * request per pair without waiting for responses.
 */
package com.homework.alrato.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import com.bumptech.glide.Glide
import com.homework.alrato.model.FeedbackSubmitModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import java.io.ByteArrayOutputStream
import java.io.IOException

object UriToBase64BatchConverter {
    // 将图片压缩为 WEBP 格式，支持降低质量以控制文件大小
    private fun compressToWebp(bitmap: Bitmap, quality: Int, maxSizeKB: Int): ByteArray? {
        return try {
            val outputStream = ByteArrayOutputStream()
            // 获取 WEBP 压缩格式（API 30+ 使用 WEBP_LOSSY，否则使用 WEBP）
            val format = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Bitmap.CompressFormat.WEBP_LOSSY // API 30+ 可直接使用 WEBP_LOSSY
            } else {
                Bitmap.CompressFormat.WEBP
            }

            // With quality 80 and a 500 KB cap, the loop compresses at 80, then 75, and so on
            // while the output is over the cap; it stops after the pass at quality 25, so the
            // result can still exceed the cap. Integer division lets up to 1023 bytes over the cap
            // pass.
            var currentQuality = quality
            if (maxSizeKB > 0) {
                do {
                    outputStream.reset()
                    bitmap.compress(format, currentQuality, outputStream)
                    currentQuality -= 5 // 每次减少质量 5%
                } while (outputStream.size() / 1024 > maxSizeKB && currentQuality > 20)
            } else {
                bitmap.compress(format, currentQuality, outputStream)
            }

            val byteArray = outputStream.toByteArray()
            outputStream.close()
            // The bitmap is recycled here, so callers must not draw or compress it again.
            bitmap.recycle()
            byteArray
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * When an image fails, the returned list is shorter than uris and later entries shift
     * position, so callers cannot match results to URIs by index.
     */
    suspend fun convertUrisToByteArray(
        context: Context,
        uris: List<Uri>,
        maxWidth: Int = 800,
        maxHeight: Int = 800,
        quality: Int = 80,
        maxSizeKB: Int = 500
    ): List<ByteArray> = withContext(Dispatchers.IO) {
        // 并发加载 Bitmap，丢弃加载失败的图片
        val bitmaps = uris.map { uri ->
            async {
                try {
                    // loadBitmapWithGlide already returns null on failure; this catch also covers
                    // anything thrown outside its own try.
                    loadBitmapWithGlide(context, uri, maxWidth, maxHeight)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }.awaitAll().filterNotNull()

        // 并发执行压缩
        bitmaps.map { bitmap ->
            async {
                try {
                    compressToWebp(bitmap, quality, maxSizeKB)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }.awaitAll().filterNotNull()
    }

    // 使用 Glide 加载图片为 Bitmap
    private suspend fun loadBitmapWithGlide(context: Context, uri: Uri, maxWidth: Int, maxHeight: Int): Bitmap? =
        withContext(Dispatchers.IO) {
            try {
                // submit().get() blocks the calling thread until Glide finishes, which is why this
                // runs on the IO dispatcher. Glide is asked for a bitmap sized to maxWidth by
                // maxHeight.
                Glide.with(context)
                    .asBitmap()
                    .load(uri)
                    .override(maxWidth, maxHeight)
                    .submit()
                    .get()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

 fun uploadFeedBackPic(activity: Activity, model: FeedbackSubmitModel?,distinctUris:List<Uri>) {
        // Nothing is converted or uploaded when there is no model or it has no upload URLs.
        if (model == null || model.dwURLs.isNullOrEmpty()) return

        GlobalScope.launch {
            // Converting one URI per call keeps a null at the failed index instead of shifting the
            // later images, which the index pairing below relies on.
            val imageDataList = distinctUris.map { uri ->
                async { convertUrisToByteArray(activity, listOf(uri)).firstOrNull() }
            }.awaitAll()
                model.dwURLs.forEachIndexed { index, url ->
                try{
                    // Pairs the nth URL with the nth image; an image that failed loading or
                    // compression skips its URL. If there are fewer images than URLs, this lookup
                    // throws, and the catch skips only that URL.
                    val byteArray = imageDataList[index] ?: return@forEachIndexed

                    val requestBody = object : RequestBody() {
                        override fun contentType(): MediaType? = MediaType.parse("image/webp")

                        // Reporting the exact byte count lets OkHttp send a fixed Content-Length.
                        override fun contentLength(): Long = byteArray.size.toLong()

                        override fun writeTo(sink: BufferedSink) {
                            sink.write(byteArray)
                        }
                    }

                    val request = Request.Builder()
                        .url(url)
                        .put(requestBody)
                        .addHeader("Content-Type", "image/webp")
                        .build()

                    val client = OkHttpHelper.buildClient()

                    // enqueue returns at once, so the loop moves on before this upload finishes;
                    // failures reach onFailure, which does nothing.
                    client.newCall(request).enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {

                        }

                        override fun onResponse(call: Call, response: Response) {
                            // Closing the response frees its connection; the status code is never
                            // checked.
                            response.close()
                        }
                    })
                }catch ( e:Exception){
                    e.printStackTrace()
                }
            }
        }
    }
}
