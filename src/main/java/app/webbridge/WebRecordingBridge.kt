/*
 * Sends two bridge actions to a web page and turns each JavaScript reply into a (flag, errMsg)
 * pair for the caller's callback. startNaRecording reads canRecord from the reply and
 * requestPageCommentStatus reads isRendering. Both go through a parse helper that logs the raw
 * reply first.
 */
package app.webbridge

import app.bridge.JsBridge
import app.util.logChat
import com.baidu.homework.common.ui.widget.HybridWebView
import com.syronix.common.web.WebView
import org.json.JSONObject

/**
 * Queries the page through JavaScript and reports the parsed status to a callback.
 * If the result cannot be parsed, the callback gets (true, "").
 */
internal object WebRecordingBridge {
    fun parseCanRecord(function: (Boolean, String) -> Unit, reply: String) {
        try {
            logChat("getAudioStatus :: $reply")
            val jsonObject = JSONObject(reply)
            // Missing keys give false and an empty message via optBoolean and optString, while a
            // reply that is not a JSON object ends in the catch.
            function(jsonObject.optBoolean("canRecord"), jsonObject.optString("errMsg"))
        } catch (e: Exception) {
            function(true, "")
            logChat("getAudioStatus :: ${e.message}")
        }
    }

    fun parseRenderingStatus(function: (Boolean, String) -> Unit, reply: String) {
        try {
            logChat("getAudioStatus :: $reply")
            val jsonObject = JSONObject(reply)
            function(jsonObject.optBoolean("isRendering"), jsonObject.optString("errMsg"))
        } catch (e: Exception) {
            function(true, "")
            logChat("getAudioStatus :: ${e.message}")
        }
    }

    fun startNaRecording(webView: HybridWebView, callback: (Boolean, String) -> Unit) {
        webView.evaluateJavascript(JsBridge.newBuilder().action("onNaStartRecording").build()) {
            parseCanRecord(callback, it)
        }
    }

    fun requestPageCommentStatus(view: WebView?, callback: (Boolean, String) -> Unit) {
        // With a null view no script runs and the callback is never called.
        view?.evaluateJavascript(
            JsBridge.newBuilder().action("getPageCommentStatus").build()
        ) {
            parseRenderingStatus(callback, it)
        }
    }
}
