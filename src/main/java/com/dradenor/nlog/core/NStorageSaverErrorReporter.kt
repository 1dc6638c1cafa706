/*
 * Reports failures to save storage buffer files to RLogReporter as errors under the platform tag
 * NLog_Save_Error.
 */
package com.dradenor.nlog.core

import com.dradenor.nlog.utils.RLogReporter

open class NStorageSaverErrorReporter {

    /**
     * 上报存储缓冲文件错误
     */
    open fun reportSaveError(errorCode: Int, errorReason: String) {
        val platform = "NLog_Save_Error"
        RLogReporter.getInstance().doRLogError(platform, errorCode, "", "", errorReason, "")
    }

    /**
     * 上报存储缓冲文件错误
     */
    fun reportSaveException(errorReason: String) {
        // Goes through the open reportSaveError, so an overriding subclass also receives
        // exceptions, always with code 2.
        reportSaveError(ERROR_CODE_SAVE_ERROR, errorReason)
    }

    companion object {
        const val ERROR_CODE_SAVE_ERROR = 2
    }
}
