/*
 * Holds the current mode key and the list of available modes, both nullable.
 */
package com.bridania.atp.activity.search.fragment

import androidx.annotation.Keep

@Keep
data class SearchModeBean(
    var currModeEnum: String?,
    var modeList: List<Mode>?
)
