package com.syronix.hybrid.util

import com.dradenor.infra.commoncore.InitApplication
import com.dradenor.tp.ThreadUtils

object ThrowableUtil {

    // Posts the exception to the UI thread so that QA/debug builds crash visibly.
    @JvmStatic
    fun checkThrowOnQaOrDebug(message: String) {
        if (InitApplication.isQaOrDebug()) {
            ThreadUtils.getUiThreadHandler().post {
                throw IllegalStateException(message);
            }
        }
    }

    @JvmStatic
    fun checkThrowOnQaOrDebug(e: Throwable) {
        // Other builds ignore e.
        if (InitApplication.isQaOrDebug()) {
            ThreadUtils.getUiThreadHandler().post {
                // Thrown from the posted runnable, so the caller's try/catch cannot catch it; e
                // becomes the cause.
                throw IllegalStateException(e);
            }
        }
    }

}
