package app.lifecycle

import ad.event.AdSlot2
import com.homework.alrato.model.CodePos
import com.homework.alrato.util.LoadError

/** What an adapter tells the dispatcher that created it (AdapterFactory passes the dispatcher in). */
interface AdListener {
    fun onLoadSuccess(codePos: CodePos)

    fun onLoadError(error: LoadError?, codePos: CodePos)

    fun onAdExposure(codePos: CodePos)

    fun onAdClick(pos: CodePos?, clickExtraInfo: AdSlot2)

    fun onAdClose(codePos: CodePos)
}
