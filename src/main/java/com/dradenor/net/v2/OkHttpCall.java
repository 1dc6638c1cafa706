/*
 * Wraps one prepared HTTP request as a single-use call, run either synchronously with execute or
 * asynchronously with enqueue, and turns the raw response into a typed Response through
 * parseResponse and the supplied converter. The underlying OkHttp call is created lazily, once; a
 * creation failure is stored and rethrown on later access instead of being retried. The executed,
 * rawCall and creationFailure fields are guarded by the instance lock. The canceled flag is
 * volatile, so cancel works from any thread, whether the raw call exists yet or not. Only one of
 * execute or enqueue may run, and only once.
 */
package com.dradenor.net.v2;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.dradenor.base.ExceptionReporter;

import java.io.IOException;
import java.util.Objects;

import okio.Buffer;

import zyb.okhttp3.OkHttpClient;
import zyb.okhttp3.Request;
import zyb.okhttp3.ResponseBody;

final class OkHttpCall<T> implements Call<T> {
    private final Request request;
    private final OkHttpClient client;
    private final ResponseConverter<T> responseConverter;

    private boolean executed;

    private zyb.okhttp3.Call rawCall;

    /**
     * Set by cancel without the lock and checked after the raw call is obtained, so a cancel that
     * arrives before creation still reaches OkHttp.
     */
    private volatile boolean canceled;

    /**
     * Holds the exception from the first failed createRawCall, so later attempts fail the same way
     * instead of retrying.
     */
    private Throwable creationFailure;

    public OkHttpCall(Request request, OkHttpClient client, @NonNull ResponseConverter<T> responseConverter) {
        this.request = request;
        this.client = client;
        this.responseConverter = responseConverter;
    }

    /**
     * Reads the whole source into memory and returns a detached body with the same content type
     * and length, so the original body can be closed right after.
     */
    public static ResponseBody buffer(final ResponseBody body) throws IOException {
        Buffer buffer = new Buffer();
        body.source().readAll(buffer);
        return ResponseBody.create(body.contentType(), body.contentLength(), buffer);
    }

