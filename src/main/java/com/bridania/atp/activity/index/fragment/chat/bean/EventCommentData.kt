/*
 * Value-equal holder pairing a webview ID with nullable comment content.
 */
package com.bridania.atp.activity.index.fragment.chat.bean

import androidx.annotation.Keep

@Keep
data class EventCommentData(val webviewID: String, val content: String?)
