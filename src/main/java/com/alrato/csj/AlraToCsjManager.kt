package com.alrato.csj

import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.homework.alrato.util.SdkInitCallback

/** The CSJ network's SDK for the CSJ adapters and bidding: started once, then its ad manager. */
object AlraToCsjManager {

    var ADManger: TTAdManager? = null
        private set

    fun initCsjSDK(callback: SdkInitCallback) {
        if (ADManger == null) {
            ADManger = TTAdSdk.getAdManager()
        }
        callback.success()
    }
}
