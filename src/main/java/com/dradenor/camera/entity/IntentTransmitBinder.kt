/*
 * Binder subclass carrying a byte array and a bitmap between components.
 */
package com.dradenor.camera.entity

import android.graphics.Bitmap
import android.os.Binder

class IntentTransmitBinder : Binder() {
    /**
     * Both lateinit fields throw if they are read before being assigned.
     */
    lateinit var byteArray: ByteArray
    lateinit var bitmap: Bitmap
}
