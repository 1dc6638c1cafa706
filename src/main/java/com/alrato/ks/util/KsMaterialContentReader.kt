/*
 * Extracts an ad's creative and link details from an ad object and returns them as a compact JSON
 * string. getMaterialContent reaches the object's template by reflection, parses its raw JSON
 * string, and reads the first adInfo entry in three separately guarded sections for text, media
 * and conversion links. It then reads the template's first adInfoList element by reflection as a
 * second source of links and a fallback download URL. Small helpers drop blank values into
 * insertion-ordered sets, pick the first non-blank key and classify URLs by extension. The object
 * keeps no state between calls.
 */
package com.alrato.ks.util

import ad.config.DebugConfig
import com.homework.alrato.util.AlraToLogger
import org.json.JSONArray
import org.json.JSONObject

object KsMaterialContentReader {
    /**
     * Null and blank values are skipped. Since the targets are LinkedHashSets, duplicates are
     * ignored and first-insertion order is kept, which fixes the order of every output list.
     */
    private fun addNotBlank(set: MutableSet<String>, value: String?) {
        val normalized = value?.takeIf { it.isNotBlank() }
        if (normalized != null) {
            set.add(normalized)
        }
    }

    /**
     * Relies on optString returning an empty string for a missing key, so absent keys are skipped
     * like blank ones; e.g. adTitle "" and productName "Foo" gives "Foo", and all blank gives
     * null.
     */
    private fun JSONObject.firstNotBlank(vararg keys: String): String? {
        return keys.asSequence()
            .map { this.optString(it) }
            .firstOrNull { it.isNotBlank() }
    }

    // Reads a declared field by name from the class or its superclasses; null if missing, unreadable or null.
    private fun getPrivateFieldInHierarchy(target: Any, fieldName: String): Any? {
        // Walks from the runtime class up to but excluding Object. A field that exists but holds
        // null doesn't stop the walk, so a same-named field in a superclass can still supply a
        // value.
        var current: Class<*>? = target.javaClass
        while (current != null && current != Any::class.java) {
            val value = runCatching {
                val field = current.getDeclaredField(fieldName)
                field.isAccessible = true
                field.get(target)
            }.getOrNull()
            if (value != null) return value
            current = current.superclass
        }
        return null
    }

    private fun looksLikeVideoUrl(url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        val clean = url.substringBefore('?').substringBefore('#').lowercase()
        return clean.endsWith(".mp4") ||
            clean.endsWith(".m3u8") ||
            clean.endsWith(".mov") ||
            clean.endsWith(".webm") ||
            clean.endsWith(".flv") ||
            clean.endsWith(".avi") ||
            clean.endsWith(".3gp") ||
            clean.endsWith(".mkv")
    }

