/*
 * Holds one nullable meaning with its part of speech and comment.
 */
package com.bridania.atp.activity.search.translate.model

import androidx.annotation.Keep

@Keep
data class ParaphraseX(
    // 注释
    var comment: String?,
    // 释义
    var meaning: String?,
    // 词性
    var type: String?
)
