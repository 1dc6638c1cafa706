/*
 * Passes one report's data to each interceptor in list order, stopping at the first that claims
 * it.
 */
package com.dradenor.nlog.core

class ReportInterceptorManager(private val interceptors: ArrayList<ReportInterceptor>) {

    /**
     * 处理数据上报,如果返回true说明被拦截
     */
    fun handleReport(
        trackerName: String,
        reportUrl: String,
        headMap: Map<String, Any?>,
        headStr: String,
        lineMap: Map<String, Any?>,
        lineStr: String
    ): Boolean {
        interceptors.iterator().forEach {
            // A true result short-circuits, so later interceptors never see this report.
            if (it.handle(trackerName, reportUrl, headMap, headStr, lineMap, lineStr)) {
                return true
            }
        }
        // Reached when the list is empty or no interceptor claimed the report.
        return false
    }
}
