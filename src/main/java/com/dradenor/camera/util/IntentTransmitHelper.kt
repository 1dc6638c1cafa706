/*
 * Carries image bytes across an Intent by putting an IntentTransmitBinder holding them, as a
 * binder, into a Bundle extra, and reads them back, falling back to a plain byte-array extra under
 * the binder key when no such binder is found.
 */
package com.dradenor.camera.util

import android.content.Intent
import android.os.Bundle
import com.dradenor.camera.entity.IntentTransmitBinder

object IntentTransmitHelper {
    @JvmStatic
    fun setImageData(bytes: ByteArray?, intent: Intent, binderKey: String?, bundleKey: String?) {
        val bundle = Bundle()
        val transmitBinder = IntentTransmitBinder()
        // A null array throws here despite the nullable parameter.
        transmitBinder.byteArray = bytes!!
        bundle.putBinder(binderKey, transmitBinder)
        intent.putExtra(bundleKey, bundle)
    }
    @JvmStatic
    fun getImageData(intent: Intent, byteKey: String?, bundleKey: String?): ByteArray? {
        var data: ByteArray? = null
        intent.getBundleExtra(bundleKey)?.let { bundle ->
            bundle.getBinder(byteKey)?.let {
                if (it is IntentTransmitBinder) {
                    data = it.byteArray
                }
            }
        }
        if (data == null) {
            data = intent.getByteArrayExtra(byteKey)
        }
        return data
    }
}
