/*
 * Immutable holder of four nullable template fields, kept intact by @Keep during code shrinking.
 */
package com.bridania.atp.common.flutter.chat

import androidx.annotation.Keep

@Keep
data class TemplateObj(
    val h5Type: Double?,
    val h5Url: String?,
    val id: Double?,
    val schemeUrl: String?
)
