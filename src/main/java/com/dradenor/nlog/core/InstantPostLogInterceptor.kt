/*
 * Uploads every line to an instant-upload URL built from that address and the head string, without
 * waiting for the result.
 */
package com.dradenor.nlog.core

import com.dradenor.nlog.utils.UrlUtil

class InstantPostLogInterceptor(
    private val instantUploadUrl: String,
    private val uploader: Uploader
) : ReportInterceptor {

    override fun handle(
        trackerName: String,
        reportUrl: String,
        headMap: Map<String, Any>,
        headStr: String,
        lineMap: Map<String, Any>,
        lineStr: String
    ): Boolean {
        val url = UrlUtil.buildUrl(instantUploadUrl, headStr)
        uploader.uploadLogIgnoreResult(url, lineStr)
        // Always returns false, even after the extra upload.
        return false
    }
}
