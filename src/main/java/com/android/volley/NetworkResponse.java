/*
 * Holds one raw HTTP result in final fields: status code, body bytes, header map and a notModified
 * flag. The shorter constructors fill in status 200 and notModified false, and the one without
 * headers uses an empty map.
 */
package com.android.volley;

import java.util.Collections;
import java.util.Map;

/** Status, body and headers of one HTTP answer. */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;
    public final boolean notModified;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, boolean notModified) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.notModified = notModified;
    }

    public NetworkResponse(byte[] data) {
        this(200, data, Collections.<String, String>emptyMap(), false);
    }

    public NetworkResponse(byte[] data, Map<String, String> headers) {
        this(200, data, headers, false);
    }
}
