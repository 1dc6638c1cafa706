/*
 * Value-equal wrapper for a JSONObject of parameters, protected by @Keep.
 */
package com.bridania.atp.activity.index.fragment.chat.bean

import androidx.annotation.Keep
import org.json.JSONObject

@Keep
data class EventTopicsTracker(val mParams: JSONObject)
