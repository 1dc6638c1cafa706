/*
 * Turns a RenderModel into a JSON string holding the owner's logo as "icon" plus arrays of image
 * and video URLs. It returns an empty string for a null model or when building throws.
 */
package com.homework.alrato.common.tool

import com.homework.alrato.common.model.RenderModel

object RenderJsonBuilder {
    fun buildRenderJson(model: RenderModel?): String {
        if (model == null) return ""
        try {
            val root = org.json.JSONObject()

            // org.json drops a key whose value is null, so a missing logo means no "icon" key at
            // all.
            root.put("icon", model.adOwner?.logo)
            val imgList = org.json.JSONArray()
            val videoList = org.json.JSONArray()

            val adMaterial = model.adMaterial
            // Type 1 goes to imgList. Type 2 puts its URL in videoList and any preview in imgList,
            // so one image plus one video with a preview yields two image entries. Other types are
            // ignored.
            adMaterial?.fileList?.forEach { file ->
                if (file.fileType == 1) {
                    imgList.put(file.url)
                } else if (file.fileType == 2) {
                    videoList.put(file.url)
                    if (!file.videoPreviewUrl.isNullOrEmpty()) {
                        imgList.put(file.videoPreviewUrl)
                    }
                }
            }
            root.put("imgList", imgList)
            root.put("videoList", videoList)

            return root.toString().replace("&", "\\u0026")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return ""
        }
    }
}