    /**
     * Returns null when adObject is null, when the template or its raw string is missing, when the
     * parsed JSON has no object at adInfo[0], or when an exception escapes the inner sections.
     * Otherwise it returns a JSON object string holding only the keys that have non-blank values.
     */
    fun getMaterialContent(adObject: Any?): String? {
        if (adObject == null) return null
        var title: String? = null
        var desc: String? = null
        val imageUrls = linkedSetOf<String>()
        val videoUrls = linkedSetOf<String>()
        var corporation: String? = null
        var appName: String? = null
        var packageName: String? = null
        var iconUrl: String?
        var h5Url: String? = null
        var kwaiLandingPageUrl: String? = null
        var deeplinkUrl: String? = null
        var marketUrl: String? = null
        var appDownloadUrl: String? = null
        var playableUrl: String? = null
        var universalLink: String? = null
        val adTemplate = getPrivateFieldInHierarchy(adObject, "mAdTemplate")
        try {
            // The raw string must parse as JSON; a parse failure goes to the outer catch and
            // yields null. Only the first adInfo entry is read.
            val originString = adTemplate?.let { getPrivateFieldInHierarchy(it, "mOriginJString") } as? String ?: return null
            val adInfo = JSONObject(originString)
                .optJSONArray("adInfo")
                ?.opt(0) as? JSONObject
                ?: return null

            // Each section has its own catch, so a failure in one leaves values set by the others
            // intact; a failing section just leaves its remaining values null.
            try {
                val adBaseInfo = adInfo.optJSONObject("adBaseInfo")
                title = adBaseInfo?.firstNotBlank("adTitle", "productName")
                // optString yields "" when the key is missing; blank values are dropped when the
                // output is built.
                desc = adBaseInfo?.optString("adDescription")
                appName = adBaseInfo?.firstNotBlank("realAppName", "appName", "productName")
                packageName = adBaseInfo?.optString("appPackageName")
                corporation = adBaseInfo?.optString("corporationName")
                iconUrl = adBaseInfo?.optString("appIconUrl")
                // The icon is added first, so when present it leads imgUrlList.
                addNotBlank(imageUrls, iconUrl)
                val downloadSafeInfo = adInfo.optJSONObject("downloadSafeInfo")
                // downloadSafeInfo is only a fallback, used when adBaseInfo gave no non-blank name
                // or corporation.
                if (appName.isNullOrBlank()) {
                    appName = downloadSafeInfo?.optString("appName")
                }
                if (corporation.isNullOrBlank()) {
                    corporation = downloadSafeInfo?.optString("corporationName")
                }
            } catch (e: Exception) {
                if (DebugConfig.isDebug()) {
                    AlraToLogger.info("解析adBaseInfo异常")
                }
            }

            try {
                val adMaterialInfo = adInfo.optJSONObject("adMaterialInfo")
                // A missing adMaterialInfo or materialType gives 0, so classification falls to the
                // URL extension.
                val materialType = adMaterialInfo?.optInt("materialType") ?: 0
                val materialFeatureArr = adMaterialInfo?.optJSONArray("materialFeature")
                for (index in 0 until (materialFeatureArr?.length() ?: 0)) {
                    val materialFeature = materialFeatureArr?.optJSONObject(index) ?: continue
                    val materialUrl = materialFeature.optString("materialUrl")
                    // materialType 1 sends every materialUrl to the video list; otherwise e.g.
                    // ".../a.jpg" goes to images and ".../b.m3u8" to videos. Cover and first-frame
                    // URLs are always treated as images.
                    if (materialType == 1 || looksLikeVideoUrl(materialUrl)) {
                        addNotBlank(videoUrls, materialUrl)
                    } else {
                        addNotBlank(imageUrls, materialUrl)
                    }
                    addNotBlank(imageUrls, materialFeature.optString("coverUrl"))
                    addNotBlank(imageUrls, materialFeature.optString("firstFrame"))
                }
                val portraitUrl = adInfo.optJSONObject("advertiserInfo")?.optString("portraitUrl")
                addNotBlank(imageUrls, portraitUrl)
            } catch (e: Exception) {
                if (DebugConfig.isDebug()) {
                    AlraToLogger.info("解析adMaterialInfo异常")
                }
            }

            try {
                val adConversionInfo = adInfo.optJSONObject("adConversionInfo")
                h5Url = adConversionInfo?.optString("h5Url")
                kwaiLandingPageUrl = adConversionInfo?.optString("kwaiLandingPageUrl")
                deeplinkUrl = adConversionInfo?.optString("deeplinkUrl")
                marketUrl = adConversionInfo?.optString("marketUrl")
                appDownloadUrl = adConversionInfo?.optString("appDownloadUrl")
                playableUrl = adConversionInfo?.optString("playableUrl")
                universalLink = adConversionInfo?.optJSONObject("smallAppDirectJumpConfig")
                    ?.optString("universalLink")
            } catch (e: Exception) {
                if (DebugConfig.isDebug()) {
                    AlraToLogger.info("解析adConversionInfo异常")
                }
            }

            // Reads the template's object model by reflection as a second source; each lookup
            // yields null on any mismatch, so a missing field just contributes nothing.
            val adInfoList = adTemplate?.let { getPrivateFieldInHierarchy(it, "adInfoList") } as? List<*>
            val bridgeAdInfo = adInfoList?.firstOrNull()
            val bridgeConversionInfo = bridgeAdInfo?.let { getPrivateFieldInHierarchy(it, "adConversionInfo") }
            val bridgeDeeplinkConf = bridgeConversionInfo?.let { getPrivateFieldInHierarchy(it, "deeplinkConf") } as? Iterable<*>

            val targetUrlSet = linkedSetOf<String>()
            // JSON values are inserted before reflected ones, so they come first in each list, and
            // a URL present in both appears once.
            addNotBlank(targetUrlSet, h5Url)
            addNotBlank(targetUrlSet, kwaiLandingPageUrl)
            addNotBlank(targetUrlSet, playableUrl)
            addNotBlank(targetUrlSet, bridgeConversionInfo?.let { getPrivateFieldInHierarchy(it, "h5Url") } as? String)
            addNotBlank(targetUrlSet, bridgeConversionInfo?.let { getPrivateFieldInHierarchy(it, "kwaiLandingPageUrl") } as? String)
            addNotBlank(targetUrlSet, bridgeConversionInfo?.let { getPrivateFieldInHierarchy(it, "playableUrl") } as? String)

            val deeplinkSet = linkedSetOf<String>()
            addNotBlank(deeplinkSet, deeplinkUrl)
            addNotBlank(deeplinkSet, marketUrl)
            addNotBlank(deeplinkSet, universalLink)
            addNotBlank(deeplinkSet, bridgeConversionInfo?.let { getPrivateFieldInHierarchy(it, "deeplinkUrl") } as? String)
            addNotBlank(deeplinkSet, bridgeConversionInfo?.let { getPrivateFieldInHierarchy(it, "marketUrl") } as? String)
            // Each entry of deeplinkConf contributes its url field when that is a non-blank
            // string.
            bridgeDeeplinkConf?.forEach { conf ->
                addNotBlank(deeplinkSet, conf?.let { getPrivateFieldInHierarchy(it, "url") } as? String)
            }

            // The reflected download URL is used only when the JSON gave none.
            if (appDownloadUrl.isNullOrBlank()) {
                appDownloadUrl = bridgeConversionInfo?.let { getPrivateFieldInHierarchy(it, "appDownloadUrl") } as? String
            }

            // Output keys differ from source names: corporation is written as adOwner and the
            // download URL as downLoadUrl.
            return JSONObject().apply {
                if (!title.isNullOrBlank()) {
                    put("title", title)
                }
                if (!desc.isNullOrBlank()) {
                    put("desc", desc)
                }
                if (imageUrls.isNotEmpty()) {
                    put("imgUrlList", JSONArray(imageUrls.toList()))
                }
                if (videoUrls.isNotEmpty()) {
                    put("videoUrlList", JSONArray(videoUrls.toList()))
                }
                if (targetUrlSet.isNotEmpty()) {
                    put("targetUrlList", JSONArray(targetUrlSet))
                }
                if (deeplinkSet.isNotEmpty()) {
                    put("deeplinkList", JSONArray(deeplinkSet))
                }
                if (!corporation.isNullOrBlank()) {
                    put("adOwner", corporation)
                }
                if (!appName.isNullOrBlank()) {
                    put("appName", appName)
                }
                if (!packageName.isNullOrBlank()) {
                    put("packageName", packageName)
                }
                if (!appDownloadUrl.isNullOrBlank()) {
                    put("downLoadUrl", appDownloadUrl)
                }
            }.toString()
        } catch (e: Exception) {
            // After the stack trace, control falls through to return null.
            e.printStackTrace()
        }
        return null
    }

}
