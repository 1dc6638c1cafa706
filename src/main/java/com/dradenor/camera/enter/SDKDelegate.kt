/*
 * Holds one process-wide ICameraSDKDelegate registered through setDelegate, which getInstance
 * hands out.
 */
package com.dradenor.camera.enter

class SDKDelegate private constructor() :
    ICameraSDKDelegate {

    companion object {
        private var delegateImpl: ICameraSDKDelegate? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): ICameraSDKDelegate {
            // With no delegate set, every call builds a new EmptySDKDelegateImpl.
            return delegateImpl ?: EmptySDKDelegateImpl()
        }

        @JvmStatic
        fun setDelegate(delegate: ICameraSDKDelegate?) {
            // Passing null restores the fallback.
            delegateImpl = delegate
        }
    }
}
