/*
 * Groups lists of paraphrases and pronunciations under one word string; the word and either list
 * may be null.
 */
package com.bridania.atp.activity.search.translate.model

import androidx.annotation.Keep

@Keep
data class WordInfo(
    var paraphraseList: List<ParaphraseX>?,
    var pronunciationList: List<Pronunciation>?,
    var word: String?
)
