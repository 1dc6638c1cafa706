/*
 * Caches NStorage.getMD5 results per key for the whole process. When that call returns null, the
 * key itself is stored instead.
 */
package com.dradenor.nlog.core

object Md5Cache {

    private val map = mutableMapOf<String, String>()

    fun getMD5(key: String): String {
        var md5 = map[key]
        if (md5 == null) {
            md5 = NStorage.getMD5(key) ?: key
            map[key] = md5
        }
        return md5
    }

    /**
     * Returns the live map, so changes made by callers affect later lookups.
     */
    fun getMap(): MutableMap<String, String> {
        return map
    }
}
