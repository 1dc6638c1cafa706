/*
 * Holds one nullable source text with its translation and single-line translation.
 */
package com.bridania.atp.activity.search.translate.model

import androidx.annotation.Keep

@Keep
data class Paraphrase(
    // 译文
    var dst: String?,
    // 单行译文
    var dst_norm: String?,
    // 原文
    var src: String?
)
