package com.dradenor.nlog.core

import android.app.Application
import android.os.Handler
import analytics.BitUtils

internal object UploaderCallback {

    private var mUploadCallback: BitUtils? = null

    private var mMainHandler: Handler? = null

    fun setUploadCallback(appContext: Application, callback: BitUtils?) {
        // Tasks posted through this handler run on the application's main thread.
        mMainHandler = Handler(appContext.mainLooper)
    }

    internal fun onUploadStart(url: String, md5: String) {
        // Until setUploadCallback has created the handler, upload events are dropped here rather
        // than queued.
        mMainHandler ?: return
        mMainHandler?.post {
            // The posted task does not notify any callback.
        }
    }

    internal fun onUploadFinished(url: String, md5: String, success: Boolean) {
        mMainHandler ?: return
        mMainHandler?.post {
            // The posted task does not notify any callback.
        }
    }

}
