package listener

import ad.event.AdSlot2

/** Events of a splash template back to its adapter. */
interface AdActionListener3 {
    fun onAdExposure()

    fun onAdClick(clickExtraInfo: AdSlot2)

    fun onAdShowOver()

    fun onSkippedAd()

    fun onVipAdFreeClick()

    fun onRenderSuccess()

    fun onRenderFail(code: Int, msg: String?)
}
