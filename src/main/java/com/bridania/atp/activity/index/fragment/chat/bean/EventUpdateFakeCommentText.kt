/*
 * Value-equal holder of nullable styled comment text and an isSendFinish flag that defaults to
 * false.
 */
package com.bridania.atp.activity.index.fragment.chat.bean

import android.text.SpannableStringBuilder
import androidx.annotation.Keep

@Keep
data class EventUpdateFakeCommentText(
    val content: SpannableStringBuilder?,
    val isSendFinish: Boolean = false,
)
