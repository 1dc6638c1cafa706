/*
 * Reports whether router loading is still held back by comparing the time elapsed since the shared
 * instance was built with a configurable delay in seconds.
 */
package com.syronix.router

import androidx.annotation.VisibleForTesting

class RouterLoadDelayHelper private constructor() {

    object Holder {
        val instance: RouterLoadDelayHelper = RouterLoadDelayHelper()
    }

    companion object {

        @JvmStatic
        val instance: RouterLoadDelayHelper = Holder.instance

        const val DELAYLOAD_TIME_NEVER = 0

        const val DELAYLOAD_TIME_FOREVER = -1

        @VisibleForTesting
        internal fun createTestHelper(): RouterLoadDelayHelper {
            return RouterLoadDelayHelper()
        }
    }

    var delayUpdateRouteTimeInSeconds: Int = DELAYLOAD_TIME_NEVER

    /**
     * Fixed at construction, so the window counts from instance creation, not from when the delay
     * is assigned.
     */
    private val interceptBeginTime = System.currentTimeMillis()

    fun isDelayingLoadRouter(): Boolean {
        if (delayUpdateRouteTimeInSeconds == DELAYLOAD_TIME_FOREVER) {
            return true
        }
        if (delayUpdateRouteTimeInSeconds == DELAYLOAD_TIME_NEVER) {
            return false
        }
        // With a delay of 5, this holds until 5000 ms have elapsed.
        return System.currentTimeMillis() - interceptBeginTime <
                delayUpdateRouteTimeInSeconds * 1000
    }
}
