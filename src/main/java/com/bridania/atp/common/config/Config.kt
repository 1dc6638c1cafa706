/*
 * Plain value holder for connection settings with an optional Idc block; only protoVersion and uId
 * can change after construction, defaulting to 1 and 0.
 */
package com.bridania.atp.common.config

import androidx.annotation.Keep

/**
 * Keeps the class and its members through code shrinking.
 */
@Keep
data class Config(
    val ackSyncInterval: Int,
    val checkInterval: Int,
    val connSign: String,
    val idc: Idc?,
    val imUserType: Int,
    val lcsversion: Int,
    val pingInterval: Int,
    val product: String,
    val scsInterval: Int,
    val signAvailableTime: Long,
    var protoVersion: Int = 1,
    var uId: Long = 0,
)
