/*
 * Streams synthesized audio for text sent from Flutter. startStream wraps the arguments in a
 * Text2VoiceInput, which sets the endpoint, the result class and the chunk class, and posts it
 * through NetStream. Each received byte chunk goes to the event sink as a map under "data". Final
 * success ends the sink, and failure sends a Flutter error with a code, a message and a JSON
 * summary.
 */
package app.flutter

import android.content.Context
import app.stream2.NetStream
import app.net.config.NetConfigManager
import app.util2.Logger2
import com.android.volley.DefaultRetryPolicy
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.net.stream.ResultBean
import com.net.stream.StreamInput
import io.flutter.plugin.common.EventChannel

object Text2VoiceStreamApi {
    /**
     * This tag matches FlutterStreamApi's, so both objects log under the same name.
     */
    private val TAG = "FlutterStreamApi"

    fun startStream(
        context: Context,
        arguments: Map<String?, Any?>?,
        events: EventChannel.EventSink?
    ) {

        val input = Text2VoiceInput(arguments)
        val startTime = System.currentTimeMillis()
        val request = NetStream.postRequest<ResultBean, ByteArray?>(
            context,
            input, null, null, null,
            callback = VoiceStreamForwarder(events),
            VoiceSuccessListener(events, startTime),
            VoiceErrorListener(events, startTime)
        )
        // The timeout is 60000 ms with 0 retries and a backoff multiplier of 1, so a failed
        // request is not resent; a null request skips this step.
        request?.retryPolicy = DefaultRetryPolicy(60000, 0, 1F)
    }

    class Text2VoiceInput(private val params: Map<String?, Any?>?) : StreamInput() {
        /**
         * Fills the base-class fields that pick ResultBean as the final result, ByteArray as the
         * chunk type, and the request path.
         */
        init {
            __aClass = ResultBean::class.java
            __streamClass = ByteArray::class.java
            __url = "/quickai/tools/text2VoiceStream"
            __forceMethod = true
        }

        override fun getParams(): Map<String?, Any?> {
            // Null params give an empty mutable map, and otherwise the params pass through toMutableMap.
            return params?.let { it.toMutableMap() } ?: mutableMapOf()
        }

        /**
         * The string is built from the encrypted pid, the path, then key=value& for each param.
         * For example, {text=hi} gives the encrypted pid followed by
         * /quickai/tools/text2VoiceStream?text=hi&.
         */
        override fun toString(): String {
            val builder = StringBuilder()
            builder.append(NetConfigManager.encryptString(__pid))
            builder.append(__url)
            builder.append("?")
            params?.forEach { (key, value) ->
                builder.append("$key=$value&")
            }
            return builder.toString()
        }
    }

    class VoiceStreamForwarder(private val events: EventChannel.EventSink?) : NetStream.StreamListener<ByteArray?>() {
        /**
         * A null chunk is still sent, as a map whose data is null.
         */
        override fun onStream(s: ByteArray?) {
            val map = LinkedHashMap<String, Any?>()
            map["data"] = s
            events?.success(map)
        }
    }

    class VoiceSuccessListener(private val events: EventChannel.EventSink?, private val startTime: Long) :
        Net.SuccessListener<ResultBean>() {
        override fun onResponse(response: ResultBean?) {
            // The stream ends here without the response being sent to Flutter.
            sendSuccess(events, response, startTime)
        }
    }

    class VoiceErrorListener(private val events: EventChannel.EventSink?, private val startTime: Long) :
        Net.ErrorListener() {
        override fun onErrorResponse(error: NetError) {
            sendError(events, error, startTime)
        }
    }

    private fun sendError(events: EventChannel.EventSink?, error: NetError?, startTime: Long) {
        var errorTips = error?.message
        // This is quote-swapped like FlutterStreamApi.sendError so the message fits inside the
        // JSON string below.
        if (errorTips?.contains("\"") == true) errorTips = errorTips.replace("\"".toRegex(), "'")
        val errCode = error?.errorCode?.errorNo
        val responseStr =
            "{\"errorTips\":\"" + errorTips + "\",\"data\":" + null + ",\"errCode\":" + errCode + ",\"loadTimes\":" + (System.currentTimeMillis() - startTime) + "}"
        Logger2.logInfo(TAG, "response fail $responseStr")
        val responseMap = HashMap<String?, Any?>()
        responseMap["errorTips"] = errorTips
        responseMap["errCode"] = errCode
        responseMap["loadTimes"] = (System.currentTimeMillis() - startTime)

        if (events != null) {
            // A null errCode reaches Flutter as the code text "null".
            events.error(errCode.toString(), errorTips, responseStr)
        }
    }

    private fun sendSuccess(events: EventChannel.EventSink?, response: Any?, startTime: Long) {
        val successStr =
            "{\"errorTips\":\"" + "" + "\",\"errCode\":" + 0 + ",\"loadTimes\":" + (System.currentTimeMillis() - startTime) + ",\"data\":" + null + "}"
        // Only the log receives this summary; the sink sees just the end of the stream.
        Logger2.logInfo(TAG, "response success $successStr")
        val successMap = HashMap<String?, Any?>()
        successMap["errorTips"] = ""
        successMap["errCode"] = 0
        successMap["loadTimes"] = (System.currentTimeMillis() - startTime)
        successMap["data"] = response

        events?.endOfStream()
    }

}
