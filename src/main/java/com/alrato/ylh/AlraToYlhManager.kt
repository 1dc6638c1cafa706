package com.alrato.ylh

import com.homework.alrato.util.SdkInitCallback

/** The YLH network's SDK for the YLH adapters and bidding: started once. */
object AlraToYlhManager {

    fun initYlhSDK(callback: SdkInitCallback) {
        callback.success()
    }
}
