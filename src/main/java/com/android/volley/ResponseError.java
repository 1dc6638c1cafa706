/*
 * Response-handling error built from a message, from a network response, or from nothing at all.
 */
package com.android.volley;

/**
 * 响应错误异常
 */
public class ResponseError extends VolleyError {
    public ResponseError(String message) {
        super(message);
    }

    public ResponseError(NetworkResponse response) {
        super(response);
    }

    public ResponseError() {
    }
}
