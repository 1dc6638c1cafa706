/*
 * Implements ICameraSDKDelegate by sending each of its three overrides to the interface default,
 * so the cache count and save result come from there.
 */
package com.dradenor.camera.enter

internal class EmptySDKDelegateImpl : ICameraSDKDelegate {
    override fun clearAllMultiple() {
        super.clearAllMultiple()
    }

    override fun getMultipleCacheCount(): Int {
        return super.getMultipleCacheCount()
    }

    override fun saveMultiplePic(path: String, maxLong: Int, quality: Int): Int {
        return super.saveMultiplePic(path, maxLong, quality)
    }

}
