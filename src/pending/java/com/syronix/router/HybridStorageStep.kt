/*
 * Reports a router exception to the crash reporter, using the shared step recorder's text as its
 * message. A given cause is wrapped inside it; without one, the exception carries only the
 * recorded steps.
 */
package com.syronix.router

import com.syronix.hybrid.util.HybridCrashReporter
import com.dradenor.infra.step.StepRecorder

object HybridStorageStep {

    @JvmStatic
    fun report(ex: Throwable? = null, event: String) {
        val stack = stepRecorder.toString()
        val exception = if (ex != null) RuntimeException(stack, ex) else null
        HybridCrashReporter.reportRouterException(exception ?: RuntimeException(stack), event)
    }
    //model异常记录，不向上抛，仅仅记录


    @JvmStatic
    val stepRecorder = StepRecorder()
}
