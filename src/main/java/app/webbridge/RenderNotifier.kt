package app.webbridge

import app.util2.Logger2

/** Records that a hybrid page hosted in a fragment has finished its first render. */
object RenderNotifier {

    fun notifyRenderFinish(host: Any) {
        Logger2.logInfo("RenderNotifier", "renderFinish ${host.javaClass.simpleName}")
    }
}
