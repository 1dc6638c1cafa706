package listener

import ad.event.AdSlot2

/** Events of an interstitial template back to its adapter. */
interface AdActionListener2 {
    fun onAdExposure()

    fun onAdClosed()

    fun onAdClick(clickExtraInfo: AdSlot2)

    fun onAdRenderFail(code: Int, msg: String)

    fun onAdRenderSuccess()
}
