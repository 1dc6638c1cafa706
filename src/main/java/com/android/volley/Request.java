/*
 * Carries one call's settings and the callbacks that a queue and a delivery use around it.
 * RequestQueue.add sets the queue reference and the sequence. The getters expose method, url,
 * headers, body, cache key and timeout. A subclass turns the raw reply into a Response in
 * parseNetworkResponse and hands the result on in deliverResponse, while errors go to the error
 * listener through deliverError. finish tells the owning queue the request is done, compareTo
 * orders requests by priority and then sequence, and cancellation is a volatile flag any thread
 * may set.
 */
package com.android.volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * Base of every request of the in-house Volley: method, url, listeners, retry policy, cache entry
 * and the fork's hooks (prepareUrl, setUrl, deliverCancel, deliverDownloadProgress).
 */
public abstract class Request<T> extends RequestHandle implements Comparable<Request<T>> {

    /**
     * Charset used to encode form params and named in the Content-Type that getBodyContentType
     * reports, unless a subclass overrides getParamsEncoding.
     */
    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    public interface Method {
        int DEPRECATED_GET_OR_POST = -1;
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
    }

    public enum Priority {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    private final int mMethod;
    private String mUrl;
    private final Response.ErrorListener mErrorListener;
    private Integer mSequence;
    private RequestQueue mRequestQueue;
    private boolean mShouldCache = true;
    /**
     * volatile because cancel is usually called from the UI thread while dispatcher and delivery
     * threads read the flag.
     */
    private volatile boolean mCanceled = false;
    /**
     * Set only by markDelivered, which the delivery calls when it posts a response but not when it
     * posts an error.
     */
    private boolean mResponseDelivered = false;
    private RetryPolicy mRetryPolicy;
    private Cache.Entry mCacheEntry = null;
    private Object mTag;

    public Request(int method, String url, Response.ErrorListener listener) {
        mMethod = method;
        mUrl = url;
        mErrorListener = listener;
        // Every request starts with a DefaultRetryPolicy, so getTimeoutMs has a policy to read
        // unless setRetryPolicy(null) is called later.
        setRetryPolicy(new DefaultRetryPolicy());
    }

    public Request(String url, Response.ErrorListener listener) {
        this(Method.DEPRECATED_GET_OR_POST, url, listener);
    }

    public int getMethod() {
        return mMethod;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
    }

    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    public void addMarker(String tag) {
        if (VolleyLog.DEBUG) {
            android.util.Log.d("Volley", tag + " " + getUrl());
        }
    }

    /** Tells the queue this request is done; it runs on the delivering thread. */
    void finish(final String tag) {
        // A request that was never added to a queue has no queue reference, so finish only logs
        // the marker.
        if (mRequestQueue != null) {
            mRequestQueue.finish(this);
        }
        addMarker(tag);
    }

    public void setRequestQueue(RequestQueue requestQueue) {
        mRequestQueue = requestQueue;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public final void setSequence(int sequence) {
        mSequence = sequence;
    }

    public final int getSequence() {
        // The sequence is held as an Integer so an unset value can be detected here instead of
        // reading as 0.
        if (mSequence == null) {
            throw new IllegalStateException("getSequence called before setSequence");
        }
        return mSequence;
    }

    public String getUrl() {
        return mUrl;
    }

    /** Replaces the url; the fork lets subclasses sign or rewrite it before it is sent. */
    public void setUrl(String url) throws IllegalStateException {
        mUrl = url;
    }

    /** Called when the request is taken off the queue; subclasses build their final url here. */
    public void prepareUrl() {
    }

    /**
     * Defaults to the current url, so a url changed through setUrl or prepareUrl also changes the
     * cache key.
     */
    public String getCacheKey() {
        return getUrl();
    }

    public void setCacheEntry(Cache.Entry entry) {
        mCacheEntry = entry;
    }

    public Cache.Entry getCacheEntry() {
        return mCacheEntry;
    }

    @Override
    public void cancel() {
        mCanceled = true;
    }

    @Override
    public boolean isCanceled() {
        return mCanceled;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    public Map<String, String> getPostParams() throws AuthFailureError {
        return getParams();
    }

    public String getPostParamsEncoding() {
        return getParamsEncoding();
    }

    public String getPostBodyContentType() {
        return getBodyContentType();
    }

    /**
     * The post-body helpers delegate to the plain params, encoding and content type, so a subclass
     * that overrides only getParams changes both bodies.
     */
    public byte[] getPostBody() throws AuthFailureError {
        Map<String, String> postParams = getPostParams();
        if (postParams != null && postParams.size() > 0) {
            return encodeParameters(postParams, getPostParamsEncoding());
        }
        return null;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    public String getParamsEncoding() {
        return DEFAULT_PARAMS_ENCODING;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    public byte[] getBody() throws AuthFailureError {
        // Null or empty params give a null body, not an empty array.
        Map<String, String> params = getParams();
        if (params != null && params.size() > 0) {
            return encodeParameters(params, getParamsEncoding());
        }
        return null;
    }

    /**
     * Each pair is written as URL-encoded key, '=', URL-encoded value, then '&', in the map's
     * iteration order; for example {q: "a b"} becomes the bytes of "q=a+b&".
     */
    private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // An unknown charset name from getParamsEncoding reaches the caller of getBody or
            // getPostBody as an unchecked exception.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    public final void setShouldCache(boolean shouldCache) {
        mShouldCache = shouldCache;
    }

    public final boolean shouldCache() {
        return mShouldCache;
    }

    public Priority getPriority() {
        return Priority.NORMAL;
    }

    public final int getTimeoutMs() {
        // Reads the retry policy on every call, so the value follows whatever timeout the policy
        // reports after retries.
        return mRetryPolicy.getCurrentTimeout();
    }

    public void markDelivered() {
        mResponseDelivered = true;
    }

    public boolean hasHadResponseDelivered() {
        return mResponseDelivered;
    }

    public abstract Response<T> parseNetworkResponse(NetworkResponse response);

    public VolleyError parseNetworkError(VolleyError volleyError) {
        return volleyError;
    }

    public abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        // With no error listener, errors are dropped without notice.
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

    /** Called on the delivery thread when a cancelled request is dropped. */
    public void deliverCancel() {
    }

    public void deliverDownloadProgress(long transferred, long total) {
    }

    @Override
    public int compareTo(Request<T> other) {
        Priority left = this.getPriority();
        Priority right = other.getPriority();
        // For different priorities, the higher one sorts first: this HIGH (2) against other NORMAL
        // (1) gives 1 - 2 = -1. For equal priorities, the lower sequence sorts first: 3 against 5
        // gives -2. Both sequence fields are unboxed, so both requests must have been through
        // setSequence.
        return left == right ? this.mSequence - other.mSequence : right.ordinal() - left.ordinal();
    }

    @Override
    public String toString() {
        // Prints "[X] " for a cancelled request and "[ ] " otherwise, followed by the url, the
        // priority and the sequence.
        return (mCanceled ? "[X] " : "[ ] ") + getUrl() + " " + getPriority() + " " + mSequence;
    }
}
