package app.lifecycle

import com.homework.alrato.flow.AlraToExtraInfo
import com.homework.alrato.util.LoadError

/** What the host hears about one ad request: loaded or not, shown or not, clicked, exposed, closed. */
interface AdObject {
    fun onLoaded(alraToExtraInfo: AlraToExtraInfo)

    fun onLoadFailed(loadError: LoadError?)

    fun onShowFailed(loadError: LoadError?)

    fun onAdExposure()

    fun onAdClicked()

    fun onAdClose()
}