    /**
     * 直接的失败回调，不允许callback的异常外抛
     */
    private void callFailure(Callback<T> callback, Throwable error) {
        try {
            callback.onFailure(this, error);
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
    }

    private zyb.okhttp3.Call createRawCall() throws IOException {
        zyb.okhttp3.Call call = client.newCall(request);
        if (call == null) {
            throw new NullPointerException("Call.Factory returned null.");
        }
        return call;

    }

    private zyb.okhttp3.Call getRawCall() throws IOException {
        zyb.okhttp3.Call call = rawCall;
        if (call != null) return call;

        // Re-throw previous failures if this isn't the first attempt.
        if (creationFailure != null) {
            // Rethrows the stored failure with its own type; createRawCall can only throw
            // IOException or unchecked throwables, so the last branch covers Error.
            if (creationFailure instanceof IOException) {
                throw (IOException) creationFailure;
            } else if (creationFailure instanceof RuntimeException) {
                throw (RuntimeException) creationFailure;
            } else {
                throw (Error) creationFailure;
            }
        }

        // Create and remember either the success or the failure.
        try {
            // The assignment caches the call, so every later getRawCall returns this same
            // instance.
            return rawCall = createRawCall();
        } catch (RuntimeException | Error | IOException e) {
            creationFailure = e;
            throw e;
        }

    }

    /**
     * 安全关闭
     */
    private void safeClose(ResponseBody body) {
        if (body != null) {
            body.close();
        }
    }

    @Override
    public void cancel() {
        // The flag is set first, so an execute or enqueue that has not yet created its raw call
        // will cancel it right after creating it.
        canceled = true;

        zyb.okhttp3.Call call;
        // Only the read of rawCall is locked; OkHttp's cancel runs outside the lock.
        synchronized (this) {
            call = rawCall;
        }
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        Objects.requireNonNull(callback, "callback == null");

        zyb.okhttp3.Call call;
        Throwable failure;

        synchronized (this) {
            // A second enqueue or execute on the same instance fails here.
            if (executed) {
                throw new IllegalStateException("Already executed.");
            }
            executed = true;

            call = rawCall;
            failure = creationFailure;
            // Creates the raw call inline rather than through getRawCall, so that any failure is
            // caught as Throwable and later passed to the callback instead of being thrown to the
            // caller.
            if (call == null && failure == null) {
                try {
                    call = rawCall = createRawCall();
                } catch (Throwable t) {
                    failure = creationFailure = t;
                }
            }
        }

        // A creation failure, new or cached, goes to onFailure and no request is sent.
        if (failure != null) {
            callFailure(callback, failure);
            return;
        }

        if (canceled) {
            call.cancel();
        }

        call.enqueue(
                new zyb.okhttp3.Callback() {
                    @Override
                    public void onResponse(zyb.okhttp3.Call call, final zyb.okhttp3.Response rawResponse) {
                        Response<T> response;
                        try {
                            // Only parsing is guarded here: conversion errors go to onFailure,
                            // while an exception thrown by callback.onResponse leaves this method.
                            response = parseResponse(rawResponse);
                        } catch (Throwable e) {
                            callFailure(callback, e);
                            return;
                        }

                        callback.onResponse(OkHttpCall.this, response);
                    }

                    @Override
                    public void onFailure(zyb.okhttp3.Call call, IOException e) {
                        callFailure(callback, e);
                    }
                });
    }

    @Override
    public Response<T> execute() throws IOException {
        zyb.okhttp3.Call call;
        synchronized (this) {
            if (executed) throw new IllegalStateException("Already executed.");
            executed = true;

            // A creation failure propagates to the caller from here; executed is already true, so
            // this instance cannot be run again.
            call = getRawCall();
        }

        if (canceled) {
            call.cancel();
        }

        // Blocks the calling thread until OkHttp returns; network errors surface as IOException.
        return parseResponse(call.execute());

    }

    @Override
    public boolean isCanceled() {
        // The volatile flag answers without locking; otherwise the answer comes from the raw
        // call's own canceled state.
        if (canceled) {
            return true;
        }
        synchronized (this) {
            return rawCall != null && rawCall.isCanceled();
        }

    }

    @Override
    public synchronized boolean isExecuted() {
        return executed;
    }

    /**
     * Parses a response.
     */
    public Response<T> parseResponse(zyb.okhttp3.Response rawResponse) throws IOException {
        // Keeps the body aside and removes it from the response that is passed on, so the Response
        // object does not hold the live stream.
        ResponseBody rawBody = rawResponse.body();

        rawResponse = rawResponse.newBuilder().body(null).build();

        int code = rawResponse.code();

        // Example: a 404 body is fully buffered into memory and returned as an error Response; the
        // original body is closed in finally whether buffering succeeds or not.
        if (code < 200 || code >= 300) {
            // Buffer the entire body to avoid future I/O.
            try {
                return Response.error(buffer(rawBody), rawResponse);
            } finally {
                safeClose(rawBody);
            }
        }

        // 204 No Content and 205 Reset Content carry no body, so conversion is skipped and the
        // data is null.
        if (code == 204 || code == 205) {
            safeClose(rawBody);
            return Response.success(null, rawResponse);
        }

        // Every other 2xx code goes through the converter. The body is closed afterwards, even
        // when conversion throws, unless the converter reports that it keeps the body, as the
        // stream converter does so that its returned stream stays readable.
        try {
            T body = responseConverter.convert(rawBody);
            return Response.success(body, rawResponse);
        } finally {
            if (!responseConverter.skipClose()) {
                safeClose(rawBody);
            }
        }

    }

    @Override
    public synchronized Request request() {
        // Creates the raw call if needed; a creation IOException, whether new or cached, is
        // rethrown as an unchecked exception.
        try {
            return getRawCall().request();
        } catch (IOException e) {
            throw new RuntimeException("Unable to create request.", e);
        }
    }

    @VisibleForTesting
    public Response<T> testParseResponse(zyb.okhttp3.Response response) throws IOException {
        return parseResponse(response);
    }
}
