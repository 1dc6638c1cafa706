/*
 * Mutable holder with a show flag, where type defaults to -1 and content to null.
 */
package com.bridania.atp.activity.index.fragment.chat.bean

import androidx.annotation.Keep

@Keep
class EventNetSearch(val show: Boolean, var type: Int = -1, var content: String? = null)
