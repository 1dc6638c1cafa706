/*
 * One IdcX entry, holding ws and wss host and port pairs and an scs URL.
 */
package com.bridania.atp.common.config

import androidx.annotation.Keep

@Keep
data class IdcX(
    val idcTag: String,
    val scsUrl: String,
    val wsHost: String,
    val wsPort: Int,
    val wssHost: String,
    val wssPort: Int
)
