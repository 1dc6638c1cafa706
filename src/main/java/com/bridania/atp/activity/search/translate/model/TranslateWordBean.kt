/*
 * Mutable holder for a word list, its original image, session ids and an intercept code and
 * message; every field may be null except rotateAngle, which defaults to 0.
 */
package com.bridania.atp.activity.search.translate.model

import androidx.annotation.Keep

@Keep
data class TranslateWordBean(
    var chatId: Long?,
    var interceptCode: Int?,
    var interceptMsg: String?,
    var originalImage: OriginalImage?,
    var sessionId: Long?,
    var sid: String?,
    var wordList: List<Word>?,
    var rotateAngle: Int = 0,
)
