/*
 * Removes banned entity ids from an ad JSON object, but only while AdTestFlags.isEnabled() is
 * true; otherwise the input is returned unchanged, with null becoming "". The ids come from
 * AdContentStringifier.getFilterIds for secondId and are merged into one set. A top-level value
 * that is not an array is compared as a string, and a match removes its key. Arrays are rebuilt by
 * filterArray, so only entries that do not match are kept.
 */
package com.homework.alrato.common.tool

import com.homework.fastad.util.AdTestFlags
import org.json.JSONArray
import org.json.JSONObject

/**
 * 广告 JSON 过滤工具。
 *
 * 从 [AdContentStringifier] 取得需屏蔽的 id 集合，剔除顶层中值命中该集合的字段，
 * 以及数组字段中命中的元素；数组被清空时移除该字段，所有字段都被移除时返回空串。
 *
 * 过滤过程中任何异常都会被捕获，捕获后返回原始 json。
 */
object JsonFilter {

    @JvmStatic
    fun filterJson(secondId: String?, adsJson: String?): String {
        val newCoding = AdTestFlags.isEnabled()

        if (!newCoding) {
            return adsJson ?: ""
        }
        if (adsJson.isNullOrBlank() || secondId.isNullOrBlank()) {
            return adsJson ?: ""
        }
        // Any exception, such as malformed JSON, makes the whole result fall back to the original
        // adsJson.
        return runCatching {
            val bannedEntityIds = AdContentStringifier.getFilterIds(secondId).values.flatten().toSet()
            // runCatching is inline, so this return leaves filterJson directly.
            if (bannedEntityIds.isEmpty()) return adsJson

            val root = JSONObject(adsJson)
            // 先收集顶层字段再处理，避免边遍历边删除。
            val topKeys = mutableListOf<String>()
            val keys = root.keys()
            while (keys.hasNext()) topKeys.add(keys.next())

            topKeys.forEach { key ->
                val value = root.opt(key)
                if (value is JSONArray) {
                    val filtered = filterArray(value, bannedEntityIds)
                    if (filtered.length() == 0) root.remove(key) else root.put(key, filtered)
                } else {
                    val entityId = valueToString(value)
                    if (entityId != null && entityId in bannedEntityIds) {
                        root.remove(key)
                    }
                }
            }

            // For {"a":"x"} with "x" banned, every key is removed and the result is "".
            if (root.length() <= 0) "" else root.toString()
        }.getOrDefault(adsJson)
    }

    /**
     * Strings are trimmed, so " x " matches "x". Numbers and nested objects are compared through
     * their toString form.
     */
    fun valueToString(value: Any?): String? =
        if (value == null || value == JSONObject.NULL) null
        else if (value is String) value.trim()
        else value.toString()

    fun filterArray(
        array: JSONArray,
        bannedEntityIds: Set<String>
    ): JSONArray {
        val result = JSONArray()
        for (i in 0 until array.length()) {
            val entry = array.opt(i)
            val entityId = valueToString(entry)
            // Null entries are always kept; for example, ["a"," b ",null] with "b" banned becomes
            // ["a",null].
            if (entityId == null || entityId !in bannedEntityIds) result.put(entry)
        }
        return result
    }
}
