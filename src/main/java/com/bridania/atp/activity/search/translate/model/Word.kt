/*
 * One word entry: its text, an integer id and a Coord, each nullable.
 */
package com.bridania.atp.activity.search.translate.model

import androidx.annotation.Keep

@Keep
data class Word(
    var coord: Coord?,
    var id: Int?,
    var word: String?
)
