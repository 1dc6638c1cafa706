package app.webbridge

import com.syronix.widget.CacheHybridWebView
import app.chat.bridge.HeightChangeListener

/**
 * Passes the input panel's keyboard height on to the chat page's listener. The web view the
 * panel sits over, if any, is kept with it; the edit panel has none.
 */
class InputPresenter(
    private val activity: CacheHybridWebView?,
    private val listener: HeightChangeListener?
) {

    /** Keyboard height in px, 0 when the keyboard is hidden. */
    fun setHeight(height: Int) {
        listener?.sendValue(height)
    }
}
