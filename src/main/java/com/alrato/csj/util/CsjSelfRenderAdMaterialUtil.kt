/*
 * Collects two views of a feed ad's material: the reflective extended content read through
 * CsjMaterialContentReader, and a JSON object built from the ad's public getters. Both wrap their
 * work, so a failure yields null or an empty string instead of an exception.
 */
package com.alrato.csj.util

import android.text.TextUtils
import com.bytedance.sdk.openadsdk.TTFeedAd
import org.json.JSONArray
import org.json.JSONObject

object CsjSelfRenderAdMaterialUtil {

    /**
     * Tries sub field "dd" before "yn"; any exception becomes null.
     */
    fun getExtendedMaterialContent(ad: TTFeedAd?): String? {
        return runCatching {
            CsjMaterialContentReader.getExtendedMaterialContent(
                ad,
                "dd",
                "yn"
            )
        }.getOrNull()
    }

    fun getNativeMaterialContent(ad: TTFeedAd): String {
        // Any exception while building, such as from a getter, yields "" rather than partial JSON.
        return runCatching {
            // With org.json, putting a null value removes the key, so a getter that returns null
            // leaves its key out.
            JSONObject().apply {
                put("title", ad.title)
                put("source", ad.source)
                put("appCommentNum", ad.appCommentNum)
                put("appScore", ad.appScore)
                put("appSize", ad.appSize)
                put("buttonText", ad.buttonText)

                ad.complianceInfo?.let {
                    put("complianceInfo", JSONObject().apply {
                        put("appName", it.appName)
                        put("appVersion", it.appVersion)
                        put("developerName", it.developerName)
                        put("functionDescUrl", it.functionDescUrl)
                        put("permissionUrl", it.permissionUrl)
                        put("privacyUrl", it.privacyUrl)
                    })
                }

                put("description", ad.description)

                // The icon is kept only when it is marked valid and its URL is non-empty;
                // videoCoverImage below follows the same rule.
                ad.icon
                    ?.takeIf { it.isValid && !TextUtils.isEmpty(it.imageUrl) }
                    ?.let { put("icon", it.imageUrl) }

                if (ad.imageList.isNotEmpty()) {
                    val imageArray = JSONArray().apply {
                        // Invalid or URL-less images are skipped, and imageDetList is added only
                        // if at least one image remains.
                        ad.imageList.forEach { image ->
                            if (image?.isValid == true && !TextUtils.isEmpty(image.imageUrl)) {
                                put(JSONObject().apply {
                                    put("width", image.width)
                                    put("height", image.height)
                                    put("imageURL", image.imageUrl)
                                })
                            }
                        }
                    }
                    if (imageArray.length() > 0) {
                        put("imageDetList", imageArray)
                    }
                }

                put("imageMode", ad.imageMode)
                put("interactionType", ad.interactionType)

                ad.videoCoverImage
                    ?.takeIf { it.isValid && !TextUtils.isEmpty(it.imageUrl) }
                    ?.let { put("videoCoverImage", it.imageUrl) }

                ad.customVideo
                    ?.takeIf { !TextUtils.isEmpty(it.videoUrl) }
                    ?.let {
                        put("video", JSONObject().apply {
                            put("url", it.videoUrl)
                            // The duration comes from the ad itself, not from the video object.
                            put("duration", ad.videoDuration)
                        })
                    }
            }.toString()
        }.getOrDefault("")
    }
}
