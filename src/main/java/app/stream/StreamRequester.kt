/*
 * Sends streaming HTTP requests described by a JSON params object and passes the response body,
 * line by line, to listeners on the main thread. startStream builds a StreamMakeupInput from the
 * url, query params, headers and config. executeStream then issues the call, ties it to a
 * StreamHandle and registers that handle under the request id. StreamCallback reads the body on
 * the callback thread and checks the cancel flag before each line. It posts each line, the final
 * success or an error to the main handler, and each of these outcomes except a streamed line also
 * posts removal of the registry entry.
 */
package app.stream

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.baidu.homework.common.net.ErrorCode
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.utils.ImageUrlUtil
import com.net.stream.ResultBean
import com.net.stream.StreamMakeupInput
import com.syronix.hybrid.stat.HybridStat
import com.syronix.hybrid.util.HyLogUtils
import com.dradenor.net.OkHttpClientFactory
import com.dradenor.net.v2.Call
import com.dradenor.net.v2.NetCallback
import com.dradenor.net.v2.OkRequest
import com.dradenor.net.v2.Response

import app.jalsaren.JalsaRenConfig

import fm.UrlUtil
import fm.forEachEntry

import ticket.DpTicketProvider

import app.stream2.NetStream

import zyb.okhttp3.OkHttpClient

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

