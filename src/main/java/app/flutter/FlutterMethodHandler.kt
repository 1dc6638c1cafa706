package app.flutter

import android.os.Handler
import app.util2.Logger2
import com.bridania.atp.activity.index.fragment.chat.bean.EventShowEdit
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.greenrobot.eventbus.EventBus

/**
 * Receives the calls Dart makes on the main method channel: "request" is an HTTP call made for Dart
 * (FlutterRequestHandler); "editMessage" opens the chat's edit overlay with the message's content.
 * The answer is given on the main thread; a method this side does not know is answered as not
 * implemented.
 */
class FlutterMethodHandler(private val handler: Handler) : MethodChannel.MethodCallHandler {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        Logger2.logInfo("FlutterMethodHandler", "method ${call.method}")
        when (call.method) {
            "request" -> FlutterRequestHandler.handleMethodCall(call, result)
            "editMessage" -> {
                EventBus.getDefault().post(EventShowEdit(true, call.argument<String>("content").orEmpty()))
                handler.post { result.success(null) }
            }
            else -> handler.post { result.notImplemented() }
        }
    }
}
