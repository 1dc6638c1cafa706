/*
 * Static entry point for the app's network calls. Each post wraps the caller's listeners, builds
 * an HWRequest for the InputBase, and may first deliver a stored earlier reply. NetConfigManager
 * then prepares the request, it is registered with the context tracker, and it is added to one
 * lazily created RequestQueue whose results are delivered on the main looper. The same queue backs
 * the file downloader, and Entity keeps the last reply of inputs marked __needCache as JSON files.
 * Static maps hold extra common params and headers, and the url helpers and appendSign merge the
 * params into request urls.
 */
package com.baidu.homework.common.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.ExecutorDelivery;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.RequestContextTracker;
import com.android.volley.VolleyFileDownloader;
import com.baidu.homework.common.net.core.HWNetwork;
import com.baidu.homework.common.net.core.HWRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import app.net.config.AppContextHolder;
import app.net.config.NetConfigManager;
import storage.Storage;

/**
 * The app's HTTP facade: posts InputBase requests through one Volley queue (host, common params,
 * cookies and sign from NetConfigManager), delivers parsed replies on the main thread, downloads
 * files, keeps per-input reply caches and cancels the requests of a closing screen.
 */
public class Net {

    /** Session token sent with web urls ("token=") and to the hybrid pages. */
    public static String TOKEN = "";

    /**
     * Params added through setCommonParams. They are merged last in commonParams, so they override
     * any value with the same key.
     */
    private static final Map<String, String> sCommonParams = new ConcurrentHashMap<>();
    /**
     * getStaticHeaders returns this map itself, so callers change it in place; a concurrent map is
     * used because any thread may do so.
     */
    private static final Map<String, String> sStaticHeaders = new ConcurrentHashMap<>();
    /**
     * These three fields are created lazily under the class lock, and sCacheProxy is set only
     * inside getRequestQueue.
     */
    private static RequestQueue sRequestQueue;
    private static CacheProxy sCacheProxy;
    private static VolleyFileDownloader sFileDownloader;

    public abstract static class SuccessListener<T> implements Response.Listener<T> {
        /** The request this listener belongs to; its raw reply is read through it. */
        public HWRequest<?> mHWRequest;

        @Override
        public abstract void onResponse(T response);

        /** A reply kept from an earlier call (InputBase.__needCache), delivered before the fresh one. */
        public void onCacheResponse(T response) {
            // By default a cached reply also goes to onResponse, so a listener that does not
            // override this sees two onResponse calls: the cached reply, then the fresh one.
            onResponse(response);
        }
    }

    public abstract static class ErrorListener implements Response.ErrorListener {
        public abstract void onErrorResponse(NetError netError);

        @Override
        public final void onErrorResponse(VolleyError error) {
            // final, so subclasses handle only the NetError form; any other VolleyError is wrapped
            // in a new NetError first.
            onErrorResponse(error instanceof NetError ? (NetError) error : new NetError(error));
        }
    }

    /** Builds the stack for each request from the current config (rewriter, SSL, proxy). */
    public static Storage buildStorage() {
        // Each call copies the current retry policy, SSL socket factory and proxy from
        // NetConfigManager onto the storage it returns.
        Storage storage = NetConfigManager.getStorage();
        storage.setRetryPolicy(NetConfigManager.getRetryPolicy());
        storage.setSslSocketFactory(NetConfigManager.getSslSocketFactory());
        storage.setProxy(NetConfigManager.getProxy());
        return storage;
    }

