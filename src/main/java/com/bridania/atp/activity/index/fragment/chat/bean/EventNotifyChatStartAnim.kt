/*
 * Plain holder for one content string, compared by identity rather than value.
 */
package com.bridania.atp.activity.index.fragment.chat.bean

import androidx.annotation.Keep

@Keep
class EventNotifyChatStartAnim(val content: String)
