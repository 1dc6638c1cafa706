/*
 * Immutable data class holding a single string, js.
 */
package com.bridania.atp.activity.web.enent

import androidx.annotation.Keep

@Keep
data class EventLoadJS(val js: String)
