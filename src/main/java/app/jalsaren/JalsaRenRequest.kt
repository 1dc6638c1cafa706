package app.jalsaren

import android.os.Handler
import android.os.Looper
import com.baidu.homework.common.net.NetError
import com.dradenor.net.v2.Call
import com.dradenor.net.v2.NetCallback
import com.dradenor.net.v2.OkRequest
import com.dradenor.net.v2.Response
import com.net.stream.StreamMakeupInput
import org.json.JSONObject

/**
 * HTTP requests made for the hybrid side (the Flutter pages): a full url with its params, sent as
 * GET (0) or form POST (1) through the app's OkHttp stack with the given headers. The reply text
 * comes back on the main thread, whatever its errNo, unless reqParams names an errNo to fail on
 * ("check_resp_err").
 */
object JalsaRenRequest {

    interface RequestCallback {
        fun onFail(netError: NetError)
        fun onSuccess(response: Any)
    }

    private val okRequest by lazy { OkRequest() }
    private val mainHandler = Handler(Looper.getMainLooper())

    fun request(
        callback: RequestCallback,
        url: String,
        params: Map<String, Any?>,
        files: Map<String, Any?>?,
        method: Int,
        headers: JSONObject?,
        reqParams: JSONObject?
    ) {
        val input = StreamMakeupInput(url, params.filterValues { it != null }, method, String::class.java)
        headers?.keys()?.forEach { key ->
            input.extHeaders = (input.extHeaders ?: HashMap()).apply { put(key, headers.optString(key)) }
        }
        if (reqParams?.has("check_resp_err") == true) {
            input.configHelper.setCheckResponseErr(true, listOf(reqParams.optInt("check_resp_err")))
        }
        okRequest.enqueue(input, object : NetCallback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                mainHandler.post { callback.onSuccess(response.body()) }
            }

            override fun onErrorResponse(call: Call<String>, netError: NetError) {
                mainHandler.post { callback.onFail(netError) }
            }
        })
    }
}
