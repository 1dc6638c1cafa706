/*
 * Builds one shared request queue and issues streaming HWStreamRequest calls through it.
 * getRequestQueue creates the queue on first use, with its cache in a "volley" folder under the
 * cache directory, its network config built by NetConfigManager, and results delivered on the main
 * thread through HandlerDelivery. postRequest wraps the caller's listeners in delegates from Net
 * and serves a cached response first when the input asks for it. It then picks the request form
 * from the file or byte arguments, checks the network and the URL, and enqueues POST requests at
 * once, while other methods get their URL built or signed on a background worker first. Stream
 * chunks reach the caller only while its context and listener are still referenced and its
 * Activity is not finishing.
 */
package app.stream2

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.android.volley.BaseDefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.RequestContextTracker
import com.baidu.homework.common.net.CacheProxy
import com.baidu.homework.common.net.ErrorCode
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.Net.SuccessListener
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.core.HWNetwork
import com.baidu.homework.common.net.model.v1.common.InputBase
import com.baidu.homework.common.utils.NetworkUtils
import com.baidu.homework.common.utils.StorageUtils
import com.dradenor.log.SLog
import app.net.config.AppContextHolder
import app.net.config.NetConfigManager
import storage.Storage
import java.io.File
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import task.AsyncRunner

object NetStream {
    private var requestQueue: RequestQueue? = null

    /**
     * Gets the storage from NetConfigManager and sets the retry policy, SSL socket factory and
     * proxy on it. createRequestQueue passes this to HWNetwork as a lambda rather than as a built
     * value.
     */
    private fun buildConfig(): Storage {
        val storage = NetConfigManager.getStorage()
        storage.setRetryPolicy(NetConfigManager.getRetryPolicy())
        storage.setSslSocketFactory(NetConfigManager.getSslSocketFactory())
        storage.setProxy(NetConfigManager.getProxy())
        return storage
    }

    private fun switchCacheDir(cacheProxy: CacheProxy) {
        val cacheDir = File(StorageUtils.getDir(StorageUtils.Dir.CACHE), "volley")
        cacheProxy.switchCache(cacheDir)
    }

    /**
     * Moves the cache on a new thread so the caller's thread does not wait for the directory
     * switch.
     */
    private fun switchCacheAsync(cacheProxy: CacheProxy, listener: StorageUtils.CacheDir.CacheDirListener) {
        Thread { switchCacheDir(cacheProxy) }.start()
    }

    /**
     * Falls back to the current Activity from AppContextHolder when given a non-Activity context,
     * such as the application context.
     */
    private fun getActivity(context: Context): Activity? {
        return if (context is Activity) {
            context
        } else {
            AppContextHolder.getCurrentActivity()
        }
    }
    
    /**
     * Synchronized so that two threads calling this at the same time for the first time cannot
     * build two queues. The queue is built on the application context.
     */
    @Synchronized
    fun getRequestQueue(): RequestQueue {
        if (requestQueue == null) {
            requestQueue = createRequestQueue(AppContextHolder.getApplication())
        }
        return requestQueue!!
    }
    
    fun createRequestQueue(context: Context): RequestQueue {
        val cacheDir = File(StorageUtils.getDir(StorageUtils.Dir.CACHE), "volley")
        val network = HWNetwork { buildConfig() }
        val cacheProxy = CacheProxy(cacheDir)
        // Whenever the storage cache directory changes, the cache proxy is repointed at the new
        // "volley" folder.
        StorageUtils.setCacheDirListener { listener -> switchCacheAsync(cacheProxy, listener) }
        val delivery = HandlerDelivery(Handler(Looper.getMainLooper()))
        // In Volley's constructor, the 2 is the size of the network dispatcher thread pool.
        val queue = RequestQueue(cacheProxy, network, 2, delivery)
        queue.start()
        return queue
    }
    
    fun isUrlValid(input: InputBase?): Boolean {
        val url = input?.toString() ?: return false
        return url.contains("http") || url.contains("https")
    }
    
    /**
     * work builds the final URL on AsyncRunner's worker: a regular request uses the input's string
     * as is, and any other request gets Net.appendSign. post then sets that URL and enqueues the
     * request.
     */
    private class SignedRequestTask(
        private val input: InputBase,
        private val request: HWStreamRequest<*, *>
    ) : AsyncRunner.AsyncWorker<String>() {
        override fun work(): String {
            return if (input.configHelper.isRegularRequest) {
                input.toString()
            } else {
                Net.appendSign(input)
            }
        }
        
        override fun post(encodedUrl: String) {
            request.setUrl(encodedUrl)
            getRequestQueue().add(request)
        }
    }
    
    /**
     * The two references are filled only on the wrapper that createDelegateListeners builds; the
     * caller's own listener just implements onStream.
     */
    abstract class StreamListener<S> {
        var contextWeakReference: SoftReference<Context>? = null
        var streamListenerWeakReference: SoftReference<StreamListener<S>>? = null
        
        abstract fun onStream(stream: S)
    }

    /**
     * Drops a chunk when either soft reference has been cleared or the context is a finishing
     * Activity; otherwise it forwards the chunk to the caller's listener.
     */
    private class WeakStreamListener : StreamListener<Any?>() {
        override fun onStream(stream: Any?) {
            val context = contextWeakReference?.get()
            val streamListener = streamListenerWeakReference?.get()
            if (context == null || streamListener == null) {
                SLog.d("NetStream", "context $context  or streamListenerWeakReference ${streamListenerWeakReference?.get()} is Null  ")
                return
            }
            if (context is Activity && context.isFinishing) {
                SLog.d("NetStream", "Activity finishing, cancel callback for url " + "%s")
                return
            }
            streamListenerWeakReference?.get()?.onStream(stream)
        }

    }

