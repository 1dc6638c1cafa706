package callback

import android.widget.FrameLayout
import display.AdDisplayMode
import java.util.concurrent.atomic.AtomicBoolean

/** The feed slot's side of a feed adapter: where and how the card goes. */
interface AdSizeConfig {
    fun getContainer(): FrameLayout?

    fun getAdDisplayMode(): AdDisplayMode

    fun getAdSlotIndex(): Int

    fun getSlotKind(): Int

    fun getAdPosId(): String?

    fun isDestroyed(): AtomicBoolean?

    fun clickVipAdFree()
}
