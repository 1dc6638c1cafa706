/*
 * Builds an AppErrorEvent from the given fields and hands it to an IRLogService, which is looked
 * up once through ServiceFactory; when that lookup fails, calls do nothing.
 */
package com.dradenor.service

import com.syronix.rlog.api.IRLogService
import com.syronix.rlog.logger.AppErrorEvent
import com.syronix.rlog.logger.CommonBaseEvent
import com.dradenor.router.ServiceFactory

object RLogService {
    @JvmStatic
    private val sService: IRLogService? by lazy { getServiceSafe() }

    /**
     * Any Throwable from the lookup, including Errors, is swallowed and becomes null.
     */
    private fun getServiceSafe(): IRLogService? {
        try {
            return ServiceFactory.getService(IRLogService::class.java)
        } catch (t: Throwable) {
            // service not registered; logging is skipped
        }
        return null
    }

    @JvmStatic
    fun sendAppErrorEvent(eventName: String, clientType: Int, errreason: String?,
                          extchat: String?, extlog: String?, content: String?) {
        // The event is built only when a service exists, so no object is created while logging is
        // off.
        sService?.let {
            val event: CommonBaseEvent = AppErrorEvent(eventName, clientType)
            event.setErrorReason(errreason)
            event.setExt1(extchat)
            event.setExt2(extlog)
            event.setContent(content)
            it.logEvent(event)
        }
    }
}
