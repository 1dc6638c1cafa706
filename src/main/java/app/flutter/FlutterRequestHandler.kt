/*
 * Runs HTTP requests for Flutter. handleMethodCall merges queryParameters and the JSON data fields
 * into one params map, builds the URL and headers, and hands them to JalsaRenRequest. Its
 * callbacks reach handleSuccess or handleFailure, and both answer through result.success with an
 * errorTips/errCode/loadTimes map. A successful response whose errNo is 5994 also opens a single
 * dialog whose confirm action logs out and reopens the index screen.
 */
package app.flutter

import android.app.Activity
import app.AppContext
import app.net.config.NetConfigManager
import app.util2.Logger2
import app.jalsaren.JalsaRenRequest
import com.baidu.homework.common.net.NetError
import com.bridania.atp.utils.UserAgentProvider
import com.bridania.atp.utils.showPositiveDialog
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONException
import org.json.JSONObject
import app.session.UserSession

/**
 * Flutter MethodChannel 请求处理
 */
object FlutterRequestHandler {

    private const val TAG = "FlutterRequestApi"
    /**
     * This flag is set while the logout dialog is up, so further matching responses do not open
     * another one. It is cleared when the dialog is dismissed or when no dialog could be shown.
     */
    private var dialogShowing = false

    fun handleMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val method = call.argument<String>("method")
        val baseUrl = call.argument<String>("baseUrl")
        val path = call.argument<String>("path")
        val data = call.argument<String>("data")

        var queryParamsMap: Map<String, Any?>? = null
        var antispam = "0"

        // When queryParameters is present, a missing or non-string "antispam" value keeps the
        // default "0".
        if (call.hasArgument("queryParameters")) {
            queryParamsMap = call.argument<Map<String, Any?>>("queryParameters")
            antispam = queryParamsMap?.get("antispam") as? String ?: "0"
        }

        var reqParams: JSONObject? = null
        // Only antispam "1" adds check_resp_err to the extra request params; otherwise reqParams
        // stays null.
        if (antispam == "1") {
            reqParams = JSONObject()
            reqParams.put("check_resp_err", 6)
        }
        val params: MutableMap<String, Any?> = mutableMapOf<String, Any?>()

