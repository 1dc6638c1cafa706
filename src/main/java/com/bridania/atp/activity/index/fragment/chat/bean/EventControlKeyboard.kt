/*
 * Value-equal holder for a single show flag, kept from shrinking.
 */
package com.bridania.atp.activity.index.fragment.chat.bean

import androidx.annotation.Keep

@Keep
data class EventControlKeyboard(val show: Boolean)
