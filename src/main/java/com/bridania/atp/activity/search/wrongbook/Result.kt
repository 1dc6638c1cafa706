/*
 * Mutable serializable record of five nullable strings plus an optional list of LocInfo entries.
 */
package com.bridania.atp.activity.search.wrongbook

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Result(
    var course: String?,
    var etid: String?,
    var grade: String?,
    var loc: String?,
    var locInfo: List<LocInfo>?,
    var tid: String?
) : Serializable
