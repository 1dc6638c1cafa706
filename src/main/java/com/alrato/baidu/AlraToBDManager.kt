package com.alrato.baidu

import com.baidu.mobads.sdk.api.RequestParameters
import com.homework.alrato.util.SdkInitCallback

/** The Baidu network's SDK for the Baidu adapters and bidding: started once, and the parameters of its feed requests. */
object AlraToBDManager {

    val requestParams: RequestParameters = RequestParameters.Builder().build()

    fun initBaiduSDK(callback: SdkInitCallback) {
        callback.success()
    }
}
