/*
 * Turns an ad RenderModel into a JSON string holding the owner icon, image and video URL arrays, a
 * deeplink string and a target URL. A null model or any exception during building gives an empty
 * string, and every ampersand in the output is escaped before returning.
 */
package com.alrato.api.open

import com.homework.alrato.common.model.RenderModel

import org.json.JSONArray
import org.json.JSONObject


object ApiAdSdk {

    fun generateMaterialInfo(model: RenderModel?): String {
        if (model == null) {
            return ""
        }
        try {
            val json = JSONObject()

            model.adOwner?.let {
                json.put("icon", it.logo)
            }

            val imageArray = JSONArray()
            val videoArray = JSONArray()
            model.adMaterial?.fileList?.forEach {
                // fileType 1 counts as an image and 2 as a video; any other type is skipped, and
                // URLs keep the order of the file list.
                when(it.fileType) {
                    1 -> {
                        imageArray.put(it.url)
                    }
                    2 -> {
                        videoArray.put(it.url)

                        // 封面也放到素材里面
                        if (!it.videoPreviewUrl.isNullOrEmpty()) {
                            // A video's cover goes into the image list right after the images seen
                            // so far.
                            imageArray.put(it.videoPreviewUrl)
                        }
                    }
                }
            }
            json.put("imgList", imageArray)
            json.put("videoList", videoArray)

            // When adMaterial is null, neither the deeplink nor the targetUrl key is written.
            model.adMaterial?.let { material ->
                // deeplink
                material.deeplinkList?.let {
                    // joinToString uses ", " as separator, so ["a","b"] becomes "a, b".
                    json.put("deeplink", it.joinToString() ?: "")
                } ?: let {
                    json.put("deeplink", "")
                }

                // target url 最大长度4096，超过截断
                material.targetUrl?.let {
                    // A 5000-character URL keeps only its first 4096 characters.
                    val targetUrl = if (it.length > 4096) {
                        it.substring(0, 4096)
                    } else {
                        it
                    }

                    json.put("targetUrl", targetUrl)
                }
            }

            return json.toString().replace("&", "\\u0026")
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }
}
