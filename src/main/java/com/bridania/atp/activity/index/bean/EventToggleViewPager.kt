/*
 * Immutable holder for a single enable flag, retained by @Keep.
 */
package com.bridania.atp.activity.index.bean

import androidx.annotation.Keep

@Keep
data class EventToggleViewPager (val enable: Boolean)
