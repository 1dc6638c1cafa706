/*
 * Holds one process-wide URL in memory: setUrl replaces it, and clearUrl makes getUrl return null
 * until the next set.
 */
package com.bridania.atp.utils

object CurrentUrlHolder {
    private var url: String? = null

    fun getUrl(): String? {
        return url
    }

    fun setUrl(url: String) {
        this.url = url
    }

    fun clearUrl() {
        url = null
    }
}
