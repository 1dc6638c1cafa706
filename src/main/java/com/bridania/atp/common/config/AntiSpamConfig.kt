/*
 * Two optional integers, switch and days, both null unless given.
 */
package com.bridania.atp.common.config

import androidx.annotation.Keep

@Keep
data class AntiSpamConfig(
    val switch: Int? = null,
    val days: Int? = null
)