    public static synchronized RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            // The response cache lives in the "volley" folder of the app cache directory. Four
            // network threads share that cache and a delivery bound to the main looper.
            sCacheProxy = new CacheProxy(new File(AppContextHolder.getContext().getCacheDir(), "volley"));
            sRequestQueue = new RequestQueue(sCacheProxy, new HWNetwork(Net::buildStorage), 4,
                    new ExecutorDelivery(new Handler(Looper.getMainLooper())));
            // Started once, on first use; later calls return the same running queue.
            sRequestQueue.start();
        }
        return sRequestQueue;
    }

    public static <T> HWRequest<T> post(Context context, InputBase input, SuccessListener<T> successListener, ErrorListener errorListener) {
        // The wrapped listeners go into the request, not the caller's. The caller's success
        // listener is still passed to addRequest so it can be linked to its request.
        Object[] listeners = createDelegateListener(context, successListener, errorListener, input, null);
        HWRequest<T> request = HWRequest.newRequest(input, delegateSuccess(listeners), (ErrorListener) listeners[1]);
        return addRequest(context, input, request, successListener);
    }

    public static <T> HWRequest<T> post(Context context, InputBase input, String fileField, byte[] bytes,
                                        SuccessListener<T> successListener, ErrorListener errorListener) {
        Object[] listeners = createDelegateListener(context, successListener, errorListener, input, null);
        HWRequest<T> request = HWRequest.newByteListRequest(input, Collections.singletonList(fileField),
                Collections.singletonList(bytes), delegateSuccess(listeners), (ErrorListener) listeners[1]);
        return addRequest(context, input, request, successListener);
    }

    public static <T> HWRequest<T> post(Context context, InputBase input, String fileField, File file,
                                        SuccessListener<T> successListener, ErrorListener errorListener) {
        Object[] listeners = createDelegateListener(context, successListener, errorListener, input, null);
        HWRequest<T> request = HWRequest.newFileListRequest(input, Collections.singletonList(fileField),
                Collections.singletonList(file), delegateSuccess(listeners), (ErrorListener) listeners[1]);
        return addRequest(context, input, request, successListener);
    }

    @SuppressWarnings("unchecked")
    private static <T> SuccessListener<T> delegateSuccess(Object[] listeners) {
        return (SuccessListener<T>) listeners[0];
    }

    /**
     * Order matters here. The listener is linked first, so a cached delivery can already read
     * mHWRequest. The cached reply is delivered on the calling thread before the request is
     * queued. The request is prepared and registered before add, because dispatcher threads may
     * pick it up at once.
     */
    private static <T> HWRequest<T> addRequest(Context context, InputBase input, HWRequest<T> request, SuccessListener<T> successListener) {
        if (successListener != null) {
            successListener.mHWRequest = request;
        }
        if (input.__needCache) {
            // read returns null when no file exists, __aClass is unset or parsing fails, so in
            // those cases only the network reply arrives. The cached reply goes to the caller's
            // listener directly, without the isAlive check.
            Object cached = new Entity(input).read();
            if (cached != null && successListener != null) {
                deliverCached(successListener, cached);
            }
        }
        NetConfigManager.prepareRequest(input, request);
        request.initCommonCookies();
        // Only a weak reference to the context is stored, so tracking does not keep an activity
        // alive.
        RequestContextTracker.register(request, new java.lang.ref.WeakReference<>(context));
        getRequestQueue().add(request);
        return request;
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliverCached(SuccessListener<T> listener, Object cached) {
        listener.onCacheResponse((T) cached);
    }

    /**
     * Wraps the caller's listeners: a finishing activity gets nothing, a cacheable input keeps its
     * fresh reply. Returns {success, error}.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object[] createDelegateListener(final Context context, final SuccessListener successListener,
                                                   final ErrorListener errorListener, final InputBase input, String clazz) {
        SuccessListener success = new SuccessListener() {
            @Override
            public void onResponse(Object response) {
                // The reply is saved before the liveness check, so the stored copy is refreshed
                // even after the screen has closed.
                if (input != null && input.__needCache) {
                    new Entity(input).save(response, null);
                }
                if (successListener != null && isAlive(context)) {
                    successListener.onResponse(response);
                }
            }

            @Override
            public void onCacheResponse(Object response) {
                if (successListener != null && isAlive(context)) {
                    successListener.onCacheResponse(response);
                }
            }
        };
        ErrorListener error = new ErrorListener() {
            @Override
            public void onErrorResponse(NetError netError) {
                if (errorListener != null && isAlive(context)) {
                    errorListener.onErrorResponse(netError);
                }
            }
        };
        return new Object[]{success, error};
    }

    private static boolean isAlive(Context context) {
        // Only an Activity can count as gone. Any other Context, and null, counts as alive.
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }

    /** Posts and waits for the parsed reply; null on error. Not for the main thread. */
    @SuppressWarnings("unchecked")
    public static <T> T postSync(InputBase input, Class<T> clazz) {
        // Either listener releases the latch. The error path leaves result[0] null, which is what
        // the caller gets back.
        final Object[] result = new Object[1];
        final CountDownLatch latch = new CountDownLatch(1);
        // An __aClass already set on the input takes precedence over clazz.
        if (input.__aClass == null) {
            input.__aClass = clazz;
        }
        HWRequest<T> request = HWRequest.newRequest(input, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                result[0] = response;
                latch.countDown();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                latch.countDown();
            }
        });
        request.initCommonCookies();
        getRequestQueue().add(request);
        try {
            latch.await();
        } catch (InterruptedException e) {
            // If the thread is interrupted, the flag is restored and whatever result has arrived
            // so far, usually null, is returned.
            Thread.currentThread().interrupt();
        }
        return (T) result[0];
    }

    /** Downloads url into a file in the cache directory. */
    public static void download(Context context, String url, final SuccessListener<File> successListener, final ErrorListener errorListener) {
        File dir = new File(AppContextHolder.getContext().getCacheDir(), "download");
        dir.mkdirs();
        // The file name is the url's hash in hex, an underscore, then the nanosecond clock, so
        // repeated downloads of one url get separate files; url "a" hashes to 97 and gives a name
        // starting "61_".
        File target = new File(dir, Integer.toHexString(url.hashCode()) + "_" + System.nanoTime());
        Request<?> request = getFileDownloader().download(target.getAbsolutePath(), url, new VolleyFileDownloader.Listener() {
            @Override
            public void onResponse(File file) {
                if (successListener != null && isAlive(context)) {
                    successListener.onResponse(file);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorListener != null && isAlive(context)) {
                    errorListener.onErrorResponse(error);
                }
            }
        });
        // Registered after the downloader has already queued the request, holding only a weak
        // reference to the context.
        RequestContextTracker.register(request, new java.lang.ref.WeakReference<>(context));
    }

    public static synchronized VolleyFileDownloader getFileDownloader() {
        if (sFileDownloader == null) {
            sFileDownloader = new VolleyFileDownloader(getRequestQueue());
        }
        return sFileDownloader;
    }

    /** Cancels every request started for this context (an activity being closed). */
    public static void cancelByContextRef(Context context) {
        RequestContextTracker.cancelAll(context);
    }

    /** Drops the cached replies and downloads. */
    public static void emptyImageCache() {
        // Called only for its side effect: it creates sCacheProxy if needed, so the clear below
        // has a cache to act on.
        getRequestQueue();
        sCacheProxy.clear();
        File[] files = new File(AppContextHolder.getContext().getCacheDir(), "download").listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Certificates that are not yet or no longer valid mostly mean a wrong device clock: asks the
     * user, on the main thread, to set the time.
     */
    public static void showSetTimePrompt() {
        // Posted to the main looper because a Toast needs a looper thread; this lets any thread
        // call the method.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                android.widget.Toast.makeText(AppContextHolder.getContext(),
                        "系统时间不正确，请设置正确的时间后重试", android.widget.Toast.LENGTH_LONG).show();
            }
        });
    }

    /** A value every request carries from now on (e.g. "did"). */
    public static void setCommonParams(String key, String value) {
        // A null value removes the key, since ConcurrentHashMap does not accept null values.
        if (value == null) {
            sCommonParams.remove(key);
        } else {
            sCommonParams.put(key, value);
        }
    }

    public static Map<String, String> getStaticHeaders() {
        return sStaticHeaders;
    }

    private static Map<String, String> commonParams() {
        // Later puts win. Provider values and the fixed token and os come first, config params
        // override them, and setCommonParams values override both; for example
        // setCommonParams("os", "x") replaces "android". The map is rebuilt on every call.
        Map<String, String> params = new HashMap<>();
        AppContextHolder.Provider provider = AppContextHolder.getProvider();
        if (provider != null) {
            params.put("cuid", String.valueOf(provider.getCuid()));
            params.put("vc", String.valueOf(provider.getVersionCode()));
            params.put("vcname", String.valueOf(provider.getVersionName()));
            params.put("channel", String.valueOf(provider.getChannel()));
        }
        params.put("token", TOKEN);
        params.put("os", "android");
        Map<String, String> configParams = NetConfigManager.getCommonParams();
        if (configParams != null) {
            params.putAll(configParams);
        }
        params.putAll(sCommonParams);
        return params;
    }

    /** Appends the common params the url does not hold yet, and the config's own (session) ones. */
    public static String appendUniqueCommonParamsForUrl(String url, InputBase input) {
        StringBuilder sb = new StringBuilder(url);
        // A url without '?' gets one, so the pairs appended below follow the start of a query.
        if (url.indexOf('?') < 0) {
            sb.append('?');
        }
        String query = url.substring(url.indexOf('?') + 1);
        for (Map.Entry<String, String> entry : commonParams().entrySet()) {
            // A key is skipped when the query starts with key= or contains &key=. For the query
            // "cuid=1&vc=2", both cuid and vc are skipped, while a key c would not match "cuid=1"
            // because the '=' is part of the test.
            if (entry.getValue() == null || query.startsWith(entry.getKey() + "=") || query.contains("&" + entry.getKey() + "=")) {
                continue;
            }
            sb.append('&').append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        // The config may append its own params to the same builder; it gets a fresh empty list.
        NetConfigManager.appendParams(input, new ArrayList<String>(), sb);
        return sb.toString();
    }

    public static String appendUniqueCommonParamsForInputBase(InputBase input, Object unused) {
        return appendUniqueCommonParamsForUrl(input.toString(), input);
    }

    /**
     * The input's url with the common params, its own params for a GET, and, once the anti-spam
     * library is ready, its sign over all params.
     */
    public static String appendSign(InputBase input) {
        StringBuilder sb = new StringBuilder(appendUniqueCommonParamsForInputBase(input, null));
        // Only a forced GET puts the input's own params into the url; otherwise they are not added
        // here.
        if (input.__forceMethod && input.__method == Request.Method.GET) {
            Map<String, Object> params = input.getParams();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // Null values, and keys that NetController reports as forbidden, stay out of
                    // the url.
                    if (entry.getValue() != null && !NetController.isForbiddenKey(entry.getKey())) {
                        sb.append('&').append(entry.getKey()).append('=').append(encode(String.valueOf(entry.getValue())));
                    }
                }
            }
        }
        if (NetConfigManager.isBaseUtilInitialized()) {
            List<String> signParams = new ArrayList<>();
            // The sign covers every pair already in the url, still URL-encoded. Splitting on '&'
            // yields empty pieces for "?&" or "&&", and those pieces are dropped.
            String query = sb.substring(sb.indexOf("?") + 1);
            for (String pair : query.split("&")) {
                if (!TextUtils.isEmpty(pair)) {
                    signParams.add(pair);
                }
            }
            Map<String, Object> params = input.getParams();
            // For a forced GET the params are already in the query, so adding them here would
            // count them twice. Otherwise they are added as raw key=value text, without encoding.
            if (params != null && !(input.__forceMethod && input.__method == Request.Method.GET)) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        signParams.add(entry.getKey() + "=" + entry.getValue());
                    }
                }
            }
            // Sorting makes the signed list independent of map and url order.
            Collections.sort(signParams);
            sb.append("&sign=").append(encode(NetConfigManager.getSign(signParams)));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            // UTF-8 is a charset every Java platform must support, so the raw-value fallback is
            // not expected to run.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** The last reply kept for an input (InputBase.__needCache), as JSON in the cache directory. */
    public static class Entity {
        private static final Gson GSON = new Gson();
        private final InputBase input;

        public Entity(InputBase input) {
            this.input = input;
        }

        private File file() {
            File dir = new File(AppContextHolder.getContext().getCacheDir(), "net_entity");
            dir.mkdirs();
            // Named by the hex hash of input.toString(), so inputs with the same string form share
            // one stored reply.
            return new File(dir, Integer.toHexString(input.toString().hashCode()));
        }

        public Object read() {
            File file = file();
            // Without a target class the JSON cannot be turned back into an object, so nothing is
            // read.
            if (!file.exists() || input.__aClass == null) {
                return null;
            }
            try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                return GSON.fromJson(reader, input.__aClass);
            } catch (Exception e) {
                // Any read or parse failure counts as a miss rather than an error.
                return null;
            }
        }

        public void save(Object response, File file) {
            File target = file != null ? file : file();
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(target), "UTF-8")) {
                // A String reply is written as a quoted, escaped JSON string, so reading it back
                // with a String class returns the original text.
                if (response instanceof String) {
                    writer.write(GSON.toJson(response));
                } else {
                    GSON.toJson(response, writer);
                }
            } catch (Exception e) {
                // A failed write deletes the partial file, so a later read finds nothing instead
                // of broken JSON.
                target.delete();
            }
        }
    }
}
