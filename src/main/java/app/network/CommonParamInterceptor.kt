/*
 * Rewrites each outgoing request to carry the headers and query parameters held in its two maps,
 * plus a "_t" millisecond timestamp. It then passes the rebuilt request down the chain.
 */
package app.network

import android.text.TextUtils
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class CommonParamInterceptor : Interceptor {
    var headers: HashMap<String, String> = HashMap()
    var queryParams: HashMap<String, String> = HashMap()
    
    private fun appendQueryParams(
        request: Request,
        builder: Request.Builder,
        queryParams: HashMap<String, String>,
        timestamp: String?
    ) {
        // 添加统一query param
        val httpUrlBuilder = request.url.newBuilder()
        if (queryParams.isNotEmpty()) {
            for (key in queryParams.keys) {
                val `val` = queryParams[key]
                // addQueryParameter appends, so a key already present in the URL ends up with two
                // values instead of being replaced.
                httpUrlBuilder.addQueryParameter(key, `val`)
            }
        }
        // 每一次请求添加单独的时间戳
        if (!TextUtils.isEmpty(timestamp)) {
            httpUrlBuilder.addQueryParameter("_t", timestamp)
        }
        // 添加之后的url
        builder.url(httpUrlBuilder.build())
    }
    
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        val newBuilder = originRequest.newBuilder()
        
        // 添加统一header
        val headerBuilder = originRequest.headers.newBuilder()
        if (headers.isNotEmpty()) {
            for ((key, `val`) in headers) {
                // Headers are added, not set, so a name the request already carries is sent twice.
                headerBuilder.add(key, `val`)
            }
        }
        newBuilder.headers(headerBuilder.build())
        
        // 添加统一query param
        val timestamp = System.currentTimeMillis().toString()
        appendQueryParams(originRequest, newBuilder, queryParams, timestamp)
        return chain.proceed(newBuilder.build())
    }
}
