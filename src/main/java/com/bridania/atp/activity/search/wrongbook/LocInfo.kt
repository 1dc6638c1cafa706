/*
 * Mutable serializable record holding one nullable Double and two nullable Int values.
 */
package com.bridania.atp.activity.search.wrongbook

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class LocInfo(
    var pval: Double?,
    var pvalLabel: Int?,
    var pvalNLabel: Int?
) : Serializable
