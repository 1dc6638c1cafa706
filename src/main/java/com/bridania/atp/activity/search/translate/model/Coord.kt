/*
 * Eight nullable Int pairs; @Keep keeps the class from being stripped or renamed.
 */
package com.bridania.atp.activity.search.translate.model

import androidx.annotation.Keep

@Keep
data class Coord(
    var dlX: Int?,
    var dlY: Int?,
    var drX: Int?,
    var drY: Int?,
    var tlX: Int?,
    var tlY: Int?,
    var trX: Int?,
    var trY: Int?
)
