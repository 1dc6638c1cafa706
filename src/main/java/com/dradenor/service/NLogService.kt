/*
 * Forwards named stat events to an NLogger fetched from ServiceFactory; when that lookup throws,
 * events are silently dropped.
 */
package com.dradenor.service

import app.tracking2.NLogger
import com.dradenor.router.ServiceFactory

class NLogService private constructor() {
    companion object {
        /**
         * The lookup runs once, on first access, and a null result is cached, so it is never
         * retried.
         */
        @JvmStatic
        private val sService: NLogger? by lazy { getServiceSafe() }

        private fun getServiceSafe(): NLogger? {
            try {
                return ServiceFactory.getService(NLogger::class.java)
            } catch (t: Throwable) {
                // service not registered; logging is skipped
            }
            return null
        }

        @JvmStatic
        fun onNlogStatEvent(eventName: String?, id: Int, vararg params: String?) {
            sService?.logEvent(eventName, id, *params)
        }
    }
}
