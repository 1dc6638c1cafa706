/*
 * Sends the zuoye tracker's app_time_duration lines to a separate duration endpoint and ignores
 * the upload result.
 */
package com.dradenor.nlog.core

import com.dradenor.nlog.utils.UrlUtil

class AppDurationReportInterceptor(
    private val durationReportUrl: String,
    private var uploader: Uploader
) : ReportInterceptor {

    override fun handle(
        trackerName: String,
        reportUrl: String,
        headMap: Map<String, Any>,
        headStr: String,
        lineMap: Map<String, Any>,
        lineStr: String
    ): Boolean {
        if ("zuoye" == trackerName && "app_time_duration" == lineMap["name"]) {
            // app_time_duration单独上报地址
            val url = UrlUtil.buildUrl(durationReportUrl, headStr)
            uploader.uploadLogIgnoreResult(url, lineStr)
            // Returns true only for that tracker and name pair; every other line gets false.
            return true
        }
        return false
    }
}
