/*
 * Flattens the common or extra parameter map of a ReportParams page object into an alternating
 * key/value string array for page show and hide logs.
 */
package com.dradenor.nlog.utils

import app.tracking2.ReportParams

object PageInfoProviderUtil {

    private fun customParamsForPageShowLog(pageInfo: Any): Map<String, String>? {
        return (pageInfo as? ReportParams)?.commonParams
    }

    private fun customParamsForPageHideLog(pageInfo: Any): Map<String, String>? {
        return (pageInfo as? ReportParams)?.extraParams
    }

    /**
     * A null map, which includes any pageInfo that is not a ReportParams, yields an empty array.
     * {a=1, b=2} yields [a, 1, b, 2] in map iteration order.
     */
    private fun mapToArray(map: Map<String, String>?): Array<String> {
        val list = mutableListOf<String>()
        if (null != map) {
            for ((k, v) in map) {
                list.add(k)
                list.add(v)
            }
        }
        return list.toTypedArray()
    }

    fun customParamsArrayForPageShow(pageInfo: Any): Array<String> {
        return mapToArray(customParamsForPageShowLog(pageInfo))
    }

    fun customParamsArrayForPageHide(pageInfo: Any): Array<String> {
        return mapToArray(customParamsForPageHideLog(pageInfo))
    }

}
