/*
 * Sends named method calls from native code to Flutter over the MethodChannel held by
 * FlutterChannelManager. Each send helper builds an argument map and goes through dispatchMethod.
 * dispatchMethod wraps the optional callback in an adapter and invokes the channel on the main
 * thread, posting there when it is called from another thread. If no channel is set, the call is
 * logged and dropped, and no callback fires.
 */
package app.flutter

import android.os.Handler
import android.os.Looper
import app.util2.Logger2
import com.bridania.atp.utils.MainThreadPoster
import io.flutter.plugin.common.MethodChannel

object FlutterMethodSender {
    /**
     * The channel is read fresh on every access, so a channel registered later is picked up. It is
     * null until one is registered.
     */
    val channel: MethodChannel?
        get() {
            val mgr = FlutterChannelManager
            return if (mgr.methodChannel != null) {
                mgr.methodChannel
            } else {
                Logger2.logInfo("FlutterMethodSend", "MethodChannel 为空 调用flutter 方法失败")
                null
            }
        }

    interface ResultCallback {
        fun success(result: Any?)
        fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?)
    }

    private class MethodResultAdapter(
        private val callback: ResultCallback?
    ) : MethodChannel.Result {
        override fun success(any: Any?) {
            callback?.success(any)
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            callback?.error(errorCode, errorMessage, errorDetails)
        }

        /**
         * A notImplemented reply is swallowed, so the callback gets neither success nor error.
         */
        override fun notImplemented() {
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    fun dispatchMethod(
        methodName: String,
        arguments: Any,
        callback: ResultCallback? = null
    ) {
        val wrappedCallback = MethodResultAdapter(callback)
        // On the main thread, the channel is invoked directly so the call does not wait behind
        // queued messages.
        if (MainThreadPoster.isMainThread) {
            channel?.invokeMethod(methodName, arguments, wrappedCallback)
            return
        }

        // The channel is read inside the posted block, so its null check happens when the block
        // runs, not when it is queued.
        mainHandler.post { channel?.invokeMethod(methodName, arguments, wrappedCallback) }
    }

    fun sendAccountExit() {
        dispatchMethod("accountExit", mutableMapOf<Any, Any>())
    }

    fun sendNaStartRecording(callback: ResultCallback?) {
        dispatchMethod("onNaStartRecording", mutableMapOf<Any, Any>(), callback)
    }

    fun sendReceiveChat(textContent: String?, url: String?, fileType: String?, errorCode: Int) {
        val map = mutableMapOf<String, Any?>()
        map["textContent"] = textContent
        map["url"] = url
        map["fileType"] = fileType
        map["errorCode"] = errorCode
        dispatchMethod("onReceiveChat", map)
    }

    fun sendKeyboardHeight(map: Map<String, Double>) {
        dispatchMethod("keyboardHeight", map)
    }

    fun sendPushMsg(data: Map<*, *>) {
        dispatchMethod("onPushMsg", data)
    }

    fun sendOpenVoicePage() {
        dispatchMethod("openVoicePage", mutableMapOf<String, Any>())
    }

    fun sendPhoneCallObserver() {
        dispatchMethod("phoneCallObserver", mutableMapOf<String, Any>())
    }

    fun sendSocketMessage(socketMessage: String) {
        val map = mutableMapOf<String, String>()
        map["msg"] = socketMessage
        dispatchMethod("SocketMessage", map)
    }

    fun sendMessage(map: Map<String, *>) {
        dispatchMethod("sendMessage", map)
    }

    fun sendProxyViewMessage(id: String, args: MutableMap<String, Any?>) {
        // This writes into the caller's map and overwrites any existing "id" key.
        args["id"] = id
        dispatchMethod("proxyViewMessage", args)
    }

    fun sendStopCursor(map: Map<String, String>) {
        dispatchMethod("stopCursor", map)
    }
}
