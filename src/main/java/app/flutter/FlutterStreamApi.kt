/*
 * Runs a server-sent-events request for Flutter and relays its results over an EventChannel sink.
 * startStream turns the arguments into JSON and wires StreamRequester so that each raw line goes
 * through StreamForwarder into SseEventParser, whose parsed events StreamEventSender pushes to the
 * sink. Success ends the stream, and failure is reported through events.error. Error code 5994
 * also shows one confirmation dialog at a time, guarded by the shared dialogShowing flag;
 * confirming logs the user out and opens the index screen.
 */
package app.flutter

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import app.AppContext
import app.stream.StreamRequester
import app.stream2.NetStream
import app.util2.Logger2
import app.session.UserSession
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.net.action.SseEventParser
import com.bridania.atp.utils.showPositiveDialog
import com.net.stream.ResultBean
import io.flutter.plugin.common.EventChannel
import org.json.JSONException
import org.json.JSONObject

object FlutterStreamApi {
    private val TAG = "FlutterStreamApi"

    /**
     * Shared by every stream: it is set before a dialog is shown, and cleared when that dialog is
     * dismissed or could not be created.
     */
    private var dialogShowing = false

    fun startStream(context: Context, arguments: Map<String?, Any?>?, events: EventChannel.EventSink?) {
        // Null arguments give an empty object, and a missing requestId then reads as an empty
        // string from optString.
        val dataMap = if (arguments != null) JSONObject(arguments) else JSONObject()
        val requestId = dataMap.optString("requestId")
        // Taken before the request starts, so loadTimes in both the success and the error reports
        // covers the whole round trip.
        val startTime = System.currentTimeMillis()
        val eventParser = SseEventParser(
            StreamEventSender(requestId, events)
        )
        StreamRequester.startStream(
            context,
            dataMap,
            ResultSuccessListener(events, startTime),
            ResultErrorListener(events, startTime),
            StreamForwarder(eventParser)
        )
    }

    class StreamEventSender(private val requestId: String?, private val events: EventChannel.EventSink?) :
        SseEventParser.EventListener {
        /**
         * The id, event type and data come from the parser for one complete SSE event, not for a
         * single raw line.
         */
        override fun onEvent(id: String, event: String, data: String) {
            try {
                val eventData = LinkedHashMap<String?, Any?>()
                eventData["id"] = id
                eventData["eventType"] = event
                eventData["data"] = data

                val map = LinkedHashMap<String?, Any?>()
                map["requestId"] = requestId
                map["data"] = eventData

                // Only the event itself is sent to Flutter
                events?.success(eventData)
            } catch (e: JSONException) {
                throw RuntimeException(e)
            }
        }
    }

    class ResultSuccessListener(private val events: EventChannel.EventSink?, private val startTime: Long) :
        Net.SuccessListener<ResultBean>() {
        override fun onResponse(response: ResultBean?) {
            // Flutter gets no payload on completion; the only signal it sees is the end of the
            // stream.
            sendSuccess(events, response, startTime)
            events?.endOfStream()
        }

    }

    class ResultErrorListener(private val events: EventChannel.EventSink?, private val startTime: Long) :
        Net.ErrorListener() {
        override fun onErrorResponse(error: NetError) {
            sendError(events, error, startTime)
        }
    }

    class StreamForwarder(private val sseEventParser: SseEventParser) : NetStream.StreamListener<String>() {
        /**
         * The parser collects these lines and calls StreamEventSender once an event is complete.
         */
        override fun onStream(s: String) {
            sseEventParser.processLine(s)
        }
    }

    private fun sendError(events: EventChannel.EventSink?, error: NetError?, startTime: Long) {
        var errorTips = error?.message
        // Double quotes become single quotes so the message can sit inside the hand-built JSON
        // string, e.g. say "hi" becomes say 'hi'.
        if (errorTips?.contains("\"") == true) errorTips = errorTips.replace("\"".toRegex(), "'")
        // This is null when the error or its code is missing, and the error code sent to Flutter
        // is then the text "null".
        val errCode = error?.errorCode?.errorNo
        val responseStr =
            "{\"errorTips\":\"" + errorTips + "\",\"data\":" + null + ",\"errCode\":" + errCode + ",\"loadTimes\":" + (System.currentTimeMillis() - startTime) + "}"
        Logger2.logInfo(TAG, "response fail $responseStr")
        val responseMap = HashMap<String?, Any?>()
        responseMap["errorTips"] = errorTips
        responseMap["errCode"] = errCode
        responseMap["loadTimes"] = (System.currentTimeMillis() - startTime)


        if (events != null) {
            // Flutter receives the code as text, the message, and the JSON summary as details.
            events.error(errCode.toString(), errorTips, responseStr)
        }

        // errCode is nullable, so a null code never matches here.
        if (errCode == 5994) {
            if (!dialogShowing) {
                dialogShowing = true
                var dialog: Dialog? = null
                // With no current activity the dialog stays null, and the flag is reset below so a
                // later 5994 error can try again.
                AppContext.getCurrentActivity()?.let { activity ->
                    dialog = activity.showPositiveDialog(positiveAction = {
                        onDialogConfirm(activity)
                    })
                }
                if (dialog == null) {
                    dialogShowing = false
                }
                // Clearing the flag on dismiss lets the next 5994 error show a new dialog.
                dialog?.setOnDismissListener { onDialogDismissed(it) }
            }
        }
    }

    private fun onDialogConfirm(activity: Activity) {
        // Flutter is told about the account exit first, then the session is cleared, and finally
        // the index screen opens.
        FlutterMethodSender.sendAccountExit()
        UserSession.logout(null)
        IndexNavigator.openIndex(activity)
    }

    private fun onDialogDismissed(di: DialogInterface?) {
        dialogShowing = false
    }

    private fun sendSuccess(events: EventChannel.EventSink?, response: Any?, startTime: Long) {
        val successStr =
            "{\"errorTips\":\"" + "" + "\",\"errCode\":" + 0 + ",\"loadTimes\":" + (System.currentTimeMillis() - startTime) + ",\"data\":" + null + "}"
        Logger2.logInfo(TAG, "response success $successStr")
        val successMap = HashMap<String?, Any?>()
        successMap["errorTips"] = ""
        successMap["errCode"] = 0
        successMap["loadTimes"] = (System.currentTimeMillis() - startTime)
        successMap["data"] = response

        events?.endOfStream()
    }
}
