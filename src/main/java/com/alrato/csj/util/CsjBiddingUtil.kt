/*
 * Fetches a CSJ bidding token once the SDK is initialised and hands it to a BiddingTokenCallback.
 * The callback fires once per request. On init failure it fires directly; otherwise it fires on
 * the main thread after the token lookup runs on the IO dispatcher.
 */
package com.alrato.csj.util

import com.bytedance.sdk.openadsdk.AdSlot
import com.alrato.csj.AlraToCsjManager
import com.homework.alrato.util.AdReporter
import com.homework.alrato.util.BiddingTokenCallback
import com.homework.alrato.util.CodePosUtil
import com.homework.alrato.util.SdkInitCallback
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CsjBiddingUtil {
    /**
     * 获取bidding的token，如果没有，返回空
     */
    fun getBiddingToken(adSlotProvider: () -> AdSlot, adType: Int, callback: BiddingTokenCallback) {
        // Both init callbacks share this holder. If init fails or the lookup throws, the callback
        // receives this initial value.
        val token = Ref.ObjectRef<String?>().apply {
            element = ""
        }
        AlraToCsjManager.initCsjSDK(object : SdkInitCallback {
            override fun fail(code: Int, msg: String?) {
                AdReporter.report("csj", "${code}---${msg}")
                callback.onToken(token.element)
            }

            override fun success() {
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        // The AdSlot is built only here, on the IO thread, after init has
                        // succeeded. If ADManger is null, the ?. call leaves the token null.
                        token.element = AlraToCsjManager.ADManger?.getBiddingToken(adSlotProvider.invoke(), true, adType)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        // Running in finally means the token is recorded and delivered even when
                        // the lookup throws.
                        withContext(Dispatchers.Main) {
                            CodePosUtil.record("csj", token.element)
                            callback.onToken(token.element)
                        }
                    }
                }
            }

        })
    }
}
