/*
 * requestAd turns one ad from a network SDK into a single render request and sends the reply to
 * the callback. Each failure goes to requestError with a code, and only a non-null model reaches
 * requestSuccess.
 */
package ad.render

import ad.config.DebugConfig
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.homework.alrato.common.model.RenderModel
import com.homework.alrato.util.CodePosUtil
import com.homework.fastad.common.AdSlot
import render.AdRenderCallback

/**
 * Has the ad server render one ad a network SDK loaded: sends the SDK's material (read by the
 * network's extractors) to the render endpoint and answers with the RenderModel the templates show.
 */
object RenderRequestManager {
    fun <T> requestAd(
        adSlot: AdSlot,
        ad: T?,
        viewType: String?,
        callback: AdRenderCallback,
        nativeContent: (T) -> String,
        extendedContent: (T?) -> String?
    ) {
        // A null ad fails at once with 9901, before any request is built or sent, so the content
        // extractors never get null.
        if (ad == null) {
            callback.requestError(9901, "ad is null")
            return
        }
        val codePos = adSlot.adCodePos
        // CodePosUtil parses the slot's ad id to a long, and a missing extended content is sent as
        // an empty string.
        val request = RenderModel.AdRenderRequest.createAdnRequest(
            CodePosUtil.parseLong(adSlot.adPos.adId), 0, 0, codePos.codePosId, codePos.adnId,
            nativeContent(ad), extendedContent(ad) ?: "", codePos.price, viewType
        )
        Net.post(DebugConfig.getContext(), request, object : Net.SuccessListener<RenderModel>() {
            override fun onResponse(response: RenderModel?) {
                // A reply with no body counts as failure 9903, so requestSuccess never sees null.
                if (response == null) {
                    callback.requestError(9903, "render model is null")
                    return
                }
                callback.requestSuccess(response)
            }
        }, object : Net.ErrorListener() {
            override fun onErrorResponse(netError: NetError?) {
                // With no error number the code falls back to -1, and with no error object the
                // message is a fixed text.
                callback.requestError(netError?.errorCode?.errorNo ?: -1, netError?.toString() ?: "render request failed")
            }
        })
    }
}
