/*
 * Plain holder of a show flag and a non-null content string.
 */
package com.bridania.atp.activity.index.fragment.chat.bean

import androidx.annotation.Keep

@Keep
class EventShowEdit(val show: Boolean, val content: String)
