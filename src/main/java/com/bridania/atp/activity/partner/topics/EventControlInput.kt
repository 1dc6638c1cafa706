/*
 * A Keep-annotated event payload that carries a single private show flag.
 */
package com.bridania.atp.activity.partner.topics

import androidx.annotation.Keep

@Keep
data class EventControlInput(private val show: Boolean)
