/*
 * Process-wide holder for the camera config delegate: getInstance returns the one passed to
 * setDelegate, or a new EmptyConfigDelegateImpl on each call while none is set.
 */
package com.dradenor.camera.enter

class ConfigDelegate private constructor(): ICameraConfigDelegate {
    companion object {
        private var delegateImpl: ICameraConfigDelegate? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): ICameraConfigDelegate {
            return delegateImpl
                ?: EmptyConfigDelegateImpl()
        }

        @JvmStatic
        fun setDelegate(delegate: ICameraConfigDelegate?) {
            delegateImpl = delegate
        }
    }
}
