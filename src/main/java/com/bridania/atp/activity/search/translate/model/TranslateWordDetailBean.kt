/*
 * Pairs a Translator with a WordInfo; either part may be null.
 */
package com.bridania.atp.activity.search.translate.model

import androidx.annotation.Keep

@Keep
data class TranslateWordDetailBean(
    var translator: Translator?,
    var wordInfo: WordInfo?,
)
