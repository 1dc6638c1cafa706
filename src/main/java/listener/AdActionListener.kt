package listener

import ad.event.AdSlot2
import android.view.View

/** Events of a feed (flow) template back to its adapter. */
interface AdActionListener {
    fun onAdExposure()

    fun onAdClosed()

    fun onAdClick(clickExtraInfo: AdSlot2)

    fun onAdRenderFail(code: Int, msg: String)

    fun onAdRenderSuccess(view: View?)
}
