/*
 * Reports the outcome of a Flutter method call by sending a different stat code and log line for
 * success, error and notImplemented.
 */
package app.flutter

import app.util2.Logger2
import com.syronix.hybrid.util.NlogUtils
import io.flutter.plugin.common.MethodChannel

class ChannelResultLogger : MethodChannel.Result {
    override fun success(result: Any?) {
        NlogUtils.statNlog("GP6_129")
        Logger2.logInfo("FlutterLog","FlutterChannel success")
    }

    /**
     * The error code, message and details are ignored; only the fact of failure is recorded.
     */
    override fun error(errorCode: String, msg: String?, result: Any?) {
        NlogUtils.statNlog("GP6_130")
        Logger2.logInfo("FlutterLog","FlutterChannel error")
    }

    override fun notImplemented() {
        NlogUtils.statNlog("GP6_131")
        Logger2.logInfo("FlutterLog","FlutterChannel notImplemented")
    }
}