        if (queryParamsMap != null) {
            for ((key, value) in queryParamsMap) {
                try {
                    params[key] = value
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        var paramsJson : JSONObject? = null
        if (!data.isNullOrBlank()) {
            try {
                paramsJson = JSONObject(data)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // Body fields are copied after the query parameters, so on a key clash the value from data
        // wins. Malformed data JSON is only printed, and the request goes on with the query
        // parameters alone.
        if (paramsJson != null) {
            for (key in paramsJson.keys()) {
                try {
                    params[key] = paramsJson[key]
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        // A non-blank baseUrl goes through NetConfigManager.encryptString to produce the host;
        // otherwise the default host from getHost2 is used. path is appended directly, with no
        // separator added.
        val url =
            if (!baseUrl.isNullOrBlank()) {
                val host = NetConfigManager.encryptString(baseUrl)
                "$host$path"
            } else {
                val host = NetConfigManager.getHost2()
                "$host$path"
            }

        val header = JSONObject()
        try {
            if (!header.has("User-Agent")) {
                header.put("User-Agent", UserAgentProvider.getUserAgent(AppContext.getApplication()))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        header.put("User-Agent-Forbid-Replace", "true")
        header.put("content-type", "application/x-www-form-urlencoded; charset=utf-8")
        header.put("flu", "1")

        Logger2.logInfo(TAG, "method $method")
        Logger2.logInfo(TAG, "url $url")
        Logger2.logInfo(TAG, "headers $header")
        Logger2.logInfo(TAG, "paramsMap ${JSONObject(params.toMap())}")

        // startTime travels into the callback, so loadTimes measures the whole round trip in
        // milliseconds.
        val startTime = System.currentTimeMillis()
        // The method match ignores case. POST passes 1 and GET passes 0 as the fifth argument. Any
        // other or missing method sends no request and leaves result unanswered.
        when {
            method.equals("POST", ignoreCase = true) -> {
                JalsaRenRequest.request(
                    PostRequestCallback(result, startTime),
                    url,
                    params,
                    null,
                    1,
                    header,
                    reqParams
                )
            }

            method.equals("GET", ignoreCase = true) -> {
                JalsaRenRequest.request(
                    GetRequestCallback(result, startTime),
                    url,
                    params,
                    null,
                    0,
                    header,
                    reqParams
                )
            }

            else -> {
                // 默认不处理
            }
        }
    }

    private class GetRequestCallback(
        private val result: MethodChannel.Result,
        private val startTime: Long
    ) : JalsaRenRequest.RequestCallback {
        override fun onFail(netError: NetError) {
            handleFailure(result, netError, startTime)
        }

        override fun onSuccess(response: Any) {
            handleSuccess(this.result, response, startTime)
        }
    }


    private class PostRequestCallback(
        private val result: MethodChannel.Result,
        private val startTime: Long
    ) : JalsaRenRequest.RequestCallback {

        override fun onFail(netError: NetError) {
            handleFailure(result, netError, startTime)
        }

        override fun onSuccess(response: Any) {
            handleSuccess(this.result, response, startTime)
        }
    }

    fun handleSuccess(result: MethodChannel.Result, response: Any, startTime: Long) {
        // This JSON string is only logged; Flutter gets the map built below, with the raw response
        // as data.
        val resp =
            "{\"errorTips\":\"\",\"errCode\":0,\"loadTimes\":${System.currentTimeMillis() - startTime},\"data\":$response}"

        Logger2.logInfo(TAG, "response success $resp")

        val responseMap = HashMap<String, Any?>().apply {
            put("errorTips", "")
            put("errCode", 0)
            put("loadTimes", System.currentTimeMillis() - startTime)
            put("data", response)
        }

        // Flutter is answered before the errNo check, so the logout dialog never delays or changes
        // the reply.
        result.success(responseMap)

        // The response is parsed again as JSON. A body that is not a JSON object throws, the
        // exception is printed, and the check is skipped. A missing errNo reads as 0.
        val dataJson = response.toString()
        if (dataJson.isNotEmpty()) {
            try {
                val json = JSONObject(dataJson)
                val errNo = json.optInt("errNo")
                if (errNo == 5994 && !dialogShowing) {
                    dialogShowing = true
                    val activity = AppContext.getCurrentActivity()
                    val dialog = activity?.let {
                        it.showPositiveDialog {
                            logoutAndOpenIndex(it)
                        }
                    }
                    // When no dialog was shown, because there is no current activity or none was
                    // returned, the flag is reset at once so a later response can try again.
                    if (dialog == null) dialogShowing = false
                    dialog?.setOnDismissListener { dialogShowing = false }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    fun handleFailure(result: MethodChannel.Result, netError: NetError, startTime: Long) {
        // Double quotes in the message become single quotes so the logged JSON-like string stays
        // well formed; for example, say "bad" becomes say 'bad'.
        var errorTips = netError.message
        if (errorTips?.contains("\"") == true) {
            errorTips = errorTips.replace("\"".toRegex(), "'")
        }

        val resp =
            "{\"errorTips\":\"$errorTips\",\"data\":\"\",\"errCode\":${netError.errorCode.errorNo},\"loadTimes\":${System.currentTimeMillis() - startTime}}"
        Logger2.logInfo(TAG, "response fail $resp")

        val responseMap = HashMap<String, Any?>().apply {
            put("errorTips", errorTips)
            put("errCode", netError.errorCode.errorNo)
            put("loadTimes", System.currentTimeMillis() - startTime)
        }

        // Failures are also delivered through success, with no data key, so Dart code tells them
        // apart by errCode.
        result.success(responseMap)
    }

    private fun logoutAndOpenIndex(activity: Activity) {
        // Flutter is told to exit the account before the session is cleared and the index screen
        // is opened.
        FlutterMethodSender.sendAccountExit()
        UserSession.logout(null)
        IndexNavigator.openIndex(activity)  // ← 这里 activity 已经是非空
    }
}
