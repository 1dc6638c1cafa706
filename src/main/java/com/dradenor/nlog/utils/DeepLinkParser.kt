/*
 * Turns a deep link's query parameters into a flat list of alternating keys and values. A link is
 * accepted only when its from parameter contains one of the two flag prefixes.
 */
package com.dradenor.nlog.utils

import org.json.JSONObject

class DeepLinkParser(private val mDeepLink: String) {

    fun parsing(): ArrayList<String>? {
        val links = UrlUtil.parseQueryParameters(mDeepLink)
        val from: String? = links[FROM_KEY]
        if (from == null || !validateDeepLinkFrom(from)) return null
        val oldLink = links[URL_KEY]

        val otherList = mutableMapOf<String, String>()
        for ((k, v) in links) {
            if (k == FROM_KEY || k == URL_KEY) continue
            otherList[k] = v
        }
        val resultList = mutableListOf<String>()
        // The output order is fixed: from comes first, then url if present, then every other
        // parameter packed as one JSON object. For example, from=laxin_a&url=u&k=1 gives [from,
        // laxin_a, url, u, other, {"k":"1"}].
        resultList.addAll(listOf(FROM_KEY, from))
        if (null != oldLink) {
            resultList.addAll(listOf(URL_KEY, oldLink))
        }
        if (otherList.isNotEmpty()) {
            resultList.addAll(listOf(OTHER_KEY, JSONObject(otherList).toString()))
        }
        return ArrayList(resultList)
    }

    private fun validateDeepLinkFrom(from: String?): Boolean {
        if (from == null) return false
        return from.contains(LAHUO_FLAG) || from.contains(LAXIN_FLAG)
    }

    companion object {
        const val FROM_KEY = "from"
        const val URL_KEY = "url"
        const val OTHER_KEY = "other"
        const val LAHUO_FLAG = "lahuo_"
        const val LAXIN_FLAG = "laxin_"
    }
}
