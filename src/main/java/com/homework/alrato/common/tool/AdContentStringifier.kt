/*
 * Walks ad content of unknown shape (org.json objects and arrays, maps, iterables, and strings
 * that hold JSON) and sorts the strings it finds into ad material fields by the normalized key
 * name and the dotted path. toJson and buildJson run walk over the input with one fresh
 * MaterialFields. walk calls collectField for every JSONObject entry, and collectField matches the
 * key against the key sets and records strings both in the typed fields and in fieldValues.
 * toJsonObject then serializes the typed fields, while parseFields returns the fieldValues map
 * instead. logContent is separate: it only logs a JSON string's keys and values when DebugConfig
 * is on.
 */
package com.homework.alrato.common.tool

import com.homework.alrato.util.AlraToLogger
import ad.config.DebugConfig
import org.json.JSONArray
import org.json.JSONObject

object AdContentStringifier {
    /**
     * walk returns once depth exceeds 12, so levels 0 to 12 are visited. Converting a map or
     * parsing a JSON string also adds a level, so those consume depth too.
     */
    private const val MAX_DEPTH = 12
    /**
     * Only the first 24 elements of each JSONArray or Iterable are visited, both in walk and in
     * collectStrings.
     */
    private const val MAX_COLLECTION_ITEMS = 24

    /**
     * Every entry in these key sets must already be in normalized form, lowercase letters and
     * digits only, because collectField compares rawKey.normalize(). For example, "Ad_Title"
     * normalizes to "adtitle". An entry with an uppercase letter or an underscore could never
     * match.
     */
    val TITLE_KEYS = setOf(
        "title", "tit", "txt", "adtitle", "headline", "headlinetext",
        "materialtitle", "creativetitle", "producttitle"
    )
    val DESC_KEYS = setOf(
        "desc", "description", "addescription", "subtitle", "brief",
        "summary", "materialdesc", "materialdescription", "creativedesc",
        "creativedescription", "bodytext"
    )
    val IMAGE_KEYS = setOf(
        "image", "images", "imageurl", "imageurls", "imageurlarray", "imgurl",
        "imgurls", "img", "imgs", "img2", "wpicurl", "picurl", "picurls",
        "pictureurl", "pictureurls", "pictureurllist", "icon", "iconurl", "coverurl",
        "posterurl", "thumbnailurl", "imageurllist", "imgurllist", "imagelist",
        "imglist", "mediaurllist", "morepics", "mainimageurl", "mainpicurl",
        "smallimageurl", "bigimageurl", "creativeimageurl", "iconimageurlstring",
        "mainimageurlstring", "adlogourl", "adlogourlstring", "baidulogourlstring",
        "appiconurl", "coverimageurl", "videocoverimage", "videocoverurl",
        "firstframe", "previewimageurl", "screenshoturl"
    )
    val VIDEO_KEYS = setOf(
        "video", "videos", "videoinfo", "videourl", "videourls", "videourlarray",
        "vurl", "playurl", "videopath", "videosourceurl", "videourllist",
        "videolist", "videourlstring"
    )
    val TARGET_URL_KEYS = setOf(
        "targeturl", "targeturllist", "landingpage", "landingpageurl", "h5url",
        "fallbackurl", "kwailandingpageurl", "weburl", "clickurl", "clickthroughurl",
        "destinationurl", "destinationurllist", "actionurl", "redirecturl",
        "landurl"
    )
    val DEEPLINK_KEYS = setOf(
        "deeplink", "deeplinks", "deeplinkurl", "deeplinkuri", "deeplinkuris",
        "deeplinklist", "marketurl", "scheme", "schemeurl", "openurl",
        "applink", "applinkurl", "universallink", "intenturl",
        "customizedinvokeurl", "invokeurl"
    )
    val DOWNLOAD_KEYS = setOf(
        "downloadurl", "appdownloadurl", "pkgurl", "apkurl", "apkdownloadurl",
        "packageurl", "installurl", "downloadlink", "downloaduri",
        "directdownloadurl"
    )
    val AD_OWNER_KEYS = setOf(
        "adowner", "publisher", "corporationname", "advertiser", "advertisername",
        "developername", "authorname", "companyname", "corpname", "sponsorname",
        "clientname", "advertisercompany", "brandowner", "source"
    )
    val APP_NAME_KEYS = setOf(
        "appname", "realappname", "productname", "applicationname",
        "advertisedappname", "downloadappname", "applabel"
    )
    val PACKAGE_KEYS = setOf(
        "packagename", "pkgname", "adpackagename", "apppackagename",
        "apppackage", "applicationpackage", "bundleid", "bundlename",
        "apkpackagename", "downloadpackagename", "pk"
    )
    /**
     * Keys in this set are not tied to one media type; addImageOrVideoUrls picks image or video
     * from file extensions and path hints.
     */
    val MATERIAL_URL_KEYS = setOf(
        "materialurl", "mediaurl", "resourceurl", "fileurl"
    )

