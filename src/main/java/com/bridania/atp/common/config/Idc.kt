/*
 * Idc settings: current and old indexes plus a nullable list of IdcX entries.
 */
package com.bridania.atp.common.config

import androidx.annotation.Keep

@Keep
data class Idc(
    val enabled: Int,
    val failTimes: Int,
    val getconfinterval: Int,
    val idcIdx: Int,
    val idcList: List<IdcX>?,
    val oldIdcIdx: Int
)
