/*
 * Couples a word string with its Paraphrase; both fields are mutable and nullable.
 */
package com.bridania.atp.activity.search.translate.model

import androidx.annotation.Keep

@Keep
data class Translator(
    var paraphrase: Paraphrase?,
    var word: String?
)
