/*
 * Reports each URL once while it stays in a bounded cache: the URL is reduced by
 * HybridStat.trimUrl, sent with its leftover query text to reportHandler if not yet cached, then
 * stored with the current time. When the cache outgrows its limit, the oldest entries are dropped
 * in one batch, so they can be reported again later.
 */
package com.syronix.hybrid.safe.checker

import androidx.annotation.VisibleForTesting
import com.syronix.hybrid.stat.HybridStat

internal object LRUReportCache {
    private const val MAX_SIZE = 100
    private const val EVICT_COUNT = 10

    /**
     * containsKey does not count as an access in an access-ordered LinkedHashMap, and keys are
     * only put when new, so iteration follows insertion order.
     */
    private val cache = LinkedHashMap<String, Long>(MAX_SIZE, 0.75f, true)

    /**
     * Replaceable, for instance in tests; by default it calls report.
     */
    internal var reportHandler: (cleanUrl: String, query: String) -> Unit = { cleanUrl, query ->
        report(cleanUrl, query)
    }

    fun checkInCache(url: String) {
        // URLs for which trimUrl returns null are neither reported nor cached.
        val cleanUrl = HybridStat.trimUrl(url) ?: return

        if (!cache.containsKey(cleanUrl)) {
            val query = url.replace(cleanUrl, "").removePrefix("?")
            reportHandler(cleanUrl, query)
            cache[cleanUrl] = System.currentTimeMillis()
            // Adding the 101st key removes the 10 eldest, leaving 91.
            if (cache.size > MAX_SIZE) {
                // evict the eldest entries in one batch
                val iterator = cache.entries.iterator()
                var evictCount = 0

                while (iterator.hasNext() && evictCount < EVICT_COUNT) {
                    iterator.next()
                    iterator.remove()
                    evictCount++
                }
            }
        }
    }

    fun report(cleanUrl: String, query: String) {
        HybridStat.hundredPercentStat("QA_H5_UPLOAD")
            .put("url", cleanUrl)
            .put("params", query)
            .put("os", "Android")
            .send()
    }

    @VisibleForTesting
    internal fun clearForTest() {
        cache.clear()
    }

    @VisibleForTesting
    internal fun cacheKeysForTest(): List<String> = cache.keys.toList()
}
