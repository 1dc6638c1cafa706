package app.chat.bridge

import com.bridania.atp.common.mvvm.StickyLiveData
import java.lang.ref.WeakReference

/**
 * Where the home screen's layout meets the Flutter chat page: the chat area's top margin and the
 * status/navigation bar sizes (both in dp, pushed to Dart by FlutterChannelManager), and the chat
 * input presenter once the chat page has one.
 */
object ViewportStateHub {

    /** Bottom edge of the home header, in dp: where the chat content starts. */
    val topMargin = StickyLiveData(0.0)

    /** Status bar height, then navigation bar height, in whole dp. */
    val safeArea = StickyLiveData<IntArray?>(null)

    private var presenterRef: WeakReference<ChatInputPresenter>? = null

    /** Held weakly; the chat fragment keeps the presenter alive. */
    fun register(presenter: WeakReference<ChatInputPresenter>) {
        presenterRef = presenter
    }

    /** True while the chat page's input presenter is registered and alive. */
    fun isReady(): Boolean = presenterRef?.get() != null
}
