/*
 * Holder of nullable text and focus values; isFlutter defaults to false.
 */
package com.bridania.atp.activity.index.fragment.chat.bean

import androidx.annotation.Keep

@Keep
data class EventFeAppendAsk(
    val text: String?,
    val isFocus: Boolean?,
    val isFlutter: Boolean? = false
)
