/*
 * Pairs the raw OkHttp response with either a converted body or an unconverted error body, never
 * both. success accepts only 2xx raw responses and stores the body. error accepts only other
 * responses and stores the error body. Status, message and success are read live from the raw
 * response.
 */
package com.dradenor.net.v2;

import zyb.okhttp3.ResponseBody;

/** A converted reply: the body for 2xx, the raw error body otherwise, and the raw response. */
public final class Response<T> {
    private final zyb.okhttp3.Response rawResponse;
    private final T body;
    private final ResponseBody errorBody;

    private Response(zyb.okhttp3.Response rawResponse, T body, ResponseBody errorBody) {
        this.rawResponse = rawResponse;
        this.body = body;
        this.errorBody = errorBody;
    }

    /**
     * The body itself may be null, as for a 204 or 205 reply, so callers should check noContent
     * before using it.
     */
    public static <T> Response<T> success(T body, zyb.okhttp3.Response rawResponse) {
        if (!rawResponse.isSuccessful()) {
            // Pairing a 404 with success throws here, which keeps body() limited to successful
            // replies.
            throw new IllegalArgumentException("rawResponse must be successful response");
        }
        return new Response<>(rawResponse, body, null);
    }

    public static <T> Response<T> error(ResponseBody body, zyb.okhttp3.Response rawResponse) {
        if (rawResponse.isSuccessful()) {
            throw new IllegalArgumentException("rawResponse should not be successful response");
        }
        return new Response<>(rawResponse, null, body);
    }

    public zyb.okhttp3.Response raw() {
        return rawResponse;
    }

    public int code() {
        return rawResponse.code();
    }

    public String message() {
        return rawResponse.message();
    }

    public boolean isSuccessful() {
        return rawResponse.isSuccessful();
    }

    /** 204/205: a success without a body. */
    public boolean noContent() {
        return rawResponse.code() == 204 || rawResponse.code() == 205;
    }

    public T body() {
        return body;
    }

    /**
     * Null for successes. For errors it is the caller's raw body, which, like any OkHttp body, has
     * to be read or closed by whoever consumes it.
     */
    public ResponseBody errorBody() {
        return errorBody;
    }

    @Override
    public String toString() {
        return rawResponse.toString();
    }
}
