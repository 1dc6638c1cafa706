/*
 * Exposes a flag, computed on each read, by searching Build.SUPPORTED_64_BIT_ABIS for "arm64-v8a"
 * with binarySearch.
 */
package com.bridania.atp.utils

import android.os.Build

class CpuAbi {

    companion object {
        val isArm64: Boolean
            get() {
                val supportedAbis = Build.SUPPORTED_64_BIT_ABIS
                val matchIndex = supportedAbis.binarySearch("arm64-v8a")
                return matchIndex != -1
            }
    }
}
