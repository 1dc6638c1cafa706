/*
 * Value-equal holder for one result string, kept from code shrinking.
 */
package com.bridania.atp.activity.index.fragment.chat.bean

import androidx.annotation.Keep

@Keep
data class EventCameraPhotograph(val result: String)
