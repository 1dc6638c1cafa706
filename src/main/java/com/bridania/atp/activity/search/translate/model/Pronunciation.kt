/*
 * Holds one nullable pronunciation entry: phonetic notation, pronun, type and comment.
 */
package com.bridania.atp.activity.search.translate.model

import androidx.annotation.Keep

@Keep
data class Pronunciation(
    // 注释
    var comment: String?,
    // 音标
    var phonogram: String?,
    var pronun: String?,
    var type: String?
)