internal object StreamRequester {
    private val client: OkHttpClient
    private val request: Lazy<OkRequest>
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        // One-minute read and connect timeouts allow for long-lived streams, and connection
        // failures are not retried, so a dropped connection ends as an error rather than being
        // resent.
        client = OkHttpClientFactory.getInstance()
            .createClientBuilder()
            .retryOnConnectionFailure(false)
            .readTimeout(1, TimeUnit.MINUTES)
            .connectTimeout(1, TimeUnit.MINUTES)
            .build()
        // The OkRequest is built on the first getRequest call and reuses the client configured
        // above.
        request = lazy { OkRequest(client) }
    }

    fun getRequest(): OkRequest = request.value
    fun getMainHandler(): Handler = mainHandler

    fun checkHeaderKeys(headers: JSONObject?) {
        if (!JalsaRenConfig.isEnabled || headers == null) return
        headers.forEachEntry { key, value ->
            checkHeaderKey(key, value.toString())
        }
    }

    private fun checkHeaderKey(key: String, value: String) {
        // Only logs a warning and never rejects; empty keys and keys starting with A to Z pass
        // silently, while a key like "content-type" triggers the warning.
        if (key.isEmpty() || key[0] in 'A'..'Z') return
        HyLogUtils.logger.w("CoreHttpRequest headers key's first char should be upper!")
    }

    private class StreamCallback(
        private val handle: StreamHandle,
        private val requestId: String,
        private val errorListener: Net.ErrorListener?,
        private val streamListener: NetStream.StreamListener<String>?,
        private val successListener: Net.SuccessListener<ResultBean>?
    ) : NetCallback<InputStream> {

        override fun onErrorResponse(call: Call<InputStream>, netError: NetError) {
            mainHandler.post { notifyError(errorListener, netError, requestId) }
        }

        override fun onResponse(call: Call<InputStream>, response: Response<InputStream>) {
            // The body is read synchronously on whichever thread delivers this callback, so only
            // the posted notifications run on the main thread.
            val reader = BufferedReader(InputStreamReader(response.body()))
            try {
                reader.use { r ->
                    var line: String?
                    var isFirstLine = true
                    // Cancellation is checked before each line; once canceled, the entry is
                    // removed and neither success nor error is reported.
                    while (r.readLine().also { line = it } != null) {
                        if (handle.isCanceled()) {
                            postRemoveStream(requestId)
                            return
                        }
                        handle.setStarted(true)
                        // A first line carrying errNo and errMsg is an error body from the server
                        if (isFirstLine && line!!.contains("errNo") && line!!.contains("errMsg")) {
                            // The substring test only decides whether to parse. A line that fails
                            // to parse, or parses but lacks either key, is streamed as normal
                            // data.
                            try {
                                val json = JSONObject(line!!)
                                if (json.has("errNo") && json.has("errMsg")) {
                                    val errNo = json.optInt("errNo")
                                    val errMsg = json.optString("errMsg")
                                    val unifiedNetError = NetError(ErrorCode.newErrorCode(errNo, errMsg, false), errMsg)
                                    mainHandler.post { notifyParseError(errorListener, unifiedNetError, requestId) }
                                    // Returning inside use still closes the reader, and skips the
                                    // success notification after an error body.
                                    return
                                }
                            } catch (e: JSONException) {
                                // Not a JSON error body, continue normal streaming
                            }
                        }
                        // Copied into a val so the posted lambda captures this line, not the var
                        // that the next readLine overwrites.
                        val streamLine = line!!
                        mainHandler.post { notifyStream(streamListener, streamLine) }
                        isFirstLine = false
                    }
                }
                // Posted only after readLine reaches the end of the body; the listener receives a
                // new, empty ResultBean.
                mainHandler.post { notifySuccess(successListener, requestId) }
            } catch (e: Exception) {
                // An exception thrown after cancel, such as a read interrupted by the cancelled
                // call, is treated as a quiet stop rather than reported.
                if (handle.isCanceled()) {
                    postRemoveStream(requestId)
                    return
                }
                mainHandler.post { notifyException(errorListener, e, requestId) }
            }
        }

        companion object {
            /**
             * These run on the main thread because they are only invoked through mainHandler.post;
             * each terminal notifier also drops the registry entry, while notifyStream keeps it
             * because more lines may follow.
             */
            fun notifyError(errorListener: Net.ErrorListener?, error: NetError?, requestId: String) {
                errorListener?.onErrorResponse(error)
                remove(requestId)
            }

            fun notifyParseError(errorListener: Net.ErrorListener?, netError: NetError, requestId: String) {
                errorListener?.onErrorResponse(netError)
                remove(requestId)
            }

            fun notifyStream(streamListener: NetStream.StreamListener<String>?, line: String) {
                streamListener?.onStream(line)
            }

            fun notifySuccess(successListener: Net.SuccessListener<ResultBean>?, requestId: String) {
                successListener?.onResponse(ResultBean())
                remove(requestId)
            }

            fun notifyException(errorListener: Net.ErrorListener?, e: Exception, requestId: String) {
                errorListener?.onErrorResponse(NetError(ErrorCode.CLIENT_NET_EXCEPTION, e))
                remove(requestId)
            }
        }
    }

    fun startStream(
        activity: Context,
        params: JSONObject,
        successListener: Net.SuccessListener<ResultBean>?,
        errorListener: Net.ErrorListener?,
        streamListener: NetStream.StreamListener<String>?
    ) {
        // Missing keys give empty strings or null objects, so only url is effectively required.
        val type = params.optString("type")
        val url = params.optString("url")
        val config = params.optJSONObject("config")
        val pathParams = params.optJSONObject("params")
        val headers = params.optJSONObject("headers")
        val requestId = params.optString("requestId")
        // An empty url returns silently without calling any listener or registering a stream.
        if (ImageUrlUtil.isEmpty(url)) return
        HybridStat.timestamp()
        // Only the exact string "post" selects method 1; anything else, including a missing type,
        // gives 0.
        val method = if (type == "post") 1 else 0
        val requestParams = mutableMapOf<String, Any>()
        pathParams?.let { json ->
            json.keys().forEach { key ->
                try {
                    requestParams[key] = json.get(key)
                } catch (e: JSONException) { e.printStackTrace() }
            }
        }
        // The collected params are merged into the url as query values, and are also passed
        // separately to StreamMakeupInput.
        val urlPlus = UrlUtil.getQueryValueFromUrl(url, requestParams)
        val headerUnwrap = headers ?: JSONObject()
        // These puts modify the caller's headers object when one was given.
        headerUnwrap.put("User-Agent-Forbid-Replace", "true")
        headerUnwrap.put("Dp-Ticket", DpTicketProvider.getTicket())
        checkHeaderKeys(headerUnwrap)
        val streamMakeupInput = StreamMakeupInput(urlPlus, requestParams, method, InputStream::class.java)
        headerUnwrap?.let { json ->
            json.keys().forEach { key ->
                val value = json.optString(key)
                // Headers with an empty key or value are skipped, and extHeaders is created on the
                // first header that passes.
                if (!ImageUrlUtil.isEmpty(key) && !ImageUrlUtil.isEmpty(value)) {
                    streamMakeupInput.extHeaders = (streamMakeupInput.extHeaders ?: HashMap()).apply { put(key, value) }
                }
            }
        }
        // Config values are stringified, so nested objects arrive as their JSON text.
        config?.let { json ->
            json.forEachEntry { key, value ->
                streamMakeupInput.configHelper.setValue(key, value.toString())
            }
        }
        executeStream(requestId, streamMakeupInput, successListener, errorListener, streamListener)
    }

    fun executeStream(
        requestId: String,
        input: StreamMakeupInput,
        successListener: Net.SuccessListener<ResultBean>?,
        errorListener: Net.ErrorListener?,
        streamListener: NetStream.StreamListener<String>?
    ) {
        // setCall must run before register, because eviction inside register calls isReleased,
        // which reads the call reference. Registering an id that is already present replaces the
        // old handle without cancelling it.
        val handle = StreamHandle(requestId)
        val call = getRequest().requestStream(input, StreamCallback(handle, requestId, errorListener, streamListener, successListener))
        handle.setCall(call)
        StreamRegistry.register(requestId, handle)
    }

    /**
     * Keeps the removal on the main thread, like the removals made by the notify methods.
     */
    private fun postRemoveStream(requestId: String) {
        mainHandler.post { remove(requestId) }
    }

    private fun remove(requestId: String) {
        StreamRegistry.remove(requestId)
    }
}
