/*
 * Times one OkHttp call as OkHttp fires its events. Each start event stores an elapsed-realtime
 * timestamp in a field. The matching end event writes the difference, in ms, into the meter under
 * a short key. callEnd or callFailed adds the total and hands the meter to the callback. The
 * timestamps and the meter belong to one instance, so a listener reused for a second call would
 * mix the values of both calls.
 */
package com.dradenor.net.perf;

import android.os.SystemClock;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import zyb.okhttp3.Call;
import zyb.okhttp3.EventListener;
import zyb.okhttp3.Response;

/**
 * Measures one call into an HttpPerfMeter and hands it to the callback when the call ends
 * (success) or fails.
 */
public class HttpEventListener extends EventListener {
    private final IHttpPerfCallback callback;
    private final HttpPerfMeter meter = new HttpPerfMeter();
    /**
     * Timestamps come from elapsedRealtime, which keeps counting steadily and does not jump when
     * the wall clock is changed.
     */
    private long callStart;
    private long dnsStart;
    private long connectStart;
    private long secureConnectStart;
    private long requestStart;

    public HttpEventListener(IHttpPerfCallback callback) {
        this.callback = callback;
    }

    private static long now() {
        return SystemClock.elapsedRealtime();
    }

    @Override
    public void callStart(Call call) {
        callStart = now();
        // URL and method are stored first, so they lead the meter's insertion order.
        meter.putPerfMap("url", call.request().url().toString());
        meter.putPerfMap("method", call.request().method());
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        dnsStart = now();
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        // For example, dnsStart at 1000 ms and dnsEnd at 1042 ms gives "dns" = "42".
        meter.putPerfMap("dns", String.valueOf(now() - dnsStart));
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        connectStart = now();
    }

    @Override
    public void secureConnectStart(Call call) {
        // Only TLS connections fire this event, so plain http calls leave "ssl" unset.
        secureConnectStart = now();
    }

    @Override
    public void secureConnectEnd(Call call) {
        meter.putPerfMap("ssl", String.valueOf(now() - secureConnectStart));
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, String protocol) {
        // "connect" includes the TLS handshake, because connectEnd fires after secureConnectEnd. A
        // later connection in the same call overwrites these values.
        meter.putPerfMap("connect", String.valueOf(now() - connectStart));
        meter.putPerfMap("protocol", protocol);
    }

    @Override
    public void requestHeadersStart(Call call) {
        // "ttfb" runs from sending the request headers to the first response headers, so it
        // includes the upload and the server's processing time.
        requestStart = now();
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        // Fires only for requests that have a body, so a GET leaves "reqBytes" unset.
        meter.putPerfMap("reqBytes", String.valueOf(byteCount));
    }

    @Override
    public void responseHeadersStart(Call call) {
        meter.putPerfMap("ttfb", String.valueOf(now() - requestStart));
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        meter.putPerfMap("code", String.valueOf(response.code()));
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        meter.putPerfMap("respBytes", String.valueOf(byteCount));
    }

    @Override
    public void callEnd(Call call) {
        meter.putPerfMap("total", String.valueOf(now() - callStart));
        if (callback != null) {
            // Success means the exchange finished, not that the status was 2xx. Read "code" for
            // the status.
            callback.onResult(true, meter);
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        meter.putPerfMap("total", String.valueOf(now() - callStart));
        // Holds the exception's toString, which is its class name and message.
        meter.putPerfMap("error", String.valueOf(ioe));
        if (callback != null) {
            callback.onResult(false, meter);
        }
    }
}
