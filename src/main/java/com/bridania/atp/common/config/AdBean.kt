/*
 * Immutable ad settings whose fields default to an empty string or zero.
 */
package com.bridania.atp.common.config

import androidx.annotation.Keep

@Keep
data class AdBean(
    val psId: String = "",
    val sdkId: String = "",
    val waitTimeout: Int = 0,
    val intervalTime: Int = 0
)
