/*
 * Wraps an HWRequest in a Volley-style request that can pass a streamed response back piece by
 * piece before the final result arrives. Body, content type, params, priority, URL and
 * network-response parsing all go to the wrapped HWRequest. Headers are merged from the base
 * request, the input's extra headers and the static headers of Net. In preHandleResponse a JSON
 * Content-Type takes the normal path; any other response is read by lines or in fixed byte chunks,
 * each piece is handed to the queue's HandlerDelivery, and a synthetic success body is returned so
 * parsing still yields a result. The companion factories build the wrapped HWRequest and give the
 * same listeners to both objects.
 */
package app.stream2

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.AdUtils
import com.android.volley.BaseRequest
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.core.HWRequest
import com.baidu.homework.common.net.model.v1.common.InputBase
import com.google.gson.Gson
import com.net.stream.StreamInput
import com.dradenor.gson.GsonFactory
import com.dradenor.log.SLog
import app.net.config.NetConfigManager
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.File
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.reflect.Type
import java.nio.ByteBuffer
import org.apache.http.HttpResponse

class HWStreamRequest<R, S> : BaseRequest<R> {

    /**
     * The wrapped request that cancellation, cookies and parsing all act on.
     */
    val request: HWRequest<R>

    private val gson: Gson = GsonFactory.create(false)

    /**
     * The HTTP method is the input's __method only when __forceMethod is set, otherwise 1. The
     * base URL is NetConfigManager.getHost2() followed by the input's __url, though getUrl below
     * reports the wrapped request's URL instead.
     */
    constructor(
        mHwRequest: HWRequest<R>,
        lis: NetStream.StreamListener<S>?,
        successListener: Response.Listener<R>,
        errorListener: Response.ErrorListener
    ) : super(
        // 1 = POST
        if (mHwRequest.inputBase.__forceMethod) mHwRequest.inputBase.__method else 1,
        NetConfigManager.getHost2() + mHwRequest.inputBase.__url, errorListener
    ) {
        request = mHwRequest
        streamCallback = lis
        this.successListener = successListener
        this.errorListener = errorListener
    }

    /**
     * When this is null, stream pieces are dropped without any error.
     */
    private val streamCallback: NetStream.StreamListener<S>?

    private var successListener: Response.Listener<R>

    private val errorListener: Response.ErrorListener

    val inputBase: InputBase?
        get() = request.inputBase

    override fun addRequestHeader(key: String?, value: String?) {
        super.addRequestHeader(key, value)
    }

    /**
     * Casts each piece to S without a check. A null piece is still passed to onStream as null, and
     * nothing happens when no listener was given.
     */
    fun deliverStream(stream: Any?) {
        stream?.let {
            streamCallback?.onStream(it as S)
        } ?: let { streamCallback?.onStream(null as S) }
    }

    override fun deliverError(error: VolleyError?) {
        errorListener.onErrorResponse(error)
    }

    override fun deliverResponse(response: R) {
        successListener.onResponse(response)
    }

    /**
     * Returned after streaming ends: errNo 0, errMsg "succ" and empty data, so the wrapped parser
     * sees a success.
     */
    fun emptySuccessBody(): ByteArray {
        return "{\n\t\"errNo\": 0,\n\t\"errMsg\": \"succ\",\n\t\"data\": {\n\t\t\n\t}\n}".toByteArray()
    }

    /**
     * The reason is ignored; only the wrapped request is cancelled.
     */
    fun finish(why: String?) {
        request.cancel()
    }


    override fun getBody(): ByteArray {
        return request.body
    }

    override fun getBodyContentType(): String {
        return request.bodyContentType
    }

    /**
     * Later puts override earlier ones: Net's static headers win over the input's extHeaders,
     * which win over the base headers. The two cookie entries are set through addRequestHeader,
     * not put into this map directly.
     */
    override fun getHeaders(): MutableMap<String, String> {
        val headers = super.getHeaders()
        request.inputBase.extHeaders?.let {
            headers.putAll(it)
        }
        Net.getStaticHeaders()?.let {
            headers.putAll(it)
        }
        addRequestHeader("X-Wap-Proxy-Cookie", "none")
        addRequestHeader("Cookie", request.cookies)
        return headers
    }

