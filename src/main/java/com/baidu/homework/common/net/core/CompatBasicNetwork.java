/*
 * Runs a Volley request over the given HTTP stack and turns the outcome into a NetworkResponse or
 * a VolleyError. Each pass of the loop adds an ETag conditional header from the cache entry and
 * sends the request. A 304 returns the cached body. Any other reply is read either by the
 * BaseRequest itself or as a byte array. A non-2xx status is rethrown as an IOException, so one
 * catch branch can classify it by status and body. Timeouts and 401/403 replies go to the
 * request's RetryPolicy, and the loop sends the request again.
 */
package com.baidu.homework.common.net.core;

import com.android.volley.AuthFailureError;
import com.android.volley.BaseRequest;
import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.AdUtils;
import com.android.volley.NoConnectionError;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import http.HttpStack;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

/**
 * Volley's basic network over the fork's HTTP stack: sends the request, lets a BaseRequest read
 * the body itself (stream requests do), maps failures to Volley errors and retries by policy.
 */
public class CompatBasicNetwork implements Network {

    private final HttpStack mHttpStack;

    public CompatBasicNetwork(HttpStack httpStack) {
        mHttpStack = httpStack;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        // The loop only continues through attemptRetryOnException. Every other path returns or
        // throws, and the policy's retry throws once its attempts are spent, which ends the loop.
        while (true) {
            HttpResponse httpResponse = null;
            byte[] responseContents = null;
            Map<String, String> responseHeaders = new HashMap<String, String>();
            try {
                Map<String, String> headers = new HashMap<String, String>();
                addCacheHeaders(headers, request.getCacheEntry());
                httpResponse = mHttpStack.get().performRequest(request, headers);
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                responseHeaders = convertHeaders(httpResponse.getAllHeaders());
                // A 304 reuses the cached bytes and marks the response notModified. With no cache
                // entry, the data is null.
                if (statusCode == HttpStatus.SC_NOT_MODIFIED) {
                    Cache.Entry entry = request.getCacheEntry();
                    return new NetworkResponse(statusCode, entry == null ? null : entry.data, responseHeaders, true);
                }
                // BaseRequest subclasses read the entity themselves through preHandleResponse, so
                // a streaming request is not buffered here. A reply with no entity gets an empty
                // array instead of null.
                if (request instanceof BaseRequest) {
                    responseContents = ((BaseRequest<?>) request).preHandleResponse(httpResponse);
                } else if (httpResponse.getEntity() != null) {
                    responseContents = AdUtils.toByteArray(httpResponse.getEntity());
                } else {
                    responseContents = new byte[0];
                }
                // The body is read before this check, so the IOException branch can put both the
                // status and the error body into the Volley error.
                if (statusCode < 200 || statusCode > 299) {
                    throw new IOException("HTTP " + statusCode);
                }
                return new NetworkResponse(statusCode, responseContents, responseHeaders, false);
            } catch (SocketTimeoutException e) {
                attemptRetryOnException(request, new TimeoutError(e));
            } catch (MalformedURLException e) {
                throw new RuntimeException("Bad URL " + request.getUrl(), e);
            } catch (VolleyError e) {
                throw e;
            } catch (IOException e) {
                // No HttpResponse means the stack failed before any reply arrived, which is
                // treated as no connection and is not retried.
                if (httpResponse == null) {
                    throw new NoConnectionError(e);
                }
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                NetworkResponse networkResponse = new NetworkResponse(statusCode, responseContents, responseHeaders, false);
                // 401 and 403 are retried as auth failures. Other statuses become ServerError when
                // a body was read, or NetworkError when preHandleResponse left the contents null.
                if (statusCode == HttpStatus.SC_UNAUTHORIZED || statusCode == HttpStatus.SC_FORBIDDEN) {
                    attemptRetryOnException(request, new AuthFailureError(networkResponse));
                } else if (responseContents != null) {
                    throw new ServerError(networkResponse);
                } else {
                    throw new NetworkError(networkResponse);
                }
            }
        }
    }

    private static void attemptRetryOnException(Request<?> request, VolleyError exception) throws VolleyError {
        RetryPolicy retryPolicy = request.getRetryPolicy();
        retryPolicy.retry(exception);
        request.addMarker("retry [timeout=" + retryPolicy.getCurrentTimeout() + "]");
    }

    /**
     * Only the ETag is turned into a conditional header. With no entry or no ETag, the request
     * goes out unconditional.
     */
    private static void addCacheHeaders(Map<String, String> headers, Cache.Entry entry) {
        if (entry == null) {
            return;
        }
        if (entry.etag != null) {
            headers.put("If-None-Match", entry.etag);
        }
    }

    private static Map<String, String> convertHeaders(Header[] headers) {
        // A case-insensitive map lets lookups such as "content-type" match. When a header name
        // repeats, put keeps only the last value.
        Map<String, String> result = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        for (Header header : headers) {
            result.put(header.getName(), header.getValue());
        }
        return result;
    }
}
