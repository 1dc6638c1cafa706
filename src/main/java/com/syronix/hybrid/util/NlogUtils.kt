package com.syronix.hybrid.util

import com.dradenor.nlog.statistics.Statistics

/**
 * Sends an nlog statistics event by id.
 */
object NlogUtils {
    fun statNlog(event: String, vararg params: String?) {
        Statistics.onNlogStatEvent(event, *params)
    }
}