    /**
     * Always returns materialContent unchanged, whether or not debug logging is on and whether or
     * not it parses. content is used only for its class name.
     */
    @JvmStatic
    fun logContent(
        channel: String, content: Any?, materialContent: String?
    ): String? {
        if (DebugConfig.isEnabled()) {
            val prefix = "素材审核扩展[$channel][${content?.javaClass?.simpleName ?: "null"}]"
            if (materialContent.isNullOrBlank()) {
                if (DebugConfig.isEnabled()) {
                    AlraToLogger.info("$prefix 未获取到字段")
                }
            } else {
                try {
                    // Non-JSON or malformed text throws here, is caught below and only logged, and
                    // the input is still returned unchanged.
                    val jsonObj = JSONObject(materialContent)
                    val fieldNames = mutableListOf<String>()
                    @Suppress("UNCHECKED_CAST")
                    val keysIterator = jsonObj.keys() as MutableIterator<String>
                    keysIterator.forEach { fieldNames.add(it) }
                    if (DebugConfig.isEnabled()) {
                        AlraToLogger.info("$prefix 获取字段=${fieldNames.joinToString()}")
                    }
                    // Each value is logged through opt, so nested objects and arrays print as
                    // their JSON text.
                    for (key in fieldNames) {
                        if (DebugConfig.isEnabled()) {
                            AlraToLogger.info("$prefix $key=${jsonObj.opt(key)}")
                        }
                    }
                } catch (throwable: Throwable) {
                    if (DebugConfig.isEnabled()) {
                        AlraToLogger.error("$prefix 解析失败，content2=$materialContent")
                    }
                }
            }
        }
        return materialContent
    }

    @JvmStatic
    fun toJson(content: Any?): String? {
        // Null input gives null; otherwise buildJson also gives null when no field was found.
        if (content == null) return null
        return buildJson(listOf(content))
    }

    /**
     * Returns every collected value per output name ("title", "imgUrlList", ...), not only the
     * first. For example, two title keys holding "A" then "B" give title={A, B} here, while toJson
     * keeps just "A". Sets keep insertion order because the Kotlin default map and set are linked.
     */
    fun parseFields(content: Any?): Map<String, Set<String>> {
        if (content == null) return emptyMap()
        val materialFields = MaterialFields()
        content.walk("", materialFields, 0)
        val result = LinkedHashMap<String, Set<String>>(materialFields.fieldValues.size)
        for ((key, values) in materialFields.fieldValues) {
            result[key] = values.toSet()
        }
        return result
    }

    /**
     * All items share one MaterialFields, so the first non-blank title across the whole list wins
     * and URL sets merge.
     */
    fun buildJson(contentList: List<Any>): String? {
        val materialFields = MaterialFields()
        for (content in contentList) {
            content.walk("", materialFields, 0)
        }
        return materialFields.toJsonObject()?.toString()
    }

    fun Any?.walk(
        path: String,
        fields: MaterialFields,
        depth: Int
    ) {
        if (this == null || this == JSONObject.NULL || depth > MAX_DEPTH) return
        when (this) {
            is JSONObject -> {
                val keys = keys()
                for (key in keys) {
                    val value = opt(key)
                    // Array elements do not add an index to the path, so a title inside
                    // data.ads[0] gets the path "data.ads.title".
                    val currentPath = if (path.isEmpty()) key else "$path.$key"
                    // Every key is offered to collectField before descending. A value that is an
                    // object yields no strings there and is only walked, while an array of plain
                    // URLs is collected there and its items are then skipped by the CharSequence
                    // branch unless they look like JSON.
                    collectField(key, currentPath, value, fields)
                    value.walk(currentPath, fields, depth + 1)
                }
            }

            is JSONArray -> {
                val length = length().coerceAtMost(MAX_COLLECTION_ITEMS)
                for (index in 0 until length) {
                    opt(index).walk(path, fields, depth + 1)
                }
            }

            is Map<*, *> -> {
                // A map becomes a JSONObject so it can reuse the object branch; if conversion
                // throws, the map is skipped. The path is kept unchanged.
                val jsonObject = runCatching { JSONObject(this) }.getOrNull()
                jsonObject?.walk(path, fields, depth + 1)
            }

            is Iterable<*> -> {
                for (item in take(MAX_COLLECTION_ITEMS)) {
                    item.walk(path, fields, depth + 1)
                }
            }

            is CharSequence -> {
                // Only strings wrapped in {} or [] are parsed and walked; plain strings were
                // already taken by collectField.
                val nestedJson = parseJson(toString())
                nestedJson?.walk(path, fields, depth + 1)
            }
        }
    }