    @Suppress("UNCHECKED_CAST")
    fun <R, S> createDelegateListeners(
        context: Context?,
        streamListener: StreamListener<S>?,
        successListener: SuccessListener<R>?,
        errorListener: Net.ErrorListener?,
        input: InputBase?,
        clazz: String?
    ): Array<Any?> {
        // Net does not expose createDelegateListener, so it is called through reflection.
        val createDelegateListenerMethod = Net::class.java
            .getDeclaredMethod(
                "createDelegateListener",
                Context::class.java,
                SuccessListener::class.java,
                Net.ErrorListener::class.java,
                InputBase::class.java,
                String::class.java
            )
        createDelegateListenerMethod.isAccessible = true
        // A null receiver means the static method is invoked. Index 0 holds the delegate success
        // listener and index 1 the delegate error listener, as postRequest reads them.
        val listeners = createDelegateListenerMethod.invoke(
            null, context, successListener, errorListener, input, clazz
        ) as Array<Any?>

        // The stream callback holds the caller's context and listener only through soft references.
        val cb: StreamListener<Any?> = WeakStreamListener()
        cb.contextWeakReference = SoftReference<Context>(context)
        cb.streamListenerWeakReference = SoftReference<StreamListener<S>>(streamListener) as SoftReference<StreamListener<Any?>>

        // copyOf(3) resizes to three slots and index 2 takes the stream wrapper, so a two-element
        // result becomes [success, error, cb].
        return listeners.copyOf(3).also { it[2] = cb }
    }

    fun <R, S> postRequest(
        context: Context,
        input: InputBase,
        fileFields: List<String>?,
        file: List<File>?,
        bytes: List<ByteArray>?,
        callback: StreamListener<S>?,
        successListener: SuccessListener<R>,
        errorListener: Net.ErrorListener?
    ): HWStreamRequest<R, S> {
        val delegateListeners = createDelegateListeners(context, callback, successListener, errorListener, input, null)
        @Suppress("UNCHECKED_CAST")
        val delegateSuccessListener = delegateListeners[0] as SuccessListener<R>
        val delegateErrorListener = delegateListeners[1] as Net.ErrorListener
        @Suppress("UNCHECKED_CAST")
        val finalCallback = delegateListeners[2] as StreamListener<S>

        // The cached response is handed to the delegate before any network call, so the caller can
        // see cached data before fresh data arrives.
        if (input.__needCache) {
            val o = Net.Entity(input).read()
            if (o != null) {
                delegateSuccessListener.onCacheResponse(o as R?)
            }
        }

        // file takes precedence over bytes when both are given. Only the plain request wraps its
        // success listener in CachingSuccessListener.
        val request = when {
            file != null -> HWStreamRequest.createFileListRequest(input, fileFields, file, finalCallback, delegateSuccessListener, delegateErrorListener)
            bytes != null -> HWStreamRequest.createByteListRequest(input, fileFields, bytes, finalCallback, delegateSuccessListener, delegateErrorListener)
            else -> HWStreamRequest.createRequest(input, finalCallback, CachingSuccessListener(input, delegateSuccessListener, context), delegateErrorListener) as HWStreamRequest<R, S>
        }

        // Links the delegate to the underlying request so CachingSuccessListener can read the raw
        // response later.
        delegateSuccessListener.mHWRequest = request.request
        AppContextHolder.trackRequest(getActivity(context), input)
        if (NetworkUtils.isNetworkAvailable()) {
            if (isUrlValid(input)) {
                NetConfigManager.prepareRequest(input, request.request)
                request.initCommonCookies()
                RequestContextTracker.register(request, WeakReference(context))
                // POST requests go straight onto the queue; other methods wait for
                // SignedRequestTask to set the URL and enqueue them.
                if (request.getMethod() == Request.Method.POST) {
                    getRequestQueue().add(request)
                } else {
                    AsyncRunner.execute(SignedRequestTask(input, request))
                }
            } else {
                // These errors go to the caller's own errorListener, not the delegate, and the
                // request is returned without being queued.
                errorListener?.onErrorResponse(NetError(ErrorCode.CLIENT_URL_INVALID_EXCEPTION, ""))
            }
        } else {
            errorListener?.onErrorResponse(NetError(ErrorCode.CLIENT_NO_NETWORK_EXCEPTION, "网络异常"))
        }
        // A digits-only "timeout" value such as "15000" sets 15000 ms on a BaseDefaultRetryPolicy.
        // Values such as "15s", or an empty value, leave the policy unchanged.
        val timeout = input.configHelper.getValue("timeout")
        if (!TextUtils.isEmpty(timeout) && TextUtils.isDigitsOnly(timeout)) {
            val policy = request.getRetryPolicy()
            if (policy is BaseDefaultRetryPolicy) {
                policy.setTimeoutMs(timeout!!.toInt())
            }
        }
        return request
    }
    
    /**
     * Saves the response when the input asks for caching, passes the request's raw response to
     * AppContextHolder when the delegate is linked to a request, then forwards the parsed response
     * to the delegate.
     */
    private class CachingSuccessListener(
        private val input: InputBase,
        private val listener: SuccessListener<*>?,
        private val context: Context
    ) : SuccessListener<Any?>() {

        @Suppress("UNCHECKED_CAST")
        override fun onResponse(response: Any?) {
            if (input.__needCache) {
                Net.Entity(input).save(response, null as File?)
            }
            if (listener != null) {
                if (listener.mHWRequest != null) {
                    val raw = listener.mHWRequest.getRawResponse()
                    AppContextHolder.saveResponse(getActivity(context), input, raw)
                }
                (listener as SuccessListener<Any?>).onResponse(response)
            }
        }
    }
}
