package com.syronix.hybrid.util

import com.dradenor.nlog.statistics.Statistics

/**
 * Sends an nlog statistics event by id.
 */
object NlogUtils {
    fun statNlog(event: String, vararg params: String?) {
        Statistics.onNlogStatEvent(event, *params)
    }

    /** The older form: the event is sent for percent calls in a hundred. */
    fun statDeprecated(event: String, percent: Int, vararg params: String?) {
        if (percent >= 100 || kotlin.random.Random.nextInt(100) < percent) {
            statNlog(event, *params)
        }
    }
}