    // Sorts the strings of a value into fields by its normalized key and path.
    fun collectField(
        rawKey: String,
        path: String,
        value: Any?,
        fields: MaterialFields
    ) {
        val key = rawKey.normalize()
        val pathKey = path.normalize()
        // ifEmpty returns from collectField itself, so keys with no string content record nothing.
        val strings = value.extractStrings().ifEmpty { return }
        when {
            key in TITLE_KEYS -> {
                fields.addValues("title", strings)
                // Scalar fields keep the first non-blank value seen; later values only reach
                // fieldValues. strings.first() cannot fail because the list is non-empty here.
                fields.title = fields.title.ifBlank { strings.first() }
            }

            key in DESC_KEYS -> {
                fields.addValues("desc", strings)
                fields.desc = fields.desc.ifBlank { strings.first() }
            }

            key == "fallback" && pathKey.contains("apo") -> {
                fields.addValues("targetUrlList", strings)
                fields.targetUrls += strings
            }

            key in TARGET_URL_KEYS -> {
                fields.addValues("targetUrlList", strings)
                fields.targetUrls += strings
            }

            key == "page" && pathKey.contains("apo") -> {
                fields.addValues("deeplinkList", strings)
                fields.deeplinkUrls += strings
            }

            key in DEEPLINK_KEYS -> {
                fields.addValues("deeplinkList", strings)
                fields.deeplinkUrls += strings
            }

            key == "url" && pathKey.contains("deeplink") -> {
                fields.addValues("deeplinkList", strings)
                fields.deeplinkUrls += strings
            }

            key in DOWNLOAD_KEYS -> {
                fields.addValues("downLoadUrl", strings)
                fields.downloadUrl = fields.downloadUrl.ifBlank { strings.first() }
            }

            key in AD_OWNER_KEYS -> {
                fields.addValues("adOwner", strings)
                fields.adOwner = fields.adOwner.ifBlank { strings.first() }
            }

            key in APP_NAME_KEYS -> {
                fields.addValues("appName", strings)
                fields.appName = fields.appName.ifBlank { strings.first() }
            }

            key in PACKAGE_KEYS -> {
                fields.addValues("packageName", strings)
                fields.packageName = fields.packageName.ifBlank { strings.first() }
            }

            key in MATERIAL_URL_KEYS -> {
                addImageOrVideoUrls(strings, pathKey, fields)
            }

            // && binds tighter than ||, so this reads as: key in VIDEO_KEYS, or a "url" key whose
            // path mentions video.
            key in VIDEO_KEYS || key == "url" && pathKey.contains("video") -> {
                fields.addValues("videoUrlList", strings)
                fields.videoUrls += strings
            }

            // For example, a path of "creative.imageInfo.url" normalizes to
            // "creativeimageinfourl", which contains "image", so its strings go to imgUrlList.
            key in IMAGE_KEYS || key == "url" && pathKey.hasImageHint() -> {
                fields.addValues("imgUrlList", strings)
                fields.imgUrls += strings
            }
        }
    }

    fun addImageOrVideoUrls(
        values: List<String>,
        pathKey: String,
        fields: MaterialFields
    ) {
        // Video wins over image. For example, values ["a.mp4", "b.jpg"] record only a.mp4, as a
        // video, and b.jpg is not recorded. If no value has a known extension, the path hints
        // decide, and all values go to images when neither hint matches.
        val videoLikeUrls = values.filter { it.isVideoUrl() }
        val imageLikeUrls = values.filter { it.isImageUrl() }
        when {
            videoLikeUrls.isNotEmpty() || pathKey.hasVideoHint() -> {
                val urls = videoLikeUrls.ifEmpty { values }
                fields.addValues("videoUrlList", urls)
                fields.videoUrls += urls
            }

            imageLikeUrls.isNotEmpty() || pathKey.hasImageHint() -> {
                val urls = imageLikeUrls.ifEmpty { values }
                fields.addValues("imgUrlList", urls)
                fields.imgUrls += urls
            }

            else -> {
                fields.addValues("imgUrlList", values)
                fields.imgUrls += values
            }
        }
    }

    /**
     * Collects only strings, either direct or inside arrays or iterables. Numbers, booleans and
     * objects give nothing, so a numeric title is not captured.
     */
    fun Any?.extractStrings(): List<String> {
        val result = mutableListOf<String>()
        collectStrings(result, this, 0)
        return result
    }

