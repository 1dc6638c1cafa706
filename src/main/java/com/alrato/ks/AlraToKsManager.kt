package com.alrato.ks

import com.homework.alrato.util.SdkInitCallback
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager

/** The KS network's SDK for the KS adapters and bidding: started once, then its load manager. */
object AlraToKsManager {

    var loadManager: KsLoadManager? = null
        private set

    fun initKsSdk(callback: SdkInitCallback) {
        if (loadManager == null) {
            loadManager = KsAdSDK.getLoadManager()
        }
        callback.success()
    }
}
