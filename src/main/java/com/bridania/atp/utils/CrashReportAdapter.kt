/*
 * Passes ExceptionReporter calls to CrashReporter; a call with only a throwable gets the fixed
 * message "DefaultMessage" and type "Default".
 */
package com.bridania.atp.utils

import com.dradenor.base.ExceptionReporter

class CrashReportAdapter : ExceptionReporter() {
    override fun reportCrash(throwable: Throwable) {
        CrashReporter.reportException(
            "DefaultMessage",
            "Default",
            throwable
        )
    }

    override fun reportCrash(message: String, type: String, throwable: Throwable) {
        CrashReporter.reportException(message, type, throwable)
    }
}
