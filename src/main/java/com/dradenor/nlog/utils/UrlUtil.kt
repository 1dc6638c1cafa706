/*
 * Helpers that append a query suffix to a URL, read its query parameters into a map, and copy
 * another URL's authority into it.
 */
package com.dradenor.nlog.utils

import android.net.Uri

object UrlUtil {

    @JvmStatic
    fun buildUrl(url: String, suffix: String): String {
        // Any '?' counts as an existing query, so "a?x=1" with suffix "y=2" gives "a?x=1&y=2".
        return url + if (url.contains('?')) "&$suffix" else "?$suffix"
    }

    internal fun parseQueryParameters(url: String): Map<String, String> {
        return Uri.parse(url).let {
            val queryParameters = mutableMapOf<String, String>()
            it.queryParameterNames.forEach { name ->
                it.getQueryParameter(name)?.let { it1 -> queryParameters[name] = it1 }
            }
            queryParameters
        }
    }

    internal fun replaceHost(url: String?, targetUrl: String): String? {
        url ?: return null
        return Uri.parse(url).buildUpon()
                .authority(Uri.parse(targetUrl).authority)
                .build().toString()
    }
}
