/*
 * Every AdObject callback and every feed-ad event here has an empty default body. An implementer
 * overrides only the events it needs. Nothing in this interface fires them or sets their order.
 */
package callback

import ad.event.AdFreeType
import android.view.View
import app.lifecycle.AdObject
import com.homework.alrato.flow.AlraToExtraInfo
import com.homework.alrato.util.LoadError

/** What the host hears about one feed ad. */
interface FastAdListener : AdObject {
    override fun onLoaded(alraToExtraInfo: AlraToExtraInfo) {}

    override fun onLoadFailed(loadError: LoadError?) {}

    override fun onShowFailed(loadError: LoadError?) {}

    fun onLoadError(error: LoadError?) {}

    fun onAdClicked(view: View?) {}

    fun onAdRenderSuccess(view: View?) {}

    fun onAdExtraInfo(info: AlraToExtraInfo?) {}

    fun onAdFreeTypeChanged(type: AdFreeType?) {}

    fun onVipAdFreeClick() {}
}
