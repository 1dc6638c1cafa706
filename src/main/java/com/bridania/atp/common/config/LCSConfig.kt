/*
 * Top-level wrapper that pairs a uid with a nullable Config.
 */
package com.bridania.atp.common.config

import androidx.annotation.Keep

@Keep
data class LCSConfig(
    val config: Config?,
    val uid: Long
)