    @JvmStatic
    fun collectStrings(result: MutableList<String>, value: Any?, depth: Int) {
        // depth starts at 0, so at most three levels of nested arrays below the value are
        // searched.
        if (value == null || value == JSONObject.NULL || depth > 3) return
        when (value) {
            is CharSequence -> {
                // Strings are trimmed, and blank ones are dropped.
                val trimmed = value.toString().trim()
                if (trimmed.isNotEmpty()) result += trimmed
            }

            is JSONArray -> {
                val length = value.length().coerceAtMost(MAX_COLLECTION_ITEMS)
                for (index in 0 until length) {
                    collectStrings(result, value.opt(index), depth + 1)
                }
            }

            is Iterable<*> -> {
                for (item in value.take(MAX_COLLECTION_ITEMS)) {
                    collectStrings(result, item, depth + 1)
                }
            }

            else -> Unit
        }
    }

    fun parseJson(value: String): Any? {
        val trimmed = value.trim()
        // Anything shorter than two characters cannot be a bracketed pair. Only text wrapped in {}
        // or [] is tried, and parse errors yield null.
        if (trimmed.length < 2) return null
        return when {
            trimmed.startsWith("{") && trimmed.endsWith("}") -> {
                runCatching { JSONObject(trimmed) }.getOrNull()
            }

            trimmed.startsWith("[") && trimmed.endsWith("]") -> {
                runCatching { JSONArray(trimmed) }.getOrNull()
            }

            else -> null
        }
    }

    /**
     * Drops every character that is not a letter or digit and lowercases the rest, e.g.
     * "Image_URL" becomes "imageurl". isLetterOrDigit accepts Unicode letters, so non-Latin keys
     * keep their letters.
     */
    fun String.normalize(): String {
        return buildString(length) {
            for (ch in this@normalize) {
                if (ch.isLetterOrDigit()) append(ch.lowercaseChar())
            }
        }
    }

    /**
     * These are plain substring tests on the normalized path, so a hint anywhere in an ancestor
     * key or the key itself counts.
     */
    fun String.hasImageHint(): Boolean {
        return contains("image") || contains("img") || contains("pic") || contains("icon") ||
            contains("logo") || contains("cover") || contains("poster") || contains("thumbnail")
    }

    fun String.hasVideoHint(): Boolean {
        return contains("video") || contains("play") || contains("movie")
    }

    fun String.isImageUrl(): Boolean {
        val value = substringBefore('?').substringBefore('#').lowercase()
        return value.endsWith(".jpg") || value.endsWith(".jpeg") || value.endsWith(".png") ||
            value.endsWith(".webp") || value.endsWith(".gif") || value.endsWith(".bmp") ||
            value.endsWith(".heic") || value.endsWith(".avif") || value.endsWith(".svg")
    }

    fun String.isVideoUrl(): Boolean {
        val value = substringBefore('?').substringBefore('#').lowercase()
        return value.endsWith(".mp4") || value.endsWith(".m3u8") || value.endsWith(".mov") ||
            value.endsWith(".webm") || value.endsWith(".flv") || value.endsWith(".avi") ||
            value.endsWith(".3gp") || value.endsWith(".mkv")
    }

    /**
     * Accumulates the results of one walk. The scalar fields hold the first non-blank value, and
     * the URL sets deduplicate while keeping insertion order. fieldValues holds every value under
     * the same names that toJsonObject writes, so toJson and parseFields share key names.
     */
    class MaterialFields {
        var title: String = ""
        var desc: String = ""
        var adOwner: String = ""
        var appName: String = ""
        var packageName: String = ""
        var downloadUrl: String = ""
        val imgUrls = mutableSetOf<String>()
        val videoUrls = mutableSetOf<String>()
        val targetUrls = mutableSetOf<String>()
        val deeplinkUrls = mutableSetOf<String>()
        val fieldValues = mutableMapOf<String, MutableSet<String>>()

        fun addValues(key: String, values: List<String>) {
            // += on a MutableSet adds all elements, so repeated values are stored once.
            fieldValues.getOrPut(key) { mutableSetOf() } += values
        }

        fun toJsonObject(): JSONObject? {
            val root = JSONObject()
            if (title.isNotBlank()) root.put("title", title)
            if (desc.isNotBlank()) root.put("desc", desc)
            if (imgUrls.isNotEmpty()) root.put("imgUrlList", JSONArray(imgUrls.toList()))
            if (videoUrls.isNotEmpty()) root.put("videoUrlList", JSONArray(videoUrls.toList()))
            if (targetUrls.isNotEmpty()) root.put("targetUrlList", JSONArray(targetUrls.toList()))
            if (deeplinkUrls.isNotEmpty()) root.put("deeplinkList", JSONArray(deeplinkUrls.toList()))
            if (adOwner.isNotBlank()) root.put("adOwner", adOwner)
            if (appName.isNotBlank()) root.put("appName", appName)
            if (packageName.isNotBlank()) root.put("packageName", packageName)
            if (downloadUrl.isNotBlank()) root.put("downLoadUrl", downloadUrl)
            // Returns null when nothing was set, which buildJson passes through as a null result.
            return root.takeIf { it.length() > 0 }
        }
    }
}
