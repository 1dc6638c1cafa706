/*
 * Immutable pair of flags, show and needStep, with needStep defaulting to false.
 */
package com.bridania.atp.activity.index.bean

import androidx.annotation.Keep

@Keep
data class EventToggleHomeUI(
    val show: Boolean,
    val needStep: Boolean = false
)
