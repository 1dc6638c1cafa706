/*
 * Value-equal holder pairing message content with an integer source code.
 */
package com.bridania.atp.activity.index.fragment.chat.bean

import androidx.annotation.Keep

@Keep
data class EventSendMessage(val content: String, val source: Int)