    override fun getParams(): MutableMap<String, String> {
        return request.getParams()
    }

    override fun getPriority(): Request.Priority {
        return request.getPriority()
    }

    override fun getUrl(): String {
        return request.getUrl()
    }


    fun initCommonCookies() {
        return request.initCommonCookies()
    }


    override fun parseNetworkResponse(response: NetworkResponse?): Response<R> {
        return request.parseNetworkResponse(response)
    }

    /**
     * Decides between normal handling and streaming. When streaming, the return value is what the
     * wrapped parser later turns into the final response.
     */
    override fun preHandleResponse(response: HttpResponse?): ByteArray {
        SLog.w("HWStreamRequest", response.toString())
        //尝试走一下Stream.
        val contentTypeHeader = response?.getFirstHeader("Content-Type")
        // Only a Content-Type containing "json", such as application/json, selects normal
        // handling. A null response, a missing header or any other type falls through to
        // streaming.
        val needUseNormalParseHandler = response != null && contentTypeHeader != null && contentTypeHeader.value != null &&
                contentTypeHeader.value.contains("json")

        val useNormalHandler = needUseNormalParseHandler
        if (useNormalHandler) {
            return super.preHandleResponse(response)
        }

        if (response != null && response.entity != null) {
            val content = response.entity.content
            if (content != null) {
                val inputStreamReader = InputStreamReader(content)
                //HandlerDelivery不一定有。
                val delivery = requestQueue.responseDelivery
                // Pieces can only be pushed through a HandlerDelivery. With any other delivery,
                // the whole entity is read into bytes and handled as an ordinary response.
                if (delivery !is HandlerDelivery) {
                    return AdUtils.toByteArray(response.entity)
                }
                val br = BufferedReader(inputStreamReader)
                var line: String?
                var first = true
                val streamInput = inputBase as? StreamInput
                // Text mode: each line read is one piece.
                if (streamInput != null && streamInput.__streamClass == String::class.java) {
                    //解析所有的流。然后block即可。
                    while (br.readLine().also { line = it } != null) {
                        // Cancellation is checked once per line. The readers are closed and an
                        // empty body is returned instead of the success body.
                        if (isCanceled) {
                            finish("canceled-at-delivery")
                            SLog.i("HWStreamRequest", "preHandleResponse Stream canceled by request")
                            br.close()
                            content.close()
                            return ByteArray(0)
                        }
                        SLog.i("HWStreamRequest", "preHandleResponse Stream $line")
                        val lis = line
                        // 解析失败时回调null
                        val lisObject: Any? = if (streamInput.__streamClass == String::class.java) lis else try {
                            gson.fromJson<Any>(lis, streamInput.__streamClass as Type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }

                        // 首行即为错误响应时直接返回
                        if (first && lisObject is String && (lisObject.contains("errNo") && lisObject.contains("errMsg"))) {
                            br.close()
                            content.close()
                            return lisObject.toByteArray()
                        }
                        // 将当前处理的json流，进行回调, 返回的是数据类型
                        delivery.deliver(this, lisObject)
                        // Clearing the flag here limits the error check above to the first line.
                        first = false
                    }
                } else if (streamInput != null && streamInput.__streamClass == ByteArray::class.java) {
                    //响应的内容如果是字节流。那么需要这里自己组装好。首先增大Buff，然后进行网络IO
                    val inputStream = if (content is BufferedInputStream) {
                        content as InputStream
                    } else {
                        BufferedInputStream(content)
                    }
                    val BUFFER_SIZE = 1024 * 8
                    val bytes: ByteArray =  ByteArray(BUFFER_SIZE)
                    // The capacity is 4 x 8192 = 32768. After each flush fewer than 8192 bytes
                    // remain, and one read adds at most 8192, so the position stays below 16384
                    // and put never overflows.
                    val buffer = ByteBuffer.allocate(BUFFER_SIZE * 4)
                    val tempBytes: ByteArray =  ByteArray(BUFFER_SIZE)
                    var readedBytes: Int
                    while (inputStream.read(bytes, 0, bytes.size).also { readedBytes = it } != -1) {
                        if (isCanceled) {
                            finish("canceled-at-delivery")
                            SLog.i("HWStreamRequest", "preHandleResponse Stream canceled by request")
                            inputStream.close()
                            br.close()
                            content.close()
                            return ByteArray(0)
                        }
                        SLog.i("HWStreamRequest", "preHandleResponse Stream ${null}")

                        val data = if (streamInput.__streamClass == ByteArray::class.java){
                            bytes.copyOf(readedBytes)
                        }else{
                            ByteArray(0)
                        }

                        //将bytes放入buff中
                        //当数据足够分割的时候，进行分割。并且开始回调。
                        buffer.put(data)
                        // Example: reads of 5000 and 5000 bytes bring the position to 10000. Then
                        // 8192 bytes are delivered, and compact moves the remaining 1808 to the
                        // front for the next round.
                        if (buffer.position() >= BUFFER_SIZE){
                            buffer.flip()
                            buffer[tempBytes]
                            val deliverBytes = tempBytes.copyOf(BUFFER_SIZE)
                            delivery.deliver(this, deliverBytes)
                            buffer.compact()
                        }
                    }

                    // Bytes left after the last read go out as one shorter final chunk; with 1808
                    // bytes left, a 1808-byte chunk is delivered.
                    if (buffer.position() > 0){
                        val endBytes = ByteArray(buffer.position())
                        buffer.flip()
                        buffer[endBytes]
                        delivery.deliver(this, endBytes)
                        buffer.compact()
                    }
                } else {
                    // Any input that is not a StreamInput, or whose __streamClass is neither
                    // String nor ByteArray, is rejected here.
                    throw IllegalAccessError("${this.inputBase?.javaClass}" + " MUST extends StreamInput.class!!! 需要继承StreamInput类，并添加__streamClass 需要转化类型")
                }
                // Reached once the stream is read to its end without cancellation.
                br.close()
                content.close()
                SLog.i("HWStreamRequest", "preHandleResponse Stream Done")
            }
        }
        SLog.i("HWStreamRequest", "preHandleResponse handle Done")
        // Also reached when the response, its entity or its content is null.
        return emptySuccessBody()
    }

    /**
     * Both the base and the wrapped request prepare their URL, base first.
     */
    override fun prepareUrl() {
        super.prepareUrl()
        request.prepareUrl()
    }

    /**
     * The new URL goes only to the wrapped request, which getUrl reads.
     */
    override fun setUrl(url: String?) {
        request.setUrl(url)
    }


    companion object {

        /**
         * Wraps a multi-part request built from in-memory byte arrays, with fileNameList naming
         * the parts. The same listeners go to the inner HWRequest and to this wrapper.
         */
        fun <R, S> createByteListRequest(
            input: InputBase,
            fileNameList: List<String>?,
            fileBytes: List<ByteArray?>,
            lis: NetStream.StreamListener<S>?,
            successListener: Net.SuccessListener<R>,
            errorListener: Net.ErrorListener
        ): HWStreamRequest<R, S> {
            return HWStreamRequest(
                HWRequest.newByteListRequest(input, fileNameList, fileBytes, successListener, errorListener),
                lis,
                successListener, errorListener)
        }

        /**
         * Same as the byte-list variant, but the parts come from File objects.
         */
        fun <R, S> createFileListRequest(
            input: InputBase,
            fileNameList: List<String>?,
            files: List<File>,
            lis: NetStream.StreamListener<S>?,
            successListener: Net.SuccessListener<R>,
            errorListener: Net.ErrorListener
        ): HWStreamRequest<R, S> {
            return HWStreamRequest(
                HWRequest.newFileListRequest(input, fileNameList, files, successListener, errorListener),
                lis,
                successListener,errorListener)
        }

        /**
         * Wraps a plain request with no attached parts.
         */
        fun <R, S> createRequest(
            input: InputBase,
            lis: NetStream.StreamListener<S>?,
            successListener: Net.SuccessListener<R>,
            errorListener: Net.ErrorListener
        ): HWStreamRequest<R, S> {
            return HWStreamRequest(
                HWRequest.newRequest(input, successListener, errorListener), lis,
                successListener, errorListener)
        }

    }

}
