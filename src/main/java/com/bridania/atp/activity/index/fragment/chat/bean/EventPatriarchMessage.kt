/*
 * Value-equal wrapper around one JSONObject payload, kept from code shrinking.
 */
package com.bridania.atp.activity.index.fragment.chat.bean

import androidx.annotation.Keep
import org.json.JSONObject

@Keep
data class EventPatriarchMessage(val content: JSONObject)
