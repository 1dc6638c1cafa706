/*
 * Cuts a piece out of a URL, running from the first match of pathStart up to the query mark or the
 * first dot after it, whichever comes first.
 */
package com.bridania.atp.utils

object UrlPathExtractor {

    fun extractPathSegment(url: String, pathStart: String): String {
        val lowerUrl = url.lowercase()
        
        // Only the URL is lowercased, so pathStart must already be lowercase to match, while the
        // result keeps the URL's original case.
        val startIndex = lowerUrl.indexOf(pathStart, ignoreCase = false)
        if (startIndex == -1) {
            return ""
        }

        val queryIndex = url.indexOf('?', startIndex)
        val endIndex = if (queryIndex > startIndex) queryIndex else url.length

        val safeEndIndex = endIndex.coerceAtMost(url.length)
        
        val result = url.substring(startIndex, safeEndIndex)
        
        val dotIndex = result.indexOf('.')
        return if (dotIndex > 0) {
            result.substring(0, dotIndex.coerceAtMost(result.length))
        } else {
            result
        }
    }
}
